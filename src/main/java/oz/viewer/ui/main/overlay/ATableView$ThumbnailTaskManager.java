/*
 * Shared store for thumbnail rendering: an LruCache of bitmaps by cache key, a table of
 * ThumbnailTasks by page position, and a table of ThumbnailViews by position. Rows look up bitmaps
 * and register tasks here, tasks add the bitmaps they render, and ATableView clears all of it or
 * single pages when content or size changes.
 */
package oz.viewer.ui.main.overlay;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.util.Enumeration;
import java.util.Hashtable;

class ATableView$ThumbnailTaskManager {
	private static final int THUMBNAIL_CACHE_MAX_SIZE = 10;
	private float mThumbnailTextSize;
	private Hashtable mThumbnailTasks;
	private Hashtable mThumbnailViews;
	private LruCache mThumbnailCache;
	final ATableView mTableView;

	public ATableView$ThumbnailTaskManager(ATableView view) {
		mTableView = view;
		// With the default sizeOf of 1 per entry, the cache keeps at most ten bitmaps.
		mThumbnailCache = new LruCache(THUMBNAIL_CACHE_MAX_SIZE);
		mThumbnailTasks = new Hashtable();
		mThumbnailViews = new Hashtable();
		mThumbnailTextSize = 0;
	}

	private void clearTask(boolean bool) {
		if (mThumbnailTasks.size() > 0) {
			Enumeration<Integer> e = mThumbnailTasks.keys();
			while (e.hasMoreElements()) {
				// Keys come from addTask as boxed ints, so they unbox directly.
				int position = e.nextElement();
				ATableView$ThumbnailTask task = (ATableView$ThumbnailTask) mThumbnailTasks
						.get(position);
				if (task != null) {
					if (bool) {
						// setCancel lets the background step notice the cancel, and cancel(true)
						// interrupts the task and keeps onPostExecute from running.
						task.setCancel(true);
						task.cancel(true);
					} else {
						// wait for the background work, at most about ten seconds
						int i = 0;
						final int turn = 10;
						final int timeout = 100;
						// A task that returned early or was cancelled counts as finished.
						while (!task.isBackgroundFinish() && !task.isFinish()) {
							try {
								if (++i < timeout * 10)
									Thread.sleep(turn);
								else
									break;
							} catch (Exception e2) {
							}
						}

					}
				}
			}
			// The task table is emptied after either path.
			mThumbnailTasks.clear();
		}
	}

	public void addBitmap(String cacheKey, Bitmap bitmap) {
		mThumbnailCache.put(cacheKey, bitmap);
	}

	public void addTask(int position, ATableView$ThumbnailTask task) {
		mThumbnailTasks.put(position, task);
	}

	public void clear() {
		clearTask();
		clearBitmap();
		clearThumbnailView();
	}

	public void clearBitmap() {
		if (mThumbnailCache.size() > 0)
			mThumbnailCache.evictAll();
	}

	public void clearTask() {
		clearTask(true);
	}

	public void clearThumbnailView() {
		mThumbnailViews.clear();
	}

	public ATableView$ThumbnailView createThumbnailView(
			int position) {
		ATableView$ThumbnailView drawView = new ATableView$ThumbnailView(
				mTableView.getTreeTextSize());
		mThumbnailViews.put(position, drawView);
		return drawView;
	}

	public Bitmap getBitmap(String cacheKey) {
		return (Bitmap) mThumbnailCache.get(cacheKey);
	}

	public ATableView$ThumbnailTask getTask(int position) {
		return (ATableView$ThumbnailTask) mThumbnailTasks.get(position);
	}

	public ATableView$ThumbnailView getThumbnailView(int position) {
		return (ATableView$ThumbnailView) mThumbnailViews.get(position);
	}

	public void removeBitmap(int position) {
		// With a known view, only that page's task and bitmap are dropped; without one the key
		// cannot be computed, so all tasks and bitmaps are dropped.
		ATableView$ThumbnailView drawView = getThumbnailView(position);
		if (drawView != null) {
			removeTask(position);
			mThumbnailCache.remove(drawView.getCacheKey());
		} else {
			clearTask();
			clearBitmap();
		}
	}

	public void removeTask(int position) {
		if (getTask(position) != null) {
			// A task cancelled this way gets onCancelled instead of onPostExecute, so it does not
			// remove itself again.
			getTask(position).cancel(true);
			mThumbnailTasks.remove(position);
		}
	}

	public void waitTask() {
		// Blocks the calling thread while it waits.
		clearTask(false);
	}
}
