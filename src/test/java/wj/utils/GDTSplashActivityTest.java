/*
 * Checks GDTSplashActivity's timing on the main looper. With an ad present it counts down, then
 * opens AppActivity once and finishes; a pause holds that hand-off until resume; a placeholder
 * splash id goes straight to the main screen; back and home are consumed. launch() prepares the
 * launch intent through AppHarness and takes the activity through setup, and idle() advances the
 * main looper by whole seconds.
 */
package wj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fenvabex.AppHarness;

import wj.utils.gdt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GDTSplashActivityTest {
    private static ActivityController<GDTSplashActivity> launch() throws Exception {
        Intent launch = AppHarness.prepare();
        return Robolectric.buildActivity(GDTSplashActivity.class, launch).setup();
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void adPresentTicksThenOpensTheMainScreen() throws Exception {
        GDTSplashActivity splash = launch().get();
        idle(2);
        // After two seconds the holder is hidden and the skip label shows three seconds left, and
        // nothing has started yet.
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.splash_holder).getVisibility());
        assertEquals("跳过  3秒", ((TextView) splash.findViewById(R.id.skip_view)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // At seven seconds in total the countdown is over: AppActivity starts and the splash
        // finishes.
        idle(5);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.fenvabex.AppActivity", next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // A second started activity here would mean the main screen opened twice.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void dismissedWhileAwayOpensOnlyOnReturn() throws Exception {
        ActivityController<GDTSplashActivity> controller = launch();
        idle(1);
        controller.pause();
        // The time runs out while the activity is paused, yet nothing starts until it resumes.
        idle(6);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        controller.resume();
        assertEquals("com.fenvabex.AppActivity", shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void placeholderSplashIdOpensAtOnce() throws Exception {
        AppHarness.prepare();
        // Set before the activity is created, so creation reads the placeholder id and opens the
        // main screen without any idling.
        AppHarness.metaData().putString("GDT_SPLASH_ID", "****");
        GDTSplashActivity splash = launch().get();
        assertEquals("com.fenvabex.AppActivity", shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAndHomeAreSwallowed() throws Exception {
        GDTSplashActivity splash = launch().get();
        // onKeyDown returns true for both keys, and the activity stays up.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertFalse(splash.isFinishing());
    }
}
