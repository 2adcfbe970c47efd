package oz.client.shape.ui.controller;

import oz.client.shape.ui.ICVideoPlayerWnd;
import oz.util.gif.GifImageView;

/**
 * An animated GIF drawn on the page: start, pause and stop run its frames, a tap toggles them.
 * Play, pause and stop are reported like a video's. It has no controls and no full screen.
 */
public class VideoWndControllerGIF extends VideoWndController {
	public VideoWndControllerGIF( ICVideoPlayerWnd wnd ) {
		super( wnd );
	}

	@Override
	public void OnClick() {
		GifImageView view = getWnd().getGIFView();
		if( view != null && view.isAnimating() ) {
			Pause();
		}else {
			Start();
		}
	}

	@Override
	public void Start() {
		GifImageView view = getWnd().getGIFView();
		if( view != null && !view.isAnimating() && view.startAnimation() ) {
			getWnd().nativeSetIsPlaying( true );
			getWnd().nativeOnPlay();
		}
	}

	@Override
	public void Pause() {
		GifImageView view = getWnd().getGIFView();
		if( view != null && view.isAnimating() ) {
			view.stopAnimation();
			getWnd().nativeSetIsPlaying( false );
			getWnd().nativeOnPause();
		}
	}

	@Override
	public void Stop() {
		GifImageView view = getWnd().getGIFView();
		if( view != null ) {
			boolean wasAnimating = view.isAnimating();
			view.stopAnimation();
			view.gotoFrame( 0 );
			if( wasAnimating ) {
				getWnd().nativeSetIsPlaying( false );
				getWnd().nativeOnStop();
			}
		}
	}

	@Override
	public void Close() {
		GifImageView view = getWnd().getGIFView();
		if( view != null ) {
			view.stopAnimation();
			getWnd().nativeSetIsPlaying( false );
		}
	}

	@Override
	public void setControllerVisible( boolean visible ) {
	}

	@Override
	public void setFullScreen( boolean fullScreen ) {
	}
}
