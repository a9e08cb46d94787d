/*
 * Runs the blend editor, where images are stacked as sticker layers over a background and then
 * flattened into one bitmap. onCreate binds the views, adds the first layer from the shared
 * ImageHolder.bitmap, shows a loading layout for 5000 ms and loads two interstitials. The overlay
 * tab starts a chain of results: picker (111), then cropper, then the erase screen (12), whose
 * ImageHolder.bitmap becomes a new layer. The background picker (11) replaces the preview image.
 * Done draws the image area into ImageHolder.bitmap and opens the final screen under request 11 as
 * well, so onActivityResult tells the two apart by whether the returned data carries a URI.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;
import java.util.ArrayList;

import adapters.FilterAdapter;
import callbacks.DismissCallback;
import utils.ImageHolder;
import models.FilterItem;
import evsano.tempertechno.multiplephotoblender.R;
import evsano.tempertechno.multiplephotoblender.TemperTechno_Splash.AdPlacementIds;
import evsano.tempertechno.multiplephotoblender.TemperTechno_View.EditableStickerView;
import evsano.tempertechno.multiplephotoblender.TemperTechno_View.TemperTechno_HorizontalListView;

/**
 * Implements View.OnClickListener itself, so every button and tab registered with this in
 * bindViews is routed through onClick by view id.
 */
public class TemperTechno_EditImageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static flag set to true once an overlay picked under request 111 has decoded, just before
     * cropping starts.
     */
    public static boolean imagePicked;
    public static int selectedId;
    private TextView filterLabel;
    private TextView overlayLabel;
    private TextView adjustLabel;
    /**
     * Background image decoded from the request 11 picker, kept after it is shown in previewImage.
     */
    private Bitmap pickedBitmap;
    private RelativeLayout imageArea;
    private TemperTechno_HorizontalListView filterList;
    private RelativeLayout overlayContainer;
    private LinearLayout adjustPanel;
    private SeekBar opacitySeekBar;
    private SeekBar sizeSeekBar;
    private ImageView deleteButton;

    FrameLayout overlayFrame;
    /**
     * Layer currently in edit mode; setActiveOverlay keeps it the only one so marked, and the
     * delete button removes this one.
     */
    EditableStickerView activeOverlay;
    RelativeLayout loadingLayout;
    InterstitialAd interstitialAd;
    ImageView previewImage;

    ArrayList<FilterItem> filterItems;
    FilterAdapter filterAdapter;
    private com.google.android.gms.ads.InterstitialAd googleInterstitialAd;
    int overlaySize;

    /**
     * Layers added by addOverlayLayer, in order, alongside the same views in overlayFrame; delete
     * removes from both, and the list size gates deletion.
     */
    ArrayList<View> overlayViews = new ArrayList<>();
    /**
     * Invoked on Done, before the image area is captured.
     */
    DismissCallback finishListener = new EditImageDismissListener(this);
    private ImageView backButton;
    private ImageView doneButton;
    private LinearLayout filterTab;
    private LinearLayout overlayTab;
    private LinearLayout adjustTab;
    private ImageView filterIcon;
    private ImageView overlayIcon;
    private ImageView adjustIcon;

    /**
     * Draws the view at its current width and height into a new ARGB_8888 bitmap, so the view must
     * already be laid out; Bitmap.createBitmap throws for a width or height of 0.
     */
    private Bitmap captureView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * Wraps the bitmap in a sticker view with its own listener, adds it on top of overlayFrame,
     * records it in overlayViews and makes it active, so a newly added layer becomes the one being
     * edited.
     */
    void addOverlayLayer(Bitmap sticker) {
        EditableStickerView item = new EditableStickerView(this);
        item.setBitmap(sticker);
        item.setOperationListener(new EditImageStickerViewListener(this, item, sticker));
        new RelativeLayout.LayoutParams(this.imageArea.getWidth(), this.imageArea.getHeight()).addRule(RelativeLayout.CENTER_IN_PARENT);
        this.overlayFrame.addView(item);
        this.overlayViews.add(item);
        setActiveOverlay(item);
    }

    private void startCrop(Uri uri) {
        CropImage.activity(uri).start(this);
    }

    /**
     * Clears edit mode on the previous layer before marking the new one, so only one layer shows
     * edit mode; on the first call activeOverlay is null and the new layer is simply marked.
     */
    private void setActiveOverlay(EditableStickerView stickerView) {
        if (this.activeOverlay != null) {
            this.activeOverlay.setInEdit(false);
        }
        this.activeOverlay = stickerView;
        this.activeOverlay.setInEdit(true);
    }

    /**
     * Scales without filtering so the longer side matches the screen: portrait fits the screen
     * height, landscape or square fits the width. Multiplying before dividing keeps integer
     * precision; on a 1080x1920 screen, 1000x2000 becomes 960x1920 (1000*1920/2000) and 2000x1000
     * becomes 1080x540.
     */
    private Bitmap scaleToScreen(Bitmap bitmap) {
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        int imgHeight, imgWidth;
        if (bitmap.getHeight() > bitmap.getWidth()) {
            imgHeight = screenHeight;
            imgWidth = (bitmap.getWidth() * screenHeight) / bitmap.getHeight();
        } else {
            imgWidth = screenWidth;
            imgHeight = (bitmap.getHeight() * screenWidth) / bitmap.getWidth();
        }
        return Bitmap.createScaledBitmap(bitmap, imgWidth, imgHeight, false);
    }


    /**
     * Creates the Facebook interstitial with the shared placement id and starts loading; the
     * response is handled by EditImageInterstitialAdListener.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, AdPlacementIds.interstitialId);
        interstitialAd.setAdListener(new EditImageInterstitialAdListener(this));
        interstitialAd.loadAd();
    }

    /**
     * Finds each view and wires its listener; the filter tab starts highlighted with its list
     * visible, and the size seek bar starts hidden.
     */
    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        doneButton = (ImageView) findViewById(R.id.done_button);
        doneButton.setOnClickListener(this);
        imageArea = (RelativeLayout) findViewById(R.id.image_area);
        imageArea.setOnClickListener(new EditImageClickListener(this));
        previewImage = (ImageView) findViewById(R.id.preview_image);
        overlayFrame = (FrameLayout) findViewById(R.id.overlay_frame);

        filterTab = (LinearLayout) findViewById(R.id.filter_tab);
        filterTab.setOnClickListener(this);
        overlayTab = (LinearLayout) findViewById(R.id.overlay_tab);
        overlayTab.setOnClickListener(this);
        adjustTab = (LinearLayout) findViewById(R.id.adjust_tab);
        adjustTab.setOnClickListener(this);
        filterIcon = (ImageView) findViewById(R.id.filter_icon);
        overlayIcon = (ImageView) findViewById(R.id.overlay_icon);
        adjustIcon = (ImageView) findViewById(R.id.adjust_icon);
        filterLabel = (TextView) findViewById(R.id.filter_label);
        overlayLabel = (TextView) findViewById(R.id.overlay_label);
        adjustLabel = (TextView) findViewById(R.id.adjust_label);

        filterIcon.setColorFilter(this.getResources().getColor(R.color.toolbar_icon_pressed));
        filterLabel.setTextColor(this.getResources().getColor(R.color.toolbar_icon_pressed));
        filterList = (TemperTechno_HorizontalListView) findViewById(R.id.filter_list);
        filterList.setVisibility(View.VISIBLE);
        // The items must exist before the adapter is built on them, and their order is the order
        // shown in the strip.
        populateFilters();
        filterAdapter = new FilterAdapter(this, filterItems);
        filterList.setAdapter(filterAdapter);
        filterList.setOnItemClickListener(new EditImageItemClickListener(this));

        overlayContainer = (RelativeLayout) findViewById(R.id.overlay_tool_container);
        // The first layer is the bitmap handed in through ImageHolder.bitmap; overlayFrame and
        // imageArea must already be bound above.
        addOverlayLayer(ImageHolder.bitmap);
        adjustPanel = (LinearLayout) findViewById(R.id.adjust_panel);
        opacitySeekBar = (SeekBar) findViewById(R.id.opacity_seek);
        opacitySeekBar.setOnSeekBarChangeListener(new EditImageAlphaSeekBarListener(this));
        sizeSeekBar = (SeekBar) findViewById(R.id.size_seek);
        sizeSeekBar.setVisibility(View.GONE);
        sizeSeekBar.setOnSeekBarChangeListener(new EditImageSizeSeekBarListener(this));
        deleteButton = (ImageView) findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);
    }

    /**
     * Opens a system chooser for any image; the result returns under request 11 with a data URI
     * and replaces the background preview.
     */
    final void pickBackgroundImage() {
        Intent ian = new Intent();
        ian.setType("image/*");
        ian.setAction("android.intent.action.GET_CONTENT");
        startActivityForResult(Intent.createChooser(ian, "Select Picture"), 11);
    }

    /**
     * Same chooser as the background picker, but under request 111, whose result enters the crop
     * and erase chain.
     */
    private void pickOverlayImage() {
        Intent ian = new Intent();
        ian.setType("image/*");
        ian.setAction("android.intent.action.GET_CONTENT");
        startActivityForResult(Intent.createChooser(ian, "Select Picture"), 111);
    }

    /**
     * Builds the filter list from fixed pairs of integer ids, each pair handed to FilterItem as
     * given; the first entry uses one id for both.
     */
    private void populateFilters() {
        filterItems = new ArrayList<>();
        filterItems.add(new FilterItem(2131099841, 2131099841));
        filterItems.add(new FilterItem(2131099767, 2131099745));
        filterItems.add(new FilterItem(2131099756, 2131099734));
        filterItems.add(new FilterItem(2131099769, 2131099747));
        filterItems.add(new FilterItem(2131099770, 2131099748));
        filterItems.add(new FilterItem(2131099771, 2131099749));
        filterItems.add(new FilterItem(2131099772, 2131099750));
        filterItems.add(new FilterItem(2131099773, 2131099751));
        filterItems.add(new FilterItem(2131099774, 2131099752));
        filterItems.add(new FilterItem(2131099775, 2131099753));
        filterItems.add(new FilterItem(2131099757, 2131099735));
        filterItems.add(new FilterItem(2131099758, 2131099736));
        filterItems.add(new FilterItem(2131099759, 2131099737));
        filterItems.add(new FilterItem(2131099760, 2131099738));
        filterItems.add(new FilterItem(2131099761, 2131099739));
        filterItems.add(new FilterItem(2131099762, 2131099740));
        filterItems.add(new FilterItem(2131099763, 2131099741));
        filterItems.add(new FilterItem(2131099764, 2131099742));
        filterItems.add(new FilterItem(2131099765, 2131099743));
        filterItems.add(new FilterItem(2131099766, 2131099744));
        filterItems.add(new FilterItem(2131099768, 2131099746));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri imageUri = data.getData();
            try {
                pickedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                previewImage.setImageDrawable(null);
                previewImage.setImageBitmap(pickedBitmap);
            } catch (IOException e2) {
                e2.printStackTrace();
                Toast.makeText(this, "Try Again!", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 111 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // Overlay pick: the decoded original goes into ImageHolder.bitmap and cropping starts
            // from the URI; the Google interstitial is shown after the try, whether decoding
            // worked or not.
            Uri imageUri = data.getData();
            try {
                ImageHolder.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                startCrop(imageUri);
                imagePicked = true;
            } catch (IOException e3) {
                e3.printStackTrace();
                Toast.makeText(this, "Try Again!", Toast.LENGTH_SHORT).show();
            }
            showGoogleInterstitialAd();
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Only RESULT_OK is handled. The cropped image is decoded, scaled to the screen and
            // stored in ImageHolder.bitmap, then the erase screen opens under request 12; any
            // exception ends in the same toast.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    ImageHolder.bitmap = scaleToScreen(MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri));
                    startActivityForResult(new Intent(this, TemperTechno_EraseImageActivity.class), 12);
                } catch (Exception e) {
                    Toast.makeText(this, "Try Again!", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 12) {
            // Any return from the erase screen, whatever its result code, adds the current
            // ImageHolder.bitmap as a new layer.
            addOverlayLayer(ImageHolder.bitmap);
        } else if (requestCode == 1111 || (requestCode == 11 && TemperTechno_ShareImageActivity.finishRequested)) {
            // Reached on request 1111, or on request 11 without a data URI while
            // TemperTechno_ShareImageActivity.finishRequested is set; either way this screen
            // closes with RESULT_OK.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter list or adjust panel and stays on this screen; only
        // when both are hidden does it return RESULT_OK and leave.
        if (filterList.getVisibility() == View.VISIBLE || adjustPanel.getVisibility() == View.VISIBLE) {
            filterList.setVisibility(View.GONE);
            adjustPanel.setVisibility(View.GONE);
            return;
        }
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.delete_button:
                // Deletion is refused while one or no layer is tracked, so at least one overlay
                // remains.
                if (overlayViews.size() > 1) {
                    // Finds the active layer by identity and removes it from both the frame and
                    // the list, stopping at the first match; if no tracked view is active, or it
                    // is not an ImageView, nothing is removed.
                    for (int i = 0; i < overlayViews.size(); i++) {
                        Log.e("rr", "onClick: " + overlayViews.size());
                        View mUserView = overlayViews.get(i);
                        if (mUserView == activeOverlay) {
                            if (mUserView instanceof ImageView) {
                                overlayFrame.removeView(mUserView);
                                overlayViews.remove(i);
                                Log.e("iidr", "" + i);
                                return;
                            }
                        }
                    }
                } else {
                    Toast.makeText(this, "Keep At Least one image", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.done_button:
                // The dismiss callback runs before capture; the capture holds the background and
                // every layer as drawn at that moment, and request 11 lets a return without a data
                // URI reach the finish check.
                finishListener.onDismiss();
                ImageHolder.bitmap = captureView(this.imageArea);
                startActivityForResult(new Intent(this, TemperTechno_FinalEditImageActivity.class), 11);
                break;
            case R.id.overlay_tab:
                filterIcon.setColorFilter(this.getResources().getColor(R.color.toolbar_icon_normal));
                overlayIcon.setColorFilter(this.getResources().getColor(R.color.toolbar_icon_pressed));
                adjustIcon.setColorFilter(this.getResources().getColor(R.color.toolbar_icon_normal));
                filterLabel.setTextColor(this.getResources().getColor(R.color.toolbar_icon_normal));
                overlayLabel.setTextColor(this.getResources().getColor(R.color.toolbar_icon_pressed));
                adjustLabel.setTextColor(this.getResources().getColor(R.color.toolbar_icon_normal));
                filterList.setVisibility(View.GONE);
                adjustPanel.setVisibility(View.GONE);
                // Selecting the overlay tab hides both panels and opens the picker right away.
                pickOverlayImage();
                break;
            case R.id.adjust_tab:
                filterIcon.setColorFilter(this.getResources().getColor(R.color.toolbar_icon_normal));
                overlayIcon.setColorFilter(this.getResources().getColor(R.color.toolbar_icon_normal));
                adjustIcon.setColorFilter(this.getResources().getColor(R.color.toolbar_icon_pressed));
                filterLabel.setTextColor(this.getResources().getColor(R.color.toolbar_icon_normal));
                overlayLabel.setTextColor(this.getResources().getColor(R.color.toolbar_icon_normal));
                adjustLabel.setTextColor(this.getResources().getColor(R.color.toolbar_icon_pressed));
                // Closing the adjust panel returns early and leaves the filter list as it was;
                // opening it hides the filter list.
                if (adjustPanel.getVisibility() == View.VISIBLE) {
                    adjustPanel.setVisibility(View.GONE);
                    return;
                } else {
                    adjustPanel.setVisibility(View.VISIBLE);
                }
                filterList.setVisibility(View.GONE);
                break;
            case R.id.filter_tab:
                filterIcon.setColorFilter(this.getResources().getColor(R.color.toolbar_icon_pressed));
                overlayIcon.setColorFilter(this.getResources().getColor(R.color.toolbar_icon_normal));
                adjustIcon.setColorFilter(this.getResources().getColor(R.color.toolbar_icon_normal));
                filterLabel.setTextColor(this.getResources().getColor(R.color.toolbar_icon_pressed));
                overlayLabel.setTextColor(this.getResources().getColor(R.color.toolbar_icon_normal));
                adjustLabel.setTextColor(this.getResources().getColor(R.color.toolbar_icon_normal));
                if (filterList.getVisibility() == View.VISIBLE) {
                    filterList.setVisibility(View.GONE);
                } else {
                    filterList.setVisibility(View.VISIBLE);
                    adjustPanel.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperedit_image);
        bindViews();
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        // The loading layout stays visible until HideLoadingRunnable runs 5000 ms later through a
        // Handler on this thread.
        loadingLayout.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new HideLoadingRunnable(this), 5000);
        loadInterstitialAd();

        // googleInterstitialAd is created here, before loadGoogleInterstitialAd, which skips
        // loading while the field is null.
        setupAds();
        loadGoogleInterstitialAd();
    }

    public void setupAds() {
        // Creates the Google interstitial with its unit id from string resources and attaches its
        // listener, but does not load it; loadGoogleInterstitialAd does that.
        this.googleInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        this.googleInterstitialAd.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        this.googleInterstitialAd.setAdListener(new EditImageGoogleAdListener(this));
    }

    public void loadGoogleInterstitialAd() {
        if (this.googleInterstitialAd != null) {
            this.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public void showGoogleInterstitialAd() {
        // Shows only an ad that has finished loading; otherwise the call does nothing and nothing
        // is queued.
        if (this.googleInterstitialAd != null && this.googleInterstitialAd.isLoaded()) {
            this.googleInterstitialAd.show();
        }
    }
}
