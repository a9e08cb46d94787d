/*
 * Home screen that loads a native ad into its ad layout and routes three image buttons. They lead
 * to the photo-select screen, the my-creation screen or a store developer page. Back finishes the
 * screen with result code 101.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import evsano.tempertechno.multiplephotoblender.R;
import evsano.tempertechno.multiplephotoblender.TemperTechno_Splash.AdPlacementIds;

public class TemperTechno_MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Kept as a field so the ad object stays referenced after loadNativeAd returns; each call
     * replaces it with a new one.
     */
    NativeAd nativeAd;

    public void loadNativeAd(Context context, NativeAdLayout nativeAdLayout) {
        this.nativeAd = new NativeAd(this, AdPlacementIds.nativeId);
        this.nativeAd.setAdListener(new MainNativeAdListener(this, nativeAdLayout, context));
        this.nativeAd.loadAd();
    }

    private NativeAdLayout adLayout;
    private ImageView myCreationButton;
    private ImageView playStoreButton;
    private ImageView selectPhotoButton;

    @Override
    public void onBackPressed() {
        // Result code 101 goes to whatever started this screen for a result, and then the screen
        // closes.
        setResult(101);
        finish();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Cases that open a screen set intent and break to the shared startActivity below. The
        // store case starts its own intent and returns, and any other id returns without doing
        // anything.
        switch (view.getId()) {
            case R.id.ivselectPhoto:
                intent = new Intent(this, TemperTechno_SelectPhotoActivity.class);
                break;
            case R.id.iv_moreApp:
                // startActivity throws when no app can handle the VIEW intent; the catch turns
                // that into a toast instead of a crash.
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.ivmyCreation:
                intent = new Intent(this, TemperTechno_MyCreationImageActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        this.adLayout = (NativeAdLayout) findViewById(R.id.NativeAdLayout);
        // The ad layout must be looked up before this call because it is handed to the ad
        // listener.
        loadNativeAd(this, adLayout);

        this.myCreationButton = (ImageView) findViewById(R.id.ivmyCreation);
        this.myCreationButton.setOnClickListener(this);
        this.selectPhotoButton = (ImageView) findViewById(R.id.ivselectPhoto);
        this.selectPhotoButton.setOnClickListener(this);
        this.playStoreButton = (ImageView) findViewById(R.id.iv_moreApp);
        this.playStoreButton.setOnClickListener(this);
    }
}
