/*
 * Runs the eraser screen for one image handed in through ImageHolder.bitmap. onCreate keeps that
 * bitmap in the static sourceBitmap and binds the views. bindViews posts a refresh runnable on the
 * canvas, so it runs later on the UI thread once the canvas is attached. setupEraser fits the
 * image to the canvas and builds two EraserImageViews: an editor above a hidden preview. Tool tabs
 * reset every tab's colours, then switch the editor's mode, touch handling and panels. Save, share
 * and done hand their work to runnables behind non-cancellable progress dialogs, on a delayed
 * Handler or new threads; back clears ImageHolder.bitmap.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import utils.ImageHolder;
import gestures.MultiTouchListener;
import evsano.tempertechno.multiplephotoblender.R;
import evsano.tempertechno.multiplephotoblender.TemperTechno_View.BitmapUtils;
import evsano.tempertechno.multiplephotoblender.TemperTechno_View.EraserImageView;

public class TemperTechno_EraseImageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set by the back button just before leaving; being static, it outlives this instance.
     */
    static boolean exitRequested;
    /**
     * Reference to the image as handed in, taken in onCreate; it still holds the image after back
     * clears ImageHolder.bitmap.
     */
    public static Bitmap sourceBitmap;
    public EraserImageView eraseView;
    public EraserImageView previewView;
    boolean modified;
    public ProgressDialog progressDialog;
    private RelativeLayout canvasLayout;
    public LinearLayout eraseTab;
    public LinearLayout restoreTab;
    public LinearLayout brushTab;
    public LinearLayout offsetTab;
    private LinearLayout sizePanel;
    private LinearLayout offsetPanel;
    private SeekBar sizeSeekBar;
    private SeekBar offsetSeekBar;
    private SeekBar hardnessSeekBar;
    private SeekBar blurSeekBar;
    private ImageView backButton;
    private ImageView saveButton;
    private ImageView shareButton;
    private ImageView doneButton;
    private TextView eraseLabel;
    private TextView backLabel;
    private TextView restoreLabel;
    private ImageView eraseIcon;
    private ImageView backIcon;
    private ImageView restoreIcon;
    private ImageView sizeIcon;
    private TextView sizeLabel;

    // Crops the bitmap to the bounds of its non-transparent pixels.
    public static Bitmap cropToContent(Bitmap bitmap) {
        int h = bitmap.getHeight();
        int w = bitmap.getWidth();
        int top = h;
        // rightMargin and bottomMargin keep the smallest w - 1 - x and h - 1 - y seen over content
        // pixels, so the last content column and row stay in the crop.
        int bottomMargin = h;
        int left = w;
        int rightMargin = w;
        // Visits every pixel through getPixel, so the cost grows with width times height.
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // Only a pixel whose ARGB value is exactly 0 counts as empty; a pixel with zero
                // alpha but any colour bits set still counts as content.
                if (bitmap.getPixel(x, y) != 0) {
                    if (x < left) {
                        left = x;
                    }
                    int endX = w - 1 - x;
                    if (endX < rightMargin) {
                        rightMargin = endX;
                    }
                    if (y < top) {
                        top = y;
                    }
                    int endY = h - 1 - y;
                    if (endY < bottomMargin) {
                        bottomMargin = endY;
                    }
                }
            }
        }
        // When every pixel was erased there is nothing to crop to, and the bitmap stays whole.
        if (left == w) {
            return bitmap;
        }
        // For a 10x10 bitmap with content only at (2,3) and (5,7): left is 2, top is 3,
        // rightMargin is 10-1-5 = 4 and bottomMargin is 10-1-7 = 2. That gives a 4x5 crop over
        // columns 2..5 and rows 3..7.
        return Bitmap.createBitmap(bitmap, left, top, (w - left) - rightMargin, (h - top) - bottomMargin);
    }

    /**
     * Needs the canvas to have a size, since the image is fitted to canvasLayout's width and
     * height; it rebuilds both eraser views from scratch, replacing any earlier ones.
     */
    void setupEraser(Bitmap inBitmap) {
        eraseView = new EraserImageView(this);
        previewView = new EraserImageView(this);
        Bitmap bitmap = BitmapUtils.fitToSize(inBitmap, canvasLayout.getWidth(), canvasLayout.getHeight());
        eraseView.setImageBitmap(bitmap);
        eraseView.setTouchEnabled(false);
        eraseView.setMODE(0);
        eraseView.invalidate();
        // setProgress notifies the listeners attached in bindViews whenever the value changes, so
        // these defaults also reach them.
        offsetSeekBar.setProgress(500);
        hardnessSeekBar.setProgress(18);
        blurSeekBar.setProgress(20);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.activity_graphic_render);
        FrameLayout.LayoutParams rl_pars = new FrameLayout.LayoutParams(rl.getWidth(), rl.getHeight());
        // Clearing the canvas and resetting its scale drops earlier views and any zoom; the
        // preview is added first so the editor draws above it.
        canvasLayout.removeAllViews();
        canvasLayout.setScaleX(1.0f);
        canvasLayout.setScaleY(1.0f);
        canvasLayout.addView(previewView);
        canvasLayout.addView(eraseView);
        rl.setLayoutParams(rl_pars);
        // The preview gets mode 5 with touch off and stays hidden until the restore tab shows it.
        previewView.setMODE(5);
        previewView.setTouchEnabled(false);
        eraseView.invalidate();
        previewView.setVisibility(View.GONE);
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        saveButton = (ImageView) findViewById(R.id.save_button);
        saveButton.setOnClickListener(this);
        eraseTab = (LinearLayout) findViewById(R.id.erase_tab);
        eraseTab.setOnClickListener(this);
        restoreTab = (LinearLayout) findViewById(R.id.restore_tab);
        restoreTab.setOnClickListener(this);
        offsetTab = (LinearLayout) findViewById(R.id.offset_tab);
        offsetTab.setOnClickListener(this);
        brushTab = (LinearLayout) findViewById(R.id.size_tab);
        brushTab.setOnClickListener(this);
        shareButton = (ImageView) findViewById(R.id.share_button);
        shareButton.setOnClickListener(this);
        doneButton = (ImageView) findViewById(R.id.erase_done_button);
        doneButton.setOnClickListener(this);
        sizePanel = (LinearLayout) findViewById(R.id.erase_size_panel);
        hardnessSeekBar = (SeekBar) findViewById(R.id.hardness_seek_bar);
        offsetSeekBar = (SeekBar) findViewById(R.id.size_seek_bar);
        offsetPanel = (LinearLayout) findViewById(R.id.erase_offset_panel);
        blurSeekBar = (SeekBar) findViewById(R.id.blur_seek_bar);
        sizeSeekBar = (SeekBar) findViewById(R.id.offset_seek_bar);
        canvasLayout = (RelativeLayout) findViewById(R.id.activity_graphic_render_preview);
        // post defers the refresh to a later UI-thread pass, after the canvas is attached.
        canvasLayout.post(new EraseImageRefreshRunnable(this));
        restoreIcon = (ImageView) findViewById(R.id.restore_icon);
        restoreLabel = (TextView) findViewById(R.id.restore_label);
        sizeIcon = (ImageView) findViewById(R.id.size_icon);
        sizeLabel = (TextView) findViewById(R.id.size_label);
        backIcon = (ImageView) findViewById(R.id.back_icon);
        backLabel = (TextView) findViewById(R.id.back_Label);
        eraseIcon = (ImageView) findViewById(R.id.erease_icon);
        eraseLabel = (TextView) findViewById(R.id.erase_label1);
        resetToolColors();
        // One offset listener instance serves both sizeSeekBar and offsetSeekBar, so either bar
        // drives the same handling.
        EraseOffsetSeekBarListener offsetListener = new EraseOffsetSeekBarListener(this);
        sizeSeekBar.setOnSeekBarChangeListener(offsetListener);
        offsetSeekBar.setOnSeekBarChangeListener(offsetListener);
        hardnessSeekBar.setOnSeekBarChangeListener(new EraseRadiusSeekBarListener(this));
        blurSeekBar.setOnSeekBarChangeListener(new EraseThresholdSeekBarListener(this));
    }

    /**
     * Sets all four tool tabs' icons and labels to the normal colour; each tab handler calls this
     * first and then highlights its own.
     */
    final void resetToolColors() {
        eraseIcon.setColorFilter(this.getResources().getColor(R.color.toolbar_icon_normal));
        eraseLabel.setTextColor(this.getResources().getColor(R.color.toolbar_icon_normal));
        backIcon.setColorFilter(this.getResources().getColor(R.color.toolbar_icon_normal));
        backLabel.setTextColor(this.getResources().getColor(R.color.toolbar_icon_normal));
        restoreIcon.setColorFilter(this.getResources().getColor(R.color.toolbar_icon_normal));
        restoreLabel.setTextColor(this.getResources().getColor(R.color.toolbar_icon_normal));
        sizeIcon.setColorFilter(this.getResources().getColor(R.color.toolbar_icon_normal));
        sizeLabel.setTextColor(this.getResources().getColor(R.color.toolbar_icon_normal));
    }

    /**
     * Hides both the size and offset panels; tab handlers call this before choosing which panel to
     * show.
     */
    final void hidePanels() {
        sizePanel.setVisibility(View.GONE);
        offsetPanel.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes with RESULT_OK only for an OK return on request 1025 while
        // TemperTechno_ShareImageActivity.finishRequested is set; otherwise this screen stays.
        if (resultCode == Activity.RESULT_OK && requestCode == 1025) {
            if (TemperTechno_ShareImageActivity.finishRequested) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        ImageHolder.bitmap = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                // The back button resets colours, panels and the preview and sets exitRequested
                // before the normal back handling.
                resetToolColors();
                hidePanels();
                previewView.setVisibility(View.GONE);
                exitRequested = true;
                onBackPressed();
                break;
            case R.id.share_button:
                // The share work runs on a new thread and is handed the non-cancellable dialog
                // shown here, keeping the UI thread free.
                ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.saving) + "...", true);
                dialog.setCancelable(false);
                new Thread(new EraseRedoRunnable(this, dialog)).start();
                break;
            case R.id.erase_tab:
                resetToolColors();
                hidePanels();
                sizeIcon.setColorFilter(this.getResources().getColor(R.color.toolbar_icon_pressed));
                sizeLabel.setTextColor(this.getResources().getColor(R.color.toolbar_icon_pressed));
                previewView.setVisibility(View.GONE);
                // Touch on the editor is turned off and the MultiTouchListener on the canvas takes
                // gestures instead; this is mode 0, the same mode setupEraser starts in.
                eraseView.setTouchEnabled(false);
                canvasLayout.setOnTouchListener(new MultiTouchListener());
                eraseView.setMODE(0);
                eraseView.invalidate();
                break;
            case R.id.erase_done_button:
                // Same pattern as share, with EraseUndoRunnable and a wait message.
                ProgressDialog progress = ProgressDialog.show(this, "", getString(R.string.please_wait) + "...", true);
                progress.setCancelable(false);
                new Thread(new EraseUndoRunnable(this, progress)).start();
                break;
            case R.id.save_button:
                this.progressDialog = ProgressDialog.show(this, "Please Wait","Image is saving");
                this.progressDialog.setCancelable(false);
                // The dialog is kept in the field, since EraseSaveRunnable, run 7000 ms later,
                // receives only the activity.
                new Handler().postDelayed(new EraseSaveRunnable(this), 7000);
                break;
            case R.id.restore_tab:
                resetToolColors();
                hidePanels();
                restoreIcon.setColorFilter(this.getResources().getColor(R.color.toolbar_icon_pressed));
                restoreLabel.setTextColor(this.getResources().getColor(R.color.toolbar_icon_pressed));
                previewView.setVisibility(View.VISIBLE);
                // The bar shows the editor's offset plus 300, so an offset of 0 appears as 300.
                offsetSeekBar.setProgress(eraseView.getOffset() + 300);
                if (sizePanel.getVisibility() == View.GONE) {
                    sizePanel.setVisibility(View.VISIBLE);
                } else {
                    sizePanel.setVisibility(View.GONE);
                }
                // Drawing tabs enable touch on the editor and remove the canvas touch listener, so
                // strokes reach the image instead of moving the canvas.
                eraseView.setTouchEnabled(true);
                canvasLayout.setOnTouchListener(null);
                // Restore uses mode 4, with the preview made visible beneath the editor.
                eraseView.setMODE(4);
                eraseView.invalidate();
                break;
            case R.id.size_tab:
                resetToolColors();
                hidePanels();
                eraseIcon.setColorFilter(this.getResources().getColor(R.color.toolbar_icon_pressed));
                eraseLabel.setTextColor(this.getResources().getColor(R.color.toolbar_icon_pressed));
                previewView.setVisibility(View.GONE);
                offsetSeekBar.setProgress(eraseView.getOffset() + 300);
                eraseView.setTouchEnabled(true);
                canvasLayout.setOnTouchListener(null);
                eraseView.setMODE(1);
                eraseView.invalidate();
                if (sizePanel.getVisibility() == View.GONE) {
                    sizePanel.setVisibility(View.VISIBLE);
                } else {
                    sizePanel.setVisibility(View.GONE);
                }
                break;
            case R.id.offset_tab:
                resetToolColors();
                hidePanels();
                backIcon.setColorFilter(this.getResources().getColor(R.color.toolbar_icon_pressed));
                backLabel.setTextColor(this.getResources().getColor(R.color.toolbar_icon_pressed));
                previewView.setVisibility(View.GONE);
                // The offset tab writes the same offset plus 300 into sizeSeekBar, the bar in its
                // own panel, and then sets mode 2.
                sizeSeekBar.setProgress(eraseView.getOffset() + 300);
                if (offsetPanel.getVisibility() == View.GONE) {
                    offsetPanel.setVisibility(View.VISIBLE);
                } else {
                    offsetPanel.setVisibility(View.GONE);
                }
                eraseView.setTouchEnabled(true);
                canvasLayout.setOnTouchListener(null);
                eraseView.setMODE(2);
                eraseView.invalidate();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // sourceBitmap is taken from ImageHolder.bitmap before bindViews posts the runnable that
        // builds the eraser.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraseimage);
        sourceBitmap = ImageHolder.bitmap;
        bindViews();
    }
}
