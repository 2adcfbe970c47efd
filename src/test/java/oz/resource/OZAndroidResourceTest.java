package oz.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import oz.api.OZReportAPI;
import oz.main.MainFrameView;

/**
 * The viewer's UI texts come from the data file in the assets, read through the context of the
 * frame that the engine builds when a host creates a viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class OZAndroidResourceTest {

	@Test
	public void aNumberOrAKeyAnswersItsTextFromTheDataFileAndAnyOtherTextComesBackUnchanged() {
		MainFrameView.s_context = null;
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(host);
		host.setContentView(parent);
		OZReportAPI.createViewer(parent, null, "connection.reportname=none", "\n");
		assertNotNull(parent.findViewById(MainFrameView.FRAME_ID));

		assertEquals("OK", OZAndroidResource.getResource(60014));
		assertEquals("Cancel", OZAndroidResource.getResource(60015));
		assertEquals("ANSI", OZAndroidResource.getResource(0XEEFD));
		assertEquals("Print as handout", OZAndroidResource.getResource("print.handout.text"));
		assertEquals("Save each page as a file", OZAndroidResource.getResource("base.option.dlg.label4"));
		assertEquals("서명 후 저장", OZAndroidResource.getResource("서명 후 저장"));
		assertEquals("60016", OZAndroidResource.getResource(60016));
	}
}
