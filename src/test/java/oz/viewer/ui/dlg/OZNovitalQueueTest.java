package oz.viewer.ui.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The queue of the dialogs' engine calls: one worker, in order; a task queued while one of the
 * same key still waits takes its place (only the last login is handed on).
 */
public class OZNovitalQueueTest {
	@Test
	public void aWaitingTaskOfTheSameKeyIsReplacedOthersRunInOrder() throws Exception {
		final CountDownLatch release = new CountDownLatch(1), done = new CountDownLatch(1);
		final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
		OZNovitalQueue q = OZNovitalQueue.getInstance();
		q.restartSyncQueue("busy", () -> {
			try {
				release.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			ran.add("busy");
		});
		q.restartSyncQueue(null, () -> ran.add("login 1"));
		q.restartSyncQueue("page", () -> ran.add("page"));
		q.restartSyncQueue(null, () -> ran.add("login 2"));
		q.restartSyncQueue("end", done::countDown);
		release.countDown();
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals("[busy, page, login 2]", ran.toString());
	}
}
