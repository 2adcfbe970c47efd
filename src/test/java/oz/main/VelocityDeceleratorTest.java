package oz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The glide after a fling (VelocityDecelerator, polled by the page view's timer): it covers
 * v * v / 2a, split over the axes, and stops, at its end or when a touch stops it.
 */
public class VelocityDeceleratorTest {

	/** Polls the glide as the timer does until it stops (at most 2 s); the whole pixels covered on each axis. */
	private static long[] glide(VelocityDecelerator d) throws InterruptedException {
		long[] total = new long[2];
		for (int i = 0; i < 200 && d.isMoving(); i++) {
			Thread.sleep(10);
			d.calculateFreezeFrameData();
			total[0] += Math.round(d.getDeltaDistanceX());
			total[1] += Math.round(d.getDeltaDistanceY());
		}
		return total;
	}

	@Test
	public void aGlideCoversItsWholeDistanceThenStopsAndAStopOrATooSlowStartEndsItAtOnce() throws Exception {
		// 0.5 px/ms lasts 125 ms and covers 31.25 px: 0.6 of it on x, 0.8 upwards on y.
		VelocityDecelerator d = new VelocityDecelerator(0.3f, -0.4f);
		assertTrue(d.isMoving());
		long[] total = glide(d);
		assertFalse(d.isMoving());
		assertEquals(19, total[0]);
		assertEquals(25, total[1]);
		assertEquals(1, d.getDirectionX());
		assertEquals(-1, d.getDirectionY());
		d.calculateFreezeFrameData();
		assertEquals(0, d.getDeltaDistanceY(), 0);

		// A touch stops a glide: nothing more is covered.
		d.start(0, 2);
		Thread.sleep(20);
		d.stop();
		d.calculateFreezeFrameData();
		assertFalse(d.isMoving());
		assertEquals(0, d.getDeltaDistanceY(), 0);

		// Under 0.004 px/ms the glide would last less than a millisecond: it does not start.
		d.start(0.003f, 0);
		assertFalse(d.isMoving());
	}
}
