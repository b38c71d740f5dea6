/*
 * Sends an install or activity event to a stats server and reads an interval value back from the
 * reply. logAppStartEvent checks a per-package flag in shared preferences: with no flag it sends
 * the install event and sets the flag to 1; otherwise it sends the active event. Both events share
 * one listener, and the request tag lets its log lines tell them apart. When a reply has act 0,
 * the listener stores message.adIntervalTime in a static field that getIntervalTime returns.
 */
package com.fenvabex.sdk.promo.stat;

import android.util.Log;

import com.fenvabex.sdk.promo.LBPromo;
import com.fenvabex.sdk.promo.Utils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LBStatistics
{
	//安装应用
	final private static String sInstallApi = "install";
	//启动应用活跃
	final private static String sActiveApi = "active";
	//请求的地址路径
	final private static String sStatServer = "http://stats.example/user/";
	//安装应用交互标志符号
	final private static int STAT_INSTALL_TAG = 8001;
	//启动应用交互标志符号
	final private static int STAT_ACTIVE_TAG = 8002;
	
	//保底广告的间隔时间
	static private int mIntervalTime = 30;
	// 统计请求回调.
	private static OnResponseListener<String> sDefaultResponseListener = new OnResponseListener<String>()
	{
		@Override
		public void onStart(int what)
		{
		}

		@Override
		public void onSucceed(int what, Response<String> response)
		{
			// The tag is compared only with the install tag, so any other tag is logged as "App
			// Active".
			Utils.LogDebug("Statistics : " + (what == STAT_INSTALL_TAG ? "App Install" : "App Active") + " Success Server Response.");
			try {
				JSONObject mainObj = new JSONObject(response.get());
				//保底广告的间隔时间
				String act = String.valueOf(mainObj.get("act"));
				Log.e("http:","act: " + act);
				if ("0".equals(act)) {
					String message = mainObj.getString("message");
					JSONObject messageObj = new JSONObject(message);
					int time = messageObj.getInt("adIntervalTime");
					mIntervalTime=time;
					Log.e("http:","time: " + time);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailed(int what, Response<String> response)
		{
			Utils.LogDebug("Statistics : " + (what == STAT_INSTALL_TAG ? "App Install" : "App Active") + " Failed Server Response.");
			Utils.LogDebug("Error Code : " + response.getHeaders().getResponseCode());
			Utils.LogDebug("Error Msg : " + response.getException().toString());
		}

		@Override
		public void onFinish(int what)
		{
		}
	};

	public static void logAppStartEvent()
	{
		// The key is the package name plus "_run"; the default of 0 means no install event has
		// been recorded yet.
		String runkey = Utils.getPackageName(LBPromo.getInstance().getActivity()) + "_run";
		int hasRunned = Utils.readSharedPreferencesInt(LBPromo.getInstance().getActivity(), runkey, 0);
		if (hasRunned == 0)
		{
			logAppInstall();
		}
		else
		{
			logAppActive();
		}
	}

	private static void logAppInstall()
	{
		String requestURL = sStatServer + sInstallApi;
		Request<String> dataRequest = NoHttp.createStringRequest(requestURL, RequestMethod.POST);
		Utils.buildServerRequestJsonParams(dataRequest);

		// ONLY_REQUEST_NETWORK makes each event reach the server rather than being answered from
		// cache.
		dataRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
		LBPromo.getInstance().getRequestQueue().add(STAT_INSTALL_TAG, dataRequest, sDefaultResponseListener);

		String runKey = Utils.getPackageName(LBPromo.getInstance().getActivity()) + "_run";
		// The flag is written right after queueing, before any reply, so a failed install request
		// is not resent; the next launch sends an active event instead.
		Utils.writeSharedPreferencesInt(LBPromo.getInstance().getActivity(), runKey, 1);

		Utils.LogDebug("App Install Event : " + requestURL);
	}

	private static void logAppActive()
	{
		String requestURL = sStatServer + sActiveApi;
		Request<String> dataRequest = NoHttp.createStringRequest(requestURL, RequestMethod.POST);
		Utils.buildServerRequestJsonParams(dataRequest);

		dataRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
		LBPromo.getInstance().getRequestQueue().add(STAT_ACTIVE_TAG, dataRequest, sDefaultResponseListener);

		Utils.LogDebug("App Active Event : " + requestURL);

	}

	/**
	 * Returns 30 until a reply with act "0" overwrites it.
	 */
	public static int getIntervalTime() {
		return mIntervalTime;
	}
}
