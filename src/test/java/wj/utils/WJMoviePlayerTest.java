/*
 * Checks WJMoviePlayer under ShadowMediaPlayer: a video is scaled into the player's frame and
 * centred, its end is reported to the play callback, a new surface replaces the player, a missing
 * file ends the play at once, and taps toggle a skip image. Each player gets a 1280x800 frame,
 * with the video SurfaceView as child 0 and the skip view as child 1. Surfaces are not created by
 * themselves here, so created() calls surfaceCreated on every registered holder callback to start
 * playback.
 */
package wj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WJMoviePlayerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each play's completion callback adds the player here, so the list size counts ended plays.
     */
    private final List<WJMoviePlayer> completed = new ArrayList<>();

    private WJMoviePlayer player() {
        WJMoviePlayer player = new WJMoviePlayer(context);
        player.setFrame(new Rect(0, 0, 1280, 800));
        return player;
    }

    private static void created(SurfaceView video) {
        for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(video.getHolder());
        }
    }

    @Test
    public void playsAFileFittedIntoItsFrameAndReportsTheEnd() {
        // Every new MediaPlayer's shadow reports a 1920x1080 video through its private size
        // fields.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 1920);
            ReflectionHelpers.setField(shadow, "videoHeight", 1080);
        });
        // Registers a 3000 ms duration with no preparation delay for this path, so the shadow
        // player has media info for the source it is asked to play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse("/sdcard/intro.mp4")),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        WJMoviePlayer player = player();
        player.play("/sdcard/intro.mp4", completed::add);

        SurfaceView video = (SurfaceView) player.getChildAt(0);
        created(video);
        // Runs the posted prepare and start work so the layout has been set before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) video.getLayoutParams();
        // For 1920x1080 in 1280x800 the scale is min(1280/1920, 800/1080) = 0.667, which gives
        // 1280x720; the 80 spare pixels of height are split evenly, so the top margin is 40 and
        // the left margin 0.
        assertEquals(1280, params.width);
        assertEquals(720, params.height);
        assertEquals(0, params.leftMargin);
        assertEquals(40, params.topMargin);
        assertTrue(completed.isEmpty());

        // Four seconds covers the 3000 ms duration, so completion fires exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, completed.size());
        // A second release after the first does not throw.
        player.releasePlayer();
        player.releasePlayer();
    }

    @Test
    public void aNewSurfaceReleasesTheOldPlayerAndAMissingVideoEndsThePlay() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse("/sdcard/intro.mp4")),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        WJMoviePlayer player = player();
        SurfaceView video = (SurfaceView) player.getChildAt(0);
        // Here play comes before the surface exists, and playback starts on the first
        // surfaceCreated.
        player.play("/sdcard/intro.mp4", completed::add);
        created(video);
        MediaPlayer first = ReflectionHelpers.getField(player, "mediaPlayer");
        // A second surfaceCreated releases the first player, whose shadow ends in the END state.
        created(video);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        // A file that is not there ends the play after an idle: the callback fires and the
        // mediaPlayer field is cleared. The released first play never reported an end, so the
        // count is 1.
        player.play("assets/missing.mp4", completed::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, completed.size());
        assertNull(ReflectionHelpers.getField(player, "mediaPlayer"));
    }

    @Test
    public void tapTogglesTheSkipImageWhichEndsThePlay() {
        WJMoviePlayer player = player();
        View skip = player.getChildAt(1);
        // Before any skip image is set, a tap leaves the skip view hidden.
        player.performClick();
        assertEquals(View.INVISIBLE, skip.getVisibility());

        player.play("/sdcard/intro.mp4", completed::add);
        // The 120x60 rect sets the skip view's size, and the next tap shows it.
        player.showSkipButtonOnClick("assets/skip.png", new Rect(0, 0, 120, 60));
        player.performClick();
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals(120, skip.getLayoutParams().width);
        // Clicking the skip view ends the play with one callback, and a further tap hides the view
        // again.
        skip.performClick();
        assertEquals(1, completed.size());
        player.performClick();
        assertEquals(View.INVISIBLE, skip.getVisibility());
    }
}
