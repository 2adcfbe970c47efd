/*
 * Embeds either a video player or an animated GIF inside a page component and keeps it aligned
 * with where the page draws that component. initVideoPlayer builds a view tree with a SurfaceView,
 * creates a MediaPlayer and starts asynchronous preparation. onPrepared then attaches the surface
 * and starts playback through the active VideoWndController. On each realDraw the player view is
 * resized and moved to the component rectangle, and the page view's clip for this component is
 * updated. Size, layout and full-screen changes are queued as VideoPlayerHandler messages on the
 * main looper, run under the handler's lock, and removeVideoPlayer takes the same lock while
 * tearing everything down. Playback state changes are reported to native code through the native
 * methods.
 */
package oz.client.shape.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.IOException;

import oz.client.shape.ui.controller.VideoWndController;
import oz.client.shape.ui.controller.VideoWndControllerGIF;
import oz.client.shape.ui.controller.VideoWndControllerMedia;
import oz.main.OZPageView;
import oz.main.OZStorage;
import oz.util.NativeInputStream;
import oz.util.gif.GifImageView;
import oz.util.video.ResizeSurfaceView;
import oz.util.video.VideoControllerView;

public class ICVideoPlayerWnd
		extends OZInputComponent
		implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
		SurfaceHolder.Callback, GifImageView.OnFrameChangeListener,
		VideoControllerView.MediaPlayerControlListener
{	
	/**
	 * Created in initVideoPlayer, released and nulled in exit(); the handler reads it directly
	 * when toggling full screen.
	 */
	MediaPlayer mMediaPlayer;
	ResizeSurfaceView mVideoSurface;
	View mContentView;
	
	/**
	 * Snapshot of mSource taken in initVideoPlayer; closeInputComponentDialog saves the playback
	 * position only while mSource still equals it.
	 */
	private String mPlaySource;
	/**
	 * Holder from surfaceCreated; kept so onPrepared can attach it once preparation ends, and set
	 * to null in surfaceDestroyed.
	 */
	private SurfaceHolder mLastHolder;
	/**
	 * Root of the tree built by getVideoView; a child of this layout placed with AbsoluteLayout
	 * params.
	 */
	private View mVideo;
	
	private VideoPlayerHandler mVideoHandler;
	private VideoControllerView mMediaPlayerController;
	private View mLoadingView;

	/**
	 * Position in milliseconds to resume from; onPrepared seeks to it only when it is greater than
	 * 0.
	 */
	private int mLastPosition;
	private int mVideoBufferPercent;
	/**
	 * True only between prepareAsync and onPrepared, so it marks a pending preparation. While it
	 * is set, position and duration read as 0 and setDisplay is deferred.
	 */
	private boolean mIsPrepare;
	private boolean mIsControllerVisible;
	private boolean mIsComplete;
	private boolean mIsError;
	private boolean mIsGIF;
	private boolean mIsFullScreen;
	private boolean mCallCloseFromOnClick;
	private boolean mBackupActionbar;
	private int mBackupUI;

	/**
	 * Component rectangle in this layout's coordinates, rebuilt on each realDraw.
	 */
	private Rect mVideoArea;
	/**
	 * Copy of the accepted area that is handed to the page view as this component's clip.
	 */
	private Rect mSavedArea;
	/**
	 * Bounds of this view as (0, 0, width, height), used for the overlap tests in
	 * calcVideoPlayerArea and updateGIFViewLayout.
	 */
	private Rect mSelfArea;

	private VideoWndController mController;
	
	private GifImageView mGIFView;
	private AbsoluteLayout.LayoutParams mGIFViewLayoutParams;

	private static final int STATUS_CALL_CLOSE_FROM_SCRIPT= (1 << 27);
	private static final int IS_NOT_GIF = 0;
	int mVideoWidth;
	int mVideoHeight;
	
	/**
	 * While false, the GIF view is laid out directly and drawn by realDraw instead of going
	 * through a requested Android layout.
	 */
	private static boolean	USE_GIFVIEW_DRAW_ANDROID 	= false;

	/**
	 * Parsing Input Info
	 */

	private String m_text = "";
	/**
	 * Derived from m_text by getTextToken and recomputed whenever the text or the reversal flag
	 * from the gravity changes.
	 */
	private String[] m_text_tokens;


	public ICVideoPlayerWnd(Context context) 
	{
		super(context, 88);
		init();
	}

	/**
	 * Starts with the media controller; setGIFImage swaps in the GIF controller when an image is
	 * loaded.
	 */
	private void init() {
		realDraw_paint = createPaintGraphicType();
		
		mVideoArea = new Rect();
		mSavedArea = new Rect();
		mSelfArea = new Rect();
		
		
		mIsGIF = false;
		mController = new VideoWndControllerMedia(this);
	}

	// Builds the player layout: root > content > surface frame > (surface view, loading bar)
	private static View getVideoView(Context context)
	{
		RelativeLayout rootLayout = new RelativeLayout(context);
		rootLayout.setId(585729);
		rootLayout.setBackgroundColor(Color.BLACK);

		FrameLayout contentLayout = new FrameLayout(context);
		contentLayout.setId(585730);
		rootLayout.addView(contentLayout, new RelativeLayout.LayoutParams(-1, -1));

		FrameLayout surfaceLayout = new FrameLayout(context);
		surfaceLayout.setId(585731);
		contentLayout.addView(surfaceLayout, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));

		ResizeSurfaceView surfaceView = new ResizeSurfaceView(context);
		surfaceView.setId(585732);
		surfaceLayout.addView(surfaceView, new FrameLayout.LayoutParams(-1, OZStorage.DpToPx(context, 250.0f, true), Gravity.CENTER));

		ProgressBar loadingBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLargeInverse);
		loadingBar.setId(585733);
		int loadingSize = OZStorage.DpToPx(context, 40.0f, true);
		surfaceLayout.addView(loadingBar, new FrameLayout.LayoutParams(loadingSize, OZStorage.DpToPx(context, 40.0f, true), Gravity.CENTER));

		return rootLayout;
	}

	/**
	 * A GIF relayout is queued here only in Android-draw mode; otherwise realDraw lays the GIF
	 * view out itself.
	 */
	@Override
	public void setComponentBounds(float left, float top, float right, float bottom, float offset)
	{
		super.setComponentBounds(left, top, right, bottom, offset);
		if(USE_GIFVIEW_DRAW_ANDROID){
			requestUpdateGIFViewLayout();
		}
	}
	
	@Override
    public void realDraw(Canvas canvas, float left, float top, float right, float bottom, float offset, int display, Typeface typeface) {
		// GIF case: the view is sized without requesting a layout, then drawn into the canvas
		// clipped and translated to the component rectangle. It is skipped when fully transparent.
		if(mIsGIF)
        {
			GifImageView gifView = getGIFView();
			if(gifView != null)
			{
				synchronized (gifView) {
					updateGIFViewLayout(false);
					if(gifView.getAlpha() > 0.0f)
					{					
						canvas.save();
						canvas.clipRect(left, top, right, bottom);
						canvas.translate(left, top);
						gifView.draw(canvas);
						canvas.restore();
					}
				}
			}
        }
        else 
        {
    		// Outside input rendering the component draws as a button with its text tokens; in
    		// input rendering only its bounds are refreshed.
    		if(!isInputRender())
    			drawButton(this, canvas, left, top, right, bottom, offset, display, typeface, realDraw_paint, isComponentTransparent(), false, m_text_tokens, getComponentTextColor(), isTextBold(), getComponentGravity());
	    	else setComponentBounds(left, top, right, bottom, offset);
    
			// The area is computed only while the player is embedded; in full screen, or with no
			// player, null is passed so any page clip is removed.
			boolean calcValid = false;
			if(getMediaPlayerView() != null && !isFullScreen())
			{
				mVideoArea.set((int)m_left, (int)m_top, (int)m_right, (int)m_bottom);
				calcValid = calcVideoPlayerArea(getMediaPlayerView(), mVideoArea);	
			}
			
			updateVideoPlayerArea(calcValid ? mVideoArea : null);
        }
	}
	
	/**
	 * Compares the requested area with the clip the page view holds. A new or different area is
	 * saved, and the clip is set to it only if it overlaps this view's bounds, otherwise to null.
	 * A null area clears an existing clip, and an equal area changes nothing. For example, a clip
	 * of (0,0,100,100) with an area of (10,10,110,110) inside a 300x300 view becomes
	 * (10,10,110,110).
	 */
	private void updateVideoPlayerArea(Rect area)
	{
		if(getPageView() != null)
		{
			Rect clip = getPageView().getCompClip(this);

			boolean change = false;
			boolean valid = false;
			if((clip == null && area != null) || (clip != null && area != null && !clip.equals(area)))
			{
				change = true;
				mSavedArea.set(area);
				if(!mSelfArea.isEmpty() && !mSavedArea.isEmpty() && Rect.intersects(mSelfArea, mSavedArea))
					valid = true;
			}
			else if(clip != null && area == null)
			{
				change = true;
				getPageView().setCompClip(this, null);
			}
		
			if(change)
				getPageView().setCompClip(this, valid ? mSavedArea : null);
		}
	}
	
	/**
	 * Fits the player view to the area and returns whether the area is non-empty. mSelfArea is
	 * refreshed here and then read by updateVideoPlayerArea. An area outside this view collapses
	 * the player to 0x0 and moves it to (-10000,-10000); otherwise it is sized and moved to the
	 * area. For example, (20,30,220,180) gives width 200, height 150, x 20, y 30.
	 */
	private boolean calcVideoPlayerArea(View view, Rect area)
	{		
		boolean update = false;
		
		if(getMediaPlayerView() == null) 
			return area.isEmpty() ? false : true;
		
		mSelfArea.set(0, 0, this.getWidth(), this.getHeight());						
		if(area == null || mSelfArea.isEmpty() || area.isEmpty() || !Rect.intersects(mSelfArea, area)){
			// The check stops a player that is already collapsed and moved away from being
			// re-posted on every frame.
			if(getMediaPlayerView().getLayoutParams().width != 0 && ((AbsoluteLayout.LayoutParams)view.getLayoutParams()).x != -10000){
				update = true;
				getMediaPlayerView().getLayoutParams().width = 0;
				getMediaPlayerView().getLayoutParams().height = 0;
				((AbsoluteLayout.LayoutParams)view.getLayoutParams()).x = -10000;
				((AbsoluteLayout.LayoutParams)view.getLayoutParams()).y = -10000;
			}
		}else{
			if(view.getLayoutParams().width != area.width() || view.getLayoutParams().height != area.height()){
				update = true;
				// The surface resize is queued 100ms ahead, so it runs after the new layout params
				// below have been applied.
				updateVideoSize();
				view.getLayoutParams().width = area.width();
				view.getLayoutParams().height = area.height();
			}
			if(((AbsoluteLayout.LayoutParams)view.getLayoutParams()).x != area.left || ((AbsoluteLayout.LayoutParams)view.getLayoutParams()).y != area.top){
				update = true;
				((AbsoluteLayout.LayoutParams)view.getLayoutParams()).x = area.left;
				((AbsoluteLayout.LayoutParams)view.getLayoutParams()).y = area.top;
			}
		}
		
		// Any change posts a layout request; a collapsed player also shrinks its surface to zero
		// first.
		if(update){
			if(getMediaPlayerView().getLayoutParams().width == 0){
				getVideoHandler().sendEmptyMessage(VideoPlayerHandler.MESSAGE_UPDATE_SIZE_ZERO);
			}
			getVideoHandler().sendMessage(getVideoHandler().obtainMessage(VideoPlayerHandler.MESSAGE_REQUEST_LAYOUT, view));
		}
		
		return area.isEmpty() ? false : true;
	}

	/**
	 * The playback position is saved only when preparation has finished and no error occurred. It
	 * is 0 if playback completed or the source changed since the player was built, for example 0
	 * after completion but 12000 when closed at 12s. The player is then torn down and native code
	 * is told playback stopped.
	 */
	@Override
	protected void closeInputComponentDialog() {
		setCallCloseFromOnClick(true);
	
		if(!isMediaPrepare() && !mIsError)
		{
			int last_position = 0;
			if(!isComplete() && mPlaySource != null && mPlaySource.equals(this.mSource))
				last_position = getCurrentPosition();
			setLastPosition(last_position);
			nativeSetLastPosition(last_position);
		}
		
		if(getPageView().getVideoPlayingComponent() == this)
			getPageView().setVideoPlayingComponent(null);
		removeVideoPlayer();
		nativeSetIsPlaying(false);

		// Flushing input controls closes immediately; otherwise the close is delayed by 50.
		if(IsFlushInputControls())
			_closeDelay = 0;
		else
			_closeDelay = 50;

		setStatus(0);
		onCloseInputComponent(true);
	}
	
	
	//
	// Protect/Private Methods for MediaPlayerControl Interface
	//
	public View getMediaPlayerView()
	{
		return mVideo;
	}
	
	public void setMediaPlayerView(View view)
	{
		mVideo = view;
	}
	
	public VideoPlayerHandler getVideoHandler()
	{
		return mVideoHandler;
	}
	
	public VideoControllerView getMediaPlayerController()
	{
		return mMediaPlayerController;
	}
	
	public boolean isMediaPrepare()
	{
		return mIsPrepare;
	}
	
	private void setLastPosition(int position)
	{
		mLastPosition = position;
	}
	
	public boolean isControllerVisible()
	{
		return mIsControllerVisible;
	}
	
	public void setIsControllerVisible(boolean visible)
	{
		mIsControllerVisible = visible;
	}
	
	public void setIsFullScreen(boolean fullScreen)
	{
		mIsFullScreen = fullScreen;
	}
	
	/**
	 * Leaves the player in an error state: no pending preparation, spinner hidden and controller
	 * disabled. It uses the views assigned in initVideoPlayer.
	 */
	private void onError()
	{
		nativeSetIsPlaying(false);
		setMediaPrepare(false);
		mIsError = true;
		mLoadingView.setVisibility(View.GONE);
		getMediaPlayerController().setEnabled(false);
	}
	
	/**
	 * Can be called when no player exists, which is how initVideoPlayer uses it. The handler is
	 * stopped first so queued messages are dropped; its own removals only clear size and toggle
	 * messages.
	 */
	private void removeVideoPlayer()
	{
		if(getMediaPlayerView() != null && getMediaPlayerView().getParent() != null)
		{
			getVideoHandler().stop();
			getVideoHandler().removeMessages(VideoPlayerHandler.MESSAGE_UPDATE_SIZE);
			getVideoHandler().removeMessages(VideoPlayerHandler.MESSAGE_TOGGLE_FULLSCREEN);
			
			// The handler's lock is held so a message being handled never sees the player half
			// removed; the handler reference is cleared inside it.
			synchronized (mVideoHandler.mLock) {				
				if(mContentView.getParent() != null)
					((ViewGroup)mContentView.getParent()).removeView(mContentView);
				exit();			
				mVideoHandler = null;
				((ViewGroup)getMediaPlayerView().getParent()).removeView(getMediaPlayerView());				
			}		
		}
			
		setMediaPlayerView(null);
		mVideoSurface = null;
		mContentView = null;
		mLoadingView = null;
		mMediaPlayerController = null;
		mPlaySource = null;
		mLastHolder = null;
		
		// Clears this component's page clip and full-screen mark so the page stops reserving space
		// for the player.
		if(getPageView() != null)
		{
			updateVideoPlayerArea(null);
			getPageView().setFullScreenComp(this, false);
		}
	}
	
	private void setControllerVisible(boolean visible)
	{
		mController.setControllerVisible(visible);
	}
	
	@Override
	public boolean isFullScreen()
	{
		// Full screen is detected by the content view's parent: setFullScreenMode moves it to the
		// window root, setWindowMode returns it to the player view. Without a player this is
		// false.
		return getMediaPlayerView() == null || mContentView == null ? false : getMediaPlayerView() !=  mContentView.getParent();
	}
	
	private void setFullScreen(boolean fullScreen)
	{
		mController.setFullScreen(fullScreen);
	}
	
	/**
	 * When the controller should be hidden, an open controller is toggled closed before being set
	 * to GONE.
	 */
	public void initControllerVisible()
	{
		if(getMediaPlayerController() == null)
			return;
		if(isComponentControllerVisible())
			getMediaPlayerController().setVisibility(View.VISIBLE);
		else{
			if(getMediaPlayerController().isShowing())
				getMediaPlayerController().requestToggleController();
			getMediaPlayerController().setVisibility(View.GONE);
		}		
	}
	
	public boolean isComponentControllerVisible()
	{
		return isControllerVisible();
	}
	//////////////////////////////////////////////////////////////////
	/////////////// For MediaPlayerControl Interface//////////////////
	/////////////////////////////////////////////////////////////////

	@Override
	public void exit() {
		// reset precedes release; the null afterwards makes every other accessor treat the player
		// as gone.
		if(mMediaPlayer != null){
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;	
		}		
	}
	
	@Override
	public int getBufferPercentage() {
		 return mMediaPlayer != null ? mVideoBufferPercent : 0;
	}

	@Override
	public int getCurrentPosition() {
		// Reads 0 while preparation is pending, as does getDuration.
		return mMediaPlayer != null && !isMediaPrepare() ? mMediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public int getDuration() {
		return mMediaPlayer != null && !isMediaPrepare() ? mMediaPlayer.getDuration() : 0;
	}

	@Override
	public boolean isPlaying() {		
		return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
	}
	
	@Override
	public boolean isPrepare() {
		return isMediaPrepare();
	}

	/**
	 * Native code hears about the pause only when the player was actually playing.
	 */
	@Override
	public void pause() {
		if(isPlaying())
		{
			nativeSetIsPlaying(false);
			mMediaPlayer.pause();
			nativeOnPause();
		}
	}

	@Override
	public void seekTo(int position) 
	{
		if(mMediaPlayer != null)
			mMediaPlayer.seekTo(position);
	}

	/**
	 * The surface becomes transparent 200ms later so the first frames show through, and the
	 * completion flag is cleared for the new run.
	 */
	@Override
	public void start() 
	{
		if(!isPlaying())
		{
			nativeSetIsPlaying(true);
			setSurfaceColorChange(true);
			mMediaPlayer.start();
			mIsComplete = false;
			nativeOnPlay();
		}
	}
	
	/**
	 * Both branches rewind to 0, but native stop is signalled only if playback was running.
	 */
	public void stop()
	{
		if(mMediaPlayer != null && isPlaying())
		{
			nativeSetIsPlaying(false);
			mMediaPlayer.seekTo(0);
			mMediaPlayer.pause();
			mIsComplete = false;
			nativeOnStop();
		}
		else if(mMediaPlayer != null)
		{
			mMediaPlayer.seekTo(0);
			mIsComplete = false;
		}
	}
	
	/**
	 * The switch happens 50ms later through the handler; a second request while one is pending is
	 * dropped.
	 */
	@Override
	public void toggleFullScreen() 
	{
		// Prevent continuous changes screen mode
		if(getVideoHandler() != null){
			if(!getVideoHandler().hasMessages(VideoPlayerHandler.MESSAGE_TOGGLE_FULLSCREEN)){
				getVideoHandler().sendEmptyMessageDelayed(VideoPlayerHandler.MESSAGE_TOGGLE_FULLSCREEN, 50);
			}else{
				Log.e("OZViewer", "VideoPlayer: setFullScreen ignored because this method is already called");
			}
		}
	}
	
	//
	// For OnBufferingUpdateListener Interface
	//
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) 
	{
		mVideoBufferPercent = percent;
	}
	
	//
	// For OnCompletionListener Interface
	//
	@Override
	public void onCompletion(MediaPlayer mp) 
	{
		nativeSetIsPlaying(false);
		setSurfaceColorChange(false);
		
		mIsComplete = true;
		
		getMediaPlayerController().togglePausePlay();
		if(isFullScreen()){
			if(!isComponentControllerVisible()) {
				nativeSetControllerVisible(true);
				setControllerVisible(true);
			}
			
		    if(!getMediaPlayerController().isShowing())
				getMediaPlayerController().requestToggleController();
		}

		nativeOnFinish();
	}
	
	//
	// For OnErrorListener Interface
	//	
	@Override
	public boolean onError(MediaPlayer mp, int extra1, int extra2) 
	{
		Log.e("OZViewer", String.format("VideoPlayer: MediaPlayer OnError(what=%d, extra=%d)", extra1, extra2));
		
		onError();
		
		return true;
	}
	
	//
	// For OnVideoSizeChangedListener Interface
	//
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) 
	{
		// The sizes are read from the player rather than from the callback arguments;
		// MESSAGE_UPDATE_SIZE uses them.
		mVideoWidth = mp.getVideoWidth();
		mVideoHeight = mp.getVideoHeight();
		updateVideoSize();
	}
	
	/**
	 * Debounces resizing: each call cancels the pending resize and reschedules it 100ms later, so
	 * bursts of calls give one adjustSize.
	 */
	final void updateVideoSize()
	{
		if(getVideoHandler() != null)
		{
			getVideoHandler().removeMessages(VideoPlayerHandler.MESSAGE_UPDATE_SIZE);
			getVideoHandler().sendEmptyMessageDelayed(VideoPlayerHandler.MESSAGE_UPDATE_SIZE, 100);
		}
	}
	
	/**
	 * Reverses setFullScreenMode by moving the content view back into the player view and
	 * restoring the system UI flags and action bar it saved. Below API 16 it clears
	 * FLAG_FULLSCREEN instead. The media overlay z-order is turned off for the embedded surface.
	 */
	final void setWindowMode()
	{
		ViewGroup parent = (ViewGroup)mContentView.getParent();
		if(parent != null)
			parent.removeView(mContentView);
		mVideoSurface.setZOrderMediaOverlay(false);
		if(Build.VERSION.SDK_INT < 16) 
			((Activity)getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else{
			((Activity)getContext()).getWindow().getDecorView().setSystemUiVisibility(mBackupUI);
			ActionBar actionBar = ((Activity)getContext()).getActionBar();
			if(actionBar != null && mBackupActionbar)
				actionBar.show();
		}
		((ViewGroup)getMediaPlayerView()).addView(mContentView, new ViewGroup.LayoutParams(-1, -1));
		getPageView().setFullScreenComp(ICVideoPlayerWnd.this, false);
	}
	
	/**
	 * Moves the content view to the window's root view and raises the surface with media overlay
	 * z-order. The system UI flags and action bar visibility are saved first for setWindowMode to
	 * restore. It returns early when no player has been built.
	 */
	final void setFullScreenMode()
	{
		if(mContentView == null)
			return;

		View rootView = mContentView.getRootView();
		ViewGroup parent = (ViewGroup)mContentView.getParent();
		if(parent != null)
			parent.removeView(mContentView);
		mVideoSurface.setZOrderMediaOverlay(true);
		if(Build.VERSION.SDK_INT < 16) 
			((Activity)getContext()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else{		
			View decorView = ((Activity)getContext()).getWindow().getDecorView();
			mBackupUI = decorView.getSystemUiVisibility();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
			ActionBar actionBar = ((Activity)getContext()).getActionBar();
			if(actionBar != null){
				mBackupActionbar = actionBar.isShowing();
				actionBar.hide();
			}else{
				mBackupActionbar = false;
			}			
		}
		((ViewGroup)rootView).addView(mContentView, new ViewGroup.LayoutParams(-1, -1));
		getPageView().setFullScreenComp(ICVideoPlayerWnd.this, true);
	}
	
	private void setSurfaceColorChange(boolean color)
	{
		setSurfaceColorChange(color, true);
	}
	
	/**
	 * The surface is transparent while playing and black otherwise. It is captured at call time,
	 * so a delayed run still targets the same surface even after mVideoSurface is replaced or
	 * nulled.
	 */
	final void setSurfaceColorChange(final boolean color, boolean delayed)
	{
		final ResizeSurfaceView surface = mVideoSurface;
		Runnable r =  new Runnable() {
			public void run() {
				if(surface != null)
					surface.setBackgroundColor(color ? Color.TRANSPARENT : Color.BLACK);
			}
		};
		
		if(delayed)
			postDelayed(r, 200);
		else
			r.run();
	}
	//
	// For OnPreparedListener
	//
	@Override
	public void onPrepared(MediaPlayer mp) 
	{
		// The pending flag is cleared before starting, so the controller and getCurrentPosition
		// see a prepared player.
		setMediaPrepare(false);
		// The holder saved in surfaceCreated during preparation is attached only now; a null
		// holder leaves no display attached.
		mMediaPlayer.setDisplay(mLastHolder);
		mLoadingView.setVisibility(View.GONE);
		startFromScript();
		
		if(mLastPosition > 0)
			seekTo(mLastPosition);
	}

	public void setMediaPrepare(boolean prepare)
	{
		mIsPrepare = prepare;
	}

	//
	// For SurfaceHolder.CallBack Interface
	//
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
		
	}

	/**
	 * While preparation is pending, the holder is only stored and onPrepared attaches it.
	 * Exceptions are swallowed.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		try
		{
			if(mMediaPlayer != null)
			{
				mLastHolder = holder;
				if(!isMediaPrepare())
					mMediaPlayer.setDisplay(mLastHolder);
			}
		}
		catch(Exception e)
		{
			
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		mLastHolder = null; 
		if(!isMediaPrepare())
			mMediaPlayer.setDisplay(mLastHolder);
	}
	
	//
	// JNI Methods
	//
	private native boolean nativeIsPlaying();
	public native void 	  nativeOnPlay();
	public native void	  nativeOnPause();
	public native void	  nativeOnStop();
	public native void	  nativeOnFinish();
	public native void	  nativeOnClick();
	public native void	  nativeSetLastPosition(int position);
	private native boolean nativeSetControllerVisible(boolean visible);
	private native void    nativeSetIsGif();
	public native boolean nativeIsFullScreen();
	public native void	   nativeSetIsPlaying(boolean isPlaying);
	//

	public boolean isNativePlaying()
	{
		return nativeIsPlaying();
	}

	/**
	 * With the soft keyboard open it is dismissed first and the click is delayed 200ms, with
	 * scroll events ignored meanwhile.
	 */
	@Override
	protected void Open()
	{
		super.Open();

		if(isOpenKeyboard()) 
		{
			removeKeyboardByDummy();
			beginIgnoreScrollEvent();
			postDelayed(new Runnable() {
				
				@Override
				public void run() {
					onClick();
				}
			}, 200);
		}
		else
		{
			onClick();
		}
	}
	
	
	/**
	 * The script actions and onClick go only through mController, which is the GIF or media
	 * controller depending on content.
	 */
	private void pauseFromScript()
	{
		mController.Pause();
	}
	
	private void startFromScript()
	{
		mController.Start();
	}
	
	private void stopFromScript()
	{
		mController.Stop();
	}
	
	
	/**
	 * External Interfaces
	 */
	public void requestClose() {
		closeInputComponentDialog();
	}

	public void onClick()
	{
		mController.OnClick();
	}

	public GifImageView getGIFView() 
	{
		return mGIFView;
	}
	
	public void setGIFView(GifImageView view)
	{
		mGIFView = view;
	}
	
	/**
	 * The controller is closed only when GIF content is loaded.
	 */
	private void gifClose()
	{
		if(mIsGIF && getGIFView() != null && mController != null)
			mController.Close();
	}
	
	/**
	 * Creates the handler on demand and coalesces repeated requests into one queued GIF layout
	 * message.
	 */
	private void requestUpdateGIFViewLayout()
	{
		if(USE_GIFVIEW_DRAW_ANDROID){
			if(getGIFView() != null){				
				if(getVideoHandler() == null)
					mVideoHandler = new VideoPlayerHandler(this);
				
				getVideoHandler().removeMessages(VideoPlayerHandler.MESSAGE_REQUEST_GIF_LAYOUT);
				getVideoHandler().sendEmptyMessage(VideoPlayerHandler.MESSAGE_REQUEST_GIF_LAYOUT);
			}			
		}
	}
	
	final void updateGIFViewLayout()
	{
		updateGIFViewLayout(true);
	}
	
	/**
	 * The GIF view is valid when the component rect is non-empty and intersects this view;
	 * mSelfArea is narrowed to that intersection. The layout params take the rect, for example
	 * (10,10,60,40) gives x 10, y 10, width 50, height 30. In Android-draw mode visibility toggles
	 * between GONE and INVISIBLE; otherwise the view is laid out at the rect's size for realDraw.
	 */
	private boolean updateGIFViewLayout(boolean requestLayout)
	{
		boolean valid = false;
		
		if(getGIFView() != null)
		{
			if(getVideoHandler() == null)
				mVideoHandler = new VideoPlayerHandler(this);
			
			RectF rect = getCompRect();
			mSelfArea.set(0, 0, this.getWidth(), this.getHeight());
			int visibility = getGIFView().getVisibility();
			valid = !rect.isEmpty() && mSelfArea.intersect((int)rect.left, (int)rect.top, (int)rect.right, (int)rect.bottom);
			if(valid)
			{
				mGIFViewLayoutParams.x = (int)rect.left;
				mGIFViewLayoutParams.y = (int)rect.top;
				mGIFViewLayoutParams.width = (int)rect.width();
				mGIFViewLayoutParams.height = (int)rect.height();
			}
			
			if(USE_GIFVIEW_DRAW_ANDROID && requestLayout){
				if(valid && visibility == View.GONE)
				{
					getGIFView().setVisibility(View.INVISIBLE);
				}
				else if(!valid && visibility == View.INVISIBLE)
				{
					getGIFView().setVisibility(View.GONE);
				}
				else if(valid)
				{
					getGIFView().requestLayout();	
				}
			}else{
				if(valid)
					getGIFView().layout(0, 0, (int)rect.width(), (int)rect.height());
			}		
		}	
		
		return valid;
	}
	
	// 0: Not GIF
	private int setGIFImage(NativeInputStream stream)
	{
		mIsGIF = true;
		if(this.getGIFView() == null)
		{
			mController = new VideoWndControllerGIF(this);
			setGIFView(new GifImageView(this.getContext()));
			this.getGIFView().setOnFrameChangeListener(this);
			this.getGIFView().setVisibility(View.GONE);
			mGIFViewLayoutParams = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
			this.addView(this.getGIFView(), mGIFViewLayoutParams);
		}
		else
			this.getGIFView().setImageDrawable(null);

		byte[] bytes = null;
		try {
			if(stream != null)
			{
				int availableBytes = stream.available();
				if(availableBytes > 0)
				{
					bytes = new byte[availableBytes];
					stream.read(bytes);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if(bytes == null)
		{
			bytes = new byte[0];
		}
		
		this.getGIFView().setBytes(bytes);
		
		mController.Start();
		
		if(USE_GIFVIEW_DRAW_ANDROID)
			requestUpdateGIFViewLayout();

		int clip = getGIFView().getDecoder() != null ? getGIFView().getFrameCount() : 0;
		
		if(clip <= 0)
		{
			getGIFView().setBackgroundColor(Color.BLACK);
		}
		
		return clip;
	}
	
	@Override
	public boolean isComplete() {
		return mIsComplete;
	}
	
	private void setSource(String source)
	{
		mSource = source;
	}
	
	/**
	 * GIF components are excluded; video components stay findable.
	 */
	@Override
	public boolean isFindable()
	{
		return !mIsGIF;
	}

	/**
	 * Each new GIF frame invalidates the whole page view, because the GIF is drawn in realDraw.
	 */
	@Override
	public void OnFrameChange() {
		OZPageView pageView = getPageView();
		if(pageView != null)
			pageView.invalidate();
	}

	private String mSource;
	
	public boolean isCallCloseFromOnClick() {
		return mCallCloseFromOnClick;
	}

	public void setCallCloseFromOnClick(boolean mCallCloseFromOnClick) {
		this.mCallCloseFromOnClick = mCallCloseFromOnClick;
	}
	
	/**
	 * After a rotation or other configuration change the surface is refitted through the debounced
	 * resize.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateVideoSize();
	}
	
	public void setIsGif()
	{
		nativeSetIsGif();
	}

	/**
	 * Rebuilds the player from scratch: it tears down the old one, inflates the view tree, wires
	 * listeners, controller and handler, then picks the data source from mSource's scheme. It
	 * returns true once prepareAsync has been issued. It returns false when the source is null or
	 * any step throws, which also calls onError.
	 */
	public boolean initVideoPlayer()
	{
		removeVideoPlayer();

		setMediaPlayerView(getVideoView(getContext()));
		addView(getMediaPlayerView(), new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
		
		mVideoSurface = (ResizeSurfaceView)getMediaPlayerView().findViewById(585732);
		setSurfaceColorChange(false, false);
		mContentView = getMediaPlayerView().findViewById(585730);
		mContentView.setBackgroundColor(Color.BLACK);
		mLoadingView = getMediaPlayerView().findViewById(585733);
		mLoadingView.setVisibility(View.VISIBLE);
		
		mVideoSurface.getHolder().addCallback(this);
				
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnVideoSizeChangedListener(this);
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setOnErrorListener(this);		
		
		mMediaPlayerController = new VideoControllerView.Builder((Activity)getContext(), this).withVideoSurfaceView(mVideoSurface).build(((FrameLayout)getMediaPlayerView().findViewById(585731)));
		initControllerVisible();
		
		mContentView.setOnTouchListener(getMediaPlayerController());
		
		mVideoBufferPercent = 0;
		mVideoHandler = new VideoPlayerHandler(this);
		mPlaySource = mSource;
		setMediaPrepare(false);
		mIsError = false;

		// Native state can require full screen from the start.
		if(nativeIsFullScreen())
			setFullScreenMode();
		
		String loc = mPlaySource;
		
		try 
		{
			if(loc != null)
			{
				String lowerCaseLoc = mPlaySource.toLowerCase();

				if(lowerCaseLoc.startsWith("res://"))  // resource location
				{
					String resourceName = mPlaySource.substring(6);
					AssetFileDescriptor fd = this.getContext().getAssets().openFd(resourceName);
					try {
						mMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(),fd.getLength());
					} finally {
						fd.close();
					}
				}
				else if (lowerCaseLoc.startsWith("file://"))  //file location
				{
					String fileName = mPlaySource.substring(7);
					mMediaPlayer.setDataSource(fileName);					
				}
				else
					mMediaPlayer.setDataSource(mPlaySource);
		
				mMediaPlayer.prepareAsync();
				// The pending flag is set after prepareAsync; onPrepared clears it.
				setMediaPrepare(true);
				return true;
			}
		}
		catch(Exception e)  {
			onError();
			e.printStackTrace(); 
		}
		return false;
	}
	
	/**
	 * Tokens are rebuilt only when the gravity change flips the text-reversal state.
	 */
	protected void setComponentGravity(int gravity, boolean text_token_reverse_reset) {
		boolean is_reversal_old = isReverseTextToken(getComponentGravity());
		setComponentTextGravity(gravity);
		boolean is_reversal_new = isReverseTextToken(getComponentGravity());
		if (is_reversal_old != is_reversal_new) {
			m_text_tokens = getTextToken(m_text, is_reversal_new);
		}
		setIsEform(text_token_reverse_reset);
	}
	
	protected void setComponentText(String text) {
		m_text = text;
		m_text_tokens = getTextToken(m_text, isReverseTextToken(getComponentGravity()));
	}

	/**
	 * Runs on the main looper and serialises player layout and mode changes under mLock, which
	 * removeVideoPlayer also takes. After stop() every message is ignored, including ones already
	 * queued.
	 */
	public static class VideoPlayerHandler extends Handler 
	{
		public static final int MESSAGE_UPDATE_SIZE = 1;
		public static final int MESSAGE_TOGGLE_FULLSCREEN = 2;
		public static final int MESSAGE_UPDATE_FULLSCREEN = 3;
		public static final int MESSAGE_UPDATE_SIZE_ZERO = 4;
		public static final int MESSAGE_REQUEST_LAYOUT = 5;
		public static final int MESSAGE_REQUEST_GIF_LAYOUT = 1001;
		
		final ICVideoPlayerWnd owner;
		private boolean mStop = false;
		Object mLock = new Object();
		
		public VideoPlayerHandler(ICVideoPlayerWnd owner) {
			super(Looper.getMainLooper());
			this.owner = owner;
		}

		@Override
		public void handleMessage(Message msg) {
			
			if(mStop)
				return;

			synchronized (mLock) {
				switch(msg.what)
				{
				// The surface is fitted to the video size inside its container: the window root's
				// size in full screen, otherwise the embedded content view's size.
				case MESSAGE_UPDATE_SIZE:
					View contentView = owner.mContentView;
					ResizeSurfaceView surfaceView = owner.mVideoSurface;
					if(contentView != null && surfaceView != null) {
						if(owner.isFullScreen()) {
							surfaceView.adjustSize(((View)contentView.getParent()).getWidth(), ((View)contentView.getParent()).getHeight(), owner.mVideoWidth, owner.mVideoHeight);
						}
						else {
							surfaceView.adjustSize(contentView.getWidth(), contentView.getHeight(), owner.mVideoWidth, owner.mVideoHeight);	
						}
						
						owner.repaint();
					}
					
					break;				
				case MESSAGE_UPDATE_SIZE_ZERO:
					owner.mVideoSurface.adjustSize(0, 0, 0, 0);
					break;
				// If the previous switch has not finished its MESSAGE_UPDATE_FULLSCREEN, the
				// toggle retries 220ms later. Otherwise playback is paused and the surface
				// blackened, the mode switched, and a follow-up sent 200ms later with arg1 set to
				// 1 when it was playing and arg2 set to 1 when going full screen.
				case MESSAGE_TOGGLE_FULLSCREEN:
					MediaPlayer mp = owner.mMediaPlayer;
					if(hasMessages(MESSAGE_UPDATE_FULLSCREEN))
					{
						sendEmptyMessageDelayed(MESSAGE_TOGGLE_FULLSCREEN, 220);
					}
					else if(mp != null)
					{
						boolean isPlaying = mp.isPlaying();
						boolean toFullScreen = !owner.isFullScreen();
						if(isPlaying)
							mp.pause();
			
						owner.setSurfaceColorChange(false, false);
			
						if(toFullScreen)
							owner.setFullScreenMode();
						else
							owner.setWindowMode();
						
						owner.getMediaPlayerController().toggleFullScreen();
						sendMessageDelayed(obtainMessage(MESSAGE_UPDATE_FULLSCREEN, isPlaying ? 1 : 0, toFullScreen ? 1 : 0), 200);
					}			
					
					break;
				// Completes a toggle: refits the surface and, if playback was running before,
				// resumes it and makes the surface transparent at once.
				case MESSAGE_UPDATE_FULLSCREEN:
					MediaPlayer mp2 = owner.mMediaPlayer;
					boolean isPlaying = msg.arg1 == 1;
					
					if(mp2 != null)
					{
						owner.updateVideoSize();
						if(isPlaying) {
							mp2.start();
							owner.setSurfaceColorChange(true, false);
						}
						
						owner.repaint();					
						owner.getMediaPlayerController().requestUpdateProgress();
					}			
					
					break;
				case MESSAGE_REQUEST_LAYOUT:
					if(msg.obj != null && msg.obj instanceof View)
						((View)msg.obj).requestLayout();
					// falls through to the GIF layout update
				case MESSAGE_REQUEST_GIF_LAYOUT:
					owner.updateGIFViewLayout();
					break;
				}
			}	
		}
		
		/**
		 * Permanent; removeVideoPlayer calls it before releasing the player and drops this
		 * handler.
		 */
		public void stop() {
			mStop = true;
		}
	}
}
