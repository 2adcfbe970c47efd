package oz.viewer.ui.dlg;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * One worker thread that runs the engine calls of the dialogs one after the other, off the UI
 * thread. restartSyncQueue drops the tasks of the same key still waiting and queues the new one,
 * so that only the last request of a kind runs (the login prompt uses the key null).
 */
public class OZNovitalQueue {

	private static OZNovitalQueue s_instance = null;

	private final ExecutorService m_executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			// a daemon, so that the waiting worker never keeps the process alive
			Thread t = new Thread(r, "OZNovitalQueue");
			t.setDaemon(true);
			return t;
		}
	});
	private final ArrayList<Object> m_keys = new ArrayList<Object>();
	private final ArrayList<Future<?>> m_tasks = new ArrayList<Future<?>>();

	public static synchronized OZNovitalQueue getInstance() {
		if (s_instance == null) {
			s_instance = new OZNovitalQueue();
		}
		return s_instance;
	}

	public synchronized void restartSyncQueue(Object key, Runnable task) {
		for (int i = m_tasks.size() - 1; i >= 0; i--) {
			Object k = m_keys.get(i);
			if (m_tasks.get(i).isDone() || (k == null ? key == null : k.equals(key))) {
				// a task already running is left to finish
				m_tasks.get(i).cancel(false);
				m_tasks.remove(i);
				m_keys.remove(i);
			}
		}
		m_keys.add(key);
		m_tasks.add(m_executor.submit(task));
	}
}
