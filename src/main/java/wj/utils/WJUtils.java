package wj.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Base of the platform utilities. The native game calls in through cpp_actionvoid and
 * cpp_actionstring, and gets its results through call_cpp_back; the static calls go to the
 * instance that was started last.
 */
public abstract class WJUtils {
    // Base actions of cpp_actionvoid, run when no subclass handles the action.
    public static final int ACTION_EXIT_GAME = 1;
    public static final int ACTION_REQUEST_IAP = 21;

    // Base queries of cpp_actionstring.
    public static final int ACTION_GET_PLATFORM_NAME = 1;
    public static final int ACTION_GET_STORE_NAME = 2;
    public static final int ACTION_GET_MOREGAME_URL = 3;

    private static final String PREFERENCES_NAME = "wjutils_userdatas";

    /**
     * Set by start; each static call goes through it, so start must run first.
     */
    static WJUtils instance = null;

    protected WJUtilsInterface activityInterface = null;
    /**
     * Bound to the main looper, so actions posted from any thread run on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The subclass goes first; base actions run only when onHandleMessage returns false.
            if (!onHandleMessage(msg)) {
                onHandleBaseMessage(msg.what, msg.getData().getString("param"));
            }
            // The message counts as consumed whether or not any handler knew the action.
            return true;
        }
    });

    /**
     * elapsedRealtime of the last pause, 0 while the activity has not been paused.
     */
    private long pauseTime = 0;

    public void start(WJUtilsInterface ui) {
        // The instance is set first so that the hooks below can use the static calls.
        instance = this;
        activityInterface = ui;
        onActivityCreate();
        extractObbFile();
        registerIap();
        registerNotification();
    }

    public void onStart() {
        onActivityStart();
    }

    public void onStop() {
        onActivityStop();
    }

    public void onPause() {
        // elapsedRealtime ignores wall clock changes and keeps counting in deep sleep.
        pauseTime = SystemClock.elapsedRealtime();
        onActivityPause();
    }

    /**
     * Back from a pause, the layout is covered with the splash image for hideTime ms; when the app
     * was away at least adTime ms, an interstitial is asked for once the cover is gone.
     */
    public void onResume(int splashImageResourceId, long hideTime, long adTime) {
        onActivityResume();
        // Only a resume after a pause gets the cover.
        if (pauseTime == 0) {
            return;
        }
        // Example: paused 31000 ms with adTime 30000 gives showAd; the reset keeps a resume
        // without a new pause from adding a second cover.
        final boolean showAd = SystemClock.elapsedRealtime() - pauseTime >= adTime;
        pauseTime = 0;

        final ImageView cover = new ImageView(getActivity());
        cover.setImageResource(splashImageResourceId);
        cover.setScaleType(ImageView.ScaleType.FIT_XY);
        // Added last, so it draws over everything else in the layout.
        getAbsLayout().addView(cover, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getAbsLayout().removeView(cover);
                if (showAd) {
                    // Action 31 is posted just as the native game would post it.
                    cpp_actionvoid(31, "");
                }
            }
        }, hideTime);
    }

    public void onDestroy() {
        unRegisterIap();
    }

    public Activity getActivity() {
        return activityInterface.getActivity();
    }

    public RelativeLayout getAbsLayout() {
        return activityInterface.getLayout();
    }

    /**
     * Posts the action to the main thread, where onHandleMessage gets it with the param under
     * "param".
     */
    public static void cpp_actionvoid(int action, String param) {
        // obtainMessage puts the action in msg.what.
        Message msg = instance.handler.obtainMessage(action);
        Bundle data = new Bundle();
        data.putString("param", param);
        msg.setData(data);
        instance.handler.sendMessage(msg);
    }

    public static String cpp_actionstring(int action, String param) {
        // Runs on the caller's thread, unlike cpp_actionvoid; null for an action nobody handles.
        return instance.onHandleRetStringMessage(action, param);
    }

    /**
     * Hands a result to the native game.
     */
    public static void call_cpp_back(int value, String str, int tag) {
        WJNativeGame.onCallBack(value, str, tag);
    }

    /**
     * Returns true when the action was handled; the base handles none here, its own actions run
     * after every override has passed.
     */
    protected boolean onHandleMessage(Message msg) {
        return false;
    }

    private void onHandleBaseMessage(int action, String param) {
        switch (action) {
            case ACTION_REQUEST_IAP: {
                requestIap(param);
                break;
            }
            case ACTION_EXIT_GAME: {
                // The base canExitGame is false, so exit does nothing unless a subclass allows it.
                if (canExitGame()) {
                    getActivity().finish();
                }
                break;
            }
            default: {
                WJLog.LOGD("unhandled action " + action);
            }
        }
    }

    protected String onHandleRetStringMessage(int action, String param) {
        switch (action) {
            case ACTION_GET_PLATFORM_NAME:
                return getPlatformName();
            case ACTION_GET_STORE_NAME:
                return getStoreName();
            case ACTION_GET_MOREGAME_URL:
                return getPlatformMoreGameUrl();
        }
        return null;
    }

    public static Point getScreenSize() {
        return com.fenvabex.sdk.promo.Utils.getScreenSize(instance.getActivity());
    }

    public static int dip2px(Context context, float dpValue) {
        return lb.moregame.Utils.dip2px(context, dpValue);
    }

    public static int px2dip(Context context, float pxValue) {
        return lb.moregame.Utils.px2dip(context, pxValue);
    }

    private static SharedPreferences getPreferences() {
        // Mode 0 is MODE_PRIVATE.
        return instance.getActivity().getSharedPreferences(PREFERENCES_NAME, 0);
    }

    public static int readSharedPreferencesInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void writeSharedPreferencesInt(String key, int value) {
        // commit writes synchronously, so the value is stored when this returns.
        getPreferences().edit().putInt(key, value).commit();
    }

    public static boolean isInternetConnected() {
        return com.fenvabex.sdk.promo.Utils.isInternetConnected(instance.getActivity());
    }

    public void extractObbFile() {
    }

    protected boolean canExitGame() {
        return false;
    }

    protected abstract void onActivityCreate();

    protected abstract void onActivityStart();

    protected abstract void onActivityStop();

    protected abstract void onActivityPause();

    protected abstract void onActivityResume();

    public abstract void registerIap();

    public abstract void unRegisterIap();

    protected abstract void requestIap(String productID);

    protected abstract String getPlatformMoreGameUrl();

    public abstract String getPlatformName();

    public abstract String getStoreName();

    public abstract void registerNotification();
}
