/*
 * Final screen that shows the finished bitmap held by the final edit screen and shares its saved
 * file through a SEND intent. The intent goes either to one specific app package or to a chooser.
 * Leaving by back, the home button or ib_privacy goes through onBackPressed, which raises the
 * static finishRequested flag and returns RESULT_OK. The select-photo screen reads that flag when
 * its 1111 request returns.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import evsano.tempertechno.multiplephotoblender.R;
import evsano.tempertechno.multiplephotoblender.TemperTechno_Splash.AdPlacementIds;

public class TemperTechno_ShareImageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Read by the select-photo screen when its 1111 request returns. This class only ever sets it
     * to true; the select-photo screen lowers it once the chain has closed.
     */
    public static boolean finishRequested;
    NativeAd nativeAd;
    private NativeAdLayout adLayout;

    public void loadNativeAd(Context context, NativeAdLayout nativeAdLayout) {
        this.nativeAd = new NativeAd(this, AdPlacementIds.nativeId);
        this.nativeAd.setAdListener(new ShareImageNativeAdListener(this, nativeAdLayout, context));
        this.nativeAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        // Every exit through back counts as finished: the flag is raised and RESULT_OK is
        // returned.
        finishRequested = true;
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.app_name)
                + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        // savedImageFile is read from the final edit screen's static field at the moment of the
        // click.
        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(TemperTechno_FinalEditImageActivity.savedImageFile));
        switch (view.getId()) {
            // Each app-specific case pins the intent to that package; if the app is missing,
            // startActivity throws and a toast is shown instead of a crash.
            case R.id.ib_faceBook:
                try {
                    intent.setPackage("com.facebook.katana");
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.ib_instagram:
                try {
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            // Shows a chooser of all apps that accept an image.
            case R.id.ib_others:
                startActivity(Intent.createChooser(intent, "Share Image using"));
                return;
            // Exits the same way back does, so it also raises finishRequested.
            case R.id.ib_privacy:
                onBackPressed();
                return;
            case R.id.ib_whatsApp:
                try {
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.saved_layout);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        this.adLayout = (NativeAdLayout) findViewById(R.id.NativeAdLayout);
        loadNativeAd(this, adLayout);
        ((ImageView) findViewById(R.id.iv_image)).setImageBitmap(TemperTechno_FinalEditImageActivity.croppedBitmap);
        ((ImageView) findViewById(R.id.ib_whatsApp)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.ib_others)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.ib_instagram)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.ib_faceBook)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.ib_privacy)).setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // After onBackPressed finishes the screen, the call still falls through to super.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
