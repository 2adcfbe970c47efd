package oz.util.camera;

import android.hardware.Camera;

/**
 * Opens the platform's default camera, the first back-facing one, whatever facing is asked for.
 * The platform gives no information on it.
 */
public class DefaultOZCamera implements OZCamera {

	@Override
	public Camera open(boolean isBackFacing) {
		try {
			return Camera.open();
		} catch (RuntimeException e) {
			return null;
		}
	}

	@Override
	public Camera.CameraInfo getCameraInfo() {
		return null;
	}
}
