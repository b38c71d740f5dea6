/*
 * Provides a black view that plays one video from the app's assets or from an absolute file path
 * on a SurfaceView, scaled to fit its frame and centred, and that reports the end through a
 * Callback. play records the path and starts a MediaPlayer right away if the video surface exists;
 * otherwise the surface-created callback starts it. A second SurfaceView stacked on top can show a
 * skip image: tapping the player toggles it, and tapping the image fires the same completion
 * callback. setFrame or setFullScreen has to run before the player is prepared, because onPrepared
 * scales the video against frameRect. Normal completion, playback errors and open failures all
 * reach the callback through a posted doEventVideoCompleted.
 */
package wj.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

public class WJMoviePlayer extends LinearLayout implements 
        MediaPlayer.OnPreparedListener, 
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    /**
     * Set only by setFrame. onPrepared divides by its width and height, so it must be set before a
     * video gets prepared.
     */
    private Rect                 frameRect;
    private SurfaceView          surfaceView = null;
    /**
     * True between the surface's created and destroyed callbacks. play checks it to decide whether
     * to start now or wait.
     */
    private boolean              surfaceCreated = false;
    private MediaPlayer          mediaPlayer = null;
    
    public static interface Callback {
        public void onPlayCompleted(WJMoviePlayer player);
    }
    
    /**
     * May stay null, in which case completion and skip events only log.
     */
    private Callback             onCallback = null;
    /**
     * Stays set after play, so every time the video surface is created again, the stored video is
     * played again from the start.
     */
    private String               assetVideoPath = null;
    /**
     * Bound to the looper of the thread that constructs the view. onCompletion posts the callback
     * through it.
     */
    private Handler              handler = null;

    private SurfaceView     surfaceViewSkip;
    private boolean         surfaceViewSkipCreated;
    private String          assetSkipPath;
    /**
     * The skip button's size in pixels, taken from the frame passed to showSkipButtonOnClick. It
     * is used both as the surface buffer size and as the bitmap's drawing target.
     */
    private int             skipButtonWidth;
    private int             skipButtonHeight;

    public WJMoviePlayer(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(Color.BLACK);

        surfaceViewSkip = null;
        surfaceViewSkipCreated = false;
        assetSkipPath = null;
        skipButtonWidth = 0;
        skipButtonHeight = 0;

        handler = new Handler();

        surfaceView = new SurfaceView(context);
        if (Build.VERSION.SDK_INT < 11) {
            surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);   // only needed before API 11, deprecated from 3.0+
        }
        
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                WJLog.LOGD("movieplayer surface destroyed.");
                surfaceCreated = false;
            }
            
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                WJLog.LOGD("movieplayer surface created.");
                surfaceCreated = true;

                if (assetVideoPath != null) {
                    // play() may run before the surface exists; the path it stored is picked up
                    // here once the surface is ready. A player made for an earlier surface is
                    // released first.
                    releasePlayer();
                    // Because a new MediaPlayer is made here, each recreation of the surface, such
                    // as after the view was detached, restarts the stored video from its
                    // beginning.
                    _play(assetVideoPath);
                }
                
            }
            
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                WJLog.LOGD("movieplayer surface changed.");
            }
        });

        // The video surface sits over the window as a media overlay, while the skip surface uses
        // setZOrderOnTop, which keeps it above the video.
        surfaceView.setZOrderMediaOverlay(true);
        addView(surfaceView);

        surfaceViewSkip = new SurfaceView(getContext());
        surfaceViewSkip.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                WJLog.LOGD("movieplayer surface skip created.");
                surfaceViewSkipCreated = true;
                resetSurfaceSkipSize();
                refreshSurfaceSkip();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                WJLog.LOGD("movieplayer surface skip destroyed.");
                surfaceViewSkipCreated = false;
            }
        });
        surfaceViewSkip.setZOrderOnTop(true);
        // The skip image stays hidden until the player is tapped.
        surfaceViewSkip.setVisibility(INVISIBLE);
        addView(surfaceViewSkip);

        // tapping the player toggles the skip button
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Taps do nothing until showSkipButtonOnClick has set an image path.
                if (surfaceViewSkip != null && assetSkipPath != null) {
                    boolean visible = surfaceViewSkip.getVisibility() == VISIBLE;
                    surfaceViewSkip.setVisibility(visible ? INVISIBLE : VISIBLE);
                    // On becoming visible, the image is drawn again and the surface is put back on
                    // top, so the button shows over the video.
                    if (surfaceViewSkip.getVisibility() == VISIBLE) {
                        refreshSurfaceSkip();
                        surfaceViewSkip.setZOrderOnTop(true);
                    }

                }
            }
        });

    }
    
    public void setFullScreen() {
        // The frame starts at 0,0 and has the size from WJUtils.getScreenSize.
        Point ws = WJUtils.getScreenSize();
        Rect r = new Rect(0, 0, ws.x, ws.y);
        setFrame(r);
    }
    
    /**
     * Only the rect's width and height go into the layout params; its left and top are kept in
     * frameRect but never used for placement. The params are RelativeLayout ones, so they take
     * effect when the parent is a RelativeLayout.
     */
    public void setFrame(Rect rect) {
        this.frameRect = rect;
        
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rect.width(), rect.height());
        setLayoutParams(layoutParams);
    }
    
    public void play(String assetPath, Callback callback) {
        this.onCallback = callback;
        
        // Example: "assets/intro.mp4" becomes "intro.mp4", the form that AssetManager.openFd
        // takes; "/sdcard/a.mp4" is left unchanged.
        if (assetPath.startsWith("assets/")) {
            assetPath = assetPath.substring("assets/".length());
        }
        
        // Drops any player from an earlier call before the new path is stored, so only one
        // MediaPlayer exists at a time.
        releasePlayer();

        this.assetVideoPath = assetPath;
        
        if (surfaceCreated) {
            _play(assetPath);
        } else {
            WJLog.LOGD("movieplayer wait surface created, " + assetPath);
        }
    }
    
    /**
     * Must run only once the video surface exists, because setDisplay binds the new player to that
     * surface's holder.
     */
    private void _play(String assetPath) {
        WJLog.LOGD("movieplayer play: " + assetPath);
        mediaPlayer = new MediaPlayer();
        
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        
        mediaPlayer.setDisplay(surfaceView.getHolder());
        
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        
        mediaPlayer.setScreenOnWhilePlaying(true);
        
        try {
            
            // A leading slash marks a file path, which is given to the player as a Uri. Any other
            // path is opened as an asset through its descriptor, offset and length. openFd only
            // works on assets stored uncompressed, and other assets throw into the catch below.
            if (assetPath.startsWith("/")) {  // absolute file path
                mediaPlayer.setDataSource(getContext(), Uri.parse(assetPath));
            } else {
                try (AssetFileDescriptor afd = getContext().getAssets().openFd(assetPath)) {
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                }
            }
            
            // Prepares in the background, so onPrepared runs later and starts playback.
            mediaPlayer.prepareAsync();
        } catch (Exception ex) {
            WJLog.LOGE("movieplayer play video error:" + ex.getMessage());
            ex.printStackTrace();
            // A video that can't be opened ends like a played one, so the callback still runs.
            onCompletion(mediaPlayer);
            // Runs after onCompletion has only posted the callback, so the player is already
            // released by the time the callback runs.
            releasePlayer();
        }
    }
    
    @Override
    public void onPrepared(MediaPlayer mp) {
        WJLog.LOGD("movieplayer prepared, startplay.");
        
        // Example: a 640x480 video in a 1920x1080 frame gives ratios 0.333 and 0.444. The larger
        // one, 0.444, gives a 1440x1080 size, and the x offset is (1920-1440)/2 = 240. Using the
        // larger ratio keeps both sides inside the frame.
        int vWidth = mp.getVideoWidth();
        int vHeight = mp.getVideoHeight();
        
        // scale the video to fit inside the frame, keeping aspect ratio, centered
        float wRatio = ((float) vWidth) / frameRect.width(); 
        float hRatio = ((float) vHeight) / frameRect.height();
        float ratio = Math.max(wRatio, hRatio);

        int newWidth = (int) Math.ceil(vWidth / ratio);
        int newHeight = (int) Math.ceil(vHeight / ratio);
        
        int newX = (frameRect.width() - newWidth) / 2;
        int newY = (frameRect.height() - newHeight) / 2;
        
        // The buffer size is set to match the view size, so the decoder draws at the scaled size
        // and not at the surface's own size.
        surfaceView.getHolder().setFixedSize(newWidth, newHeight);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(newWidth, newHeight);
        layoutParams.setMargins(newX, newY, 0, 0);
        surfaceView.setLayoutParams(layoutParams);
        
        mp.start();
    }
    
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
        case MediaPlayer.MEDIA_ERROR_UNKNOWN:
            WJLog.LOGE("movieplayer video play error: MEDIA_ERROR_UNKNOWN, " + what + "," + extra);
            break;
        case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
            WJLog.LOGE("movieplayer video play error: MEDIA_ERROR_SERVER_DIED, " + what + "," + extra);
            break;
        default:
            WJLog.LOGE("movieplayer video play error: Other, " + what + "," + extra);
            break;
        }
        
        // Returning false makes MediaPlayer go on to call onCompletion, so a playback error also
        // ends in the completion callback.
        return false;
    }
    
    @Override
    public void onCompletion(MediaPlayer mp) {
        WJLog.LOGD("movieplayer video play completion.");
        
        // Posting defers the callback until the current call has returned. This matters for the
        // failure path in _play, which releases the player right after this call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                doEventVideoCompleted();
            }
        });
    }
    
    /**
     * Both the skip button and video completion call this, and with no callback set it does
     * nothing.
     */
    private void doEventVideoCompleted() {
        if (onCallback != null) {
            onCallback.onPlayCompleted(this);
        }
    }
    
    /**
     * Does nothing when no player exists, so it can be called repeatedly; reset comes before
     * release.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Only the frame's size is used, not its position. If the skip surface already exists, the
     * image is drawn now; otherwise its surface-created callback draws it later.
     */
    public void showSkipButtonOnClick(String path, Rect frame) {
        if (path.startsWith("assets/")) {
            path = path.substring("assets/".length());
        }
        assetSkipPath = path;
        skipButtonWidth = frame.width();
        skipButtonHeight = frame.height();

        surfaceViewSkip.setLayoutParams(new LinearLayout.LayoutParams(frame.width(), frame.height()));

        resetSurfaceSkipSize();
        refreshSurfaceSkip();

        surfaceViewSkip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WJLog.LOGD("video player skipbutton clicked.");
                // The skip tap reports completion directly and does not release the player;
                // stopping playback is left to whoever receives the callback.
                doEventVideoCompleted();
            }
        });
    }

    /**
     * The buffer is fixed to the button size so that the destination rect in refreshSurfaceSkip
     * fills it exactly.
     */
    private void resetSurfaceSkipSize() {
        if (!surfaceViewSkipCreated || assetSkipPath == null) return;
        surfaceViewSkip.getHolder().setFixedSize(skipButtonWidth, skipButtonHeight);
    }

    private void refreshSurfaceSkip() {
        // Needs both a live skip surface and a path; either callback may arrive first, so both
        // call this method and the later one draws.
        if (!surfaceViewSkipCreated || assetSkipPath == null) return;

        WJLog.LOGD("movieplayer refresh skipbutton surface.");

        AssetManager am = getContext().getAssets();
        Bitmap bitmap = null;
        // If decoding returns null, drawBitmap below throws.
        try (InputStream in = am.open(assetSkipPath)) {
            // Decodes the image again from the asset on each refresh, because the bitmap is
            // recycled after each draw.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();

            return;
        }

        surfaceViewSkip.setBackgroundColor(Color.TRANSPARENT);
        SurfaceHolder holder = surfaceViewSkip.getHolder();
        // A transparent surface format lets the areas the image leaves clear show the video
        // beneath.
        holder.setFormat(PixelFormat.TRANSPARENT);
        Canvas canvas = holder.lockCanvas();
        // The whole bitmap is scaled into the full button rect, whatever the image's own size.
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, skipButtonWidth, skipButtonHeight), null);
        holder.unlockCanvasAndPost(canvas);

        // The bitmap is recycled only after the canvas has been posted, once the surface no longer
        // needs it.
        bitmap.recycle();
    }
}
