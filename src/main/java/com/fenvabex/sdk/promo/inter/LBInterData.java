/*
 * Holds one set of interstitial campaign data: a record id and campaigns, each with images in
 * portrait and landscape variants. Campaigns sort by ascending priority. checkImageUrlCache
 * compares this data with an earlier set by image id and evicts cached images whose version
 * changed. Each Image owns a NoHttp bitmap request and a list of pending callbacks. getBitmap
 * queues the request through LBInterDataCenter, and a shared listener notifies, then clears, every
 * pending callback. A campaign can also launch its advertised app or fall back to opening its URL.
 */
package com.fenvabex.sdk.promo.inter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.fenvabex.sdk.promo.Utils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LBInterData {
	private String mRecordId;
	/**
	 * The getter returns this list itself, so callers that fill it change this object; sorting and
	 * image collection work on it in place.
	 */
	private List<InterstitialCampaignInfo> mInterstitialCampaignList = new ArrayList<InterstitialCampaignInfo>();
	
	public String getRecordId() {
		return mRecordId;
	}

	public void setRecordId(String recordId) {
		this.mRecordId = recordId;
	}

	public List<InterstitialCampaignInfo> getInterstitialCampaignList() {
		return this.mInterstitialCampaignList;
	}
	
	/**
	 * Linear scan returning the first campaign with that id, or null when none matches.
	 */
	public InterstitialCampaignInfo findInterstitialCampaignById(int campaignId) {
		for(InterstitialCampaignInfo info : this.mInterstitialCampaignList) {
			if (info.getCampaignId() == campaignId) {
				return info;
			}
		}		
		return null;
	}
	
	/**
	 * Collections.sort is stable, so priorities 3, 1, 3 become 1, 3, 3 with the two 3s in their
	 * earlier order.
	 */
	protected void sortInterstitialByPriority() {
		Collections.sort(this.mInterstitialCampaignList);
	}
	
	/**
	 * For each new image, the first old image with the same id is checked. When both sides have a
	 * portrait (or landscape) variant and the versions differ, the cache entry keyed by the old
	 * URL is removed. Images with new ids, or a variant missing on either side, are left alone.
	 */
	protected void checkImageUrlCache(LBInterData oldData) {
		List<InterstitialCampaignInfo.ImageInfo> newImageList = getAllImageList();
		List<InterstitialCampaignInfo.ImageInfo> oldImageList = oldData.getAllImageList();
		
		for(InterstitialCampaignInfo.ImageInfo newImgInfo : newImageList) {
			for (InterstitialCampaignInfo.ImageInfo oldImgInfo : oldImageList) {
				if (oldImgInfo.getImageId() == newImgInfo.getImageId()) {
					if (newImgInfo.getPortraitImage() != null && oldImgInfo.getPortraitImage() != null 
							&& newImgInfo.getPortraitImage().getImageVersion() != oldImgInfo.getPortraitImage().getImageVersion()) {
						NoHttp.getInitializeConfig().getCacheStore().remove(oldImgInfo.getPortraitImage().getImageUrl());
					}
					if (newImgInfo.getLandscapeImage() != null && oldImgInfo.getLandscapeImage() != null 
							&& newImgInfo.getLandscapeImage().getImageVersion() != oldImgInfo.getLandscapeImage().getImageVersion()) {
						NoHttp.getInitializeConfig().getCacheStore().remove(oldImgInfo.getLandscapeImage().getImageUrl());
					}
					break;
				}
			}
		}		
	}
	
	/**
	 * Flattens every campaign's images into a fresh list in campaign order; the ImageInfo objects
	 * are shared with the campaigns.
	 */
	protected List<InterstitialCampaignInfo.ImageInfo> getAllImageList() {
		List<InterstitialCampaignInfo.ImageInfo> imageList = new ArrayList<InterstitialCampaignInfo.ImageInfo>();
		for(InterstitialCampaignInfo cmpInfo : this.mInterstitialCampaignList) {
			imageList.addAll(cmpInfo.getImageList());
		}
		return imageList;
	}
	
	public static class InterstitialCampaignInfo implements Comparable<InterstitialCampaignInfo> {
		private int mCampaignId;
		private int mCampaignPriority;
		private int mCampaignFrequency;		
		private String mAppId;
		private String mAppIdChannel;
		private String mAppName;
		private String mAppUrl;
		private boolean mUrlIsApk;
		private String mPackageName;
		private String mActivityName;
		private List<ImageInfo> mImageList = new ArrayList<ImageInfo>();
		private long mWaitTime;

		@Override
		public int compareTo(InterstitialCampaignInfo another) {
			// Ascending by priority; Integer.compareTo avoids the overflow a subtraction could hit
			// with extreme values.
			return Integer.valueOf(this.getCampaignPriority()).compareTo(another.getCampaignPriority());
		}
		
		public boolean isAppInstalled(Context context) {
			// A null or empty package name counts as not installed without asking the installer.
			if (this.mPackageName == null || this.mPackageName.length() == 0) {
				return false;
			}
			return LBInterApkInstaller.isAppInstalled(this.mPackageName);
		}
		
		/**
		 * Starts the explicit component set by setLaunchUrl; any failure, including null names or
		 * a missing activity, falls back to opening the app URL.
		 */
		public void runApp(Activity activity) {
			try {
				ComponentName componentName = new ComponentName(this.mPackageName, this.mActivityName);
				Intent intent = new Intent();
				intent.setComponent(componentName);
				activity.startActivity(intent);
			} catch (Exception e) {
				openAppUrl(activity);
			}
		}
		
		public void openAppUrl(Activity activity) {
			Utils.openURL(activity, getAppUrl());
		}
		
		public void setLaunchUrl(String launchUrl) {
			// Expects "package|activity"; the pipe is escaped because split takes a regex. With
			// fewer than two parts the previous values stay, and extra parts are ignored.
			String[] values = launchUrl.split("\\|");
			if (values.length >= 2) {
				this.mPackageName = values[0];
				this.mActivityName = values[1];
			}
		}
		
		public int getCampaignId() {
			return mCampaignId;
		}
		
		public void setCampaignId(int campaignId) {
			this.mCampaignId = campaignId;
		}
		
		public int getCampaignPriority() {
			return mCampaignPriority;
		}
		
		public void setCampaignPriority(int campaignPriority) {
			this.mCampaignPriority = campaignPriority;
		}
		
		public int getCampaignFrequency() {
			return mCampaignFrequency;
		}
		
		/**
		 * The 60L makes the multiplication long, so large minute counts don't overflow int.
		 */
		public long getCampaignFrequencyMillis() {
			// The frequency is in minutes. For example, 5 gives 300000.
			return mCampaignFrequency * 60L * 1000;
		}
		
		public void setCampaignFrequency(int campaignFrequency) {
			this.mCampaignFrequency = campaignFrequency;
		}
		
		public String getAppId() {
			return mAppId;
		}
		/**
		 * Both fields start as the whole string. The channel form drops everything from the last
		 * ':', and the id drops everything from the last '-'; a separator at index 0 is ignored.
		 * For example, "game-hw:7" gives channel form "game-hw" and id "game", and null leaves
		 * both null.
		 */
		public void setAppId(String string) {
			this.mAppId = string;
			this.mAppIdChannel = string;
			if (string != null && string.length() > 0) {
				int idx = string.lastIndexOf(':');
				if (idx > 0) {
					this.mAppIdChannel = string.substring(0, idx);
				}
				idx = string.lastIndexOf('-');
				if (idx > 0) {
					this.mAppId = string.substring(0, idx);
				}
			}
		}
		public String getAppName() {
			return mAppName;
		}
		public void setAppName(String appName) {
			this.mAppName = appName;
		}
		public String getAppUrl() {
			return mAppUrl;
		}
		public void setAppUrl(String appUrl) {
			this.mAppUrl = appUrl;
		}

		public boolean isUrlIsApk() {
			return mUrlIsApk;
		}

		public void setUrlIsApk(boolean urlIsApk) {
			this.mUrlIsApk = urlIsApk;
		}
		
		public List<ImageInfo> getImageList() {
			return this.mImageList;
		}

		public String getAppIdChannel() {
			return mAppIdChannel;
		}

		public String getPackageName() {
			return mPackageName;
		}
		
		public String getActivityName() {
			return mActivityName;
		}

		protected long getWaitTime() {
			return mWaitTime;
		}

		protected void setWaitTime(long waitTime) {
			this.mWaitTime = waitTime;
		}

		public static class ImageInfo {
			private int mImageId;
			private int mImageShowPercentage;
			private Image mPortraitImage;
			private Image mLandscapeImage;
			private int mShowCount;

			/**
			 * Prefers the variant matching the requested orientation and falls back to the other;
			 * null only when both are absent.
			 */
			public Image getImageByOrientation(Activity activity) {
				boolean bLandscape = Utils.isLandscape(activity);
				if (bLandscape) {
					return (getLandscapeImage() != null) ? getLandscapeImage() : getPortraitImage();
				} else {
					return (getPortraitImage() != null) ? getPortraitImage() : getLandscapeImage();
				}
			}

			protected int getShowCount() {
				return mShowCount;
			}

			protected void setShowCount(int showCount) {
				this.mShowCount = showCount;
			}

			public int getImageId() {
				return mImageId;
			}

			public void setImageId(int imageId) {
				this.mImageId = imageId;
			}

			public int getImageShowPercentage() {
				return mImageShowPercentage;
			}

			/**
			 * Converts a whole percentage to a fraction, so 25 gives 0.25.
			 */
			public float getImageShowPercentageFloat() {
				return mImageShowPercentage / 100f;
			}

			public void setImageShowPercentage(int imageShowPercentage) {
				this.mImageShowPercentage = imageShowPercentage;
			}

			public Image getPortraitImage() {
				return mPortraitImage;
			}

			public void setPortraitImage(Image portraitImage) {
				this.mPortraitImage = portraitImage;
			}

			public Image getLandscapeImage() {
				return mLandscapeImage;
			}

			public void setLandscapeImage(Image landscapeImage) {
				this.mLandscapeImage = landscapeImage;
			}

			public static class Image {
				private String mImageUrl;
				private int mImageVersion;
				/**
				 * Rebuilt whenever the URL is set, with NONE_CACHE_REQUEST_NETWORK; the
				 * no-argument constructor leaves it null until setImageUrl runs.
				 */
				private Request<Bitmap> mRequest;
				/**
				 * Callbacks waiting for the current fetch; getBitmap appends, and each response or
				 * failure drains the list.
				 */
				private List<CallbackInfo> mCallbackList = new ArrayList<>();
				private OnResponseListener<Bitmap> mResponseListener = new OnResponseListener<Bitmap>() {
					@Override
					public void onStart(int what) {

					}

					@Override
					public void onSucceed(int what, Response<Bitmap> response) {
						// Success needs HTTP 200 and a decoded bitmap; every other outcome reaches
						// each waiting callback as onFailed.
						int responseCode = response.getHeaders().getResponseCode();
						if (responseCode == 200) {
							Bitmap bitmap = response.get();
							boolean isFromCache = response.isFromCache();
							if (bitmap != null) {
								for (CallbackInfo callbackInfo : mCallbackList) {
									callbackInfo.mCallback.onCompleted(Image.this, bitmap, isFromCache, callbackInfo.mUserObject);
								}
							} else {
								Utils.LogDebug("LBPromo cache image failed. Empty BitMap Response.");
								for (CallbackInfo callbackInfo : mCallbackList) {
									callbackInfo.mCallback.onFailed(Image.this, callbackInfo.mUserObject);
								}
							}
						} else {
							Utils.LogDebug("LBPromo cache image failed. Response Code : " + responseCode);
							for (CallbackInfo callbackInfo : mCallbackList) {
								callbackInfo.mCallback.onFailed(Image.this, callbackInfo.mUserObject);
							}
						}

						// Clearing after notifying means each registered callback fires once; a
						// later getBitmap starts a fresh list.
						mCallbackList.clear();
					}

					@Override
					public void onFailed(int what, Response<Bitmap> response) {
						for (CallbackInfo callbackInfo : mCallbackList) {
							callbackInfo.mCallback.onFailed(Image.this, callbackInfo.mUserObject);
						}
						mCallbackList.clear();
					}

					@Override
					public void onFinish(int what) {

					}
				};

				public Image() {
					this.mImageUrl = "";
					this.mImageVersion = 0;
				}

				public Image(String imageURL, int imgVersion) {
					this.setImageUrl(imageURL);
					this.mImageVersion = imgVersion;
				}

				public String getImageUrl() {
					return mImageUrl;
				}

				public void setImageUrl(String imageUrl) {
					this.mImageUrl = imageUrl;
					this.mRequest = NoHttp.createImageRequest(this.mImageUrl);
					this.mRequest.setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK);
				}

				/**
				 * A null callback still triggers the fetch, but nothing is told the result. Each
				 * call queues the same request object again with what = 0, even while an earlier
				 * fetch is pending.
				 */
				public void getBitmap(Callback callback, Object userObject) {
					if (callback != null) {
						mCallbackList.add(new CallbackInfo(callback, userObject));
					}
					LBInterDataCenter.getInstance().addInterRequestQueue(0, this.mRequest, mResponseListener);
				}

				public int getImageVersion() {
					return mImageVersion;
				}

				public void setImageVersion(int imageVersion) {
					this.mImageVersion = imageVersion;
				}

				public interface Callback {
					void onCompleted(Image image, Bitmap bitmap, boolean isFromCache, Object userObject);
					void onFailed(Image image, Object userObject);
				}

				/**
				 * Pairs a callback with an opaque object that is handed back unchanged in
				 * onCompleted or onFailed.
				 */
				public static class CallbackInfo {
					public Callback mCallback;
					public Object mUserObject;

					public CallbackInfo(Callback callback, Object userObject) {
						this.mCallback = callback;
						this.mUserObject = userObject;
					}
				}
			}
		}
	}
}
