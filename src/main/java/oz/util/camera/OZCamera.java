package oz.util.camera;

import android.hardware.Camera;

/**
 * Opens a camera for the viewer's camera views and tells the opened camera's facing and
 * orientation.
 */
public interface OZCamera {

	/**
	 * Returns null when no camera of the requested facing can be opened.
	 */
	public Camera open(boolean isBackFacing);

	/**
	 * Information on the camera opened last, or null when there is none.
	 */
	public Camera.CameraInfo getCameraInfo();
}
