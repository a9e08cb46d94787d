/*
 * Builds the native ad on the share screen once the activity's nativeAd has loaded. onAdLoaded
 * drops any earlier view registration and inflates native_ad_layout_connectivity into the given
 * NativeAdLayout. It then adds the ad-choices view and fills the title, body, social context, call
 * to action and sponsored label from the ad. Last, it registers the view so the SDK handles media,
 * icon and clicks. Errors are only logged, and the other callbacks do nothing.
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

class ShareImageNativeAdListener implements NativeAdListener {
    /**
     * Context used for the AdOptionsView; inflation uses the activity instead.
     */
    final Context context;
    /**
     * Container that receives the inflated ad view and anchors the AdOptionsView.
     */
    final NativeAdLayout layout;
    /**
     * Owner of the nativeAd whose data fills the view.
     */
    final TemperTechno_ShareImageActivity activity;
    ShareImageNativeAdListener(TemperTechno_ShareImageActivity activity, NativeAdLayout nativeAdLayout, Context context) {
        this.activity = activity;
        this.layout = nativeAdLayout;
        this.context = context;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Only logs; no view is added, so the container stays as it was.
        Log.e("dk's", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {

        // Unregistering first detaches views tied to the ad by an earlier registration, before new
        // ones are registered at the end.
        activity.nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(activity);
        // attachToRoot is false, so inflate returns the LinearLayout itself, which the cast needs;
        // it is added to the container by hand next.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_connectivity, layout, false);
        layout.addView(adView);

        // Create native UI using the ad metadata.
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, activity.nativeAd, layout);
        // Clearing the container first leaves exactly one options view, even if the layout already
        // held one.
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
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(activity.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(activity.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(activity.nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are made clickable; the body, social
        // context and sponsored label are not.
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
