/*
 * Lists saved images from a folder named after the app on external storage. The adapter's
 * callbacks let the user view, share, set as wallpaper or delete each image, passing a position
 * into the static imagePaths list. onCreate shows a loading overlay, starts a native ad and an
 * interstitial, fills imagePaths and then hands it to the adapter. The overlay is hidden after
 * 5000 ms, or earlier when the interstitial loads.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import adapters.ImageListAdapter;
import evsano.tempertechno.multiplephotoblender.R;
import evsano.tempertechno.multiplephotoblender.TemperTechno_Splash.AdPlacementIds;

public class TemperTechno_MyCreationImageActivity extends AppCompatActivity implements ImageListAdapter.ImageActionListener {
    /**
     * Static, so it outlives the activity and is shared by every instance; each callback's index
     * refers to its order after the sort in loadImages.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    ImageView backButton;
    ImageListAdapter adapter;
    RecyclerView imageList;
    LinearLayout emptyLayout;
    /**
     * Read by MyCreationInterstitialListener, so it must be assigned before initInterstitialAd.
     */
    RelativeLayout loadingLayout;
    InterstitialAd interstitialAd;
    NativeAd nativeAd;
    private NativeAdLayout adLayout;


    private void loadImages(final File file) {
        // listFiles returns null when the folder is missing, is not a directory or cannot be read;
        // then nothing is added and the empty layout keeps its current visibility.
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (int i = listFiles.length - 1; i >= 0; i--) {
                File listedFile = listFiles[i];
                String path = listedFile.toString();
                Log.d("" + listedFile.length(), "" + listedFile.length());
                // Keeps files over 1024 bytes whose path contains .jpg, .png or .jpeg anywhere, so
                // a file of exactly 1024 bytes is skipped.
                if (listedFile.length() > 1024 && (listedFile.toString().contains(".jpg") || listedFile.toString().contains(".png") || listedFile.toString().contains(".jpeg"))) {
                    imagePaths.add(path);
                }
                System.out.println(path);
            }
            // Sorting and then reversing gives descending text order, so the backward loop order
            // does not matter: img_1.jpg and img_2.jpg end up as img_2.jpg, img_1.jpg.
            Collections.sort(imagePaths);
            Collections.reverse(imagePaths);
            // The empty layout is shown only when no file passed the filter.
            if (imagePaths.size() == 0) {
                this.emptyLayout.setVisibility(View.VISIBLE);
            } else {
                this.emptyLayout.setVisibility(View.GONE);
            }
            return;
        }
        System.out.println("Empty Folder");
    }

    @Override
    public void onShareImage(int i) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.app_name)
                + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(imagePaths.get(i))));
        startActivity(Intent.createChooser(intent, "Share Image using"));
    }

    @Override
    public void onSetWallpaper(int i) {
        // The index must be within imagePaths, or get throws.
        applyWallpaper("Potrait Mode Camera", imagePaths.get(i));
    }

    private void applyWallpaper(String label, String imagePath) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Decodes the whole file at full size in ARGB_8888. An IOException is only printed,
            // and the toast appears only after success.
            wallpaperManager.setBitmap(BitmapFactory.decodeFile(imagePath, options));
            // Asks for half the screen size: for example, a 1080x1920 display gives 540x960.
            wallpaperManager.suggestDesiredDimensions(screenWidth / 2, screenHeight / 2);
            Toast.makeText(this, "Wallpaper Set", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteImage(final int i) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want delete this?");
        // Nothing is removed here; the position goes to DeleteImageListener, which runs only if
        // YES is tapped.
        builder.setPositiveButton("YES", new DeleteImageListener(this, i));
        builder.setNegativeButton("NO", new CancelDialogListener(this));
        builder.show();
    }

    private void initInterstitialAd() {
        this.interstitialAd = new InterstitialAd(this, AdPlacementIds.interstitialId);
        this.interstitialAd.setAdListener(new MyCreationInterstitialListener(this));
        this.interstitialAd.loadAd();
    }

    @Override
    public void onViewImage(int i) {
        final Dialog dialog = new Dialog(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationImage;
        // requestWindowFeature must come before setContentView, as Android requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.cancel();
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.image_detail_view);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.image_view);
        // Makes the image view a square whose side is the screen width in pixels, with a layout
        // weight of 17.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().widthPixels, 17.0f));
        // The stored value is a plain file path, parsed as a URI with no scheme.
        imageView.setImageURI(Uri.parse(imagePaths.get(i)));
        dialog.show();

    }

    public void loadNativeAd(Context context, NativeAdLayout nativeAdLayout) {
        this.nativeAd = new NativeAd(this, AdPlacementIds.nativeId);
        this.nativeAd.setAdListener(new MyCreationNativeAdListener(this, nativeAdLayout, context));
        this.nativeAd.loadAd();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.my_creation);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        this.adLayout = (NativeAdLayout) findViewById(R.id.NativeAdLayout);
        loadNativeAd(this, adLayout);
        this.loadingLayout = (RelativeLayout) findViewById(R.id.rl_bgLoad);
        this.loadingLayout.setVisibility(View.VISIBLE);
        // Hides the overlay after 5000 ms even if no interstitial has loaded; hiding an already
        // hidden view changes nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
            }
        }, 5000);
        initInterstitialAd();
        this.backButton = (ImageView) findViewById(R.id.BACK_BUTTON);
        this.backButton.setOnClickListener(new MyCreationBackClickListener(this));
        // Must be set before loadImages, which changes its visibility.
        this.emptyLayout = (LinearLayout) findViewById(R.id.ll_emptyLayout);
        // Cleared first because the list is static and would otherwise keep entries from an
        // earlier visit.
        imagePaths.clear();
        loadImages(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name)));
        this.imageList = (RecyclerView) findViewById(R.id.rv_image);
        this.imageList.setHasFixedSize(true);
        this.imageList.setLayoutManager(new GridLayoutManager(this, 1));
        this.adapter = new ImageListAdapter(this, this, imagePaths);
        this.imageList.setAdapter(this.adapter);
    }
}
