/*
 * The ListView of the side panel, which shows either a tree of names or a thumbnail list and
 * forwards taps to the manager's native controller. Document infos for thumbnails arrive one at a
 * time through setThumbnailInfo into a temporary list. setThumbnailData then compares that list
 * with the current one and rebuilds the adapter rows only when they differ or the adapter is
 * empty. setSelection maps a page index to its row, counting a subject row just above it, and
 * scrolls only as far as needed. List changes are published through the handler's synchronous
 * refresh.
 */
package oz.viewer.ui.main.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

class ATableView$TableListView extends ListView implements
		AdapterView.OnItemClickListener {
	private ArrayList mThumbnailInfos;
	private ArrayList mThumbnailTempInfos;
	private TextView mHeaderView;
	/**
	 * Page index of the selected thumbnail, not a list row; -1 means no selection.
	 */
	int mSelection = -1;
	private boolean mShowHeaderTitle;
	ATableView$ATableDataAdapter mAdapter;
	private Paint mPaint;
	final ATableView mTableView;

	public ATableView$TableListView(ATableView view, Context context) {
		super(context);
		mTableView = view;
		initHeaderView();
		// The header view exists from the start but is only added to the list once tree mode is
		// entered.
		mShowHeaderTitle = false;
		mAdapter = new ATableView$ATableDataAdapter(view);
		mAdapter.setEmptyMode();
		setAdapter(mAdapter);
		setOnItemClickListener(this);
		setDivider(new ColorDrawable(Color.GRAY));
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.DKGRAY);
	}

	private void initHeaderView() {
		mHeaderView = new TextView(getContext());
		mHeaderView.setPadding(AOverlayUtil.getDP5(), AOverlayUtil.getDP5(),
				AOverlayUtil.getDP5(), AOverlayUtil.getDP5());
		mHeaderView.setBackgroundColor(Color.argb(77, 0, 0, 255));
		mHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mTableView.getTreeTextSize());
		mHeaderView.setTextColor(Color.DKGRAY);
		mHeaderView.setSingleLine();
	}

	public int getMode() {
		return mAdapter.getMode();
	}

	public int getSelection() {
		return mSelection;
	}

	public void initThumbnail() {
		mAdapter.clearThumbnailData();
		mTableView.mHandler.changedListNoDelay();
		mAdapter.notifyDataSetInvalidated();
		// -1 skips the row search, so super.setSelection receives -1 as well.
		setSelection(-1);
		// Cancels running renders and empties the bitmap cache and the view table, so pages from
		// the previous content are not drawn into the new rows.
		mTableView.getThumbnailTaskManager().clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawLine(this.getLeft(), this.getTop() + 1, this.getRight(),
				this.getTop() + 1, mPaint);
		canvas.drawLine(this.getLeft(), this.getBottom() - 1, this.getRight(),
				this.getBottom() - 1, mPaint);
		canvas.drawLine(this.getRight() - 1, this.getTop() - 1,
				this.getRight() - 1, this.getBottom() - 1, mPaint);
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		mTableView.getManager().requestAutoHideTimeReset();
		int index;
		switch (getMode()) {
		case 1:
			// In tree mode position 0 is the header view, so only the rows below it are reported.
			if (position > 0) {
				mTableView.getManager().getNativeController()
						.onTreeItemSelected(position);
			}
			break;
		case 2:
			ATableView$ATableData data = (ATableView$ATableData) parent
					.getItemAtPosition(position);
			switch (data.mMode) {
			case 2:
				// 페이지
				if (position >= 0) {
					// The page index stored in the row is passed, not the list position, because
					// subject rows shift positions; taps on subject rows (mode 3) are ignored.
					index = (data.mMode == 2 ? ((Integer) data.contents)
							.intValue() : position);
					mTableView.getManager().getNativeController()
							.onThumbnailItemSelected(index);
				}
				break;
			}
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// requestAutoHideTimeReset is called only while the table is shown.
		if (mTableView.getVisibleWidth() > 0) {
			mTableView.getManager().requestAutoHideTimeReset();
		}
		return super.onTouchEvent(e);
	}

	public void setEmptyData() {
		mAdapter.setEmptyMode();
		mTableView.mHandler.changedListNoDelay();
	}

	public void setHeaderTitleText(String s) {
		mHeaderView.setText(s);
	}

	@Override
	public void setSelection(int position) {
		int smoothPosition = position;
		int smoothIndex = 1;
		// Example: rows [subject A, p0, p1, p2, subject B, p3] and setSelection(3). Row 4 sets the
		// subject flag, and row 5 matches with the flag set, so smoothPosition becomes 4 and
		// smoothIndex 2, and the scroll covers the header as well.
		if (mAdapter.isThumbnailMode() && position >= 0) {
			boolean isSubjectType = false;
			smoothPosition = -1;
			for (int i = 0; i < mAdapter.getCount(); i++) {
				ATableView$ATableData item = (ATableView$ATableData) mAdapter.getItem(i);
				switch (item.mMode) {
				case 2:
					if (((Integer) item.contents).intValue() == position) {
						// a subject row right above the page is scrolled in with it
						if (isSubjectType) {
							smoothIndex++;
							smoothPosition = i - 1;
						} else {
							smoothPosition = i;
						}
					}
					// Any page row clears the flag, so only a subject directly above the matching
					// page counts.
					isSubjectType=false;
					break;
				case 3:
					isSubjectType = true;
					break;
				}
				// The search stops at the first match; a page that is not found leaves
				// smoothPosition at -1.
				if (smoothPosition != -1)
					break;
			}
		}
		mSelection = position;
		// The refresh comes first, so bound rows redraw their selection frame before scrolling.
		mTableView.mHandler.changedListNoDelay();
		// Jumps straight with setSelection when the table is hidden, when the target is at or
		// above the first visible row, or when the block reaches the end; for example, target 4
		// with index 2 in 6 rows gives 4+2>=6.
		if ((!mTableView.isShowTable())
				|| (smoothPosition <= getFirstVisiblePosition())
				|| (smoothPosition + smoothIndex >= mAdapter.getCount())) {
			super.setSelection(smoothPosition);
		} else if (smoothPosition + smoothIndex - 1 >= getLastVisiblePosition()) {
			super.setSelectionFromTop(smoothPosition + smoothIndex,
					getHeight());
		}

	}

	public void setShowHeaderTitle(boolean show) {
		if (mShowHeaderTitle != show) {
			mShowHeaderTitle = show;
			if (mShowHeaderTitle) {
				// Not selectable, so a tap on the header is not delivered as a row, though it
				// still takes position 0.
				addHeaderView(mHeaderView, null, false);
			} else {
				removeHeaderView(mHeaderView);
			}
		}
	}

	public void setThumbnailCount(boolean changed) {
		if (changed) {
			// Rebuilds every row from mThumbnailInfos. index counts pages across all documents, so
			// each subject row lands just before the first page of its document and every page row
			// carries its global page index; infos with 2 and 3 pages give subject, p0, p1,
			// subject, p2, p3, p4.
			mAdapter.clearThumbnailData();
			if(mThumbnailInfos != null){
			int index = 0;
			for (int i = 0; i < mThumbnailInfos.size(); i++) {
				ATableView$AThumbnailInfo info = (ATableView$AThumbnailInfo) mThumbnailInfos
						.get(i);
				if (info.isShowDisplayName) {
					mAdapter.addThumbnailDataSubject(index, info.displayName,
							info.docIndex, info.hasCloseBtn);
				}
				for (int pageIndex = 0; pageIndex < info.pageCount; pageIndex++, index++) {
					mAdapter.addThumbnailData(index);
				}
			}
			}
		}
	}

	public void setThumbnailData(boolean force) {
		boolean isNotifyDataSetChanged = false;
		boolean changedInfos = false;
		if (force) {
			// Only a forced call switches into thumbnail mode; without force the rows are rebuilt
			// but the mode stays as it is.
			isNotifyDataSetChanged = !mAdapter.isThumbnailMode();
			if (isNotifyDataSetChanged) {
				mAdapter.setThumbnailMode();
				setShowHeaderTitle(false);
				setDividerHeight(0);
				setSelector(new ColorDrawable(Color.TRANSPARENT));
			}
		}
		// The first call always counts as changed.
		if (mThumbnailInfos == null) {
			changedInfos = true;
		} else if (mThumbnailTempInfos != null) {
			if (mThumbnailInfos.size() == mThumbnailTempInfos.size()) {
				for (int i = 0; i < mThumbnailInfos.size(); i++) {
					if (!((ATableView$AThumbnailInfo) mThumbnailInfos.get(i))
							.equals(mThumbnailTempInfos.get(i))) {
						changedInfos = true;
						break;
					}
				}
				// Identical infos still rebuild when the adapter shows no rows, such as right
				// after initThumbnail cleared them.
				if (!changedInfos)
					changedInfos = getAdapter().isEmpty();
			} else {
				changedInfos = true;
			}
		}
		if (changedInfos) {
			if (mThumbnailInfos != null)
				mThumbnailInfos.clear();
			// The gathered list becomes current; when unchanged it is discarded instead, and the
			// slot is reset either way so the next round of setThumbnailInfo starts empty.
			mThumbnailInfos = mThumbnailTempInfos;
		} else {
			if (mThumbnailTempInfos != null)
				mThumbnailTempInfos.clear();
		}
		mThumbnailTempInfos = null;
		setThumbnailCount(changedInfos);
		if (isNotifyDataSetChanged || changedInfos)
			mTableView.mHandler.changedListNoDelay();
	}

	public void setThumbnailInfo(ATableView$AThumbnailInfo info) {
		// Created on first use after each setThumbnailData consumed the previous list.
		if (mThumbnailTempInfos == null)
			mThumbnailTempInfos = new ArrayList();
		mThumbnailTempInfos.add(info);
	}

	public void setTreeData(String[] values) {
		// A null array keeps the previous tree rows and only makes sure tree mode is on.
		if (values != null) {
			mAdapter.clearTreeData();
			for (int i = 0; i < values.length; i++) {
				mAdapter.addTreeData(values[i]);
			}
		}
		// Entering tree mode restores the header, the standard selector and the 1px dividers that
		// thumbnail mode removes.
		if (!mAdapter.isTreeMode()) {
			mAdapter.setTreeMode();
			setShowHeaderTitle(true);
			setSelector(android.R.drawable.list_selector_background);
			setDividerHeight(1);
		}
		mTableView.mHandler.changedListNoDelay();
	}

}
