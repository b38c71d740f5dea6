/*
 * Holds process-wide static state for the more-game module and offers helpers that run against it.
 * The state is the activity, layout, app id, platform and channel, all set by init. The helpers
 * cover screen size and dp/px conversion, dialogs, URL launching, a single shared-preferences file
 * for string, int and long values, a connectivity check, device identifiers and manifest meta-data
 * lookups. init must run before any helper that touches the stored activity, or those calls throw
 * a NullPointerException. Because the fields are static, a later init replaces them for every
 * caller.
 */
package lb.moregame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.widget.RelativeLayout;

import com.fenvabex.sdk.moregame.LBMoreGame;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Utils {
    private static Activity activity;
    private static RelativeLayout absLayout;
    private static String thisAppId;
    private static LBMoreGame.Platform platform;
    private static String channel;
    private static String defUrl;
    private static boolean appPaused;
    /**
     * Debug output stays off until setLogDebugEnabled(true); LogError ignores this flag and always
     * logs.
     */
    private static boolean logDebugEnabled = false;

    /**
     * Keeps the given references in static fields that the other helpers read directly; call this
     * before any activity-based helper.
     */
    public static void init(Activity act, RelativeLayout layout, String appId, LBMoreGame.Platform platform, String channel) {
        activity = act;
        absLayout = layout;
        thisAppId = appId;

        Utils.platform = platform;
        Utils.channel = channel;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static RelativeLayout getAbsLayout() {
        return absLayout;
    }

    public static String getThisAppId() {
        return thisAppId;
    }

    public static void setThisAppId(String appId) {
        Utils.thisAppId = appId;
    }

    public static LBMoreGame.Platform getPlatform() {
        return platform;
    }

    /**
     * Any platform other than Amazon, including null, yields "GooglePlay".
     */
    public static String getPlatformString() {
        return platform == LBMoreGame.Platform.Amazon ? "Amazon" : "GooglePlay";
    }

    public static String getChannel() {
        return channel;
    }

    /**
     * Returns the channel passed to init, not a name derived from the platform.
     */
    public static String getPlatformStoreName() {
        return getChannel();
    }

    public static String getDefUrl() {
        return defUrl;
    }

    public static void setDefUrl(String defUrl) {
        Utils.defUrl = defUrl;
    }

    public static boolean isAppPaused() {
        return appPaused;
    }

    public static void setAppPaused(boolean b) {
        appPaused = b;
    }

    /**
     * Size in pixels of the stored activity's default display, read through Display.getWidth and
     * getHeight.
     */
    public static Point getScreenSize() {
        Display dm = activity.getWindowManager().getDefaultDisplay();
        int w = dm.getWidth();
        int h = dm.getHeight();
        return new Point(w, h);
    }

    /**
     * Only the exact SCREEN_ORIENTATION_LANDSCAPE request counts; sensor or reverse landscape, or
     * an unspecified request on a landscape screen, give false.
     */
    public static boolean isLandscape() {
        return activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 7 dp at density 1.5 is 10.5,
        // plus 0.5 is 11.0, giving 11.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 11 px at density 1.5 is about 7.33, plus 0.5 truncates to 7.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * These overloads use the stored activity's display density, so they need init first.
     */
    public static int dip2px(float dpValue) {
        return Utils.dip2px(activity, dpValue);
    }

    public static int px2dip(float pxValue) {
        return Utils.px2dip(activity, pxValue);
    }

    public static void alert(Context content, String title, String message){
        AlertDialog.Builder bld = new AlertDialog.Builder(content);
        bld.setTitle(title);
        bld.setMessage(message);
        bld.setNeutralButton("OK",null);
        bld.create().show();
    }

    public static void showMsgDialog(String titleAndMsg) {
        // The pipe is escaped because split takes a regex. "Title|Body" shows title Title and
        // message Body. Text with no pipe becomes the message with no title, and anything after a
        // second pipe is dropped.
        String[] values = titleAndMsg.split("\\|");
        if (values.length > 1) {
            alert(activity, values[0], values[1]);
        } else {
            alert(activity, null, values[0]);
        }
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static String getThisAppVersionName() {
        // Returned unchanged if the package lookup throws NameNotFoundException.
        String s = "unknow";
        try {
            s = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return  s;
    }

    public static String getPackageName() {
        return  activity.getPackageName();
    }

    /**
     * Opens the URL with an ACTION_VIEW intent. Any exception, such as ActivityNotFoundException
     * when nothing handles the URI, is printed and swallowed.
     */
    public static void openURL(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            // A URL starting with "appmarket" or "market", in an app whose package name ends with
            // the checked suffix, has its intent restricted to that store's package.
            if (url.startsWith("appmarket") || url.startsWith("market")) {
                if (getPackageName().endsWith("huawei")) {
                    it.setPackage("com.huawei.appmarket");
                    Log.i("LBMG", "Huawei App. Open App with Huawei Market.");
                }
            }
            activity.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String readSharedPreferences(String key) {
        // All preference helpers share the file "lbmoregame_userdatas" opened with mode 0
        // (MODE_PRIVATE); a missing key reads as "".
        SharedPreferences datas = activity.getSharedPreferences("lbmoregame_userdatas", 0);
        return datas.getString(key, "");
    }

    public static void writeSharedPreferences(String key, String value) {
        SharedPreferences.Editor dataEditor = activity.getSharedPreferences("lbmoregame_userdatas", 0).edit();
        dataEditor.putString(key, value);
        // commit writes to disk synchronously on the calling thread before returning.
        dataEditor.commit();
    }

    public static int readSharedPreferencesInt(String key, int defValue) {
        SharedPreferences datas = activity.getSharedPreferences("lbmoregame_userdatas", 0);
        return datas.getInt(key, defValue);
    }

    public static void writeSharedPreferencesInt(String key, int value) {
        SharedPreferences.Editor dataEditor = activity.getSharedPreferences("lbmoregame_userdatas", 0).edit();
        dataEditor.putInt(key, value);
        dataEditor.commit();
    }

    /**
     * Read-modify-write with a default of 0: adding 3 to a missing key stores 3, and adding 3
     * again stores 6.
     */
    public static void addSharedPreferencesInt(String key, int value) {
        int v = readSharedPreferencesInt(key, 0);
        writeSharedPreferencesInt(key, v + value);
    }

    public static long readSharedPreferencesLong(String key, long defValue) {
        SharedPreferences datas = activity.getSharedPreferences("lbmoregame_userdatas", 0);
        return datas.getLong(key, defValue);
    }

    public static void writeSharedPreferencesLong(String key, long value) {
        SharedPreferences.Editor dataEditor = activity.getSharedPreferences("lbmoregame_userdatas", 0).edit();
        dataEditor.putLong(key, value);
        dataEditor.commit();
    }

    /**
     * Returns false when there is no active network, when it is not connected, or when the lookup
     * throws; each false result also logs an error.
     */
    public static boolean isInternetConnected() {
        boolean b = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            b = info != null && info.isConnected();
        }
        catch (Exception e) {
        }
        if(!b) {
            LogError("internet is not connected");
        }
        return b;
    }

    public static void setLogDebugEnabled(boolean b) {
        logDebugEnabled = b;
    }

    public static void LogError(String msg) {
        Log.e("LBMG", msg);
    }

    public static void LogDebug(String msg)
    {
        if (logDebugEnabled) {
            Log.d("LBMG", msg);
        }
    }

    /**
     * Falls back in order: ANDROID_ID, then Build.SERIAL, then the hashed Wi-Fi MAC. If all three
     * are empty, the empty string from getMacSHA1 is returned.
     */
    public static String getUDID() {
        String id = Settings.System.getString(activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        if (id == null || id.length() <= 0) {
            id = Build.SERIAL;
            if (id == null || id.length() <= 0) {
                id = getMacSHA1();
            }
        }
        return id;
    }

    /**
     * Returns "" when the Wi-Fi service, its connection info or the MAC is missing; otherwise the
     * MAC's raw bytes are hashed, not its text.
     */
    public static String getMacSHA1() {

        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(wifi == null) {
            return "";
        }
        WifiInfo info = wifi.getConnectionInfo();
        if(info == null) {
            return "";
        }
        String mac = info.getMacAddress();
        if (mac == null || mac.length() == 0) {
            return "";
        }

        // toString hex then encode to SHA-1
        mac = mac.replaceAll(":", "");
        // With colons stripped and letters lowered, "AA:BB:CC:DD:EE:FF" becomes 12 hex digits,
        // parsed below two characters at a time into 6 bytes.
        mac = mac.toLowerCase();

        byte[] m = new byte[mac.length() / 2];
        for(int i=0, c=mac.length(); i<=c-2; i+=2) {
            // A non-hex character makes parseInt throw NumberFormatException, which this method
            // does not catch.
            m[i/2] = (byte)Integer.parseInt(mac.substring(i, i+2), 16);
        }
        String s= "";
        try {
            MessageDigest digest= MessageDigest.getInstance("SHA-1");
            digest.update(m);
            final byte[] bytes= digest.digest();
            final int len= bytes.length;
            StringBuilder sb= new StringBuilder(len*2);
            for(int i= 0; i<len; i++) {
                // Masking with 0xff turns a negative byte into 0–255, and a single digit is
                // zero-padded, so byte 0x0a becomes "0a" and a 20-byte digest gives 40 hex
                // characters.
                String shex= Integer.toString(bytes[i]&0xff, 16);
                if(shex.length()==1) {
                    sb.append('0');
                }
                sb.append(shex);
            }
            s= sb.toString();
        }
        catch(NoSuchAlgorithmException e) {
        }
        return s;
    }

    public static String getGAID(Context context) {
        return "";
    }

    /**
     * Builds the path under external storage and creates any missing folders; the path is returned
     * whether or not mkdirs succeeds.
     */
    public static String getSDCardPath(String subFolder) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + subFolder;
        File file = new File(path);
        if (!file.exists())
            file.mkdirs();
        return path;
    }

    public static String getOSVersion() {
        // SDK level then release name separated by a comma, for example "30,11".
        return Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;
    }

    public static String getMNC() {
        // Returns the SIM operator code (MCC followed by MNC), or "" when there is no telephony
        // service or operator.
        TelephonyManager telManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        if(telManager == null) {
            return "";
        }
        String operator = telManager.getSimOperator();
        if(operator == null) {
            return "";
        }
        return operator;
    }

    public static void umengEvent(String param) {
    }

    /**
     * Tries the key as a string first, then as an int. An int value of -1 looks the same as a
     * missing key and comes back as "", as does a value of any other type.
     */
    public static String getMetaData(String key) {
        String result = "";
        ApplicationInfo info = null;
        try {
            info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return result;
        }

        if (info.metaData == null) {
            result = "";
        }
        else {
            result = info.metaData.getString(key);
            if(result == null) {
                int resultInt = info.metaData.getInt(key, -1);
                if(resultInt != -1) {
                    result = String.valueOf(resultInt);
                }
                else {
                    result = "";
                }
            }
        }
        return result;
    }

    /**
     * Int-only lookup: a value stored as a string reads as missing and gives "", and so does an
     * int of -1.
     */
    public static String getMetaDataIntString(String key) {
        String s = "";
        ApplicationInfo info = null;
        try {
            info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return s;
        }

        if (info.metaData == null) {
            s = "";
        }
        else {
            int resultInt = info.metaData.getInt(key, -1);
            if(resultInt != -1) {
                s = String.valueOf(resultInt);
            }
            else {
                s = "";
            }
        }
        return s;
    }

    /**
     * defaultValue comes back when the package or bundle is missing, the key is absent, or the
     * value is not an int.
     */
    public static int getMetaDataInt(String key, int defaultValue) {
        ApplicationInfo info = null;
        try {
            info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }

        if (info.metaData != null) {
          defaultValue = info.metaData.getInt(key, defaultValue);
        }
        return defaultValue;
    }

}
