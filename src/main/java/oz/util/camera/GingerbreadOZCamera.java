package oz.util.camera;

import android.hardware.Camera;

/**
 * Opens the first camera whose facing is the one asked for, by its id (API 9 and later).
 */
public class GingerbreadOZCamera implements OZCamera {

	private Camera.CameraInfo mCameraInfo;

	@Override
	public Camera open(boolean isBackFacing) {
		mCameraInfo = null;
		int facing = isBackFacing ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
		int count = Camera.getNumberOfCameras();
		for (int i = 0; i < count; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				Camera camera;
				try {
					camera = Camera.open(i);
				} catch (RuntimeException e) {
					return null;
				}
				if (camera != null) {
					mCameraInfo = info;
				}
				return camera;
			}
		}
		return null;
	}

	@Override
	public Camera.CameraInfo getCameraInfo() {
		return mCameraInfo;
	}
}
