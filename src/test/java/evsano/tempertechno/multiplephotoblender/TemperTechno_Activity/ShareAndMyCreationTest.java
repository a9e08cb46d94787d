/*
 * Robolectric tests that drive the share screen and the saved-pictures list through their views,
 * then check the intents they start, their toasts, dialogs, files and results. Each test writes
 * random-pixel pictures into a folder named after the app on external storage, starts an activity,
 * clicks its views and runs the paused main looper forward in virtual time. The activities keep
 * static fields that outlive any one instance, so these are cleared around every test. The saved
 * file must be set before the share activity is started.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;

import evsano.tempertechno.multiplephotoblender.R;

@RunWith(RobolectricTestRunner.class)
public class ShareAndMyCreationTest {
    /**
     * Folder the tests fill and the pictures list is expected to read; it is rebuilt in reset from
     * the app-name string.
     */
    private File dir;

    @Before
    @After
    public void reset() {
        TemperTechno_MyCreationImageActivity.imagePaths.clear();
        TemperTechno_ShareImageActivity.finishRequested = false;
        TemperTechno_FinalEditImageActivity.savedImageFile = null;
        TemperTechno_FinalEditImageActivity.croppedBitmap = null;
        dir = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        dir.mkdirs();
    }

    /**
     * Writes a 40x40 picture whose pixels come from a Random seeded with 1, so the bytes repeat on
     * every run and compression can't shrink it much. The size check keeps each picture above the
     * 1024-byte line that the list test depends on.
     */
    private File picture(String name, Bitmap.CompressFormat format) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Random r = new Random(1);
        // Pixel i goes to column i % 40, row i / 40, so i = 41 lands at (1,1); the OR sets full
        // alpha on each random colour.
        for (int i = 0; i < 1600; i++) b.setPixel(i % 40, i / 40, 0xFF000000 | r.nextInt());
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(format, 90, out);
        }
        assertTrue(f.length() > 1024);
        return f;
    }

    /**
     * Advances the main looper's virtual clock and runs any posted task that falls due; idle(0)
     * runs only tasks that are already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A chooser wraps the real send intent in EXTRA_INTENT. Checking the action first makes a
     * plain intent fail here rather than later.
     */
    private static Intent streamOf(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * setupActivity runs create through resume, so the saved file has to be set before this call.
     */
    private TemperTechno_ShareImageActivity share() throws Exception {
        TemperTechno_FinalEditImageActivity.savedImageFile = picture("s.jpg", Bitmap.CompressFormat.JPEG);
        return Robolectric.setupActivity(TemperTechno_ShareImageActivity.class);
    }

    @Test
    public void shareShowsPictureSendsFileToOneAppOrToastsWhenMissing() throws Exception {
        // The chained assignment keeps the reference, so assertSame proves the view shows this
        // exact bitmap object.
        Bitmap shown = TemperTechno_FinalEditImageActivity.croppedBitmap = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        TemperTechno_ShareImageActivity a = share();
        Uri file = Uri.fromFile(TemperTechno_FinalEditImageActivity.savedImageFile);
        assertSame(shown, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_image)).getDrawable()).getBitmap());
        ShadowActivity sa = shadowOf(a);
        a.findViewById(R.id.ib_others).performClick();
        assertEquals(file, streamOf(sa.getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM));

        // With activity checking on, starting an intent that nothing resolves fails. Each app
        // button must therefore toast and start nothing until a ResolveInfo for a send to its
        // package exists.
        shadowOf(a.getApplication()).checkActivities(true);
        int[] ids = {R.id.ib_whatsApp, R.id.ib_instagram, R.id.ib_faceBook};
        String[] apps = {"WhatsApp", "Instagram", "Facebook"};
        String[] pkgs = {"com.whatsapp", "com.instagram.android", "com.facebook.katana"};
        for (int i = 0; i < 3; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals(apps[i] + " doesn't installed", ShadowToast.getTextOfLatestToast());
            assertNull(sa.getNextStartedActivity());
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = pkgs[i];
            ri.activityInfo.name = pkgs[i] + ".Share";
            shadowOf(a.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_SEND).setType("image/*").setPackage(pkgs[i]), ri);
            a.findViewById(ids[i]).performClick();
            // Only the missing-app toasts count: after round 0 there is one and after round 2
            // there are three. The successful click adds none.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            Intent sent = sa.getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(pkgs[i], sent.getPackage());
            assertEquals(file, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void privacyAndBackRaiseFinishRequestedAndReturnOk() throws Exception {
        // Round 0 presses the privacy button and round 1 presses back. The flag is cleared by hand
        // because reset runs only around the whole test.
        for (int i = 0; i < 2; i++) {
            TemperTechno_ShareImageActivity.finishRequested = false;
            TemperTechno_ShareImageActivity a = share();
            if (i == 0) a.findViewById(R.id.ib_privacy).performClick();
            else a.onBackPressed();
            assertTrue(TemperTechno_ShareImageActivity.finishRequested);
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void listsPicturesOverOneKbByDescendingPathOrShowsEmpty() throws Exception {
        // Neither extra file may be listed: d.gif holds PNG bytes over 1 KB, and e.jpg is exactly
        // 1024 zero bytes, which is not over 1 KB. The first launch must show the empty layout.
        picture("d.gif", Bitmap.CompressFormat.PNG);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "e.jpg"))) {
            out.write(new byte[1024]);
        }
        TemperTechno_MyCreationImageActivity m = Robolectric.setupActivity(TemperTechno_MyCreationImageActivity.class);
        assertEquals(View.VISIBLE, m.findViewById(R.id.ll_emptyLayout).getVisibility());
        assertEquals(0, m.adapter.getItemCount());

        File a = picture("a.png", Bitmap.CompressFormat.PNG);
        File b = picture("b.jpg", Bitmap.CompressFormat.JPEG);
        File c = picture("c.jpeg", Bitmap.CompressFormat.JPEG);
        m = Robolectric.setupActivity(TemperTechno_MyCreationImageActivity.class);
        // As strings, c.jpeg > b.jpg > a.png, which gives descending path order. d.gif and e.jpg
        // are still in the folder but remain excluded.
        assertEquals(Arrays.asList(c.toString(), b.toString(), a.toString()), TemperTechno_MyCreationImageActivity.imagePaths);
        RecyclerView rv = m.findViewById(R.id.rv_image);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(1, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, m.findViewById(R.id.ll_emptyLayout).getVisibility());

        // The stand-in interstitial reports its error at once: the overlay goes 2 s later.
        View overlay = m.findViewById(R.id.rl_bgLoad);
        // Checks on both sides of the delay: the overlay is still visible at 1.5 s and gone by 2.5
        // s.
        idle(1500);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        idle(1000);
        assertEquals(View.GONE, overlay.getVisibility());

        // Without the error the overlay still goes after 5 s.
        ActivityController<TemperTechno_MyCreationImageActivity> ctl =
                Robolectric.buildActivity(TemperTechno_MyCreationImageActivity.class).create();
        // Clearing the listener between create and start means no load error reaches the activity.
        // Only the longer timer can then hide the overlay, and it is checked at 4.5 s and again at
        // 5.5 s.
        ctl.get().interstitialAd.setAdListener(null);
        ctl.start().resume().visible();
        overlay = ctl.get().findViewById(R.id.rl_bgLoad);
        idle(4500);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        idle(1000);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    /**
     * idle(0) first lets the RecyclerView finish posted layout work, so position 0 has a view.
     * Every row action therefore hits the first row, which holds the greatest path.
     */
    private static View row(RecyclerView rv, int id) {
        idle(0);
        return rv.getLayoutManager().findViewByPosition(0).findViewById(id);
    }

    /**
     * Presses delete on the first row, checks the prompt text, presses the given button, then
     * idles so the dismissal and any list change run before returning.
     */
    private static AlertDialog askDelete(RecyclerView rv, int button) {
        row(rv, R.id.btn_creation_delete).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want delete this?", shadowOf(d).getMessage().toString());
        d.getButton(button).performClick();
        idle(0);
        assertFalse(d.isShowing());
        return d;
    }

    @Test
    public void rowViewsSharesSetsWallpaperAndDeletesInStep() throws Exception {
        File a = picture("a.jpg", Bitmap.CompressFormat.JPEG);
        File b = picture("b.jpg", Bitmap.CompressFormat.JPEG);
        TemperTechno_MyCreationImageActivity m = Robolectric.setupActivity(TemperTechno_MyCreationImageActivity.class);
        RecyclerView rv = m.findViewById(R.id.rv_image);

        row(rv, R.id.iv_creation_image).performClick();
        Dialog view = ShadowDialog.getLatestDialog();
        assertTrue(view.isShowing());
        assertNotNull(((ImageView) view.findViewById(R.id.image_view)).getDrawable());
        view.dismiss();

        row(rv, R.id.btn_creation_share).performClick();
        // The first row is b.jpg because b sorts above a.
        assertEquals(Uri.fromFile(b), streamOf(shadowOf(m).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM));

        row(rv, R.id.btn_creation_wallpaper).performClick();
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(WallpaperManager.getInstance(m)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Cancelling must leave both the file and both rows in place.
        askDelete(rv, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(b.exists());
        assertEquals(2, rv.getAdapter().getItemCount());

        // Confirming removes b from disk and from the static list. The empty layout stays hidden
        // while one row remains.
        askDelete(rv, AlertDialog.BUTTON_POSITIVE);
        assertFalse(b.exists());
        assertEquals(Arrays.asList(a.toString()), TemperTechno_MyCreationImageActivity.imagePaths);
        assertEquals(1, rv.getChildCount());
        assertEquals(View.GONE, m.emptyLayout.getVisibility());

        // a is now the first row; deleting it empties the list, so the empty layout shows.
        askDelete(rv, AlertDialog.BUTTON_POSITIVE);
        assertFalse(a.exists());
        assertEquals(0, rv.getChildCount());
        assertEquals(View.VISIBLE, m.emptyLayout.getVisibility());
    }

    @Test
    public void backButtonLeavesMyCreations() {
        TemperTechno_MyCreationImageActivity m = Robolectric.setupActivity(TemperTechno_MyCreationImageActivity.class);
        m.findViewById(R.id.BACK_BUTTON).performClick();
        assertTrue(m.isFinishing());
    }
}
