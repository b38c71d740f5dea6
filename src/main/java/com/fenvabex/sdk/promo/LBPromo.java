package com.fenvabex.sdk.promo;

import android.app.Activity;

import com.fenvabex.sdk.promo.inter.LBInterDataCenter;
import com.fenvabex.sdk.promo.inter.LBInterstitial;
import com.fenvabex.sdk.promo.stat.LBStatistics;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * The promo SDK: started with the game's activity, app id and channel, it reports the start to the
 * stats server, keeps the interstitial campaigns up to date and shows them.
 */
public class LBPromo {
	private static final int PROMO_SDK_VERSION = 1;
	// 插屏广告数据的地址
	private static final String sInterServer = "http://promo.example/inter/ad";

	private static LBPromo sInstance = null;

	private Activity mActivity;
	private String mAppId;
	private String mChannel;
	private RequestQueue mRequestQueue;
	private LBInterstitial mInterstitial;

	/**
	 * Created on the first call; hasInstance tells whether that happened without creating one.
	 */
	public static LBPromo getInstance() {
		if (sInstance == null) {
			sInstance = new LBPromo();
		}
		return sInstance;
	}

	public static boolean hasInstance() {
		return sInstance != null;
	}

	public static int getPromoSDKVersion() {
		return PROMO_SDK_VERSION;
	}

	/**
	 * Can run more than once: the request queue is made anew, but the interstitial is kept, so its
	 * update callback is registered only once.
	 */
	public void start(Activity activity, String appId, String channel) {
		mActivity = activity;
		mAppId = appId;
		mChannel = channel;
		// NoHttp gets the application context, which outlives the activity.
		NoHttp.initialize(activity.getApplicationContext());
		mRequestQueue = NoHttp.newRequestQueue();
		if (mInterstitial == null) {
			mInterstitial = new LBInterstitial();
		}
		LBStatistics.logAppStartEvent();
		// The interstitial above is registered by now, so it gets this update and loads the
		// images.
		LBInterDataCenter.getInstance().updateAdData(sInterServer);
	}

	public Activity getActivity() {
		return mActivity;
	}

	public String getAppId() {
		return mAppId;
	}

	public String getChannel() {
		return mChannel;
	}

	public RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	/**
	 * True only when a promo interstitial was put on screen by this call.
	 */
	public boolean showInterstitial() {
		// False while start has not run.
		return mInterstitial != null && mInterstitial.show(mActivity);
	}

	public void onPause() {
		// Pending campaign requests are dropped while paused; onResume fetches the data again.
		LBInterDataCenter.getInstance().cancelAllInterRequest();
	}

	public void onResume() {
		LBInterDataCenter.getInstance().updateAdData(sInterServer);
	}
}
