/*
 * Fills the activity's native ad slot once the ad reports in, reading everything from the
 * activity's nativeAd field rather than the Ad argument. On load it clears earlier registrations,
 * inflates the ad layout into the given NativeAdLayout, adds the ad-options view, copies the ad's
 * texts into the layout, and registers the views for clicks. Errors are only logged. The media,
 * impression and click callbacks do nothing.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

import evsano.tempertechno.multiplephotoblender.R;

class MainNativeAdListener implements NativeAdListener {

    /**
     * Container that receives the inflated ad view; AdOptionsView also takes it.
     */
    final NativeAdLayout layout;
    final Context context;
    final TemperTechno_MainActivity activity;

    MainNativeAdListener(TemperTechno_MainActivity activity, NativeAdLayout nativeAdLayout, Context context) {
        this.activity = activity;
        this.layout = nativeAdLayout;
        this.context = context;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Only logs, so the slot keeps whatever it held before.
        Log.e("dk's", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Drops views an earlier load registered on the same nativeAd before new ones are
        // registered below.
        activity.nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The view is inflated with the container's layout params but not attached; the next line
        // adds it.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_connectivity, layout, false);
        layout.addView(adView);

        // Create native UI using the ad metadata.
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, activity.nativeAd, layout);
        // Clearing first leaves this options view as the container's only child, at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(activity.nativeAd.getAdvertiserName());
        nativeAdBody.setText(activity.nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(activity.nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // there is no call to action.
        nativeAdCallToAction.setVisibility(activity.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(activity.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(activity.nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button take clicks; the media and icon views are passed
        // separately in the call below.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        activity.nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }
}
