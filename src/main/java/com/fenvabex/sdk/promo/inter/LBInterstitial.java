/*
 * Loads and shows the promo interstitial campaigns. Once constructed, it is registered with the
 * data center and receives each data update. For each update it asks every campaign image, in the
 * activity's orientation, for a bitmap, and the Image.Callback methods fill the cache as answers
 * arrive. show reads the data center's current data at call time and only considers images already
 * cached, so a show before any bitmap arrives returns false.
 */
package com.fenvabex.sdk.promo.inter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.fenvabex.lbpromosdk.R;
import com.fenvabex.sdk.promo.LBPromo;
import com.fenvabex.sdk.promo.Utils;
import com.fenvabex.sdk.promo.inter.LBInterData.InterstitialCampaignInfo;
import com.fenvabex.sdk.promo.inter.LBInterData.InterstitialCampaignInfo.ImageInfo;
import com.fenvabex.sdk.promo.inter.LBInterData.InterstitialCampaignInfo.ImageInfo.Image;

import java.util.HashMap;
import java.util.Map;

/**
 * The promo interstitial. Each data update loads the campaigns' images; showing picks, in priority
 * order, the first campaign that is not installed and whose wait time has passed, and of its
 * loaded images the one shown furthest below its percentage.
 */
public class LBInterstitial implements LBInterDataCenter.UpdateDataCallback, Image.Callback {
	private LBInterData mData;
	/**
	 * Cleared whenever a different data object arrives, so bitmaps of old campaigns are not kept.
	 */
	private Map<Image, Bitmap> mBitmaps = new HashMap<Image, Bitmap>();

	public LBInterstitial() {
		LBInterDataCenter.getInstance().addUpdateCallback(this);
	}

	@Override
	public void onCompleted(LBInterData data, boolean bFromCache) {
		// Compared by identity: the same data object arriving again keeps the cache, and only the
		// images still missing are requested.
		if (data != mData) {
			mData = data;
			mBitmaps.clear();
		}
		Activity activity = LBPromo.getInstance().getActivity();
		for (ImageInfo imageInfo : data.getAllImageList()) {
			Image image = imageInfo.getImageByOrientation(activity);
			// Images already in the map are not requested again; a failed image is never put in,
			// so the next update requests it again.
			if (image != null && !mBitmaps.containsKey(image)) {
				image.getBitmap(this, null);
			}
		}
	}

	@Override
	public void onCompleted(Image image, Bitmap bitmap, boolean isFromCache, Object userObject) {
		mBitmaps.put(image, bitmap);
	}

	@Override
	public void onFailed(Image image, Object userObject) {
		Utils.LogDebug("LBPromo image failed: " + image.getImageUrl());
	}

	public boolean show(Activity activity) {
		LBInterData data = LBInterDataCenter.getInstance().getCurrentData();
		if (data == null) {
			return false;
		}
		long now = System.currentTimeMillis();
		for (InterstitialCampaignInfo campaign : data.getInterstitialCampaignList()) {
			// Campaigns are tried in list order; installed apps and campaigns still inside their
			// wait time are skipped.
			if (campaign.isAppInstalled(activity) || campaign.getWaitTime() > now) {
				continue;
			}
			ImageInfo imageInfo = pickImage(campaign, activity);
			if (imageInfo != null) {
				showDialog(activity, campaign, mBitmaps.get(imageInfo.getImageByOrientation(activity)));
				// The wait time is absolute: shown at now=1000 with a frequency of 60000 ms, the
				// campaign is skipped until 61000.
				campaign.setWaitTime(now + campaign.getCampaignFrequencyMillis());
				imageInfo.setShowCount(imageInfo.getShowCount() + 1);
				return true;
			}
		}
		return false;
	}

	/**
	 * Of the images with a loaded bitmap, the one whose show count lags furthest behind its share
	 * of the next show; null when none is loaded.
	 */
	private ImageInfo pickImage(InterstitialCampaignInfo campaign, Activity activity) {
		int shown = 0;
		for (ImageInfo imageInfo : campaign.getImageList()) {
			shown += imageInfo.getShowCount();
		}
		ImageInfo best = null;
		float bestLag = 0;
		for (ImageInfo imageInfo : campaign.getImageList()) {
			if (mBitmaps.get(imageInfo.getImageByOrientation(activity)) == null) {
				continue;
			}
			// Example: percentages 0.7 and 0.3, show counts 2 and 0, so shown=2; the lags are
			// 0.7*3-2=0.1 and 0.3*3-0=0.9, so the second image is picked.
			float lag = imageInfo.getImageShowPercentageFloat() * (shown + 1) - imageInfo.getShowCount();
			// Ties keep the earlier image, since only a strictly larger lag replaces it.
			if (best == null || lag > bestLag) {
				best = imageInfo;
				bestLag = lag;
			}
		}
		return best;
	}

	private void showDialog(final Activity activity, final InterstitialCampaignInfo campaign, Bitmap bitmap) {
		final Dialog dialog = new Dialog(activity, R.style.lbpromo_dialog_style);
		dialog.setContentView(R.layout.lbpromo_interstitial_layout);
		ImageView imageView = dialog.findViewById(R.id.lbpromo_image);
		imageView.setImageBitmap(bitmap);

		View.OnClickListener openListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The image and the download button share this listener: an installed app is
				// launched, otherwise its URL is opened, and the dialog closes either way.
				if (campaign.isAppInstalled(activity)) {
					campaign.runApp(activity);
				} else {
					campaign.openAppUrl(activity);
				}
				dialog.dismiss();
			}
		};
		imageView.setOnClickListener(openListener);
		dialog.findViewById(R.id.lbpromo_download_button).setOnClickListener(openListener);
		dialog.findViewById(R.id.lbpromo_close_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
