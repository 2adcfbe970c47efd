/*
 * A horizontal LinearLayout holding up to ten ListView children, each created hidden with
 * zero-size layout params. setSize grows or shrinks the set: it keeps existing lists in order,
 * removes surplus ones from the end and appends new ones. It reports each creation and destruction
 * to an optional ListViewChangeListener, which may adjust a new list's params before it is added.
 * Index-based accessors return null or do nothing for out-of-range indexes.
 */
package oz.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

public class NListView  extends LinearLayout {

	private ListView[] mListViews;

	private int mSize = 0;

	private ListViewChangeListener mListViewChange;

	/**
	 * Guards the rebuild and swap of mListViews in setSize; the accessors read the array without
	 * it.
	 */
	private Object mListViewLock = new Object();

	private static final int MAX_SIZE=10;

	public NListView(Context context) {
		super(context);
		initialize();
	}

	public NListView(Context context,AttributeSet attrs) {
		super(context,attrs);
		initialize();
	}

	public NListView(Context context,AttributeSet attrs,int style) {
		super(context,attrs,style);
		initialize();
	}

	private void initialize() {
		setOrientation(LinearLayout.HORIZONTAL);
		setBackgroundColor(Color.TRANSPARENT);
		setPadding(0,0,0,0);
	}

	public ListView getListView(int index) {
		if ( index >= 0 && mListViews != null && mListViews.length > index ) {
			return mListViews[index];
		}
		return null;
	}

	public int getSize() {
		return mSize;
	}

	public void hideListView(int index) {
		setVisibilityListView(index,View.GONE);
	}

	public void setListViewChangeListener(ListViewChangeListener listViewChange) {
		this.mListViewChange = listViewChange;
	}

	/**
	 * @param rv 리스트뷰의 갯수 
	 */
	public void setSize(int rv) {
		// Counts above ten are clamped to ten; a negative count leaves everything unchanged.
		if ( rv > MAX_SIZE )
			rv = MAX_SIZE;
		if ( rv >= 0 ) {
			synchronized(mListViewLock) {
				ListView cur_xlv [] = mListViews;
				ListView changed_xlv [] = new ListView[rv];
				int old_cnt = 0;
				if ( cur_xlv != null ) {
					old_cnt = cur_xlv.length;
					// Rebuild ListView
					if ( old_cnt > rv ) {
						// Removes from the highest index down, so shrinking from 5 to 2 destroys
						// indexes 4, 3 and 2 in that order.
						for ( ; old_cnt > rv ; old_cnt-- ) {
							this.removeView(cur_xlv[old_cnt-1]);
							if(mListViewChange!=null){
								mListViewChange.onDestroyListView(this, cur_xlv[old_cnt-1], old_cnt-1);
							}
						}
						old_cnt=rv;
					}
					for ( int i = 0 ; i < old_cnt ; i++ )
						changed_xlv[i] = cur_xlv[i];
				}


				if ( rv == 0 ) {
					// With no array left, getListView returns null for every index and getSize
					// returns 0.
					mListViews = null;
					mSize = 0;
				} else {
					if ( old_cnt < rv ) {
						for ( ; old_cnt < rv ; old_cnt++ ) {
							changed_xlv[old_cnt] = new ListView(getContext());
							// New lists start GONE and stay hidden until showListView is called
							// for their index.
							changed_xlv[old_cnt].setVisibility(View.GONE);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,0);
							if(mListViewChange != null)
								mListViewChange.onCreateListView(this, changed_xlv[old_cnt], old_cnt, lp);
							addView(changed_xlv[old_cnt], lp);
						}
					}
					mListViews = changed_xlv;
					mSize = mListViews.length;
				}
			}
		}
	}

	public void setVisibilityListView(int index, int visibility) {
		ListView lst = getListView(index);
		if(lst != null){
			lst.setVisibility(visibility);
		}
	}

	public void showListView(int index) {
		setVisibilityListView(index,View.VISIBLE);
	}

	public void updateListView(){
		for(int i = 0 ; i < this.getSize(); i++){
			// Lists with no adapter, or one that is not a BaseAdapter, are skipped.
			if(this.getListView(i).getAdapter() instanceof BaseAdapter){
				((BaseAdapter)this.getListView(i).getAdapter()).notifyDataSetChanged();
			}
		}
	}

}
