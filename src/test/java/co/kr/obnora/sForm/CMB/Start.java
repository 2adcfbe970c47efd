package co.kr.obnora.sForm.CMB;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;

import oz.client.shape.ui.OZInputComponent;
import server.PortalServer;
import support.Screen;

/**
 * The start, not a test (surefire runs it only when named): runs the server stand-in and launches
 * OZViewerActivity under Robolectric as Android launches it, then prints the URL the portal was
 * opened at and what the screen shows. -Dlink=<a portal link, or a document's id> follows that
 * link; -Ddata=<uri> launches it as a deep link.
 *   mvn -B test -Dtest=Start [-Dlink=contract] [-Ddata='sformcmb://open?mode=1&doc_no=D240001&link_key=L7Q2X9']
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		PortalServer server = PortalServer.start();
		try {
			String data = System.getProperty("data");
			Intent intent = new Intent(data == null ? Intent.ACTION_MAIN : Intent.ACTION_VIEW, data == null ? null : Uri.parse(data));
			OZViewerActivity activity = Screen.launch(intent);
			WebView web = activity.view;
			String url = shadowOf(web).getLastLoadedUrl();
			System.out.println("portal opened at: " + url);
			InputStream page = new URL(url).openStream();
			System.out.println(new String(PortalServer.read(page), "UTF-8"));

			String link = System.getProperty("link");
			if (link != null) {
				for (String l : server.links())
					if (l.startsWith(activity.ozProtocalPrefix + link + "?"))
						link = l;
				System.out.println("following: " + link);
				System.out.println("consumed: " + Screen.follow(activity, link));
			}
			Screen.idleFor(1000);
			System.out.println("the screen:");
			print(activity.getWindow().getDecorView(), "");
		} finally {
			server.stop();
		}
	}

	private static void print(View v, String indent) {
		if (v.getVisibility() == View.GONE)
			return;
		String what = v instanceof OZInputComponent ? " " + ((OZInputComponent) v).getCompId()
				: v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : v instanceof WebView ? " " + ((WebView) v).getUrl() : "";
		System.out.println(indent + v.getClass().getSimpleName() + what + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
	}
}
