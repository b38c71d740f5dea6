/*
 * Static helpers for the promo SDK. They cover screen geometry, dp/pixel conversion, a simple
 * dialog, app and package info, opening links, key-value storage in one preferences file, a
 * connectivity check and debug-gated logging. They also build one fixed set of device parameters
 * for server calls in three shapes: a query string, form parameters on a NoHttp request, or a JSON
 * body. The three parameter builders read the activity, app id and channel from the LBPromo
 * singleton, so it must be set up before any of them runs. One static flag, changed by
 * setLogDebugEnabled, decides whether LogDebug prints anything.
 */
package com.fenvabex.sdk.promo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;

import com.yanzhenjie.nohttp.rest.Request;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Utils {
	/**
	 * Read by LogDebug and by the debug block in buildServerRequestCommonParams, so debug output
	 * stays silent until setLogDebugEnabled(true) is called.
	 */
	private static boolean logDebugEnabled = false; 
	
	public static Point getScreenSize(Activity activity)
	{
		Display dm = activity.getWindowManager().getDefaultDisplay();
		int w = dm.getWidth();
		int h = dm.getHeight();
		return new Point(w, h);
	}
	
	/**
	 * True only for exactly SCREEN_ORIENTATION_LANDSCAPE. Sensor or reverse landscape, or an
	 * unspecified orientation on a turned device, all count as portrait here and in the server
	 * parameters.
	 */
	public static boolean isLandscape(Activity activity)
	{
		if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			return true;
		return false;
	}
	
	//通过 DIP 转成像素  
    public static int dip2px(Context context,float dpValue){  
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel; for example
        // 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dpValue*scale + 0.5f);  
    }  
    
  //通过像素转成 DIP  
    public static int px2dip(Context context,float pxValue){  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Same rounding in reverse; 5 px at density 1.5 gives 3.33 + 0.5 = 3.83, truncated to 3.
        return (int) (pxValue/scale + 0.5f);  
    }  
	
	public static void alert(Context content, String title, String message)
	{
		AlertDialog.Builder bld = new AlertDialog.Builder(content);
		bld.setTitle(title);
		bld.setMessage(message);
		// A null listener means the button only dismisses the dialog.
		bld.setNeutralButton("OK", null);
		bld.create().show();
	}
	
	public static String getDeviceModel() {
        return Build.MODEL;
    }
	
	public static String getThisAppVersionName(Activity activity)
	{
		// The fallback "unknow" is returned only when the package lookup throws; a package with no
		// versionName yields null.
		String versionName = "unknow";
		PackageManager pm = activity.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(activity.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return versionName;
	}
	
	public static String getPackageName(Activity activity)
	{
		return activity.getPackageName();
	}
	
	/**
	 * Every failure, such as a null url or no app to handle the intent, is caught and printed, so
	 * callers never see an exception. Links starting with "market" or "appmarket" are pinned to
	 * the Huawei market package only when the SDK app id ends with "huawei"; all other links go to
	 * whatever handles ACTION_VIEW.
	 */
	public static void openURL(Activity activity, String url) {
		try {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			if (url.startsWith("appmarket") || url.startsWith("market")) {
				if (LBPromo.getInstance().getAppId().endsWith("huawei")) {
					it.setPackage("com.huawei.appmarket");
					LogDebug("Huawei App. Open App Link with Huawei Market.");
				}
			}			
		    activity.startActivity(it);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	
	public static String readSharedPreferences(Activity activity, String key)
	{
		// All preference helpers share the file "lbpromo_userdatas" in mode 0 (private); a missing
		// key reads as an empty string.
		SharedPreferences datas = activity.getSharedPreferences("lbpromo_userdatas", 0);
		return datas.getString(key, "");
	}
	
	public static void writeSharedPreferences(Activity activity, String key, String value)
	{
		SharedPreferences datas = activity.getSharedPreferences("lbpromo_userdatas", 0);
		SharedPreferences.Editor dataEditor = datas.edit();
		dataEditor.putString(key, value);
		// commit writes synchronously, so the caller waits until the value is stored.
		dataEditor.commit();
	}
	
	public static int readSharedPreferencesInt(Activity activity, String key, int defValue)
	{
		SharedPreferences datas = activity.getSharedPreferences("lbpromo_userdatas", 0);
		return datas.getInt(key, defValue);
	}
	
	public static void writeSharedPreferencesInt(Activity activity, String key, int value)
	{
		SharedPreferences datas = activity.getSharedPreferences("lbpromo_userdatas", 0);
		SharedPreferences.Editor dataEditor = datas.edit();
		dataEditor.putInt(key, value);
		dataEditor.commit();
	}
	
	/**
	 * Read-modify-write with a default of 0: on an absent key, adding 3 stores 3, then adding 2
	 * stores 5.
	 */
	public static void addSharedPreferencesInt(Activity activity, String key, int value)
	{
		int v = readSharedPreferencesInt(activity, key, 0); 
		writeSharedPreferencesInt(activity, key, v + value);
	}
	
	public static long readSharedPreferencesLong(Activity activity, String key, long defValue)
	{
		SharedPreferences datas = activity.getSharedPreferences("lbpromo_userdatas", 0);
		return datas.getLong(key, defValue);
	}
	
	public static void writeSharedPreferencesLong(Activity activity, String key, long value)
	{
		SharedPreferences datas = activity.getSharedPreferences("lbpromo_userdatas", 0);
		SharedPreferences.Editor dataEditor = datas.edit();
		dataEditor.putLong(key, value);
		dataEditor.commit();
	}
	
	public static boolean isInternetConnected(Activity activity)
	{
		boolean b = false;
		// Any exception from the service lookup leaves the result false.
		try {  
            ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);  
            NetworkInfo info = manager.getActiveNetworkInfo();  
            if (info != null && info.isConnected()) {
                b = true;
            } else {
            	b = false;
            }
        } catch (Exception e) {  
        }
		// A disconnected result logs an error on every call, even with debug logging off.
		if (b == false) { 
			LogError("internet is not connected");
		}
        return b;
	}
	
	public static void setLogDebugEnabled(boolean b) {
		logDebugEnabled = b;
	}
	
	public static void LogError(String msg) {
		Log.e("LBPromo", msg);
	}
	
	public static void LogDebug(String msg) {
		if (logDebugEnabled) {
			Log.d("LBPromo", msg);
		}
	}
	
	public static String getSDCardPath(String subFolder)
	{
		// The directories are created when absent, but the path is returned whether or not
		// creation succeeded.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + subFolder;
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return path;
	}
	
	public static String getOSVersion() {
		StringBuilder osVer = new StringBuilder();
		// Produces "SDK_INT,RELEASE", for example "28,9".
		osVer.append(Build.VERSION.SDK_INT).append(",").append(Build.VERSION.RELEASE);
		return osVer.toString();
	}
	
	public static String getMNC(Activity activity) {
		TelephonyManager telManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		if (telManager == null) {
			return "";
		}
        // getSimOperator gives the SIM's MCC+MNC digits; a missing service or a null value becomes
        // an empty string.
        String mnc = telManager.getSimOperator();
        return (mnc != null) ? mnc : "";		
	}
	
	public static String getDeviceId() {
        // Uses the SDK singleton's activity rather than a parameter, and falls back to
        // Build.SERIAL when the telephony id is null or empty.
        TelephonyManager manager = (TelephonyManager) LBPromo.getInstance().getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = manager.getDeviceId();
        if(deviceId == null || deviceId.length() == 0) {
            deviceId = Build.SERIAL;
        }
        return deviceId;
    }
	
	public static StringBuilder buildServerUrlCommonParams(String url) {
		StringBuilder sb = new StringBuilder(url);
		if (sb.indexOf("?") != -1) {
			sb.append("&");
		} else {
			sb.append("?");
		}
		sb.append("platform=googleplay");
		// Only the device model has its spaces turned into %20; the other values are appended
		// unencoded.
		sb.append("&devicetype=").append(getDeviceModel().replaceAll(" ", "%20"));
		sb.append("&udid=").append(getDeviceId());
		sb.append("&appid=").append(LBPromo.getInstance().getAppId());
		sb.append("&channel=").append(LBPromo.getInstance().getChannel());
		sb.append("&orientation=").append(Utils.isLandscape(LBPromo.getInstance().getActivity())?"landscape":"portrait");
		Point size = Utils.getScreenSize(LBPromo.getInstance().getActivity());
		sb.append("&resolution=").append(size.x).append('x').append(size.y);
		sb.append("&os=").append(Utils.getOSVersion());
		sb.append("&version=").append(LBPromo.getPromoSDKVersion());
		sb.append("&mnc=").append(Utils.getMNC(LBPromo.getInstance().getActivity()));
		return sb;
    }
	
	/**
	 * Same values as the URL builder, minus platform, and with the key spelled "appId".
	 */
	public static void buildServerRequestCommonParams(Request<?> request) {		
		// The library encodes the values, so spaces are not pre-encoded here as in the URL variant.
		request.add("devicetype", getDeviceModel());
		request.add("udid", getDeviceId());
		request.add("appId", LBPromo.getInstance().getAppId());
		request.add("channel", LBPromo.getInstance().getChannel());
		request.add("orientation", Utils.isLandscape(LBPromo.getInstance().getActivity())?"landscape":"portrait");
		Point size = Utils.getScreenSize(LBPromo.getInstance().getActivity());
		request.add("resolution", String.valueOf(size.x) + "x" + size.y);
		request.add("os", Utils.getOSVersion());
		request.add("version", String.valueOf(LBPromo.getPromoSDKVersion()));
		request.add("mnc", Utils.getMNC(LBPromo.getInstance().getActivity()));
		// The debug block queries each value again rather than reusing what was added, and runs
		// only when debug logging is on.
		if (logDebugEnabled) {
			// The logged device type shows the %20 form, though the request received the raw model
			// name.
			LogDebug("devicetype : " + getDeviceModel().replaceAll(" ", "%20"));
			LogDebug("udid : " + getDeviceId());
			LogDebug("appId : " + LBPromo.getInstance().getAppId());
			LogDebug("channel : " + LBPromo.getInstance().getChannel());
			LogDebug("orientation : " + (Utils.isLandscape(LBPromo.getInstance().getActivity())?"landscape":"portrait"));
			LogDebug("resolution : " + String.valueOf(size.x) + "x" + size.y);
			LogDebug("os : " + Utils.getOSVersion());
			LogDebug("version : " + LBPromo.getPromoSDKVersion());
			LogDebug("mnc : " + Utils.getMNC(LBPromo.getInstance().getActivity()));
		}
    }
	
	/**
	 * Sends the same fields as a JSON request body; unlike the form variant, devicetype keeps its
	 * %20 replacement. It returns false and sets no body if any put throws JSONException.
	 */
	public static boolean buildServerRequestJsonParams(Request<?> request) {	
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("devicetype", getDeviceModel().replaceAll(" ", "%20"));
			paramJson.put("udid", getDeviceId());
			paramJson.put("appId", LBPromo.getInstance().getAppId());
			paramJson.put("channel", LBPromo.getInstance().getChannel());
			paramJson.put("orientation", Utils.isLandscape(LBPromo.getInstance().getActivity())?"landscape":"portrait");
			Point size = Utils.getScreenSize(LBPromo.getInstance().getActivity());
			paramJson.put("resolution", String.valueOf(size.x) + "x" + size.y);
			paramJson.put("os", Utils.getOSVersion());
			paramJson.put("version", String.valueOf(LBPromo.getPromoSDKVersion()));
			paramJson.put("mnc", Utils.getMNC(LBPromo.getInstance().getActivity()));
			request.setDefineRequestBodyForJson(paramJson);
			LogDebug("Json Parameter : " + paramJson.toString());
			return true;
		} catch (JSONException e) {
		}
		return false;
	}
	
	
}
