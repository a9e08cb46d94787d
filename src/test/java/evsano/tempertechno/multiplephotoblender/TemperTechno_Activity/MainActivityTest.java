/*
 * Robolectric tests for the home screen. start() builds the activity and drains the main looper.
 * The tests then check the native ad area, the two buttons that open the photo-selection and
 * creation screens, the more-apps button's store intent and its toast fallback, and the result
 * code set on Back.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.ads.NativeAdLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import evsano.tempertechno.multiplephotoblender.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private TemperTechno_MainActivity start() {
        TemperTechno_MainActivity activity = Robolectric.buildActivity(TemperTechno_MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startShowsHomeAndLoadsNativeAdThroughStandIn() {
        TemperTechno_MainActivity activity = start();
        NativeAdLayout adLayout = activity.findViewById(R.id.NativeAdLayout);
        // The stand-in reports no fill, so the ad container stays empty.
        assertEquals(0, adLayout.getChildCount());
        // An ad object is created during startup but reports that it is not loaded.
        assertTrue(activity.nativeAd != null && !activity.nativeAd.isAdLoaded());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        TemperTechno_MainActivity activity = start();
        activity.findViewById(R.id.ivselectPhoto).performClick();
        assertEquals(TemperTechno_SelectPhotoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ivmyCreation).performClick();
        assertEquals(TemperTechno_MyCreationImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsSendsStoreIntentOrToastsWithoutStore() {
        TemperTechno_MainActivity activity = start();
        activity.findViewById(R.id.iv_moreApp).performClick();
        // getNextStartedActivity removes the recorded intent, so the second click is checked only
        // through its toast.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/developer"));

        // Nothing handles the VIEW intent: startActivity throws and the toast shows instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.iv_moreApp).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backSetsResult101AndCloses() {
        TemperTechno_MainActivity activity = start();
        // Called directly rather than through a key event. The screen sets result 101 before
        // finishing.
        activity.onBackPressed();
        assertEquals(101, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
