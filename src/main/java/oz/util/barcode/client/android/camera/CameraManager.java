package oz.util.barcode.client.android.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * The camera of the barcode capture view: opens it on the preview surface, starts and stops the
 * preview, hands single preview frames to a decoder and drives the torch and the focus.
 */
public final class CameraManager
{
	private final Context context;
	private Camera camera;
	private boolean previewing;
	private Point previewSize;
	private Handler previewHandler;
	private int previewMessage;

	/**
	 * Hands one frame to the waiting handler as (message, width, height, data).
	 */
	private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		public void onPreviewFrame(byte[] data, Camera camera) {
			Handler handler;
			synchronized (CameraManager.this) {
				handler = previewHandler;
				previewHandler = null;
			}
			if (handler != null && data != null && previewSize != null) {
				handler.obtainMessage(previewMessage, previewSize.x, previewSize.y, data).sendToTarget();
			}
		}
	};

	public CameraManager(Context context)
	{
		this.context = context;
	}

	/**
	 * Opens the back camera on the surface with the preview size nearest to the screen, turned
	 * for a portrait screen.
	 */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException
	{
		if (camera == null)
			camera = Camera.open();
		camera.setPreviewDisplay(holder);

		Point screen = getScreenResolution();
		Camera.Parameters parameters = camera.getParameters();
		previewSize = getPreviewSize(parameters, screen);
		parameters.setPreviewSize(previewSize.x, previewSize.y);
		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO))
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		camera.setParameters(parameters);
		if (screen.y > screen.x)
			camera.setDisplayOrientation(90);
	}

	public synchronized boolean isOpen()
	{
		return camera != null;
	}

	public synchronized void closeDriver()
	{
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public synchronized void startPreview()
	{
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void stopPreview()
	{
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
		previewHandler = null;
	}

	public synchronized boolean isPreviewing()
	{
		return previewing;
	}

	/**
	 * The next preview frame goes to handler as message; nothing comes while the preview is off.
	 */
	public synchronized void requestPreviewFrame(Handler handler, int message)
	{
		if (camera != null && previewing) {
			previewHandler = handler;
			previewMessage = message;
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	public synchronized void reFocus()
	{
		if (camera != null && previewing)
			camera.autoFocus(null);
	}

	public synchronized boolean isCameraFlash()
	{
		if (camera == null)
			return false;
		List<String> modes = camera.getParameters().getSupportedFlashModes();
		return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public synchronized void setTorch(boolean on)
	{
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
		}
	}

	/**
	 * The supported preview size whose landscape form is nearest to the screen's, by area and
	 * then by shape; the camera's current size when it lists none.
	 */
	public Point getPreviewSize(Camera.Parameters params, Point screenResolution)
	{
		int screenW = Math.max(screenResolution.x, screenResolution.y);
		int screenH = Math.min(screenResolution.x, screenResolution.y);
		List<Camera.Size> sizes = params.getSupportedPreviewSizes();
		Camera.Size best = null;
		long bestDiff = Long.MAX_VALUE;
		if (sizes != null) {
			for (Camera.Size size : sizes) {
				long diff = Math.abs((long)size.width * size.height - (long)screenW * screenH)
						+ Math.abs((long)size.width * screenH - (long)size.height * screenW);
				if (diff < bestDiff) {
					bestDiff = diff;
					best = size;
				}
			}
		}
		if (best == null)
			best = params.getPreviewSize();
		return new Point(best.width, best.height);
	}

	private Point getScreenResolution()
	{
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size;
	}
}
