/*
 * Checks that PropertiesUtil.confLoad reads single values from the ozhybrid.properties asset of
 * the Robolectric application. It also checks that confLoad returns an empty string, rather than
 * failing, when the key or the whole file is absent.
 */
package co.kr.obnora.sForm.CMB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PropertiesUtilTest {
	private static final String FILE = "ozhybrid.properties";

	@Test
	public void readsEveryKeyOfTheAssetAndEmptyForAMissingOne() {
		Context ctx = RuntimeEnvironment.getApplication();
		PropertiesUtil prop = new PropertiesUtil();
		assertEquals("http://", prop.confLoad(ctx, FILE, "oz.webprotocal"));
		assertEquals("127.0.0.1", prop.confLoad(ctx, FILE, "oz.domain"));
		assertEquals("18080", prop.confLoad(ctx, FILE, "oz.port"));
		assertEquals("sform", prop.confLoad(ctx, FILE, "oz.context"));
		assertEquals("index.html", prop.confLoad(ctx, FILE, "oz.mainpage"));
		assertEquals("ozform://", prop.confLoad(ctx, FILE, "oz.protocalPrefix"));
		// The four service URLs are checked only by prefix, so they must stay built on the same
		// protocol, domain, port and context asserted above.
		for (String key : new String[] { "oz.uploadURL", "oz.pdfURL", "oz.smsURL", "oz.mailURL" })
			assertTrue(key, prop.confLoad(ctx, FILE, key).startsWith("http://127.0.0.1:18080/sform/"));

		assertEquals("", prop.confLoad(ctx, FILE, "oz.nosuchkey"));
		assertEquals("", prop.confLoad(ctx, "nosuchfile.properties", "oz.domain"));
	}
}
