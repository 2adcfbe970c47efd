package oz.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import co.kr.obnora.sForm.CMB.OZViewerActivity;
import engine.Engine;
import server.PortalServer;

/**
 * The engine reads the fonts that the report parameters name (font.<name>.url=res://<asset>)
 * through FontStream, in blocks, from the assets of the viewer's context.
 */
@RunWith(RobolectricTestRunner.class)
public class FontStreamTest {
	private PortalServer server;

	@Before
	public void start() throws Exception {
		server = PortalServer.start(0);
		Engine.clearCalls();
		OZViewerActivity.pdf_nm = "";
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void theFontThatTheReportParametersNameIsReadWholeFromTheAssetsAndAMissingOneIsRefused() throws Exception {
		OZViewerActivity a = Robolectric.buildActivity(OZViewerActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		WebView portal = (WebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shadowOf(portal).getWebViewClient().shouldOverrideUrlLoading(portal, server.links().get(0)));
		shadowOf(Looper.getMainLooper()).idle();
		List<Engine.Call> created = Engine.calls("OZReportViewerImpl.CreateReportEx");
		String font = null;
		for (String p : ((String) created.get(0).args[0]).split(java.util.regex.Pattern.quote((String) created.get(0).args[1])))
			if (p.startsWith("font.malgun.url=res://"))
				font = p.substring("font.malgun.url=res://".length());
		assertEquals("malgun.ttf", font);

		FontStream stream = new FontStream();
		assertTrue(stream.getFontStream(font));
		ByteArrayOutputStream read = new ByteArrayOutputStream();
		byte[] block = new byte[64 * 1024];
		int n;
		while ((n = stream.readBytes(block)) > 0)
			read.write(block, 0, n);
		assertEquals(-1, n);
		stream.close();
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/malgun.ttf")), read.toByteArray());

		FontStream missing = new FontStream();
		assertFalse(missing.getFontStream("nanum.ttf"));
		assertEquals(-999, missing.readBytes(block));
	}
}
