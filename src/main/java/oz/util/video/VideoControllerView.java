/*
 * Builds a translucent bar of playback controls in code and lays it over the bottom of an anchor
 * FrameLayout; the bar drives a player only through MediaPlayerControlListener. A main-thread
 * Handler runs two callbacks: mShowProgress refreshes the position, buffer and times every second,
 * and mHide hides the bar after the timeout. Only show and hide change mShowing, and they start or
 * cancel both callbacks. A seek-bar drag sets mDragging, which freezes updateProgress and cancels
 * the hide until the finger lifts. Detaching from the window cancels whatever is still pending.
 */
package oz.util.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Playback controls laid over a video: play/pause, the position with a seek bar and the length,
 * and full screen. It is the OnTouchListener of the video: a tap shows or hides the bar. While
 * the video plays a shown bar hides itself after 3 s.
 */
public class VideoControllerView extends FrameLayout implements View.OnTouchListener {

    /**
     * The player the controls act on.
     */
    public interface MediaPlayerControlListener {
        void start();
        void pause();
        int getDuration();
        int getCurrentPosition();
        void seekTo(int position);
        boolean isPlaying();
        boolean isComplete();
        int getBufferPercentage();
        boolean isFullScreen();
        void toggleFullScreen();
        void exit();
        boolean isPrepare();
    }

    /**
     * Collects the activity, the listener and an optional SurfaceView; when no surface is given it
     * stays null, and onTouch then skips the surface visibility check.
     */
    public static class Builder {
        private final Activity mActivity;
        private final MediaPlayerControlListener mListener;
        private SurfaceView mSurfaceView;

        public Builder(Activity activity, MediaPlayerControlListener listener) {
            mActivity = activity;
            mListener = listener;
        }

        public Builder withVideoSurfaceView(SurfaceView surfaceView) {
            mSurfaceView = surfaceView;
            return this;
        }

        /**
         * Makes the controls and lays them over the bottom of the anchor.
         */
        public VideoControllerView build(FrameLayout anchor) {
            VideoControllerView view = new VideoControllerView(mActivity, mListener, mSurfaceView);
            // Gravity.BOTTOM only takes effect because the anchor is a FrameLayout; with
            // WRAP_CONTENT height the view is as tall as the bar.
            anchor.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            return view;
        }
    }

    /**
     * Milliseconds before a shown bar hides itself while the video plays.
     */
    private static final int HIDE_TIMEOUT = 3000;
    /**
     * Milliseconds between two progress refreshes while the bar is shown.
     */
    private static final int PROGRESS_INTERVAL = 1000;

    private final MediaPlayerControlListener mPlayer;
    private final SurfaceView mSurfaceView;
    /**
     * Bound to the main looper, so both posted runnables run on the thread that may change the
     * views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LinearLayout mBar;
    private final ImageButton mPauseButton;
    private final ImageButton mFullScreenButton;
    private final SeekBar mSeekBar;
    private final TextView mCurrentTime;
    private final TextView mEndTime;
    private boolean mShowing;
    /**
     * True from onStartTrackingTouch until onStopTrackingTouch.
     */
    private boolean mDragging;

    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Reposts itself only while the bar is shown and no drag is in progress, so the loop ends by
     * itself on hide or on a drag; show starts it again.
     */
    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mShowing && !mDragging) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    VideoControllerView(Context context, MediaPlayerControlListener player, SurfaceView surfaceView) {
        super(context);
        mPlayer = player;
        mSurfaceView = surfaceView;

        mBar = new LinearLayout(context);
        mBar.setOrientation(LinearLayout.HORIZONTAL);
        mBar.setGravity(Gravity.CENTER_VERTICAL);
        mBar.setBackgroundColor(Color.argb(160, 0, 0, 0));
        addView(mBar, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mPauseButton = new ImageButton(context);
        mPauseButton.setBackgroundColor(Color.TRANSPARENT);
        mPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
            }
        });
        mBar.addView(mPauseButton);

        mCurrentTime = newTimeView(context);
        mBar.addView(mCurrentTime);

        mSeekBar = new SeekBar(context);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress in updateProgress also calls this, with fromUser false; without the
                // check every refresh would seek the player to its own position.
                if (fromUser) {
                    mPlayer.seekTo(progress);
                    mCurrentTime.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                // Keeps the bar from hiding under the finger; the progress loop stops on its next
                // run because mDragging is now true.
                mHandler.removeCallbacks(mHide);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                // Restarts the progress loop and, if the video plays, the hide timer.
                show();
            }
        });
        // Width 0 with weight 1 gives the seek bar all the room the time labels and buttons leave.
        mBar.addView(mSeekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mEndTime = newTimeView(context);
        mBar.addView(mEndTime);

        mFullScreenButton = new ImageButton(context);
        mFullScreenButton.setBackgroundColor(Color.TRANSPARENT);
        mFullScreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        mFullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayer.toggleFullScreen();
                show();
            }
        });
        mBar.addView(mFullScreenButton);

        // Starts hidden, matching mShowing, which is false.
        mBar.setVisibility(GONE);
        // Asks mPlayer.isPlaying during construction, so the listener must already answer it.
        togglePausePlay();
    }

    private static TextView newTimeView(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setPadding(8, 0, 8, 0);
        view.setText(formatTime(0));
        return view;
    }

    static String formatTime(int ms) {
        // Negative input counts as 0, and the value is truncated to whole seconds; 3725000 ms
        // gives 3725 s, hours 1, "1:02:05", while 65000 ms gives "01:05".
        int seconds = Math.max(0, ms) / 1000;
        int hours = seconds / 3600;
        return hours > 0 ? String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, (seconds / 60) % 60, seconds % 60)
                : String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void doPauseResume() {
        // While isPrepare is true a tap does nothing, not even show the bar.
        if (mPlayer.isPrepare()) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        togglePausePlay();
        show();
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Shows the bar; while the video plays it hides again after 3 s.
     */
    private void show() {
        mShowing = true;
        mBar.setVisibility(VISIBLE);
        togglePausePlay();
        // Removing before posting keeps a single refresh chain; otherwise each show would add one
        // more loop.
        mHandler.removeCallbacks(mShowProgress);
        mHandler.post(mShowProgress);
        mHandler.removeCallbacks(mHide);
        // A paused video leaves the bar up until the next tap.
        if (mPlayer.isPlaying()) {
            mHandler.postDelayed(mHide, HIDE_TIMEOUT);
        }
    }

    private void hide() {
        mShowing = false;
        mBar.setVisibility(GONE);
        mHandler.removeCallbacks(mHide);
        mHandler.removeCallbacks(mShowProgress);
    }

    public void requestToggleController() {
        if (mShowing) {
            hide();
        } else {
            show();
        }
    }

    /**
     * The play/pause button shows what a tap on it does now.
     */
    public void togglePausePlay() {
        // Shows pause while playing and play otherwise.
        mPauseButton.setImageResource(mPlayer.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /**
     * Called after the player changed between window and full screen.
     */
    public void toggleFullScreen() {
        mFullScreenButton.setSelected(mPlayer.isFullScreen());
    }

    public void requestUpdateProgress() {
        updateProgress();
    }

    private void updateProgress() {
        if (mDragging) {
            return;
        }
        int duration = mPlayer.getDuration();
        // A finished video shows the full length, so the bar ends at its maximum.
        int position = mPlayer.isComplete() ? duration : mPlayer.getCurrentPosition();
        // A negative duration, such as one not known yet, gives a maximum of 0.
        mSeekBar.setMax(Math.max(duration, 0));
        mSeekBar.setProgress(position);
        // Integer division truncates first: duration 12345 and 50 % give 123 * 50 = 6150, and any
        // duration under 100 gives 0.
        mSeekBar.setSecondaryProgress(duration / 100 * mPlayer.getBufferPercentage());
        mCurrentTime.setText(formatTime(position));
        mEndTime.setText(formatTime(duration));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mPauseButton.setEnabled(enabled);
        mFullScreenButton.setEnabled(enabled);
        mSeekBar.setEnabled(enabled);
    }

    /**
     * A tap on a shown video shows or hides the bar; the touch is kept from the page under it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger lift toggles, so one tap toggles once; nothing happens while this view
        // or the surface is not visible.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getVisibility() == VISIBLE
                && (mSurfaceView == null || mSurfaceView.getVisibility() == VISIBLE)) {
            requestToggleController();
        }
        // Returning true for ACTION_DOWN as well is what makes the rest of the gesture, including
        // ACTION_UP, arrive here.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The handler holds both runnables, which refer to this view, so they are cancelled here.
        mHandler.removeCallbacks(mHide);
        mHandler.removeCallbacks(mShowProgress);
    }
}
