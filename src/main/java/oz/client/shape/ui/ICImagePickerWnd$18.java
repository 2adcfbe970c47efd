/*
 * Shutter callback that sets the owner's onShutter flag at the moment the camera fires, marking a
 * capture as under way.
 */
package oz.client.shape.ui;

import android.hardware.Camera;
import android.util.Log;

class ICImagePickerWnd$18 implements Camera.ShutterCallback {
	final ICImagePickerWnd	owner;

	ICImagePickerWnd$18(ICImagePickerWnd owner) {
		this.owner = owner;
	}

	@Override
	public void onShutter()
	{
		// 셔터 발동시 강제 호출 플래그 재설정
		owner.onShutter = true;
		Log.d("OZViewer", "Camera onShutter");
		if (owner.mCamera != null)
		{
		}

	}
}
