package oz.util.barcode.client.android;

import android.content.Context;

/**
 * Told the flash mode the user picked in the capture view ("ON", "OFF" or "Auto"). The capture
 * view switches the torch itself for ON and OFF; in Auto the torch stays as the camera has it,
 * so nothing is watched and stop has nothing to release.
 */
final class AmbientLightManager
{
	AmbientLightManager(Context context)
	{
	}

	void setFlashMode(String mode)
	{
	}

	void stop()
	{
	}
}
