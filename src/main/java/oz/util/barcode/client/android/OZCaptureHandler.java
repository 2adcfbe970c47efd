package oz.util.barcode.client.android;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;

import java.util.Collection;
import java.util.Map;

import oz.util.barcode.client.android.camera.CameraManager;

/**
 * Runs the scan of the capture view on its thread: asks the camera for a frame, has the decode
 * thread read it, asks again after a miss and hands a found code to handleDecode.
 */
public final class OZCaptureHandler extends Handler
{
	private enum State { PREVIEW, SUCCESS, DONE }

	private final OZCaptureView captureView;
	private final DecodeThread decodeThread;
	private final CameraManager cameraManager;
	private State state;

	public OZCaptureHandler(OZCaptureView captureView, Collection decodeFormats, Map decodeHints, String characterSet, CameraManager cameraManager)
	{
		this.captureView = captureView;
		this.cameraManager = cameraManager;
		decodeThread = new DecodeThread(this, decodeFormats, decodeHints, characterSet);
		decodeThread.start();
		state = State.SUCCESS;
		cameraManager.startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message)
	{
		switch (message.what) {
		case OZCaptureView.restart_preview:
			restartPreviewAndDecode();
			break;
		case OZCaptureView.decode_succeeded:
			state = State.SUCCESS;
			captureView.handleDecode((Result) message.obj);
			break;
		case OZCaptureView.decode_failed:
			state = State.PREVIEW;
			cameraManager.requestPreviewFrame(decodeThread.getHandler(), OZCaptureView.decode);
			break;
		default:
			break;
		}
	}

	/**
	 * Stops the preview and the decode thread; waits for the thread at most half a second.
	 */
	public void quitSynchronously()
	{
		state = State.DONE;
		cameraManager.stopPreview();
		Message.obtain(decodeThread.getHandler(), OZCaptureView.quit).sendToTarget();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
		}
		removeMessages(OZCaptureView.decode_succeeded);
		removeMessages(OZCaptureView.decode_failed);
	}

	/**
	 * After a found code the scan starts again only through restart_preview.
	 */
	private void restartPreviewAndDecode()
	{
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			cameraManager.requestPreviewFrame(decodeThread.getHandler(), OZCaptureView.decode);
			captureView.drawViewfinder();
		}
	}
}
