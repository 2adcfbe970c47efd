/*
 * Pages through report previews and routes touches between paging, the page view and comment
 * views. Gestures with two or more pointers, or any gesture while the page view is scrolling, go
 * to the selected preview's page view. A comment view with interaction on gets the remaining
 * single-finger touches, and otherwise normal paging applies. selectedPos, kept by the page change
 * listener, indexes the adapter's previews and reportInfo.
 */
package oz.viewer.ui.main;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import oz.main.MainFrameView;
import oz.main.OZPageView;
import oz.main.OZPreviewView;

public class AViewPager extends ViewPager {
	int prevPos = 0;
	int selectedPos = 0;
    public boolean isChange = true;
	public AViewPager(Context context) {
		super(context);
		setOnPageChangeListener(listener);
	}
    
	/**
	 * rpageNum is one-based, so page 1 selects item 0.
	 */
	public void changePosition(int rpageNum){
		int pos = rpageNum - 1;
		setCurrentItem(pos);
	}
    
    /**
     * Preview frames are emptied completely, while other FrameLayouts lose only their last
     * OZPreviewView child, searched from the end. isChange is reset to true.
     */
    public void dispose() {
		int count = this.getChildCount();

		for (int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			if (child instanceof ViewPagerAdapter.OZPreviewFrameLayout) {
				((ViewPagerAdapter.OZPreviewFrameLayout) child).removeAllViews();
			}
			 else if(child instanceof FrameLayout){
				OZPreviewView preview = null;
				int pcount = ((FrameLayout)child).getChildCount();
				for (int j = pcount -1; j >= 0 ; j--) {
					View subChild = ((FrameLayout)child).getChildAt(j);
					if(subChild instanceof OZPreviewView){
						preview = (OZPreviewView)subChild;
						break;
					}
				}
				
				if(preview != null){
					((FrameLayout)child).removeView(preview);
				}
	         }
		}
		
		this.removeAllViews();

		isChange = true;
	}
    
    /**
     * Returns the first position whose reportIdx equals remapIndex. For a single report, it moves
     * num ahead only when that position exists and has the same report. For example, positions 3
     * and 4 with reportIdx 7 give 4 for num 1, but 3 for num 0 or a negative num. It returns 0
     * when there is no match, no adapter or no info.
     */
    public int getIndex(int remapIndex, int num){
		int index = 0;
		if(this.getAdapter() == null) {
			index = 0;
		}
		else {
			SparseArray<ViewPagerAdapter.ReportInfo> repInfo = ((ViewPagerAdapter)getAdapter()).reportInfo;
			if(repInfo == null) {
				index = 0;
			}
			else {
				for(int i = 0; i < repInfo.size(); i++){
					if(remapIndex == repInfo.get(i).reportIdx){
						if(repInfo.get(i).isSingle){
							if((i+num) > i && (i+num) < repInfo.size()
									&& remapIndex == repInfo.get((i+num)).reportIdx){
								index = i+num;
							}else{
								index = i;
			                }
						}
						else{
							index = i;
			                }
						break;
					}
				}				
			}
		}
		return index;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	    boolean result = false;
	    try {
		    // The interception result comes from the page view.
		    if(ev.getPointerCount() >= 2) {
				OZPreviewView mPreviewView = (OZPreviewView) ((ViewPagerAdapter)this.getAdapter()).previews.get(selectedPos);
				OZPageView pageView = null;
				
				if(mPreviewView != null){
				  pageView = mPreviewView.getPageView();
				}
				
				if(pageView != null && (pageView.isScroll() || ev.getPointerCount() >= 2)){
					result = pageView.onTouchEvent(ev);
				}
			}
		    // While the pens are on, one finger draws on the page's comment view instead of paging.
		    else if (!(getParent() instanceof MainFrameView && ((MainFrameView) getParent()).getOverlayLayout().getScreenToolController().isCommentNormalMode())) {
		    	result = super.onInterceptTouchEvent(ev);
			}
		}
		catch (Exception e) {

		}
	    return result;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
	    boolean result = false;
		try {
			
			OZPreviewView mPreviewView = (OZPreviewView) ((ViewPagerAdapter)this.getAdapter()).previews.get(selectedPos);
			
			OZPageView pageView = null;
			
			if(mPreviewView != null){
			  pageView = mPreviewView.getPageView();
			}
				
			if(pageView != null && (pageView.isScroll() || ev.getPointerCount() >= 2)){
				result = pageView.onTouchEvent(ev);
			}else{
				// The comment view is looked up by the report index of the selected position, not
				// by the position itself. Any exception yields false.
				ACommentView mCommentView = (ACommentView) ((ViewPagerAdapter)this.getAdapter()).comments.get(((ViewPagerAdapter.ReportInfo) ((ViewPagerAdapter)this.getAdapter()).reportInfo.get(selectedPos)).reportIdx);
				if(mCommentView != null && mCommentView._userInteractionEnabled){
					result = mCommentView.onTouchEvent(ev);
				}else{
					result = super.onTouchEvent(ev);
				}
			}
		}catch (Exception e) {
			
		}
	    return result;
	}
	
	/**
	 * Keeps selectedPos in step with paging for both touch handlers.
	 */
	ViewPager.SimpleOnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
		// This method will be invoked when a new page becomes selected.
		@Override
	    public void onPageSelected(int position) {
		 	selectedPos = position;
		}
	};
	
}
