/*
 * Fetches interstitial campaign data with a NoHttp POST, keeps the response body in the NoHttp
 * cache under one fixed key, parses the JSON into LBInterData and hands the result to registered
 * callbacks. updateAdData first loads any cached copy synchronously through getCurrentData so
 * mCurrentData is filled, then queues the network request; mUpdateJsonListener parses the reply,
 * replaces mCurrentData and notifies the callbacks. The mUpdating flag blocks overlapping updates
 * and is cleared by the listener. Other interstitial requests can be queued with a shared cancel
 * sign so that cancelAllInterRequest drops them together.
 */
package com.fenvabex.sdk.promo.inter;

import com.fenvabex.sdk.promo.LBPromo;
import com.fenvabex.sdk.promo.Utils;
import com.fenvabex.sdk.promo.inter.LBInterData.InterstitialCampaignInfo;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LBInterDataCenter
{
	/**
	 * Its identity is the cancel tag: every request queued through addInterRequestQueue carries
	 * this same object, and cancelBySign matches on it.
	 */
	private Object mInterCancelSign = new Object();

	/* 更新广告数据回调接口 */
	public interface UpdateDataCallback
	{
		void onCompleted(LBInterData data, boolean bFromCache);
	}

	// 单例.
	private static LBInterDataCenter sInstance = null;

	/**
	 * All callers share one instance, so mCurrentData, the callback list and mUpdating are shared
	 * state.
	 */
	public static LBInterDataCenter getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new LBInterDataCenter();
		}
		return sInstance;
	}

	/**
	 * Does nothing while an earlier update is still in flight, so repeated calls do not queue
	 * duplicate requests.
	 */
	public void updateAdData(String url)
	{
		// 1. 执行更新.
		if (mUpdating == false)
		{
			// Loads cached data first, so onSucceed has old data to reuse for a cached reply or to
			// compare images against.
			getCurrentData();
			Utils.LogDebug("LBPromo update: " + url);

			mUpdating = true;
			Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
			Utils.buildServerRequestJsonParams(request);
			// Uses the same key that getCurrentData reads, so the body stored by this request is
			// what later cache reads return.
			request.setCacheKey(CACHE_KEY);
			request.setCacheMode(CacheMode.DEFAULT);
			LBPromo.getInstance().getRequestQueue().add(0, request, mUpdateJsonListener);
		}
	}

	public <T> void addInterRequestQueue(int what, Request<T> request, OnResponseListener<T> responseListener){
		request.setCancelSign(mInterCancelSign);
		LBPromo.getInstance().getRequestQueue().add(what, request, responseListener);
	}

	public void cancelAllInterRequest(){
		LBPromo.getInstance().getRequestQueue().cancelBySign(mInterCancelSign);
	}


	/**
	 * Null is ignored; adding the same callback twice makes it fire twice per update.
	 */
	public void addUpdateCallback(UpdateDataCallback callback)
	{
		if (callback != null)
		{
			mUpdateCallbackList.add(callback);
		}
	}

	public void removeUpdateCallback(UpdateDataCallback callback)
	{
		mUpdateCallbackList.remove(callback);
	}

	public void removeAllUpdateCallback()
	{
		mUpdateCallbackList.clear();
	}

	/**
	 * Iterates the live ArrayList, so a callback that adds or removes callbacks inside onCompleted
	 * changes the list mid-iteration and the iterator throws.
	 */
	private void invokeUpdateCallbackCompleted(LBInterData newData, boolean bFromCache)
	{
		for (UpdateDataCallback callback : mUpdateCallbackList)
		{
			callback.onCompleted(newData, bFromCache);
		}
	}

	// 获取当前数据，优先查找缓存
	public LBInterData getCurrentData()
	{
		// Once set, this cached copy is never re-read; only a successful update replaces it.
		if (mCurrentData != null)
		{
			// 已有数据，直接返回
			return mCurrentData;
		}
		Request<String> request = NoHttp.createStringRequest("http://anything");
		// With ONLY_READ_CACHE the lookup is keyed by CACHE_KEY, the same key that updateAdData's
		// request writes.
		request.setCacheKey(CACHE_KEY);
		request.setCacheMode(CacheMode.ONLY_READ_CACHE);

		// Synchronous cache read; returns null when nothing is cached or the cached body can't be
		// parsed.
		Response<String> response = NoHttp.startRequestSync(request);
		if (!response.isSucceed())
		{
			Utils.LogDebug("LBPromo no cache data.");
			return null;
		}
		else
		{
			Utils.LogDebug("LBPromo get data from cache.");
			String jsonString = response.get();
			// A null parse result leaves mCurrentData null, so the next call tries the cache
			// again.
			mCurrentData = parseJsonStringData(jsonString);
			return mCurrentData;
		}
	}


	/*
	 * 类内使用函数和数据
	 */
	// 当前使用中的数据
	private LBInterData mCurrentData;
	//更新完成回调，监听.
	private List<UpdateDataCallback> mUpdateCallbackList = new ArrayList<UpdateDataCallback>();

	// 缓存键
	private final static String CACHE_KEY = "LBPROMO_INTER_JSON_CACHE";

	// 是否正在更新广告数据
	private boolean mUpdating;



	// 更新响应回调
	private OnResponseListener<String> mUpdateJsonListener = new OnResponseListener<String>()
	{

		@Override
		public void onStart(int what)
		{
		}

		@Override
		public void onSucceed(int what, Response<String> response)
		{
			// Cleared before the callbacks run, so a callback can start a new update.
			mUpdating = false;

			boolean fromCache = response.isFromCache();
			LBInterData oldData = mCurrentData;
			LBInterData newData;
			// A cached reply is reparsed only when no data has been loaded yet.
			if (fromCache && oldData != null)
			{
				// 来自缓存，直接使用旧数据
				newData = oldData;
			}
			else
			{
				// 解析获取最新的数据
				String jsonString = response.get();
				// An empty body ends here: no callbacks fire and mCurrentData is unchanged.
				if (jsonString == null || jsonString.length() == 0)
				{
					Utils.LogDebug("Empty Data Response.");
					return;
				}

				Utils.LogDebug("Ad Json :\n" + jsonString);
				newData = parseJsonStringData(jsonString);
				// A body that fails to parse keeps the current data and tells no callback.
				if (newData == null)
				{
					return;
				}
				// A reply such as {"act":1} parses to an empty, non-null LBInterData, so it
				// replaces the current data and callbacks report 0 campaigns.
				mCurrentData = newData;
				if (oldData != null)
				{
					// 检查图片缓存有效性
					newData.checkImageUrlCache(oldData);
				}
			}
			Utils.LogDebug("LBPromo update succeed, fromcache:" + fromCache + ", interstitial count:" + newData.getInterstitialCampaignList().size());
			// 通知数据更新完成
			invokeUpdateCallbackCompleted(newData, fromCache);
		}

		@Override
		public void onFailed(int what, Response<String> response)
		{
			mUpdating = false;

			Utils.LogError("LBPromo update failed:" + response.getException().getMessage());
		}

		@Override
		public void onFinish(int what)
		{
			mUpdating = false;
		}
	};

	// 解析json数据
	private LBInterData parseJsonStringData(String jsonInfo)
	{
		// Returns an empty object for empty input or a non-zero "act", and null when anything
		// throws (bad JSON, a missing required field, or a top-level value that is not an object).
		LBInterData interData = new LBInterData();
		if (jsonInfo == null || jsonInfo.length() == 0)
		{
			return interData;
		}

		JSONTokener jsonTokener = new JSONTokener(jsonInfo);

		try
		{
			// If the top-level value is an array, the cast throws ClassCastException, which the
			// catch below handles.
			JSONObject jsonMainObject = (JSONObject) jsonTokener.nextValue();
			int statusCode = jsonMainObject.getInt("act");
			if (statusCode != 0)
			{
				// 服务器端设置的状态码
				Utils.LogDebug("Server Status Code Error : " + statusCode);
				return interData;
			}

			JSONObject jsonMessageObject = jsonMainObject.getJSONObject("message");
			Utils.LogDebug("Message JSON: " + jsonMessageObject.getString("id"));
			interData.setRecordId(jsonMessageObject.getString("id"));
			JSONArray adArray = jsonMessageObject.getJSONArray("ad");

			for (int i = 0; i < adArray.length(); i++)
			{
				JSONObject jsonObj = adArray.getJSONObject(i);
				interData.getInterstitialCampaignList().add(parseJsonCampaign(jsonObj));
			}

			// Sorting happens only after every campaign parses; one bad campaign fails the whole
			// parse.
			interData.sortInterstitialByPriority();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utils.LogError("LBPromo parse json error:" + e.getMessage());
			return null;
		}

		return interData;
	}

	/**
	 * Required keys are id, appId and tableImages, plus id and percentage for each image; a
	 * missing one throws. The optional keys default to 0, "" or false, so a campaign with no
	 * launchUrl gets "".
	 */
	private InterstitialCampaignInfo parseJsonCampaign(JSONObject jsonObj) throws JSONException
	{
		InterstitialCampaignInfo campaignInfo = new InterstitialCampaignInfo();
		campaignInfo.setCampaignId(jsonObj.getInt("id"));
		campaignInfo.setCampaignPriority(jsonObj.optInt("priority"));
		campaignInfo.setCampaignFrequency(jsonObj.optInt("frequency"));
		campaignInfo.setAppId(jsonObj.getString("appId"));
		campaignInfo.setAppName(jsonObj.optString("appName"));
		campaignInfo.setLaunchUrl(jsonObj.optString("launchUrl")); // 可以没有
		campaignInfo.setAppUrl(jsonObj.optString("appUrl")); // 可以没有
		campaignInfo.setUrlIsApk(jsonObj.optBoolean("urlIsApk"));

		JSONArray urlArray = jsonObj.getJSONArray("tableImages");
		for (int index = 0; index < urlArray.length(); index++)
		{
			JSONObject urlObj = urlArray.getJSONObject(index);
			InterstitialCampaignInfo.ImageInfo imageInfo = new InterstitialCampaignInfo.ImageInfo();
			// The image goes into the list before its fields are read; if a read throws, the whole
			// parse returns null anyway.
			campaignInfo.getImageList().add(imageInfo);

			imageInfo.setImageId(urlObj.getInt("id"));
			imageInfo.setImageShowPercentage(urlObj.getInt("percentage"));

			String portraitUrl = urlObj.optString("portraitUrl", "");
			int portraitVersion = urlObj.optInt("portraitVersion", 0);
			// An image side is set only with both a non-empty URL and a positive version;
			// portraitUrl "a.png" with portraitVersion 0 leaves the portrait unset.
			if (portraitUrl.length() > 0 && portraitVersion > 0)
			{
				imageInfo.setPortraitImage(new InterstitialCampaignInfo.ImageInfo.Image(portraitUrl, portraitVersion));
			}

			String landscapeUrl = urlObj.optString("landscapeUrl", "");
			int landscapeVersion = urlObj.optInt("landscapeVersion", 0);
			if (landscapeUrl.length() > 0 && landscapeVersion > 0)
			{
				imageInfo.setLandscapeImage(new InterstitialCampaignInfo.ImageInfo.Image(landscapeUrl, landscapeVersion));
			}
		}

		return campaignInfo;
	}

}
