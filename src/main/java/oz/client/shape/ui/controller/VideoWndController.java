package oz.client.shape.ui.controller;

import oz.client.shape.ui.ICVideoPlayerWnd;

/**
 * What a video component does on a tap and on the engine's script commands; one kind for a
 * media file (VideoWndControllerMedia), one for an animated GIF (VideoWndControllerGIF).
 */
public abstract class VideoWndController {
	private final ICVideoPlayerWnd mWnd;

	protected VideoWndController( ICVideoPlayerWnd wnd ) {
		mWnd = wnd;
	}

	public ICVideoPlayerWnd getWnd() {
		return mWnd;
	}

	public abstract void OnClick();

	public abstract void Start();

	public abstract void Pause();

	public abstract void Stop();

	public abstract void Close();

	public abstract void setControllerVisible( boolean visible );

	public abstract void setFullScreen( boolean fullScreen );
}
