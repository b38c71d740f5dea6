package com.fenvabex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.fenvabex.sdk.promo.LBPromo;
import com.fenvabex.sdk.promo.inter.LBInterDataCenter;
import com.fenvabex.sdk.promo.stat.LBStatistics;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

import standin.PromoServers;
import wj.utils.WJChartBoost;
import wj.utils.WJUtilsChina;
import wj.utils.XmlUtils;

/**
 * What the tests and the start share: the install's permissions, the servers' stand-in, the app
 * launched through its splash, and a clock that lets the worker threads' answers arrive.
 */
public class AppHarness {
    /** Logs to stdout, starts the servers' stand-in, grants what the manifest asks for; returns the launch intent. */
    public static Intent prepare() throws Exception {
        // Robolectric's log goes to stdout, so it shows in the test output.
        ShadowLog.stream = System.out;
        // Static state is reset first, so no singleton of an earlier test is reused.
        newProcess();
        PromoServers.start();
        PromoServers.setCampaigns(null);
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // Every permission the manifest requests is granted, as on an install that allowed them
        // all.
        shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        return pm.getLaunchIntentForPackage(app.getPackageName());
    }

    @SuppressWarnings("unchecked")
    public static Class<Activity> classOf(Intent intent) throws ClassNotFoundException {
        return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** The splash's ad run out, then the main screen it opened, set up, with its first answers in. */
    @SuppressWarnings("unchecked")
    public static ActivityController<AppActivity> launchApp() throws Exception {
        Intent launch = prepare();
        Activity splash = Robolectric.buildActivity(classOf(launch), launch).setup().get();
        // Six seconds of clock let the splash's ad run out and start the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class is taken from the intent the splash started, not from a fixed name.
        ActivityController<AppActivity> app = Robolectric.buildActivity((Class<AppActivity>) (Class<?>) classOf(next), next).setup();
        // Waits for campaign data and for the stats interval to leave 30, the value newProcess
        // sets.
        waitFor(() -> LBInterDataCenter.getInstance().getCurrentData() != null && LBStatistics.getIntervalTime() != 30);
        // the campaigns' images
        run(2000);
        return app;
    }

    /** The app's meta-data, as the install holds it. */
    public static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    /** Runs the main looper's clock for millis, in steps that give worker threads real time too. */
    public static void run(long millis) throws InterruptedException {
        // Each 100 ms step also sleeps 20 ms of real time so worker threads can post answers;
        // run(2000) is 20 steps, 400 ms of real time.
        for (long done = 0; done < millis; done += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 100 ms, that is 50 s of clock, before failing.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            run(100);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }

    /** Static state back to a new process's, as when the app is started again. */
    public static void newProcess() throws Exception {
        set(LBPromo.class, "sInstance", null);
        set(LBInterDataCenter.class, "sInstance", null);
        set(LBStatistics.class, "mIntervalTime", 30);
        set(XmlUtils.class, "utils", null);
        set(WJChartBoost.class, "isInited", false);
        set(WJChartBoost.class, "tryCount", 0);
        // Singletons and flags live as long as the JVM; public ones are set directly, private ones
        // above through reflection.
        WJChartBoost.isRewardVideoStarted = false;
        WJUtilsChina.adShownlastTime = 0;
        set(Chartboost.class, "sShowing", null);
        ((Set<?>) get(Chartboost.class, "sInterstitials")).clear();
        ((Set<?>) get(Chartboost.class, "sRewardedVideos")).clear();
    }

    public static Object get(Class<?> owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on owner itself; a null receiver works only
        // for static fields.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    public static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
