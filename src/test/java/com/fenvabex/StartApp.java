package com.fenvabex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import wj.utils.WJUtils;

/**
 * The app's start, as a device runs it: the launcher activity from the manifest, its splash, the
 * main screen it opens, and some seconds of clock for statistics, campaigns and the banner. Prints
 * the log and the view tree and writes target/start-screen.png. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launch = AppHarness.prepare();
        // Both SDKs' debug logs go to the printed log.
        com.fenvabex.sdk.promo.Utils.setLogDebugEnabled(true);
        lb.moregame.Utils.setLogDebugEnabled(true);
        Activity splash = Robolectric.buildActivity(AppHarness.classOf(launch), launch).setup().get();
        // Six seconds of clock let the splash's ad run out and start the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(AppHarness.classOf(next), next).setup().get();
        // Five seconds for the statistics, campaign and banner answers.
        AppHarness.run(5000);
        // The native game, absent here, asks for its banner at the bottom of its screen.
        WJUtils.cpp_actionvoid(12, ",-2,-2,0,0,0,0,0");
        AppHarness.run(1000);

        View screen = main.getWindow().getDecorView();
        System.out.println("== view tree of " + main.getClass().getName());
        print(screen, "");
        // Sized from the laid-out decor view; NATIVE graphics mode draws real pixels.
        Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(png));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to target/start-screen.png");
    }

    private static void print(View view, String indent) {
        // Views without an id have -1; only positive ids have entry names.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        // Each line is the class, optional id, text and hidden mark, then left,top and width x
        // height.
        System.out.println(indent + view.getClass().getName() + id + text + shown + " [" + view.getLeft() + ","
                + view.getTop() + " " + view.getWidth() + "x" + view.getHeight() + "]");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
