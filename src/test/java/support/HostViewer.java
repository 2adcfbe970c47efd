package support;

import android.app.Activity;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;

import engine.Engine;
import oz.api.OZReportAPI;
import oz.api.OZReportCommandListener;
import oz.api.OZReportViewer;
import oz.main.MainFrameView;
import server.PortalServer;

/**
 * Test helper: a host's plain activity showing one report of its own server stand-in in a viewer
 * made with OZReportAPI.createViewer (the engine's library loaded first). The engine calls are
 * counted from the report shown on.
 */
public final class HostViewer {
	public final PortalServer server;
	public final Activity activity;
	public final OZReportViewer viewer;
	public final MainFrameView frame;

	/** The report with the parameters given after it ("\n" before each). */
	public HostViewer(String report, String params) throws Exception {
		this(report, params, null);
	}

	public HostViewer(String report, String params, OZReportCommandListener listener) throws Exception {
		server = PortalServer.start(0);
		System.loadLibrary("ozrv");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		activity.setContentView(parent);
		viewer = OZReportAPI.createViewer(parent, listener, "connection.servlet=" + server.url("server") + "\nconnection.reportname=" + report + params, "\n");
		Screen.idle();
		frame = (MainFrameView) activity.findViewById(MainFrameView.FRAME_ID);
		Engine.clearCalls();
	}

	/** Closes the viewer as its host does, so nothing of it reaches the engine any more, and the server. */
	public void close() {
		viewer.dispose();
		Screen.idle();
		server.stop();
	}
}
