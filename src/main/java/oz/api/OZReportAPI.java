package oz.api;

import android.view.ViewGroup;

/**
 * Creates report viewers.
 */
public class OZReportAPI {
	/**
	 * Builds a viewer inside parent, hands it the listener and creates the report from params, whose
	 * entries are separated by delimiter.
	 */
	public static OZReportViewer createViewer(ViewGroup parent, OZReportCommandListener listener, String params, String delimiter) {
		OZReportViewerImpl viewer = new OZReportViewerImpl();
		viewer.setListener(listener);
		viewer.internalInit(parent);
		viewer.nativeSetListener();
		viewer.CreateReportEx(params, delimiter);
		return viewer;
	}
}
