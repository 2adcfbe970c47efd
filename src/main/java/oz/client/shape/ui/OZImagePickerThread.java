package oz.client.shape.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * Worker thread of the image picker: a looper whose OZImagePickerHandler analyses the camera
 * preview frames the picker sends (seal and ID styles) until it gets the quit message.
 */
class OZImagePickerThread extends Thread {
	private final ICImagePickerWnd wnd;
	private final CountDownLatch handlerReady = new CountDownLatch(1);
	private Handler handler;

	OZImagePickerThread(ICImagePickerWnd wnd) {
		super("OZImagePickerThread");
		this.wnd = wnd;
	}

	/**
	 * Waits until the thread has made its handler.
	 */
	Handler getHandler() {
		try {
			handlerReady.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new OZImagePickerHandler(wnd);
		handlerReady.countDown();
		Looper.loop();
	}
}
