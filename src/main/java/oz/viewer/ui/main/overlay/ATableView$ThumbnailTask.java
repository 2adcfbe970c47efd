/*
 * Renders one page thumbnail off the UI thread. doInBackground reuses a cached bitmap under the
 * view's key; otherwise it allocates an RGB_565 bitmap 70% as wide as the table, with the page's
 * aspect ratio, and asks the native controller to draw into it. onPostExecute hands the bitmap to
 * the view if the holder still shows this task's page, removes the task from the manager, and
 * schedules a list refresh when a new bitmap was cached. mIsFinish and mIsInternalFinish let
 * ThumbnailTaskManager poll whether the task is done.
 */
package oz.viewer.ui.main.overlay;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

class ATableView$ThumbnailTask extends
		AsyncTask<Object, Object, Bitmap> {
	String mCachekey;
	private int mPosition;
	private ATableView$ViewHolder mHolder;
	private boolean mIsCancel;
	private boolean mIsFinish;
	private boolean mIsInternalFinish;
	private boolean mIsNewBitmap;
	final ATableView mTableView;

	public ATableView$ThumbnailTask(ATableView view, int position,
			ATableView$ViewHolder holder) {
		super();
		mTableView = view;
		mPosition = position;
		mHolder = holder;
		mIsFinish = false;
		mIsCancel = false;
		mIsNewBitmap = false;
		mIsInternalFinish = false;
	}

	@Override
	protected Bitmap doInBackground(Object... params) {
		Bitmap bitmap = null;
		// The key is read when the background work starts, so before that mCachekey is null.
		mCachekey = mHolder.view.getCacheKey();
		bitmap = mTableView.getThumbnailTaskManager().getBitmap(
				mCachekey);
		if (bitmap == null) {
			if (!(mHolder.view.getSize().x > 0)
					|| !(mHolder.view.getSize().y > 0)) {
				mIsFinish = true;
				return bitmap;
			}
			double rate = 0.7;
			// Example: table width 400 gives width 280; a 600x800 page then gives scale 280/600 ≈
			// 0.467 and height 373.
			int width = (int) (mHolder.view.getTableSize().x * rate);
			float scale = (float) width / mHolder.view.getPageSize().x;
			int height = (int) (mHolder.view.getPageSize().y * scale);

			// Widths below 70% of the minimum table width, or a zero height, skip rendering.
			if (width < (int) (mTableView.getMinimumRealWidth() * rate) || height <= 0) {
				mIsFinish = true;
				return bitmap;
			}
			// Cancelling checks happen before the allocation and again after drawing.
			if (mIsCancel) {
				mIsFinish = true;
				return bitmap;
			}
			try {
				bitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.RGB_565);
				bitmap.eraseColor(Color.WHITE);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			boolean result = mTableView
					.getManager()
					.getOZParent()
					.getNativeController()
					.drawThumbnail(bitmap, mHolder.view.getPosition(), scale);

			// A cancelled, failed or unallocated result is recycled and not cached.
			if (mIsCancel || !result || bitmap == null) {
				if (bitmap != null) {
					bitmap.recycle();
					bitmap = null;
				}
			} else {
				mIsNewBitmap = true;
				mTableView.getThumbnailTaskManager().addBitmap(mCachekey,
						bitmap);
			}
			if (mIsCancel)
				mIsFinish = true;
		}
		// Set on the normal end paths only, including a cache hit; the early returns set mIsFinish
		// instead.
		mIsInternalFinish = true;
		return bitmap;
	}

	public boolean isBackgroundFinish() {
		return mIsInternalFinish;
	}

	public boolean isFinish() {
		return mIsFinish;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		mIsFinish = true;
	}

	@Override
	protected void onCancelled(Bitmap bitmap) {
		super.onCancelled(bitmap);
		mIsFinish = true;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// The bitmap is applied only while the holder still refers to this task's page.
		if (mHolder.position == mPosition && result != null) {
			mHolder.view.setBitmap(result);
			mHolder.view.setLoading(false);
		}
		// Whoever cancelled the task has already removed it, so skipping the removal here avoids
		// deleting a replacement registered under the same position.
		if (!mIsCancel) {
			mTableView.getThumbnailTaskManager().removeTask(
					mPosition);
		}
		mIsFinish = true;
		if (mIsNewBitmap) {
			// The 100ms delay, with the handler dropping earlier pending refreshes, merges several
			// tasks finishing together into one notify.
			mTableView.mHandler.changedListDelay(100);
		}
	}

	@Override
	protected void onPreExecute() {
		mHolder.view.setLoading(true);
	}

	public void setCancel(boolean isCancel) {
		mIsCancel = isCancel;
		// If the background part is already done, cancelling also marks the task finished, so
		// waitTask stops polling it.
		if (mIsInternalFinish)
			mIsFinish = true;
	}
}
