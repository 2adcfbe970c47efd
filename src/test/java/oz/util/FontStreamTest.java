/*
 * Opens the report screen, takes the font asset name from the parameter string that the engine
 * received in CreateReportEx, and reads that asset through FontStream in 64 KiB blocks. The bytes
 * read must equal the file under src/main/assets. args[0] holds the parameters joined by the
 * separator in args[1], which is quoted so the split treats it literally.
 */
package oz.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import engine.Engine;
import support.Screen;

/**
 * The engine reads the fonts that the report parameters name (font.<name>.url=res://<asset>)
 * through FontStream, in blocks, from the assets of the viewer's context.
 */
@RunWith(RobolectricTestRunner.class)
public class FontStreamTest {
	@Rule
	public final Screen screen = new Screen();

	@Test
	public void theFontThatTheReportParametersNameIsReadWholeFromTheAssetsAndAMissingOneIsRefused() throws Exception {
		screen.open(0);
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
		// readBytes returns the count read for each block and -1 once the asset is exhausted.
		while ((n = stream.readBytes(block)) > 0)
			read.write(block, 0, n);
		assertEquals(-1, n);
		stream.close();
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/malgun.ttf")), read.toByteArray());

		FontStream missing = new FontStream();
		// An asset that does not exist makes getFontStream answer false.
		assertFalse(missing.getFontStream("nanum.ttf"));
		// A read without an open asset answers -999, apart from the -1 of a normal end.
		assertEquals(-999, missing.readBytes(block));
	}
}
