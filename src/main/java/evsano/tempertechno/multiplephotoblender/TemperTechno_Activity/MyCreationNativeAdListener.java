/*
 * Fills the my-creation screen's native ad slot once the ad loads, taking all content from the
 * activity's nativeAd field rather than the ad argument. It inflates the nativead layout into the
 * given NativeAdLayout and adds the ad-options view. It then sets the advertiser name, body,
 * social context, sponsored label and call-to-action, and registers the inflated view with the
 * SDK. Errors are only logged, and the other callbacks do nothing.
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

class MyCreationNativeAdListener implements NativeAdListener {
    final TemperTechno_MyCreationImageActivity activity;
    final NativeAdLayout layout;
    final Context context;

    MyCreationNativeAdListener(TemperTechno_MyCreationImageActivity activity, NativeAdLayout nativeAdLayout, Context context) {
        this.activity = activity;
        this.layout = nativeAdLayout;
        this.context = context;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Detaches views registered for this ad earlier, so the registration at the end of this
        // method is the one in effect.
        activity.nativeAd.unregisterView();
        // With attachToRoot false, the ad layout supplies only the layout params, and the view is
        // attached by the explicit addView on the next line.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.nativead, this.layout, false);
        this.layout.addView(linearLayout);

        LinearLayout adChoicesContainer = linearLayout.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, activity.nativeAd, layout);
        // Cleared first so the container holds only this ad-options view, at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = linearLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = linearLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = linearLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = linearLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = linearLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = linearLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = linearLayout.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(activity.nativeAd.getAdvertiserName());
        nativeAdBody.setText(activity.nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(activity.nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(activity.nativeAd.hasCallToAction() ?
                View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(activity.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(activity.nativeAd.getSponsoredTranslation());

        // Only the title and the call-to-action button are made clickable; the body, social
        // context and sponsored label are not.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // The media and icon views are passed separately for the SDK to fill, and the root linear
        // layout is the view tracked for the ad.
        activity.nativeAd.registerViewForInteraction(
                linearLayout,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("dk's", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
