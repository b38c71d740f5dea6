package com.fenvabex;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.fenvabex.sdk.moregame.LBMoreGame;
import com.fenvabex.sdk.promo.LBPromo;
import com.meldanex.candysupermarket.R;

import lb.moregame.Utils;
import wj.utils.WJUtilsGDT;
import wj.utils.WJUtilsInterface;

/**
 * The game's main screen, opened by the splash. Its layout carries the game, the banner and the
 * resume cover; WJUtilsGDT and the ad SDKs are started here and follow its lifecycle.
 */
public class AppActivity extends Activity implements WJUtilsInterface {
    // Back from the background, the splash image covers the screen this long.
    private static final long RESUME_COVER_MILLIS = 1000;
    // Away at least this long, an interstitial is shown on return.
    private static final long RESUME_AD_MILLIS = 30000;

    private RelativeLayout layout;
    private WJUtilsGDT wjUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayout returns this field, so it is set before WJUtils is started with this activity.
        layout = new RelativeLayout(this);
        setContentView(layout);

        // start makes this the instance that every static WJUtils call goes to.
        wjUtils = new WJUtilsGDT();
        wjUtils.start(this);

        String appId = getPackageName();
        // Both SDKs take the store name from wjUtils, so they are started after it.
        Utils.init(this, layout, appId, LBMoreGame.Platform.GooglePlay, wjUtils.getStoreName());
        LBPromo.getInstance().start(this, appId, wjUtils.getStoreName());

        wjUtils.startChartBoost();
        wjUtils.startChartBoostVideo();
        wjUtils.startBanner();
        wjUtils.startInterstitial();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public RelativeLayout getLayout() {
        return layout;
    }

    @Override
    protected void onStart() {
        super.onStart();
        wjUtils.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        wjUtils.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wjUtils.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No pause is recorded before the first resume, so that resume shows no cover.
        wjUtils.onResume(R.drawable.splash, RESUME_COVER_MILLIS, RESUME_AD_MILLIS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wjUtils.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // An ad on screen takes the back press; otherwise the activity closes as usual.
        if (!"1".equals(wjUtils.onBackKeyPressed())) {
            super.onBackPressed();
        }
    }
}
