/*
 * Declares the operations on a report viewer's document, all abstract: pinging a server, reading
 * and writing globals, firing external and location-updated events, and reading paper size, title
 * and chart style. Overloads of a name differ only in how many arguments they pass. OZReportViewer
 * declares Document_ methods with matching names.
 */
package oz.api;

/**
 * The document of a report viewer, as OZReportViewer.Document() returns it.
 */
public abstract class OZRViewerCmd {
	public abstract boolean PingOZServer(String url);
	public abstract boolean PingOZServer(String url, int millis);
	/**
	 * The value comes back as Object, so the caller casts it; the int overloads add flags.
	 */
	public abstract Object GetGlobal(String name, int flags);
	public abstract Object GetGlobal(String name);
	public abstract boolean SetGlobal(String name, Object var, int flags);
	public abstract boolean SetGlobal(String name, Object var);
	/**
	 * TriggerExternalEvent passes zero to four strings and returns a String.
	 */
	public abstract String TriggerExternalEvent();
	public abstract String TriggerExternalEvent(String arg1);
	public abstract String TriggerExternalEvent(String arg1, String arg2);
	public abstract String TriggerExternalEvent(String arg1, String arg2, String arg3);
	public abstract String TriggerExternalEvent(String arg1, String arg2, String arg3, String arg4);
	/**
	 * The ByDocIndex forms take the document index first, then up to four strings.
	 */
	public abstract String TriggerExternalEventByDocIndex(int arg1);
	public abstract String TriggerExternalEventByDocIndex(int arg1, String arg2);
	public abstract String TriggerExternalEventByDocIndex(int arg1, String arg2, String arg3);
	public abstract String TriggerExternalEventByDocIndex(int arg1, String arg2, String arg3, String arg4);
	public abstract String TriggerExternalEventByDocIndex(int arg1, String arg2, String arg3, String arg4, String arg5);
	public abstract String TriggerLocationUpdated(String url, String frame);
	public abstract String TriggerLocationUpdatedByDocIndex(int docIndex, String url, String frame);
	public abstract float GetPaperWidth();
	public abstract float GetPaperHeight();
	public abstract String GetTitle();
	public abstract boolean SetChartStyle(String filename);
}
