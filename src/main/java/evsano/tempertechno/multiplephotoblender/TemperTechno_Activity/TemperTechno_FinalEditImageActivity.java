/*
 * Edits a bitmap handed over through ImageHolder.bitmap, then saves the composed screen as a JPEG
 * and opens the share screen. onCreate sets the layout, starts loading an interstitial ad and
 * takes the bitmap. bindViews then looks up views, wires clicks to onClick and calls initViews,
 * which fills the filter, overlay and sticker lists and attaches the seek bar listeners. onClick
 * recolors the tab icons, calls menuHandler.onDismiss and either toggles one panel or opens the
 * text dialog. Saving runs SaveAndShareTask, which renders canvasLayout, crops transparent edges,
 * writes the file and starts the share screen for a result, passing data through the public static
 * fields.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import adapters.FilterAdapter2;
import adapters.FontAdapter;
import adapters.OverlayAdapter;
import adapters.StickerAdapter;
import callbacks.DismissCallback;
import models.FilterItem;
import utils.ImageHolder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import me.grantland.widget.AutofitTextView;

import evsano.tempertechno.multiplephotoblender.R;
import evsano.tempertechno.multiplephotoblender.TemperTechno_View.EditableStickerView;
import evsano.tempertechno.multiplephotoblender.TemperTechno_View.TemperTechno_HorizontalListView;

public class TemperTechno_FinalEditImageActivity extends AppCompatActivity implements
		View.OnClickListener {

	/**
	 * Set in onPreExecute to a render of canvasLayout, then replaced in doInBackground by its
	 * cropped version, which is null when every pixel is transparent.
	 */
	public static Bitmap croppedBitmap;
	/**
	 * Both are overwritten with a new bitmap and canvas on every getBitmapFromView call, so they
	 * only hold the latest render.
	 */
	public static Bitmap viewBitmap;
	public static Canvas viewCanvas;
	/**
	 * Taken from ImageHolder.bitmap in onCreate and replaced by a picked image on SELECT_PHOTO;
	 * addSticker reads its width, so it must be non-null before a sticker is added.
	 */
	Bitmap sourceBitmap;
	Bitmap textBitmap;

	private InterstitialAd interstitialAd;

	/**
	 * Twenty colors in the "#rrggbb" form that Color.parseColor accepts, which is the format
	 * applyTextStyle expects for its color argument.
	 */
	String[] colorPalette = {
			"#ffffff",
			"#000000",
			"#e60012",
			"#499157",
			"#f44444",
			"#d38f23",
			"#0099cc",
			"#f9d1fa",
			"#c3e2cc",
			"#50e3c2",
			"#f24c4c",
			"#ffa0f5",
			"#3ebde0",
			"#f8d9f7",
			"#e3ac55",
			"#00cc9e",
			"#cc5200",
			"#8b00cc",
			"#cc008b",
			"#a3cc00"
	};

	RelativeLayout canvasLayout;
	FrameLayout stickerContainer;
	private LinearLayout filterButton;
	private LinearLayout overlayButton;
	private ImageView buttonSticker;
	private ImageView buttonOverlay;
	private ImageView buttonFilter;
	ImageView mainImage;
	ImageView closeButton;
	private SeekBar brightnessBar;
	private SeekBar contrastBar;
	LinearLayout mainMenuPanel;
	private LinearLayout brightnessPanel;
	private LinearLayout stickerPanel;
	private LinearLayout overlayPanel;
	private LinearLayout filterPanel;
	private LinearLayout textPanel;
	private TemperTechno_HorizontalListView fontList;
	private ImageView buttonFrame;
	private TemperTechno_HorizontalListView overlayList;
	private TemperTechno_HorizontalListView stickerList;
	private FilterAdapter2 filterAdapter;
	private OverlayAdapter overlayAdapter;
	StickerAdapter stickerAdapter;
	ArrayList<FilterItem> filterList;
	
	/**
	 * A 4x5 ColorMatrix in row-major order that starts as identity; applyBrightness rewrites only
	 * indices 4, 9 and 14, the constant terms of the red, green and blue rows, so the last
	 * brightness offset persists until the next call.
	 */
	public float colorMatrix[] = { 
			1, 0, 0, 0, 0, 
			0, 1, 0, 0, 0,
			0, 0, 1, 0, 0, 
			0, 0, 0, 1, 0 };

	/**
	 * Not cleared before filling, so each initStickers call adds another eighteen entries.
	 */
	private ArrayList<Integer> stickerIds = new ArrayList<>();
	ArrayList<Integer> overlayIds = new ArrayList<>();
	/**
	 * Every sticker added by addSticker is appended here as well as to stickerContainer.
	 */
	ArrayList<View> stickerViews = new ArrayList<>();

	private ImageView iconBrightness;
	private TextView labelBrightness;
	private ImageView iconContrast;
	private TextView labelContrast;
	private ImageView iconFilter;
	private TextView labelFilter;
	private ImageView iconOverlay;
	private TextView labelOverlay;
	private ImageView iconFrame;
	private TextView labelFrame;
	private ImageView iconSticker;
	private TextView labelSticker;

	Dialog textDialog;
	ImageView colorSwatchWhite;
	ImageView colorSwatchBlack;
	private ImageView dialogIconCheck;
	private ImageView dialogIconColor;
	private ImageView dialogIconAlign;
	private ImageView dialogIconClose;
	private ImageView dialogIconDone;
	private String textColor;
	private String textFontPath;
	EditText textInput;
	AutofitTextView textPreview;
	private String textValue;
	RecyclerView fontRecycler;
	private String[] fontFiles;

	/**
	 * The one sticker currently in edit mode; selectSticker and selectOverlay switch the previous
	 * one off before switching the new one on.
	 */
	EditableStickerView selectedSticker;

	/**
	 * onClick calls its onDismiss before acting on any tab, including save.
	 */
	DismissCallback menuHandler = new MenuDismissCallback(this);

	/**
	 * Its callers are the text dialog's buttons, so the focused view is taken from textDialog.
	 * Does nothing when no view there has focus.
	 */
	final void hideKeyboard() {
		View view = this.textDialog.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Lists assets/fonts and hands the FontAdapter full asset paths. If listing throws, the trace
	 * is printed and fontFiles keeps its earlier value, so with no earlier list no adapter is set.
	 * fontRecycler must already be bound, which showTextDialog does.
	 */
	final void loadFonts() {
		// get fonts
		try {
			fontFiles = getAssets().list("fonts");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// init fonts
		if (fontFiles != null) {
			// Adds the folder prefix so each entry is an asset path: "Roboto-Light.ttf" becomes
			// "fonts/Roboto-Light.ttf", the form Typeface.createFromAsset takes in applyTextStyle.
			for (int i = 0; i < fontFiles.length; i++)
				fontFiles[i] = "fonts/" + fontFiles[i];

			FontAdapter f = new FontAdapter(fontFiles, this);
			fontRecycler.setAdapter(f);

			f.setFontSelectListener(new FontSelectListener(this));
		}
	}

	/**
	 * Fills eighteen list positions that all show the same drawable, then wires the adapter and a
	 * click listener to stickerList.
	 */
	private void initStickers() {
		for (int i = 0; i < 18; i++) {
				stickerIds.add(R.drawable.sticker);
		}
		
		stickerAdapter = new StickerAdapter(this, stickerIds);
		stickerList.setAdapter(stickerAdapter);

		stickerList.setOnItemClickListener(new StickerClickListener(this));
	}

	// load overlays
	private void loadOverlays() {
		// Clearing first keeps the list at exactly twenty entries however often this runs;
		// position 0 holds overlay_01 and position 19 holds overlay_20.
		overlayIds.clear();

		overlayIds.add(R.drawable.overlay_01);
		
		overlayIds.add(R.drawable.overlay_02);
		
		overlayIds.add(R.drawable.overlay_03);
		
		overlayIds.add(R.drawable.overlay_04);
		
		overlayIds.add(R.drawable.overlay_05);
		
		overlayIds.add(R.drawable.overlay_06);
		
		overlayIds.add(R.drawable.overlay_07);
		
		overlayIds.add(R.drawable.overlay_08);
		
		overlayIds.add(R.drawable.overlay_09);
		
		overlayIds.add(R.drawable.overlay_10);
		
		overlayIds.add(R.drawable.overlay_11);
		
		overlayIds.add(R.drawable.overlay_12);
		
		overlayIds.add(R.drawable.overlay_13);
		
		overlayIds.add(R.drawable.overlay_14);
		
		overlayIds.add(R.drawable.overlay_15);
		
		overlayIds.add(R.drawable.overlay_16);
		
		overlayIds.add(R.drawable.overlay_17);
		
		overlayIds.add(R.drawable.overlay_18);
		
		overlayIds.add(R.drawable.overlay_19);
		
		overlayIds.add(R.drawable.overlay_20);
	}

	/**
	 * Shows the main menu and hides four of the panels; stickerPanel is left as it is. The toggles
	 * in onClick call this before showing their own panel, so only that one of the four remains
	 * visible.
	 */
	private void resetMenus() {
		mainMenuPanel.setVisibility(View.VISIBLE);
		brightnessPanel.setVisibility(View.GONE);
		filterPanel.setVisibility(View.GONE);
		overlayPanel.setVisibility(View.GONE);
		textPanel.setVisibility(View.GONE);
	}

	
	private void initBrightnessBar() {
		brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekListener(
				this));
	}
	
	private void initContrastBar() {
		contrastBar
		.setOnSeekBarChangeListener(new ContrastSeekListener(this));
	}

	public static String savedImagePath;

	
	/**
	 * Builds a fresh list on each call, replacing the old one. Each FilterItem receives the same
	 * drawable for both constructor arguments, and positions 0 to 19 map to filter_1 to filter_20.
	 */
	private void loadFilters() {
		filterList = new ArrayList<FilterItem>();
		filterList.add(new FilterItem(R.drawable.filter_1,
				R.drawable.filter_1));
		filterList.add(new FilterItem(R.drawable.filter_2,
				R.drawable.filter_2));
		filterList.add(new FilterItem(R.drawable.filter_3,
				R.drawable.filter_3));
		filterList.add(new FilterItem(R.drawable.filter_4,
				R.drawable.filter_4));
		filterList.add(new FilterItem(R.drawable.filter_5,
				R.drawable.filter_5));
		filterList.add(new FilterItem(R.drawable.filter_6,
				R.drawable.filter_6));
		filterList.add(new FilterItem(R.drawable.filter_7,
				R.drawable.filter_7));
		filterList.add(new FilterItem(R.drawable.filter_8,
				R.drawable.filter_8));
		filterList.add(new FilterItem(R.drawable.filter_9,
				R.drawable.filter_9));
		filterList.add(new FilterItem(R.drawable.filter_10,
				R.drawable.filter_10));
		filterList.add(new FilterItem(R.drawable.filter_11,
				R.drawable.filter_11));
		filterList.add(new FilterItem(R.drawable.filter_12,
				R.drawable.filter_12));
		filterList.add(new FilterItem(R.drawable.filter_13,
				R.drawable.filter_13));
		filterList.add(new FilterItem(R.drawable.filter_14,
				R.drawable.filter_14));
		filterList.add(new FilterItem(R.drawable.filter_15,
				R.drawable.filter_15));
		filterList.add(new FilterItem(R.drawable.filter_16,
				R.drawable.filter_16));
		filterList.add(new FilterItem(R.drawable.filter_17,
				R.drawable.filter_17));
		filterList.add(new FilterItem(R.drawable.filter_18,
				R.drawable.filter_18));
		filterList.add(new FilterItem(R.drawable.filter_19,
				R.drawable.filter_19));
		filterList.add(new FilterItem(R.drawable.filter_20,
				R.drawable.filter_20));
	}

	/**
	 * loadFilters and loadOverlays must run before their adapters are built, because the adapters
	 * receive filterList and overlayIds. The filter adapter and its click listener go on the view
	 * bound from R.id.fontList.
	 */
	private void initViews() {
		initBrightnessBar();
		
		loadFilters();
		filterAdapter = new FilterAdapter2(this, filterList);
		fontList.setAdapter(filterAdapter);

		fontList.setOnItemClickListener(new FilterClickListener(this));

		loadOverlays();
		overlayAdapter = new OverlayAdapter(this, overlayIds);
		overlayList.setAdapter(overlayAdapter);
		overlayList.setOnItemClickListener(new OverlayClickListener(this));

		initStickers();
		
		initContrastBar();
	}

	/**
	 * Needs setContentView to have run and sourceBitmap to be set, as onCreate arranges. A missing
	 * id here leaves a field null, and the next call on that field throws.
	 */
	private void bindViews() {
		
		canvasLayout = (RelativeLayout) findViewById(R.id.canvasLayout);
		stickerContainer = (FrameLayout) findViewById(R.id.stickerContainer);
		mainImage = (ImageView) findViewById(R.id.mainImage);
		filterButton = (LinearLayout) findViewById(R.id.filterButton);
		// Field names and view ids differ on these four. onClick dispatches on the ids, so
		// overlayTab toggles overlayPanel, topCloseButton goes back, textTab opens the text dialog
		// and saveButton saves.
		buttonFilter = (ImageView) findViewById(R.id.overlayTab);
		buttonOverlay = (ImageView) findViewById(R.id.topCloseButton);
		buttonSticker = (ImageView) findViewById(R.id.textTab);
		buttonFrame = (ImageView) findViewById(R.id.saveButton);
		overlayButton = (LinearLayout) findViewById(R.id.overlayButton);
		brightnessBar = (SeekBar) findViewById(R.id.brightnessBar);
		mainMenuPanel = (LinearLayout) findViewById(R.id.mainMenuPanel);
		brightnessPanel = (LinearLayout) findViewById(R.id.brightnessPanel);
		closeButton = (ImageView) findViewById(R.id.closeIcon);
		filterPanel = (LinearLayout) findViewById(R.id.filterPanel);
		fontList = (TemperTechno_HorizontalListView) findViewById(R.id.fontList);
		overlayPanel = (LinearLayout) findViewById(R.id.overlayPanel);
		overlayList = (TemperTechno_HorizontalListView) findViewById(R.id.overlayList);
		textPanel = (LinearLayout) findViewById(R.id.textPanel);
		stickerList = (TemperTechno_HorizontalListView) findViewById(R.id.stickerList);
		stickerPanel = (LinearLayout) findViewById(R.id.stickerPanel);
		contrastBar = (SeekBar) findViewById(R.id.contrastBar);
		iconBrightness = (ImageView) findViewById(R.id.iconBrightness);
		iconContrast = (ImageView) findViewById(R.id.iconContrast);
		iconFilter = (ImageView) findViewById(R.id.iconFilter);
		iconOverlay = (ImageView) findViewById(R.id.iconOverlay);
		iconFrame = (ImageView) findViewById(R.id.iconFrame);
		iconSticker = (ImageView) findViewById(R.id.iconSticker);
		labelBrightness = (TextView) findViewById(R.id.labelBrightness);
		labelContrast = (TextView) findViewById(R.id.labelContrast);
		labelFilter = (TextView) findViewById(R.id.labelFilter);
		labelOverlay = (TextView) findViewById(R.id.labelOverlay);
		labelFrame = (TextView) findViewById(R.id.labelFrame);
		labelSticker = (TextView) findViewById(R.id.labelSticker);

		mainImage.setImageBitmap(sourceBitmap);

		// set click listeners
		filterButton.setOnClickListener(this);
		buttonFilter.setOnClickListener(this);
		buttonOverlay.setOnClickListener(this);

		buttonSticker.setOnClickListener(this);

		buttonFrame.setOnClickListener(this);
		overlayButton.setOnClickListener(this);

		setEditorClickListener();

		initViews();
	}

	private void setEditorClickListener() {
		canvasLayout.setOnClickListener(new CanvasClickListener(this));
	}

	/**
	 * Creates a new Dialog on every call and rebinds all dialog fields to its views, so earlier
	 * dialog views are no longer referenced. The content view must be set before any findViewById
	 * on the dialog.
	 */
	private void showTextDialog() {
		textDialog = new Dialog(this);

		// dialog without title and with a transparent background
		textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		textDialog.setContentView(R.layout.text_dialog);
		textDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		textInput = (EditText) textDialog.findViewById(R.id.textInput);
		textPreview = (AutofitTextView) textDialog.findViewById(R.id.textPreview);
		textInput.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Light.ttf"));

		textInput.addTextChangedListener(new TextChangeWatcher(this));

		fontRecycler = (RecyclerView) textDialog.findViewById(R.id.fontRecycler);

		// In the dialog layout the close icon has the id iconContrast; the same listener class
		// also handles dismissal by any other means.
		dialogIconClose = (ImageView) textDialog.findViewById(R.id.iconContrast);
		dialogIconClose.setOnClickListener(new DialogCloseListener(this));
		textDialog.setOnDismissListener(new DialogCloseListener(this));

		dialogIconAlign = (ImageView) textDialog.findViewById(R.id.iconAlign);
		dialogIconAlign.setOnClickListener(new FontButtonClickListener(this));

		dialogIconColor = (ImageView) textDialog.findViewById(R.id.iconColor);
		dialogIconColor.setOnClickListener(new ColorButtonClickListener(this));

		colorSwatchBlack = (ImageView) textDialog.findViewById(R.id.colorSwatchBlack);
		// The two swatches are told apart by their tags, 0 for black and 1 for white.
		colorSwatchBlack.setTag(0);
		colorSwatchBlack.setOnClickListener(new ShadowToggleClickListener(this));

		colorSwatchWhite = (ImageView) textDialog.findViewById(R.id.colorSwatchWhite);
		colorSwatchWhite.setTag(1);
		colorSwatchWhite.setOnClickListener(new DialogWhiteSwatchListener(this));

		dialogIconDone = (ImageView) textDialog.findViewById(R.id.iconDone);
		dialogIconDone.setOnClickListener(new ShowKeyboardClickListener(this));

		dialogIconCheck = (ImageView) textDialog.findViewById(R.id.iconCheck);

		// Enabling the drawing cache lets the preview's rendering be read back with
		// getDrawingCache.
		textPreview.setDrawingCacheEnabled(true);
		dialogIconCheck
				.setOnClickListener(new DialogDoneListener(this));

		// show dialog
		textDialog.show();

		// resize dialog
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// The window attributes are set after show(), replacing the size the dialog first took
		// with full width and height.
		Window window = textDialog.getWindow();
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}

	// renders a view into the shared static bitmap, measuring it first if it has not been laid out
	public static Bitmap getBitmapFromView(View view) {
		// A height of zero or less means the view has not been measured, so it is measured and
		// laid out at the origin with its measured size; otherwise its current bounds are reused.
		// A zero width or height still makes createBitmap throw.
		if (view.getMeasuredHeight() <= 0) {
			view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			viewBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
					Bitmap.Config.ARGB_8888);
			viewCanvas = new Canvas(viewBitmap);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		} else {
			viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
					Bitmap.Config.ARGB_8888);
			viewCanvas = new Canvas(viewBitmap);
			view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
		}
		view.draw(viewCanvas);
		return viewBitmap;
	}

	/**
	 * Adds brightness - 255 to the red, green and blue of every pixel while keeping the scales at
	 * one. For example, 255 leaves the image unchanged, 100 gives -155 and darkens, and 400 gives
	 * +145 and brightens, with results clamped to 0..255. The filter goes on mainImage whatever
	 * image is passed, and it replaces any filter set there by applySaturation.
	 */
	void applyBrightness(ImageView image, int brightness) {
		float valueCM = brightness - 255;
		colorMatrix[4] = valueCM;
		colorMatrix[9] = valueCM;
		colorMatrix[14] = valueCM;
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(colorMatrix);
		mainImage.setColorFilter(f);
	}

	/**
	 * An empty string means "keep the current value", so callers can change one property at a
	 * time. A null argument throws on equals, and a color that Color.parseColor rejects throws
	 * IllegalArgumentException.
	 */
	final void applyTextStyle(String color, String fontPath, String text) {
		if (!text.equals("")) {
			textPreview.setText(text);
			// Setting the input text also fires its TextChangeWatcher.
			textInput.setText(text);

			textValue = text;
		}

		if (!color.equals("")) {
			textPreview.setTextColor(Color.parseColor(color));

			textColor = color;
		}

		if (!fontPath.equals("")) {
			textPreview.setTypeface(Typeface.createFromAsset(getAssets(),
					fontPath));

			textFontPath = fontPath;
		}
	}

	/**
	 * Keeps at most one sticker in edit mode; passing the already selected sticker turns it off
	 * and then on again.
	 */
	private void selectSticker(EditableStickerView view_sticker) {

		if (selectedSticker != null)
			selectedSticker.setInEdit(false);

		selectedSticker = view_sticker;
		view_sticker.setInEdit(true);
	}

	/**
	 * Uses the view's current size, so the view must already be laid out; a zero width or height
	 * makes createBitmap throw.
	 */
	private Bitmap drawToBitmap(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);

		return bitmap;
	}

	/**
	 * Finds the bounding box of all pixels with nonzero alpha and copies that region. For a 100x80
	 * image whose visible pixels span x 10..29 and y 5..14, the result is 20x10 taken from (10,5).
	 * It reads every pixel with getPixel, which is why it runs in doInBackground.
	 */
	Bitmap cropTransparent(Bitmap img) {
		int minX = img.getWidth();
		int minY = img.getHeight();
		int maxX = -1, maxY = -1;
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				// Shifting the ARGB int right by 24 and masking with 255 leaves the alpha byte,
				// from 0 to 255.
				int alpha = (img.getPixel(x, y) >> 24) & 255;
				if (alpha > 0) // pixel is not 100% transparent
				{
					if (x < minX)
						minX = x;
					if (x > maxX)
						maxX = x;
					if (y < minY)
						minY = y;
					if (y > maxY)
						maxY = y;
				}
			}
		}
		// The bounds start inverted, with the minimums at the size and the maximums at -1, so they
		// stay inverted only when no visible pixel was found.
		if ((maxX < minX) || (maxY < minY))
			return null; // Image is completely transparent

		Bitmap bm = Bitmap.createBitmap(img, minX, minY, (maxX - minX) + 1,
				(maxY - minY) + 1);
		return bm;
	}

	/**
	 * Writes a JPEG at quality 100 into the app folder on external storage. It then asks the media
	 * scanner to index the file. The result is kept in the public static savedImageFile and
	 * savedImagePath. A failure while writing is printed, the partial file is removed, and false
	 * is returned.
	 */
	private boolean saveBitmap(Bitmap bitmap) {

		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File(sdCard.getAbsolutePath() + "/"
				+ getResources().getString(R.string.folder_name));
		dir.mkdirs();
		// The name has one-second resolution, so two saves in the same second share a name and the
		// second overwrites the first.
		String filename = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())+".jpeg";
		savedImageFile = new File(dir, filename);
		savedImageFile.renameTo(savedImageFile);
		// This URI string is only logged.
		String file_path = "file://" + sdCard.getAbsolutePath() + "/"
				+ getResources().getString(R.string.folder_name) + "/"
				+ filename;
		savedImagePath = sdCard.getAbsolutePath() + "/"
				+ getResources().getString(R.string.folder_name) + "/" + filename;
		Log.d("cache uri=", file_path);
		// A null bitmap, as cropTransparent returns for a fully transparent canvas, throws inside
		// this block and is handled like a write failure, ending in the "Failed to save" toast.
		try (FileOutputStream out = new FileOutputStream(savedImageFile)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			savedImageFile.delete();
			return false;
		}
		// The scan request is sent only after the file has been written and closed.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(savedImageFile)));
		return true;
	}

	/**
	 * onPreExecute shows a progress dialog and renders the canvas. doInBackground crops and saves
	 * it. onPostExecute dismisses the dialog and opens the share screen under SHARE_INTENT, so its
	 * result comes back to onActivityResult; a failed save only shows a toast.
	 */
	private class SaveAndShareTask extends AsyncTask<String, String, String> {

		ProgressDialog progressDialog;

		@Override
		protected String doInBackground(String... params) {
			// No onProgressUpdate is overridden, so this progress value has no visible effect.
			publishProgress("Sleeping...");

			// Reuses the static field for the cropped result; the full render from onPreExecute is
			// dropped here.
			croppedBitmap = cropTransparent(croppedBitmap);

			// A null result tells onPostExecute that saving failed.
			return saveBitmap(croppedBitmap) ? savedImagePath : null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (result == null) {
				Toast.makeText(TemperTechno_FinalEditImageActivity.this, "Failed to save", Toast.LENGTH_SHORT).show();
				return;
			}

			startActivityForResult(new Intent(TemperTechno_FinalEditImageActivity.this,
					TemperTechno_ShareImageActivity.class), SHARE_INTENT);

			// The ad is shown only if one has finished loading since requestAd in onCreate;
			// otherwise nothing happens.
			showAd();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(TemperTechno_FinalEditImageActivity.this);
			progressDialog.setMessage("Please Wait...");
			progressDialog.show();

			// Runs on the UI thread, before the background work, and draws the whole canvasLayout
			// as currently laid out.
			croppedBitmap = drawToBitmap(canvasLayout);
		}

	}
	
	/**
	 * Set by saveBitmap before writing; on failure the file is deleted but the field still points
	 * to it.
	 */
	public static File savedImageFile;

	void selectOverlay(EditableStickerView view_sticker) {
		if (selectedSticker != null)
			selectedSticker.setInEdit(false);

		selectedSticker = view_sticker;
		view_sticker.setInEdit(true);
	}

	/**
	 * Each call adds a new sticker and resizes stickerContainer to sourceBitmap's width and
	 * mainImage's current height, centered in its parent, so mainImage must be laid out to give a
	 * nonzero height. The new sticker becomes the selected one.
	 */
	final void addSticker(int res) {
		EditableStickerView sticker = new EditableStickerView(this);
		sticker.setImageResource(res);

		sticker.setOperationListener(new StickerOperationListener(this,
				sticker));

		RelativeLayout.LayoutParams layoutParamsForParent = new RelativeLayout.LayoutParams(
				sourceBitmap.getWidth(), mainImage.getHeight());
		layoutParamsForParent.addRule(RelativeLayout.CENTER_IN_PARENT);
		stickerContainer.setLayoutParams(layoutParamsForParent);

		stickerContainer.addView(sticker);
		stickerViews.add(sticker);

		selectSticker(sticker);
	}

	/**
	 * Each tab case highlights one icon and label pair in holo_purple, dims the other five and
	 * calls menuHandler.onDismiss. overlayButton highlights the sticker pair and toggles
	 * textPanel, and filterButton highlights the frame pair and toggles filterPanel. overlayTab
	 * highlights the filter pair and toggles overlayPanel, while textTab highlights the contrast
	 * pair and opens the text dialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.topCloseButton:
			onBackPressed();
			break;

		case R.id.overlayButton:

			iconBrightness.setColorFilter(getResources().getColor(R.color.white_dim));
			labelBrightness.setTextColor(getResources().getColor(R.color.white_dim));
			iconContrast.setColorFilter(getResources().getColor(R.color.white_dim));
			labelContrast.setTextColor(getResources().getColor(R.color.white_dim));
			iconFilter.setColorFilter(getResources().getColor(R.color.white_dim));
			labelFilter.setTextColor(getResources().getColor(R.color.white_dim));
			iconOverlay.setColorFilter(getResources().getColor(R.color.white_dim));
			labelOverlay.setTextColor(getResources().getColor(R.color.white_dim));
			iconFrame.setColorFilter(getResources().getColor(R.color.white_dim));
			labelFrame.setTextColor(getResources().getColor(R.color.white_dim));
			iconSticker.setColorFilter(getResources().getColor(R.color.holo_purple));
			labelSticker.setTextColor(getResources().getColor(R.color.holo_purple));

				menuHandler.onDismiss();
			// Tapping the same tab again closes its panel; otherwise resetMenus hides the others
			// first.
			if (textPanel.getVisibility() == View.VISIBLE) {
				textPanel.setVisibility(View.GONE);
			} else {
				resetMenus();
				textPanel.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.filterButton:

			iconBrightness.setColorFilter(getResources().getColor(R.color.white_dim));
			labelBrightness.setTextColor(getResources().getColor(R.color.white_dim));
			iconContrast.setColorFilter(getResources().getColor(R.color.white_dim));
			labelContrast.setTextColor(getResources().getColor(R.color.white_dim));
			iconFilter.setColorFilter(getResources().getColor(R.color.white_dim));
			labelFilter.setTextColor(getResources().getColor(R.color.white_dim));
			iconOverlay.setColorFilter(getResources().getColor(R.color.white_dim));
			labelOverlay.setTextColor(getResources().getColor(R.color.white_dim));
			iconFrame.setColorFilter(getResources().getColor(R.color.holo_purple));
			labelFrame.setTextColor(getResources().getColor(R.color.holo_purple));
			iconSticker.setColorFilter(getResources().getColor(R.color.white_dim));
			labelSticker.setTextColor(getResources().getColor(R.color.white_dim));

				menuHandler.onDismiss();
			if (filterPanel.getVisibility() == View.VISIBLE) {
				filterPanel.setVisibility(View.GONE);
			} else {
				resetMenus();
				filterPanel.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.saveButton:

				menuHandler.onDismiss();

			mainMenuPanel.clearAnimation();
			mainMenuPanel.setVisibility(View.GONE);
			overlayPanel.setVisibility(View.GONE);
			filterPanel.setVisibility(View.GONE);
			brightnessPanel.setVisibility(View.GONE);

			// The render of canvasLayout happens in the task's onPreExecute, after these
			// visibility changes.
			saveImage();
			break;

		case R.id.overlayTab:

			iconBrightness.setColorFilter(getResources().getColor(R.color.white_dim));
			labelBrightness.setTextColor(getResources().getColor(R.color.white_dim));
			iconContrast.setColorFilter(getResources().getColor(R.color.white_dim));
			labelContrast.setTextColor(getResources().getColor(R.color.white_dim));
			iconFilter.setColorFilter(getResources().getColor(R.color.holo_purple));
			labelFilter.setTextColor(getResources().getColor(R.color.holo_purple));
			iconOverlay.setColorFilter(getResources().getColor(R.color.white_dim));
			labelOverlay.setTextColor(getResources().getColor(R.color.white_dim));
			iconFrame.setColorFilter(getResources().getColor(R.color.white_dim));
			labelFrame.setTextColor(getResources().getColor(R.color.white_dim));
			iconSticker.setColorFilter(getResources().getColor(R.color.white_dim));
			labelSticker.setTextColor(getResources().getColor(R.color.white_dim));

				menuHandler.onDismiss();
			if (overlayPanel.getVisibility() == View.VISIBLE) {
				overlayPanel.setVisibility(View.GONE);
			} else {
				resetMenus();
				overlayPanel.setVisibility(View.VISIBLE);
			}

			// After the toggle, these three panels are hidden whichever branch ran.
			stickerPanel.setVisibility(View.GONE);
			brightnessPanel.setVisibility(View.GONE);
			filterPanel.setVisibility(View.GONE);
			break;

		case R.id.textTab:

			iconBrightness.setColorFilter(getResources().getColor(R.color.white_dim));
			labelBrightness.setTextColor(getResources().getColor(R.color.white_dim));
			iconContrast.setColorFilter(getResources().getColor(R.color.holo_purple));
			labelContrast.setTextColor(getResources().getColor(R.color.holo_purple));
			iconFilter.setColorFilter(getResources().getColor(R.color.white_dim));
			labelFilter.setTextColor(getResources().getColor(R.color.white_dim));
			iconOverlay.setColorFilter(getResources().getColor(R.color.white_dim));
			labelOverlay.setTextColor(getResources().getColor(R.color.white_dim));
			iconFrame.setColorFilter(getResources().getColor(R.color.white_dim));
			labelFrame.setTextColor(getResources().getColor(R.color.white_dim));
			iconSticker.setColorFilter(getResources().getColor(R.color.white_dim));
			labelSticker.setTextColor(getResources().getColor(R.color.white_dim));

				menuHandler.onDismiss();

			mainMenuPanel.setVisibility(View.GONE);

			showTextDialog();

			break;
			
		}
	}

	/**
	 * The layout must be set before bindViews looks up views, and sourceBitmap must be set before
	 * bindViews shows it. The ad is requested here so that it has time to load before showAd runs
	 * after a save.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		setContentView(R.layout.activity_final_editimage);
		
		initAds();
        requestAd();

		sourceBitmap = ImageHolder.bitmap;

		bindViews();
	
	}

	private void saveImage() {
		new SaveAndShareTask().execute();
	}

	/**
	 * Back first closes any open panel and dims every tab, consuming the press; only when no panel
	 * is open does the default handling finish the activity. topCloseButton takes the same path.
	 */
	@Override
	public void onBackPressed() {
		if (filterPanel.getVisibility() == View.VISIBLE
				|| brightnessPanel.getVisibility() == View.VISIBLE
				|| stickerPanel.getVisibility() == View.VISIBLE
				|| overlayPanel.getVisibility() == View.VISIBLE
				|| textPanel.getVisibility() == View.VISIBLE) {

			brightnessPanel.setVisibility(View.GONE);
			stickerPanel.setVisibility(View.GONE);
			overlayPanel.setVisibility(View.GONE);
			filterPanel.setVisibility(View.GONE);
			textPanel.setVisibility(View.GONE);

			iconBrightness.setColorFilter(getResources().getColor(R.color.white_dim));
			labelBrightness.setTextColor(getResources().getColor(R.color.white_dim));
			iconContrast.setColorFilter(getResources().getColor(R.color.white_dim));
			labelContrast.setTextColor(getResources().getColor(R.color.white_dim));
			iconFilter.setColorFilter(getResources().getColor(R.color.white_dim));
			labelFilter.setTextColor(getResources().getColor(R.color.white_dim));
			iconOverlay.setColorFilter(getResources().getColor(R.color.white_dim));
			labelOverlay.setTextColor(getResources().getColor(R.color.white_dim));
			iconFrame.setColorFilter(getResources().getColor(R.color.white_dim));
			labelFrame.setTextColor(getResources().getColor(R.color.white_dim));
			iconSticker.setColorFilter(getResources().getColor(R.color.white_dim));
			labelSticker.setTextColor(getResources().getColor(R.color.white_dim));
		} else
			super.onBackPressed();
	}

	/**
	 * Scales red, green and blue by value + 1 around the midpoint 127.5, which stays fixed. With
	 * value 0.5 the scale is 1.5 and the offset is 255 * -0.25 = -63.75, so 100 becomes 86.25,
	 * 127.5 stays 127.5 and 200 becomes 236.25. A value of 0 gives the identity. Unlike
	 * applyBrightness, this filters the image passed in and replaces any filter already on it.
	 */
	void applySaturation(ImageView image, float value) {
		float scale = value + 1.0f;
		float m = 0.5f * (1 - scale);
		float arr[] = { 
				scale, 0, 0, 0, 255 * m,
				0, scale, 0, 0, 255 * m, 
				0, 0, scale, 0, 255 * m, 
				0, 0, 0, 1, 0 };
		ColorMatrix cm = new ColorMatrix(arr);
		image.setColorFilter(new ColorMatrixColorFilter(cm));
	}

	/**
	 * Any result other than RESULT_OK is ignored. Request code 1 ends this screen with RESULT_OK,
	 * passing success back to its caller.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				setResult(Activity.RESULT_OK);
				finish();
				break;

			case SELECT_PHOTO:
				sourceBitmap = null;

				// If decoding fails, the trace is printed and sourceBitmap stays null, so the
				// image view is cleared.
				Uri selectedImage = data.getData();
				
				try {
					sourceBitmap = MediaStore.Images.Media
							.getBitmap(getContentResolver(), selectedImage);
				} catch (IOException e) {
					e.printStackTrace();
				}

				mainImage.setImageBitmap(sourceBitmap);
				break;

			case SHARE_INTENT:
				// This screen closes only when the share screen has set its static finishRequested
				// flag; otherwise editing can continue.
				if (TemperTechno_ShareImageActivity.finishRequested == true) {
					setResult(Activity.RESULT_OK);
					finish();
				}
				break;
			}
		}
	}

	/**
	 * The request codes must differ from each other and from 1, since all three are case labels in
	 * onActivityResult.
	 */
	private final static int SELECT_PHOTO = 2;

	private final static int SHARE_INTENT = 112;

	/**
	 * Must run before requestAd and showAd can do anything, since both skip their work while
	 * interstitialAd is null. The unit id comes from the admob_interstitial_id string resource.
	 */
	public void initAds() {

		// Initializing the AdMob Interstial.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(
				R.string.admob_interstitial_id));

		interstitialAd.setAdListener(new InterstitialAdListener(this));
	}

	
	public void requestAd() {
		if (interstitialAd != null) {
			AdRequest interstitialRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(interstitialRequest);

		}
	}

	
	/**
	 * Calling this while an ad is still loading does nothing; it neither waits nor retries.
	 */
	public void showAd() {
		if (interstitialAd != null) {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}

		}
	}
}
