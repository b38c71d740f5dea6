/*
 * Stand-in for the GDT (Tencent) ad SDK's interstitial: an ad service, so a plain stand-in, not
 * the SDK. loadAD reports the ad received (onNoAD when an id is empty); showAsPopupWindow shows an
 * "AD" box in a popup and reports the exposure; a tap on the box closes the popup, and closing it
 * reports onADClosed.
 */
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import standin.AdBox;

public class InterstitialAD {
    private static final int ERROR_NO_ID = 4001;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Activity mActivity;
    private final String mAppId;
    private final String mPosId;
    private AbstractInterstitialADListener mListener;

    public InterstitialAD(Activity activity, String appId, String posId) {
        mActivity = activity;
        mAppId = appId;
        mPosId = posId;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        mListener = listener;
    }

    public void loadAD() {
        mHandler.post(() -> {
            if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mPosId)) {
                mListener.onNoAD(ERROR_NO_ID);
            } else {
                mListener.onADReceive();
            }
        });
    }

    public void showAsPopupWindow() {
        final Dialog popup = new Dialog(mActivity);
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View box = AdBox.create(mActivity, Color.rgb(211, 47, 47));
        box.setMinimumWidth(600);
        box.setMinimumHeight(400);
        box.setOnClickListener(v -> popup.dismiss());
        popup.setContentView(box);
        popup.setOnDismissListener(dialog -> mListener.onADClosed());
        popup.show();
        mListener.onADExposure();
    }
}
