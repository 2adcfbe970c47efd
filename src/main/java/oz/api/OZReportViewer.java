/*
 * Declares the viewer API the host drives, all abstract: creating and rebinding reports, document
 * calls made directly on the viewer, scripting, memory-stream export, repository preloading and
 * forwarding activity results. OZReportAPI.createViewer builds the implementation, calls
 * setListener before initialising it, then calls CreateReportEx with the host's parameters and
 * delimiter. Document() returns the same document as an OZRViewerCmd.
 */
package oz.api;

import android.app.Activity;
import android.content.Intent;

import java.io.InputStream;
import java.util.Hashtable;

/**
 * A report viewer, as OZReportAPI.createViewer hands it to the host.
 */
public abstract class OZReportViewer {
	public abstract void CreateReport(String text);
	/**
	 * In the two-argument form, brk is the delimiter that OZReportAPI passes between parameter
	 * entries.
	 */
	public abstract void CreateReportEx(String text);
	public abstract void CreateReportEx(String text, String brk);
	/**
	 * The ReBind overloads add a line separator, a logining flag, or both, to the page, object
	 * name and plain text.
	 */
	public abstract void ReBind(int nPage, String objName, String plainText);
	public abstract void ReBind(int nPage, String objName, String plainText, String lineSeperator);
	public abstract void ReBind(int nPage, String objName, String plainText, boolean logining);
	public abstract void ReBind(int nPage, String objName, String plainText, String lineSeperator, boolean logining);
	public abstract OZRViewerCmd Document();
	public abstract Object Document_GetGlobal(String key);
	/**
	 * Unlike OZRViewerCmd, which takes flags in this position, this overload takes a document
	 * index as its int.
	 */
	public abstract Object Document_GetGlobal(String key, int nDocIndex);
	public abstract float Document_GetPaperHeight();
	public abstract float Document_GetPaperWidth();
	public abstract String Document_GetTitle();
	public abstract boolean Document_PingOZServer(String server);
	public abstract boolean Document_PingOZServer(String server, int nOption);
	public abstract boolean Document_SetChartStyle(String style);
	public abstract boolean Document_SetGlobal(String key, Object value);
	public abstract boolean Document_SetGlobal(String key, Object value, int nDocIndex);
	public abstract String Document_TriggerExternalEvent();
	public abstract String Document_TriggerExternalEvent(String param1);
	public abstract String Document_TriggerExternalEvent(String param1, String param2);
	public abstract String Document_TriggerExternalEvent(String param1, String param2, String param3);
	public abstract String Document_TriggerExternalEvent(String param1, String param2, String param3, String param4);
	public abstract String Document_TriggerExternalEventByDocIndex(int nDocIndex);
	public abstract String Document_TriggerExternalEventByDocIndex(int nDocIndex, String param1);
	public abstract String Document_TriggerExternalEventByDocIndex(int nDocIndex, String param1, String param2);
	public abstract String Document_TriggerExternalEventByDocIndex(int nDocIndex, String param1, String param2, String param3);
	public abstract String Document_TriggerExternalEventByDocIndex(int nDocIndex, String param1, String param2, String param3, String param4);
	public abstract String Document_TriggerLocationUpdated(String param1, String param2);
	public abstract String Document_TriggerLocationUpdatedByDocIndex(int nDocIndex, String param1, String param2);
	public abstract void setHelpURL(String helpURL);
	/**
	 * createViewer calls setListener before the viewer is initialised and the report is created.
	 */
	public abstract void setListener(OZReportCommandListener listener);
	public abstract OZReportCommandListener getListener();
	public abstract void dispose();
	public abstract String GetInformation(String s);
	public abstract void NewReport(String repName, String filePath);
	public abstract void Script(String s);
	public abstract int ScriptEx(String s, String strNameFunc, String strValue);
	/**
	 * Protected, so it is called only from the class hierarchy.
	 */
	protected abstract void initInstance();
	/**
	 * The Hashtable is raw, so the signature fixes no types for its keys or values.
	 */
	public abstract Hashtable GetMemoryStreamByExport(String sDocName, String format);
	/**
	 * The server IP, server port and item lengths are passed as strings. Binaries come as streams,
	 * with needClose deciding whether the stream is closed.
	 */
	public abstract void preLoadRepositoryInitParam(String sServerIP, String ServerPort);
	public abstract void preLoadRepositoryAddItem(String strResName, String nLength);
	public abstract void preLoadRepositoryAddBinary(String strResName, InputStream in, boolean needClose);
	public abstract boolean preLoadRepositoryDownload();
	public abstract byte[] preLoadRepositoryStart();
	public abstract String preLoadRepositoryGetLastError();
	public abstract byte[] preLoadRepositoryResponse(byte[] nLength);
	/**
	 * Takes the parameters of Activity.onActivityResult, with the host Activity added first.
	 */
	public abstract void onActivityResult(Activity parent, int requestCode, int resultCode, Intent data);
}
