/*
 * Drives the sign pad that EFormComponentManager builds for a plain host activity from a component
 * name and a JSON option string. The test draws on its OZSignView and reads the path back through
 * script. It then checks the native calls the engine recorded and how the options were parsed.
 */
package oz.client.shape.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import engine.Engine;
import support.Screen;

/** A host's own sign pad, handed out by name, signed, its path read back by script. */
@RunWith(RobolectricTestRunner.class)
public class EFormComponentManagerTest {
	@Test
	public void b2AHostsSignPadReturnsItsPathFittedToTheFrame() {
		System.loadLibrary("ozrv");
		// Recorded calls persist across tests, so they are cleared first; that makes fit.get(0)
		// below this test's own call.
		Engine.clearCalls();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		EFormComponent pad = EFormComponentManager.getEFormComponent(host, "SignPad", "{\"penThick\":3,\"text\":\"서명\"}");
		host.setContentView(pad.getComponentView(600, 300));
		Screen.idle();
		assertEquals("", pad.script("getpath"));

		OZSignView sign = Screen.views(host.getWindow().getDecorView(), OZSignView.class).get(0);
		Screen.touch(sign, MotionEvent.ACTION_DOWN, 50, 50);
		Screen.touch(sign, MotionEvent.ACTION_MOVE, 150, 100);
		Screen.touch(sign, MotionEvent.ACTION_UP, 250, 150);
		// Each touch point is divided by the sign area, for example 50/554 ≈ 0.090 and 50/254 ≈
		// 0.197, then 150/554 ≈ 0.271 and 100/254 ≈ 0.394.
		String path = pad.script("getpath");

		List<Engine.Call> fit = Engine.calls("ICSignPadWnd.nativeMakeFitToFrame");
		assertEquals(path, fit.get(0).args[0]);
		assertEquals(600, fit.get(0).args[1]);
		assertEquals(300, fit.get(0).args[2]);
		// Points in fractions of the 554 x 254 sign area inside the frame's margins.
		assertTrue(path, path.matches("data:image/ozvp;#100:\\d+:\\{\"rendertype\":0,\"keepratio\":true\\}:\\d+ M0\\.090,0\\.197:\\S+ L0\\.271,0\\.394:\\S+ L0\\.451,0\\.591:\\S+ "));
		assertEquals(3f, ((ICSignPadWnd) pad).getSignPenThick().getThickness(), 0);

		pad.script("clear");
		assertEquals("", pad.script("getpath"));
		pad.dispose();
		assertEquals(1, Engine.calls("ICSignPadWnd.nativeDisposeEmptyComponent").size());
	}

	@Test
	public void b2APenColourThatDoesNotParseLeavesTheDefault() {
		System.loadLibrary("ozrv");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		EFormComponent pad = EFormComponentManager.getEFormComponent(host, "SignPad", "{\"penColor\":\"0000ff\"}");
		// The option "0000ff" is not taken as a colour, so penColor keeps Color.BLACK.
		assertEquals(Color.BLACK, ((ICSignPadWndEform) pad).getOptions().penColor);
	}
}
