/*
 * Drives GDT banner and interstitial ads for the game layer. The message handlers turn numeric
 * action codes into showBanner, hideBanner, removeBanner and showInterstitial calls, and answer
 * status queries as strings. start records the build time used by the channel time limit, and
 * onActivityCreate reads the app id. startBanner and startInterstitial read the ad ids from
 * manifest metadata and begin loading. Banner state is split between bannerVisible (the game wants
 * it) and bannerShown (an ad has arrived). Interstitial loads go through cacheITAD, which delays
 * them and lets only one be pending at a time.
 */
package wj.utils;

import android.graphics.Point;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;

import java.lang.reflect.Field;

public class WJUtilsGDT extends WJUtilsChina {
    /**
     * Set by startBanner and startInterstitial: true only when the metadata id is non-empty and
     * not "****". The matching show path returns early while it is false.
     */
    private boolean mBannerOpen;
    private boolean mInterstitialOpen;

    // banner
    private boolean bannerSizeLoaded = false; //是否已保存过banner尺寸
    private boolean autoGettingAdSize = false; //用于在bannerSizeLoaded为空时自动获取banner尺寸
    private int bannerWidth = 0; //banner宽度，单位为DP
    private int bannerHeight = BANNER_HEIGHT_DEFAULT; //banner高度

    private BannerView bannerView = null;
    private RelativeLayout bannerViewContainer = null;

    /**
     * bannerShown turns true once onADReceiv fires. bannerVisible records whether the game last
     * asked to show (showBanner) or hide (hideBanner). The container is made visible only when
     * both are true.
     */
    private boolean bannerShown = false;
    private boolean bannerVisible = false;

    private static final int BANNER_HEIGHT_DEFAULT = 65;
    private static final int BANNER_HEIGHT_MAX = 100;

    /**
     * Markers that transBNADParams looks for in the comma-separated banner parameter; any other
     * value takes the opposite branch there.
     */
    private static final int AD_WIDTH_FULLSCREEN = -1;
    private static final int AD_WIDTH_AUTO = 0;

    private static final int AD_POS_X_LEFT = -1;
    private static final int AD_POS_X_CENTER = -2;
    private static final int AD_POS_Y_TOP = -1;
    private static final int AD_POS_Y_BOTTOM = -2;

    private static final int CACHE_DEFAULT = 0;
    private static final int CACHE_FIRST = 1;
    private static final int AUTO_CACHE_CLOSE = 2;
    private static final int AUTO_CACHE_FAILURE = 3;

    private String adAppId;
    private String adBannerId;
    private String adInterstitialId;

    /**
     * Static, filled by setBuildTime during start; isTimeCome unboxes it, so start must run before
     * any showBanner call.
     */
    private static Long buildTime;

    /**
     * 300000 ms (5 minutes) for debug and 129600000 ms (36 hours) for release; TIMEINTERVAL starts
     * at the release value.
     */
    public final static long TIMEINTERVAL_DEBUG = 1000 * 60 * 5L;
    public final static long TIMEINTERVAL_RELEASE = 1000 * 3600 * 36L;
    private static long TIMEINTERVAL = TIMEINTERVAL_RELEASE;
    /**
     * Set through setOpenTimeCome and false by default; while it is false, isTimeCome returns
     * true.
     */
    private boolean openTimeCome;

    // interstitial
    private InterstitialAD interstitialAd = null;
    private boolean interstitialAdLoaded = false;
    private boolean isRewardedInterstitial = false;
    /**
     * True while no delayed load from cacheITAD is pending. It is cleared when one is posted and
     * set again inside the posted Runnable.
     */
    private boolean taskIsRunFinish = true;

    /**
     * 设置是否开启时间限制
     */
    public void setOpenTimeCome(boolean isOpenTimeCome) {
        this.openTimeCome = isOpenTimeCome;
    }

    @Override
    public void start(WJUtilsInterface instance) {
        super.start(instance);
        setBuildTime();
    }

    @Override
    public void extractObbFile() {
    }

    public void startBanner() {
        // A saved width below 10 dp counts as unknown, including the default 0 when nothing was
        // saved. The screen width in dp is then used as a guess, and the real size is measured
        // later.
        bannerWidth = WJUtils.readSharedPreferencesInt("bannerWidth", 0);
        if (bannerWidth < 10) {
            bannerWidth = WJUtils.px2dip(getActivity(), WJUtils.getScreenSize().x);
        } else {
            bannerSizeLoaded = true;
        }
        bannerHeight = WJUtils.readSharedPreferencesInt("bannerHeight", BANNER_HEIGHT_DEFAULT);

        adBannerId = AppInfoUtils.INST.getMetaDataString(getActivity().getApplicationContext(), "GDT_BANNER_ID");
        mBannerOpen = !TextUtils.isEmpty(adBannerId) && !"****".equals(adBannerId);

        // With an unknown size the banner is shown once at the top, so onADExposure can measure
        // and save it and then hide it again. autoGettingAdSize must be set after showBanner
        // returns, because showBanner clears it on entry.
        if (mBannerOpen) {
            if (!bannerSizeLoaded) {
                showBannerTop();
                autoGettingAdSize = true;
            }
        }

    }

    public void startInterstitial() {
        adInterstitialId = AppInfoUtils.INST.getMetaDataString(getActivity().getApplicationContext(), "GDT_INTERSTITIAL_ID");
        mInterstitialOpen = !TextUtils.isEmpty(adInterstitialId) && !"****".equals(adInterstitialId);
        if (mInterstitialOpen) {
            // The ad object and its listener are built once; later calls only trigger another
            // cached load.
            if (interstitialAd == null) {
                interstitialAd = new InterstitialAD(getActivity(), adAppId, adInterstitialId);
                interstitialAd.setADListener(new AbstractInterstitialADListener() {
                    @Override
                    public void onNoAD(int errorCode) {
                        WJLog.LOGD("GDT Interstitial No Ad: " + errorCode);
                        // With no fill, another attempt is requested; it still needs a network
                        // connection and no pending load.
                        cacheITAD( AUTO_CACHE_FAILURE);
                    }

                    @Override
                    public void onADReceive() {
                        WJLog.LOGD("GDT Interstital Loaded.");
                        interstitialAdLoaded = true;
                    }

                    @Override
                    public void onADExposure() {
                        WJLog.LOGD("GDT insertitial Exposure. Rewarded " + isRewardedInterstitial);
                        updateADShowSucTime(System.currentTimeMillis());
                    }

                    @Override
                    public void onADClosed() {
                        WJLog.LOGD("GDT insertitial Closed. Rewarded " + isRewardedInterstitial);
                        // Only a show flagged as rewarded by showInterstitial reports back to
                        // native code, through three call_cpp_back calls with the codes passed as
                        // written.
                        if (isRewardedInterstitial) {
                            WJUtils.call_cpp_back(0, "", 54);
                            WJUtils.call_cpp_back(1, "", 53);
                            WJUtils.call_cpp_back(0, "", 55);
                        }
                        // showInterstitial already cleared interstitialAdLoaded, so this request
                        // passes the readiness check and fetches the next ad.
                        cacheITAD( AUTO_CACHE_CLOSE);
                    }
                });
            }
            cacheITAD( CACHE_FIRST);
        }
    }

    /**
     * Requests an interstitial only when online, when no ad is already loaded and when no earlier
     * request is pending; the load then runs one second later on handler. The switch has only a
     * default branch, so every loadType takes the same path. Example: two calls in quick
     * succession post one Runnable, because the second call sees taskIsRunFinish false and does
     * nothing.
     */
    private void cacheITAD(int loadType) {
        if (WJUtils.isInternetConnected() && !isGDTInterstitialReady() && taskIsRunFinish) {
            taskIsRunFinish = false;
            switch (loadType) {
                default: {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (interstitialAd != null) {
                                interstitialAd.loadAD();
                            }
                            // Reset whether or not a load was issued, so later requests are not
                            // blocked.
                            taskIsRunFinish = true;
                        }
                    }, 1000);
                    break;
                }
            }
        }
    }

    /**
     * Returns false only when time limiting is on, the UMENG_CHANNEL is "GDT", the FENVABEX_CHANNEL
     * is "BAIDU" and less than TIMEINTERVAL (36 hours in release) has passed since buildTime;
     * otherwise ads may show.
     */
    private boolean isTimeCome() {
        boolean isTimeCome = true;
        String uChannel = AppInfoUtils.INST.getMetaDataString(getActivity().getApplicationContext(), "UMENG_CHANNEL");
        String fenvabexChannel = AppInfoUtils.INST.getMetaDataString(getActivity().getApplicationContext(), "FENVABEX_CHANNEL");

        boolean isGDT = !TextUtils.isEmpty(uChannel) && "GDT".equals(uChannel);
        boolean isBaidu = !TextUtils.isEmpty(fenvabexChannel) && "BAIDU".equals(fenvabexChannel);

        if (openTimeCome && isGDT && isBaidu) {
            // If setBuildTime found no BUILD_TIME, buildTime is 0 and the difference is the whole
            // epoch time, far above the interval, so the limit does not block. Example: a build
            // made 10 hours ago gives 36000000 ms, which is under 129600000, so the banner stays
            // hidden.
            long timeDifferent = System.currentTimeMillis() - buildTime;
            if (timeDifferent <= TIMEINTERVAL) {
                isTimeCome = false;
            }
        }
        return isTimeCome;
    }

    private void setBuildTime() {
        buildTime = 0L;
        try {
            // Reads the static BUILD_TIME field of the app's BuildConfig class by reflection. Each
            // of the three caught lookup failures leaves buildTime at 0.
            Field field = Class.forName(getActivity().getPackageName() + ".BuildConfig").getField("BUILD_TIME");
            field.setAccessible(true);
            buildTime = (Long) field.get(null);
            WJLog.LOGD("BuildTime: " + buildTime);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean onHandleMessage(Message msg) {
        boolean handled = true;
        // The parent class sees the message first; only codes it does not consume reach the
        // switch.
        if (super.onHandleMessage(msg)) {
            return true;
        }
        int action = msg.what;
        String param = msg.getData().getString("param");
        switch (action) {
            case 12: {
                showBanner(param);
                break;
            }
            case 13: {
                hideBanner();
                break;
            }
            case 35: {
                removeBanner();
                break;
            }
            case 31: {
                showInterstitial(false);
                break;
            }
            case 51: {
                showInterstitial(true);
                break;
            }
            // Reported as handled although nothing is done.
            case 41:
            case 42: {
                break;
            }
            // Reported as unhandled, the same as any code not listed.
            case 21: {
                handled = false;
                break;
            }
            default: {
                handled = false;
            }
        }
        return handled;
    }

    @Override
    protected String onHandleRetStringMessage(int actiontype, String param) {
        String ret = null;
        switch (actiontype) {
            case 36: { //是否有banner广告
                // Answers Y as soon as the game has asked for the banner, even before an ad has
                // arrived. Case 57 also needs a received ad and a visible container.
                if (bannerViewContainer != null && bannerVisible) {
                    ret = "Y";
                } else {
                    ret = "N";
                }
                break;
            }
            case 52: {
                // A miss also starts a cached load, so a later query may answer 1.
                if (!isGDTInterstitialReady()) {
                    cacheITAD(CACHE_DEFAULT);
                    ret = "0";
                } else {
                    ret = "1";
                }
                break;
            }
            case 57: { // banner是否正在显示
                if (bannerShown && bannerViewContainer != null && bannerViewContainer.getVisibility() == View.VISIBLE) {
                    ret = "Y";
                } else {
                    ret = "N";
                }
                break;
            }
            case 102: {
                // Banner size converted from dp to pixels and formatted as "{w,h}". Before any
                // measurement this uses the screen-width guess and the saved or default 65 dp
                // height.
                int w = WJUtils.dip2px(activityInterface.getActivity(), bannerWidth);
                int h = WJUtils.dip2px(activityInterface.getActivity(), bannerHeight);
                ret = "{" + w + "," + h + "}";
                break;
            }

        }
        if (ret == null) {
            ret = super.onHandleRetStringMessage(actiontype, param);
        }
        return ret;
    }

    /**
     * Same pixel size as query 102, returned as a Point.
     */
    public Point getBannerSizePixels() {
        return new Point(
                WJUtils.dip2px(activityInterface.getActivity(), bannerWidth),
                WJUtils.dip2px(activityInterface.getActivity(), bannerHeight));
    }

    public void showBannerTop() {
        // After the leading empty field come x, y, w and h. An x of -2 centers and a y of -1 pins
        // to the top (showBannerBottom passes -2, which means bottom). A w and h of 0 wrap the ad;
        // transBNADParams ignores the fields after these.
        showBanner(",-2,-1,0,0,0,0,0");
    }

    public void showBannerBottom() {
        showBanner(",-2,-2,0,0,0,0,0");
    }

    @Override
    protected void onActivityCreate() {
        // Must be set before startInterstitial and the first showBanner, which pass it to the GDT
        // ad constructors.
        adAppId = AppInfoUtils.INST.getMetaDataString(getActivity().getApplicationContext(), "GDT_APP_ID");
    }

    @Override
    protected void onActivityStart() {

    }

    @Override
    protected void onActivityStop() {

    }

    @Override
    protected void onActivityPause() {

    }

    @Override
    protected void onActivityResume() {

    }

    @Override
    public void registerIap() {
    }

    @Override
    public void unRegisterIap() {

    }

    @Override
    protected void requestIap(String productID) {

    }

    @Override
    protected String getPlatformMoreGameUrl() {
        return null;
    }

    /**
     * Saves the measured banner size in dp to shared preferences, so later startBanner calls skip
     * the measuring pass. It does nothing before an ad has been received, or once a size is saved
     * unless ignore is true. The only caller in this class passes true, so the size is measured
     * again on every exposure.
     */
    private void refreshAdSize(boolean ignore) {
        if (!bannerShown) {
            return;
        }

        if (bannerSizeLoaded && !ignore) {
            return;
        }

        WJLog.LOGD("banner size: px{" + bannerView.getMeasuredWidth() + "," + bannerView.getMeasuredHeight() + "} dp{"
                + WJUtils.px2dip(getActivity(), bannerView.getMeasuredWidth()) + ","
                + WJUtils.px2dip(getActivity(), bannerView.getMeasuredHeight()) + "}");

        // Waits until layout has given the view a height, so no zero size is stored.
        if (bannerView.getMeasuredHeight() == 0) {
            return;
        }

        bannerWidth = WJUtils.px2dip(getActivity(), bannerView.getMeasuredWidth());
        bannerHeight = WJUtils.px2dip(getActivity(), bannerView.getMeasuredHeight());

        WJUtils.writeSharedPreferencesInt("bannerWidth", bannerWidth);
        WJUtils.writeSharedPreferencesInt("bannerHeight", bannerHeight);

        bannerSizeLoaded = true;
    }

    public void showBanner(String param) {
        // The time limit and the id check come before any state change, so a refused call leaves
        // bannerVisible as it was.
        if (!isTimeCome()) {
            WJLog.LOGD("time limit...");
            return;
        }
        if (!mBannerOpen || adBannerId == null)
            return;
        {
            // An explicit show request ends the startup measuring pass, so the next exposure will
            // not hide the banner.
            autoGettingAdSize = false;
            bannerVisible = true;
            RelativeLayout.LayoutParams containerParams = transBNADParams(param);

            WJLog.LOGD("bannerView is null" + (bannerView == null));

            // On the first request a hidden container is added to the absolute layout and a
            // BannerView that refreshes every 30 seconds is put in it, then loading starts. The
            // container appears in onADReceiv.
            if (bannerView == null) {

                bannerViewContainer = new RelativeLayout(getActivity());
                bannerViewContainer.setLayoutParams(containerParams);
                bannerViewContainer.setVisibility(View.GONE);
                getAbsLayout().addView(bannerViewContainer);

                bannerView = new BannerView(getActivity(), ADSize.BANNER, adAppId, adBannerId);
                bannerView.setRefresh(30);
                RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                bannerViewContainer.addView(bannerView, bannerParams);
                final BannerView banner = bannerView;
                bannerView.setADListener(new AbstractBannerADListener() {
                    @Override
                    public void onNoAD(int errorCode) {
                        WJLog.LOGD("GDT Banner NO Ad. ErrorCode " + errorCode);
                        // With no fill, loading is retried every 5 seconds for as long as no ad
                        // arrives and this banner has not been removed.
                        banner.postDelayed(new Runnable() {
                            public void run() {
                                if (banner == bannerView) {
                                    banner.loadAD();
                                }
                            }
                        }, 5000);
                    }

                    @Override
                    public void onADReceiv() {
                        WJLog.LOGD("GDT Banner Loaded.");
                        bannerShown = true;
                        // Revealed only if no hideBanner came in while the ad was loading.
                        if (bannerVisible && bannerViewContainer.getVisibility() != View.VISIBLE) {
                            bannerViewContainer.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onADExposure() {
                        WJLog.LOGD("GDT Banner On Exposure.");
                        // During the startup measuring pass the banner is hidden again right after
                        // being measured.
                        refreshAdSize(true);
                        if (autoGettingAdSize) {
                            autoGettingAdSize = false;
                            hideBanner();
                        }
                    }

                });
                bannerView.loadAD();
            } else {
                // Later requests reuse the view and only reposition it. Before the first ad
                // arrives they just leave bannerVisible set, so that onADReceiv shows the banner.
                bannerViewContainer.setLayoutParams(containerParams);
                if (bannerShown) {
                    // Re-attaches the container if it has no parent.
                    if (bannerViewContainer.getParent() == null) {
                        activityInterface.getLayout().addView(bannerViewContainer);
                    }
                    bannerViewContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Turns the banner parameter into container layout params; field 0 is ignored and fields 1 to
     * 4 are x, y, w and h. Only an x of -2 centers horizontally, and any other x aligns left. Only
     * a y of -1 aligns top, and any other y aligns bottom. Width wraps only for a w of 0 and fills
     * the parent otherwise; height fills only for an h of -1. Example: ",-2,-1,0,0" gives a
     * wrapped, top, centered banner. Fewer than five fields, or a non-numeric field, throws.
     */
    private RelativeLayout.LayoutParams transBNADParams(String param) {
        WJLog.LOGD("show banner" + param);
        String[] values = param.split(",");
        int x = Integer.parseInt(values[1]);
        int y = Integer.parseInt(values[2]);
        int w = Integer.parseInt(values[3]);
        int h = Integer.parseInt(values[4]);

        int width = (w == AD_WIDTH_AUTO) ? RelativeLayout.LayoutParams.WRAP_CONTENT
                : RelativeLayout.LayoutParams.MATCH_PARENT;
        int height = (h == AD_WIDTH_FULLSCREEN) ? RelativeLayout.LayoutParams.MATCH_PARENT
                : RelativeLayout.LayoutParams.WRAP_CONTENT;

        int verticalRule = (y == AD_POS_Y_TOP) ? RelativeLayout.ALIGN_PARENT_TOP
                : RelativeLayout.ALIGN_PARENT_BOTTOM;
        int horizontalRule = (x == AD_POS_X_CENTER) ? RelativeLayout.CENTER_HORIZONTAL
                : RelativeLayout.ALIGN_PARENT_LEFT;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(verticalRule);
        params.addRule(horizontalRule);
        return params;
    }

    /**
     * Clears bannerVisible so that an ad arriving later is not revealed.
     */
    public void hideBanner() {
        if (bannerViewContainer != null) {
            WJLog.LOGD("GDT hide banner");
            bannerVisible = false;
            bannerViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches the container and drops both references. The next showBanner then builds a new
     * BannerView, and pending no-fill retries for the old one stop.
     */
    public void removeBanner() {
        if (bannerViewContainer != null) {
            WJLog.LOGD("GDT remove banner");
            hideBanner();
            getAbsLayout().removeView(bannerViewContainer);
            bannerViewContainer = null;
            bannerView = null;
        }
    }

    /**
     * When an ad is loaded, the reward flag is kept for onADClosed, the popup is shown and the ad
     * is marked consumed. When it is not loaded, loadAD is called directly, outside cacheITAD's
     * pending-request check.
     */
    public void showInterstitial(boolean rewarded) {
        if (mInterstitialOpen && interstitialAd != null) {
            if (interstitialAdLoaded) {
                WJLog.LOGD("GDT play interstitial Success. Rewarded : " + rewarded);
                isRewardedInterstitial = rewarded;
                interstitialAd.showAsPopupWindow();
                interstitialAdLoaded = false;
            } else {
                WJLog.LOGD("GDT play interstitial Failed. Interstitial Not Loaded. Try Load Again");
                interstitialAd.loadAD();
            }
        }
    }

    public boolean isGDTInterstitialReady() {
        if (interstitialAd != null && interstitialAdLoaded) {
            return true;
        }
        return false;
    }

    /**
     * Maps null and "" to null; a string of only spaces is returned as it is.
     */
    public static String blankToNull(String str) {
        if (str == null || str.equals("")) {
            return null;
        } else {
            return str;
        }
    }

    @Override
    public String getPlatformName() {
        return "googleplay";
    }

    @Override
    public String getStoreName() {
        return "google";
    }

    @Override
    public void registerNotification() {

    }
}
