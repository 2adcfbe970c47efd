package oz.client.shape.ui.controller;

import oz.client.shape.ui.ICVideoPlayerWnd;
import oz.main.OZPageView;

/**
 * A media file: the first tap (or a start from script) builds the player over the component, as
 * the page's playing video, and it starts once prepared; later taps pause and resume it.
 */
public class VideoWndControllerMedia extends VideoWndController {
	public VideoWndControllerMedia( ICVideoPlayerWnd wnd ) {
		super( wnd );
	}

	private boolean hasPlayer() {
		return getWnd().getMediaPlayerView() != null;
	}

	private void openPlayer() {
		final ICVideoPlayerWnd wnd = getWnd();
		if( !wnd.getComponentEnabled() ) {
			return;
		}
		OZPageView pageView = wnd.getPageView();
		if( pageView != null ) {
			if( pageView.getVideoPlayingComponent() != wnd ) {
				pageView.closeVideoPlayingComponent();
			}
			pageView.setVideoPlayingComponent( wnd );
		}
		wnd.nativeOnClick();
		wnd.initVideoPlayer();
	}

	@Override
	public void OnClick() {
		if( !hasPlayer() ) {
			openPlayer();
		}else if( getWnd().isPlaying() ) {
			getWnd().pause();
		}else if( !getWnd().isMediaPrepare() ) {
			getWnd().start();
		}
	}

	/**
	 * Without a player one is built, and it starts when prepared; while preparing nothing is
	 * done, the prepared player comes back here.
	 */
	@Override
	public void Start() {
		if( !hasPlayer() ) {
			openPlayer();
		}else if( !getWnd().isMediaPrepare() ) {
			getWnd().start();
		}
	}

	@Override
	public void Pause() {
		if( hasPlayer() ) {
			getWnd().pause();
		}
	}

	@Override
	public void Stop() {
		if( hasPlayer() ) {
			getWnd().stop();
		}
	}

	@Override
	public void Close() {
		getWnd().requestClose();
	}

	@Override
	public void setControllerVisible( boolean visible ) {
		getWnd().setIsControllerVisible( visible );
		getWnd().initControllerVisible();
	}

	@Override
	public void setFullScreen( boolean fullScreen ) {
		if( hasPlayer() && getWnd().isFullScreen() != fullScreen ) {
			getWnd().toggleFullScreen();
		}
	}
}
