package com.talrolio.app.moviehub.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.appConfig.App;
import com.talrolio.app.moviehub.prefs.PreferenceStore;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.unity3d.ads.UnityAds;

import obfuscated.strings.decoder.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook Audience Network banner, interstitial and native loading. Every entry point returns
 * without loading when PreferenceStore reports premium. Only one interstitial is held; each load
 * replaces the reference.
 */
public class AdManager
{

	static
	{
		StringDecoder.decode(2376378736785247259L);
	}

	private InterstitialAd interstitialAd;

	private void renderNativeAd(NativeAd nativeAd, NativeAdLayout nativeAdLayout, Context context)
	{
		// Detaches views registered earlier for this ad before it is bound to the newly inflated
		// layout.
		nativeAd.unregisterView();

		LayoutInflater inflater = LayoutInflater.from(context);

		// Inflate the native ad layout into the container
		LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.fb_native_ad_layout, nativeAdLayout, false);
		// Appended to nativeAdLayout; children already in the container are not removed here.
		nativeAdLayout.addView(adView);

		// Add the Ad Options to the Ad Choices container
		LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
		// The ad options view is placed first in the ad-choices container, replacing anything
		// there.
		AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
		adChoicesContainer.removeAllViews();
		adChoicesContainer.addView(adOptionsView, 0);

		// Find views and register for the ads
		MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
		TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
		MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
		TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
		TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
		TextView c2atext = adView.findViewById(R.id.native_ad_sponsored_label);
		Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

		// Set the Text.
		nativeAdTitle.setText(nativeAd.getAdvertiserName());
		nativeAdBody.setText(nativeAd.getAdBodyText());
		nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
		// INVISIBLE, unlike GONE, keeps the button's space so the layout doesn't shift when there
		// is no call to action.
		nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		c2atext.setText(nativeAd.getSponsoredTranslation());

		// Create a list of clickable views
		List<View> clickableViews = new ArrayList<>();
		// Only title and call-to-action are clickable; media and icon are passed to
		// registerViewForInteraction separately.
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdCallToAction);

		// Register the Title and CTA button to listen for clicks.
		nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

	}


	/**
	 * A null adsize falls back to a 50dp-high banner. The container is emptied first, so it holds
	 * only the newest banner.
	 */
	public void loadBannerAd(final Context context, final LinearLayout adContainer, String placementId, AdSize adsize, AdListener adListener)
	{

		if (new PreferenceStore(context).isPremium())
			return;


		// Instantiate a AdView object
		final com.facebook.ads.AdView adView;
		if (adsize == null)
		{
			adView = new com.facebook.ads.AdView(context, placementId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		}
		else
		{
			adView = new com.facebook.ads.AdView(context, placementId, adsize);
		}

		// Add the ad view to your activity layout
		try
		{
			adContainer.removeAllViews();
			adContainer.removeAllViewsInLayout();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		adContainer.addView(adView);

		// Request an ad
		try
		{
			adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Loads without showing; call showInterstitialAd after it has loaded. The listener ignores
	 * every callback, so a failed load goes unnoticed.
	 */
	public void loadInterstitialAd(Context context, String placementId)
	{
		try
		{
			if (new PreferenceStore(context).isPremium())
				return;


			// Instantiate an InterstitialAd object.
			com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(context, placementId);
			// Stored before loading finishes, which is why showInterstitialAd checks isAdLoaded.
			this.interstitialAd = interstitialAd;
			// Create listeners for the Interstitial Ad
			InterstitialAdListener interstitialAdListener = new InterstitialAdListener()
			{
				@Override
				public void onInterstitialDisplayed(Ad ad)
				{
					// Interstitial ad displayed callback
				}

				@Override
				public void onInterstitialDismissed(Ad ad)
				{
					// Interstitial dismissed callback
				}

				@Override
				public void onError(Ad ad, AdError adError)
				{
					// Ad error callback
				}

				@Override
				public void onAdLoaded(Ad ad)
				{
					// Interstitial ad is loaded and ready to be displayed
				}

				@Override
				public void onAdClicked(Ad ad)
				{
					// Ad clicked callback
				}

				@Override
				public void onLoggingImpression(Ad ad)
				{
					// Ad impression logged callback
				}

			};

			interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Shows the interstitial as soon as it loads. If loading fails, falls back to a Unity Ads
	 * placement chosen by swiKeUnity.
	 */
	public void loadInterstitialWithFallback(final AppCompatActivity activity, String placementId, final boolean swiKeUnity)
	{
		try
		{
			final PreferenceStore prefs = new PreferenceStore(activity);
			if (prefs.isPremium())
				return;


			// Instantiate an InterstitialAd object.

			com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(activity, placementId);
			this.interstitialAd = interstitialAd;
			// Create listeners for the Interstitial Ad
			InterstitialAdListener interstitialAdListener = new InterstitialAdListener()
			{
				@Override
				public void onInterstitialDisplayed(Ad ad)
				{
					// Interstitial ad displayed callback
				}

				@Override
				public void onInterstitialDismissed(Ad ad)
				{
					// Interstitial dismissed callback
				}

				@Override
				public void onError(Ad ad, AdError adError)
				{
					// Ad error callback
					//Fallback to unity
					if (!prefs.isPremium())
					{
						// Premium is checked again here because the status can change between the
						// request and this callback.
						String placementId = StringDecoder.decode(2376378796914789403L);
						if (swiKeUnity)
						{
							placementId = StringDecoder.decode(2376378771144985627L);
						}
						// If the placement isn't ready, nothing is shown this time; initialize
						// uses the stored game id so a later fallback may find it ready.
						// Exceptions from show are ignored.
						if (UnityAds.isReady(placementId))
						{
							try
							{
								UnityAds.show(activity, placementId);
							}
							catch (Exception ex)
							{
							}
						}
						else
						{
							UnityAds.initialize(App.getApp(), prefs.getAds_MODEL().unityId);
						}
					}
				}

				// showInterstitialAd reads the field, so if another load replaced it in the
				// meantime, the newer ad is the one checked and shown.
				@Override
				public void onAdLoaded(Ad ad)
				{
					// Interstitial ad is loaded and ready to be displayed
					// Show the ad
					showInterstitialAd();
				}

				@Override
				public void onAdClicked(Ad ad)
				{
					// Ad clicked callback
				}

				@Override
				public void onLoggingImpression(Ad ad)
				{
					// Ad impression logged callback
				}

			};

			interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Renders into nativeAdLayout only when this request's ad loads and is still valid; load
	 * errors are ignored.
	 */
	public void loadNativeAd(final Context context, final NativeAdLayout nativeAdLayout, String placementId)
	{
		if (new PreferenceStore(context).isPremium())return;
		final NativeAd nativeAd = new NativeAd(context, placementId);

		NativeAdListener nativeAdListener = new NativeAdListener()
		{
			@Override
			public void onMediaDownloaded(Ad ad)
			{
				// Native ad finished downloading all assets

			}

			@Override
			public void onError(Ad ad, AdError adError)
			{
				// Native ad failed to load
			}

			@Override
			public void onAdLoaded(Ad ad)
			{
				// Ignore callbacks for a different ad
				if (nativeAd != ad)
				{
					return;
				}
				// Inflate Native Ad into Container
				if (nativeAd.isAdInvalidated())
				{
					return;
				}
				try
				{
					// Render failures are printed and swallowed, so a layout lacking an expected
					// view doesn't crash the load callback.
					renderNativeAd(nativeAd, nativeAdLayout, context);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}

			@Override
			public void onAdClicked(Ad ad)
			{
				// Native ad clicked
			}

			@Override
			public void onLoggingImpression(Ad ad)
			{
				// Native ad impression
			}
		};



		// Request an ad
		nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
	}

	/**
	 * True only when an interstitial exists, has loaded, isn't invalidated, and show() didn't
	 * throw.
	 */
	public boolean showInterstitialAd()
	{
		try
		{
			if (interstitialAd == null)
				return false;
			if (!interstitialAd.isAdLoaded())
				return false;
			if (interstitialAd.isAdInvalidated())
				return false;
			interstitialAd.show();
			return true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
	}

}
