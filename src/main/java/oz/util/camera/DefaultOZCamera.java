package oz.util.camera;

import android.hardware.Camera;

/**
 * Opens the platform's default camera, the first back-facing one, whatever facing is asked for.
 * The platform gives no information on it.
 */
public class DefaultOZCamera implements OZCamera {

	@Override
	public Camera open(boolean isBackFacing) {
		return Camera.open();
	}

	@Override
	public Camera.CameraInfo getCameraInfo() {
		return null;
	}
}
