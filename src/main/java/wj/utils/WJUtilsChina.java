/*
 * Extends WJUtils with ad hooks. Lifecycle methods call the parent first and then pass the call on
 * to WJChartBoost and, for pause and resume, to LBPromo. onHandleMessage handles action tag 31 by
 * showing an interstitial: it tries LBPromo first and Chartboost second. It does so only when
 * moregame is enabled and the LBStatistics interval has passed since the last ad shown, whose time
 * is kept in the static adShownlastTime. The callAction* methods send fixed action codes and
 * parameter strings to WJUtils.cpp_actionvoid.
 */
package wj.utils;

import android.os.Bundle;
import android.os.Message;

import com.fenvabex.sdk.promo.LBPromo;
import com.fenvabex.sdk.promo.stat.LBStatistics;

import lb.moregame.LBMoreGameDataCenter;

public abstract class WJUtilsChina extends WJUtils{

    // CHARTBOOST
    private static final long CHARTBOOST_INTERVAL_TIME = 30000;

    /**
     * Static, so every instance shares it. It starts at 0, which means the first interval check
     * passes.
     */
    public static long adShownlastTime = 0;

    public interface BannerCallback {
        public void onBannerLoaded();
    }
    public BannerCallback onBannerCallback = null;
    
    public void start(WJUtilsInterface ui)   {
        super.start(ui);
    }

    ////ChartBoost
    public void startChartBoost() {
        WJChartBoost.startChartboost(getActivity());
    }
    public void startChartBoostVideo() {
        WJChartBoost.startChartboostVideo();
    }
    public void startDianjoyVideo() {
    }
    
    public void callActionShowBannerTop() {
        // The top and bottom banner calls differ only in one field, -1 versus -2.
        WJUtils.cpp_actionvoid(12, ",-2,-1,0,0,0,0,0");
    }
    public void callActionShowBannerBottom() {
        WJUtils.cpp_actionvoid(12, ",-2,-2,0,0,0,0,0");
    }
    public void callActionHideBanner() {
        WJUtils.cpp_actionvoid(13, "");
    }
    
    public void callActionShowInterstitial() {
        WJUtils.cpp_actionvoid(31, "");
    }
    
    @Override
    protected boolean canExitGame() {
        return true;
    }
    
    /**
     * Returns true when the message counts as handled. For tag 31 that means either the interval
     * has not yet passed, so nothing is tried, or an ad was shown. Tag 51 returns true only inside
     * the interval, and every other tag returns false.
     */
    protected boolean onHandleMessage(Message msg) {
        boolean done = true;
        
        int actionTag  = msg.what;
        Bundle data = msg.getData();
        // A missing "param" gives null, which WJChartBoost.showInterstitial treats as the
        // "Default" location.
        String strParam = data.getString("param");

        switch (actionTag) {
            case 31: // Show IT AD 1
                WJLog.LOGD("show IT AD 1");
                if (moreThanSec()) {
                    boolean showed = false;
                    // ads are only shown when moregame is enabled; promo first, then chartboost
                    if (LBMoreGameDataCenter.getInstance().isMoregameEnabled()) {
                        if (LBPromo.hasInstance() && LBPromo.getInstance().showInterstitial()) {
                            showed = true;
                        } else if (WJChartBoost.showInterstitial(strParam)) {
                            showed = true;
                        }
                    }

                    done = showed;
                    if (showed) {
                        // The time is recorded only when an ad was really shown, so a failed
                        // attempt does not start a new waiting period.
                        updateADShowSucTime(System.currentTimeMillis());
                    }
                }
                break;
            case 51: // Show IT AD 2
                WJLog.LOGD("show IT AD 2");
                if (!moreThanSec()) {
                    break;
                }
                done = false;
                break;
            default:
                done = false;
        }
        
        return done;
    }

    public boolean moreThanSec () {
        long diff = System.currentTimeMillis() - adShownlastTime;
        // The interval is in seconds and is turned into milliseconds as a long. Example: an
        // interval of 30 with the last ad at time t allows the next ad only once the current time
        // is greater than t + 30000.
        return diff > LBStatistics.getIntervalTime() * 1000L;
    }

    public void updateADShowSucTime (long time) {
        adShownlastTime = time;
    }

    protected String onHandleRetStringMessage(int action, String param)
    {        
        return super.onHandleRetStringMessage(action, param);
    }

    public void onStart()     {
        super.onStart();
        WJChartBoost.onStart(getActivity());
    }
    
    public void onStop()      {
        super.onStop();
        
        WJChartBoost.onStop(getActivity());
    }
    
    public void onPause()     {

        super.onPause();

        LBPromo.getInstance().onPause();
        WJChartBoost.onPause(getActivity());
    }
    
    public void onResume(int splashImageResourceId, long hideTime, long adTime) {
        super.onResume(splashImageResourceId, hideTime, adTime);

        LBPromo.getInstance().onResume();

        WJChartBoost.onResume(getActivity());
    }
    
    public String onBackKeyPressed() {
        boolean ret = WJChartBoost.onBackPressed();
        
        // Gives "1" when Chartboost consumed the back press and "0" otherwise, which includes
        // before Chartboost is started.
        return ret ? "1" : "0";
    }
}
