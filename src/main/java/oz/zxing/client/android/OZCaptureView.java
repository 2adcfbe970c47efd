package oz.zxing.client.android;

import android.app.Dialog;
import android.content.Context;

/**
 * The barcode capture view under the name the app uses: the viewer's capture view without a text
 * box. A decoded code goes into result[0] and the dialog closes.
 */
public class OZCaptureView extends oz.util.barcode.client.android.OZCaptureView
{
	public OZCaptureView(Context context, Dialog dialog, String[] result)
	{
		super(context, dialog, result, null);
	}
}
