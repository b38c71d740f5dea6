/*
 * Stand-in for the GDT (Tencent) ad SDK's splash ad: an ad service, so a plain stand-in, not the
 * SDK. It shows an "AD" box in the container and calls the listener as the SDK does: present, a
 * tick each second, dismissed; a click on the skip view dismisses at once; empty ids give onNoAD.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import standin.AdBox;

public class SplashAD {
    private static final int ERROR_NO_ID = 4001;
    private static final long SHOW_MILLIS = 5000;
    private static final long TICK_MILLIS = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final SplashADListener mListener;
    private boolean mDismissed = false;

    public SplashAD(Activity activity, final ViewGroup adContainer, View skipContainer, String appId, String posId,
                    SplashADListener adListener, int fetchDelay) {
        mListener = adListener;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            mHandler.post(() -> mListener.onNoAD(ERROR_NO_ID));
            return;
        }
        final View box = AdBox.create(activity, Color.rgb(25, 118, 210));
        box.setOnClickListener(v -> mListener.onADClicked());
        skipContainer.setOnClickListener(v -> dismiss());
        // Always waits the whole fetchDelay before presenting, while in the SDK fetchDelay caps
        // how long the fetch may take.
        mHandler.postDelayed(() -> {
            adContainer.addView(box, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mListener.onADPresent();
            tick(SHOW_MILLIS);
        }, fetchDelay);
    }

    private void tick(final long millisUntilFinished) {
        if (millisUntilFinished <= 0) {
            dismiss();
            return;
        }
        mListener.onADTick(millisUntilFinished);
        mHandler.postDelayed(() -> tick(millisUntilFinished - TICK_MILLIS), TICK_MILLIS);
    }

    private void dismiss() {
        if (!mDismissed) {
            mDismissed = true;
            mHandler.removeCallbacksAndMessages(null);
            mListener.onADDismissed();
        }
    }
}
