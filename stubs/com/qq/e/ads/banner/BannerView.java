/*
 * Stand-in for the GDT (Tencent) ad SDK's banner: an ad service, so a plain stand-in, not the SDK.
 * loadAD puts an "AD" box of the asked size in the view and reports it received (onNoAD when an id
 * is empty); the first layout on screen after that reports the exposure.
 */
package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import standin.AdBox;

public class BannerView extends FrameLayout {
    private static final int ERROR_NO_ID = 4001;

    private final ADSize mSize;
    private final String mAppId;
    private final String mPosId;
    private AbstractBannerADListener mListener;
    private View mBox = null;
    private boolean mExposed = true;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        mSize = size;
        mAppId = appId;
        mPosId = posId;
    }

    /** The SDK refreshes the ad every so many seconds; the stand-in's box never changes. */
    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        mListener = listener;
    }

    public void loadAD() {
        post(() -> {
            if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mPosId)) {
                mListener.onNoAD(ERROR_NO_ID);
                return;
            }
            if (mBox == null) {
                mBox = AdBox.create(getContext(), Color.rgb(56, 142, 60));
                addView(mBox, dp(mSize.mWidthDp), dp(mSize.mHeightDp));
            }
            mExposed = false;
            mListener.onADReceiv();
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!mExposed && getWidth() > 0 && isShown()) {
            mExposed = true;
            post(() -> mListener.onADExposure());
        }
    }
}
