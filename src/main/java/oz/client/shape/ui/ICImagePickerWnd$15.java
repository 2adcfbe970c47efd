/*
 * Posted runnable that reattaches the owner's handler from sealThread, passing a fixed id, and
 * then restarts the camera preview with true.
 */
package oz.client.shape.ui;

import android.util.Log;

	/**
	 * 프리뷰 핸들러를 다시 설정하고 카메라 프리뷰를 시작한다.
	 */
class ICImagePickerWnd$15 implements Runnable {
	final ICImagePickerWnd	owner;

	ICImagePickerWnd$15(ICImagePickerWnd owner) {
		this.owner = owner;
	}

	@Override
	public void run()
	{
		Log.d("OZViewer", "Got preview callback, but no handler or resolution available");
		owner.setHandler(owner.sealThread.getHandler(), 2131230720);
		owner.startCameraPreview(true);
	}
}
