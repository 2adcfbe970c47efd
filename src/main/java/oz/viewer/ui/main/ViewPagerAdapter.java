/*
 * Supplies a ViewPager with report pages whose frames come from native code, and wraps each page
 * with an OZPreviewView. addCount registers a ReportInfo for each page position and raises the
 * count, and instantiateItem then fetches the native frame. Pages not marked single put the
 * preview straight into that frame. Single pages get a separate OZPreviewFrameLayout holding only
 * the preview, and their comment view is detached and kept per report index. After a page change,
 * finishUpdate rebuilds those layouts and gives the selected one the native frame, a live preview
 * and the comment.
 */
package oz.viewer.ui.main;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import oz.main.OZPageView;
import oz.main.OZPreviewView;

public class ViewPagerAdapter extends PagerAdapter {
	/**
	 * The page count reported by getCount. It is also the position that the next addCount call
	 * registers.
	 */
	int NUM_VIEWS = 0;
	
	Context m_context;
	/**
	 * reportInfo and previews are keyed by page position, while comments are keyed by
	 * ReportInfo.reportIdx, so all pages of one report share one comment view.
	 */
	SparseArray reportInfo = new SparseArray();
	SparseArray previews = new SparseArray();
	SparseArray comments = new SparseArray();
	
	/**
	 * Remembers the page position it wraps so that finishUpdate can look up the matching preview.
	 */
	public class OZPreviewFrameLayout extends FrameLayout{
		
		int position;
		public OZPreviewFrameLayout(Context context) {
			super(context);
		}
		public void setPosition(int pos){
			position = pos;
		}
		public int getPosition(){
			return position;
		}
	}
	
	/**
	 * These are implemented in native code. nativeGetView supplies the page frame for a position,
	 * and nativeGetPosition returns the chapter or real page number depending on isReal.
	 */
	public native void nativeOnSize(int w, int h);
	public native boolean nativeChange(int type, int data);
	public native FrameLayout nativeGetView(int index);
	public native int nativeGetPosition(int index,boolean isReal);
	public native boolean nativeGetSingleMode(int index);
    public native void nativeStatusBar(int visibility);
	
	/**
	 * Registers the next position, so calls must come in page order. The visibility argument is
	 * stored in isDataSetMode.
	 */
	public void addCount(boolean isSingle, boolean visibility, int idx)
	{
		reportInfo.put(NUM_VIEWS, new ReportInfo(NUM_VIEWS, isSingle, visibility, idx));
		
		NUM_VIEWS++;
		notifyDataSetChanged();
	}
	
	/**
	 * Only the count drops. The ReportInfo at the old last position stays until dispose.
	 */
	public void removeCount()
	{
		NUM_VIEWS--;

		this.notifyDataSetChanged();
	}
	
	/**
	 * Resets the count but keeps reportInfo, previews and comments.
	 */
	public void initCount()
	{
		NUM_VIEWS = 0;
		this.notifyDataSetChanged();
	}
	public ViewPagerAdapter(Context context)
	{
		m_context = context;
	}
	
    /**
     * Positions without a ReportInfo are left untouched. For single pages every child of the
     * wrapper is removed; for other pages only the preview is removed, and the native frame keeps
     * its own views.
     */
    public void destroyItem(View container, int position, Object view){
    	if(reportInfo.get(position)==null)
    		return;
    	boolean nSingle = ((ReportInfo)reportInfo.get(position)).isSingle;
		OZPreviewView preview = (OZPreviewView)previews.get(position);
		preview.removePreview();
		if(nSingle)
			((FrameLayout)view).removeAllViews();
		else
			((FrameLayout)view).removeView(preview);
		
    	previews.remove(position);
    	((ViewPager) container).removeView((FrameLayout)view);
		
	}
    
    public void dispose(){
		int size = previews.size();
		for (int i = 0; i < size; i++)
		{
			OZPreviewView preview = (OZPreviewView)previews.valueAt(i);
			preview.removePreview();
		}
		previews.clear();
		comments.clear();
		reportInfo.clear();
		NUM_VIEWS = 0;
    }
    public class ReportInfo{
    	public boolean isDataSetMode;
    	boolean isSingle;
    	int index;
    	int reportIdx;
    	public ReportInfo(int idx,boolean isSingle, boolean isDataSetMode, int reportIdx) {
    		this.index = idx;
    		this.isDataSetMode = isDataSetMode;
    		this.isSingle = isSingle;
    		this.reportIdx = reportIdx;
		}
    }
    
    
	@Override
	public void finishUpdate(View container) {
		
		// Acts only when the pager flagged a change and the selected page is single. All wrappers
		// are emptied first so that no view still has a parent when it is re-added. The selected
		// wrapper then gets the native frame, the live preview and the comment, stacked in that
		// order, and the other wrappers get previews in preview mode. isChange is cleared only if
		// the selected wrapper is among the pager's children.
		AViewPager _pager = (AViewPager) container;
		int nChildCount = _pager.getChildCount();
		if(_pager.isChange && nChildCount > 0){
			if( ((ReportInfo)reportInfo.get(_pager.selectedPos)).isSingle){

				for(int i = 0; i < nChildCount; i++)
				{
					View child = _pager.getChildAt(i);
					if(child instanceof OZPreviewFrameLayout)
					{
						OZPreviewFrameLayout frame = ((OZPreviewFrameLayout)child);
						frame.removeAllViews();

					}
				}
				for(int i = 0; i < nChildCount; i++)
				{
					View child = _pager.getChildAt(i);
					if(child instanceof OZPreviewFrameLayout)
					{
						OZPreviewFrameLayout frame = ((OZPreviewFrameLayout)child);
						OZPreviewView preview = (OZPreviewView)previews.get(frame.getPosition());

						if(_pager.selectedPos==frame.getPosition())
						{
							frame.addView(nativeGetView(_pager.selectedPos));
							_pager.isChange = false;
							preview.setPreviewMode(false);

							preview.getPageView().setPreviewPosition(preview.getPosition(), preview.getRealPosition());
							frame.addView(preview);
							ACommentView comment = (ACommentView)comments.get(((ReportInfo)reportInfo.get(_pager.selectedPos)).reportIdx);
							if(comment!=null)
							{

								ViewParent parent = comment.getParent();

								if(parent!=null)
									((ViewGroup)parent).removeView(comment);
								frame.addView(comment);
							}
							nativeOnSize(-1, _pager.selectedPos);
						}
						else
						{
							preview.setPreviewMode(true);
							
							if(preview.getParent()!=null)
								((ViewGroup)preview.getParent()).removeView(preview);
							frame.addView(preview);
						}
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		return NUM_VIEWS;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ACommentView comment = null;
		OZPageView pageView = null;
		OZPreviewView preview = null;
	
		AViewPager _pager = (AViewPager) container;
		FrameLayout frame = null;
		
		// Needs a ReportInfo for this position, as registered by addCount.
		boolean nSingle = ((ReportInfo)reportInfo.get(position)).isSingle;
		
		frame = nativeGetView(position);
		int chapterPage = nativeGetPosition(position, false);
		int realPage = nativeGetPosition(position, true);
		
		// For pages not marked single, the first OZPageView in the native frame is previewed
		// inside that frame. The frame is moved into the pager and returned as the page object.
		if (!nSingle) {
			for (int i = 0, count = frame.getChildCount(); i < count; i++) {
				View ctrl = frame.getChildAt(i);
				if (ctrl instanceof OZPageView) {
					pageView = (OZPageView)ctrl;
					break;
				}
			}
			preview = new OZPreviewView(frame.getContext(), pageView, position,chapterPage,realPage,nSingle);
			frame.addView(preview);
			previews.put(position, preview);
			if(frame.getParent()!=null){
				
				((ViewGroup)frame.getParent()).removeView(frame);
			}
			_pager.addView(frame);
			return frame;

		}
		
		 OZPreviewFrameLayout layout=null;
		int count = frame.getChildCount();
		// If several children match, the last OZPageView and the last ACommentView are the ones
		// kept.
		for(int i = 0; i < count; i++) {
			View ctrl = frame.getChildAt(i);
			if (ctrl instanceof OZPageView) {
				pageView = (OZPageView) ctrl;
			} else if(ctrl instanceof ACommentView){
				comment=(ACommentView) ctrl;
			}
		}
		
		// Fallback when there is no direct comment child and the frame has more than three
		// children: the first child of child 2 is cast to ACommentView, and a failed cast is
		// printed and ignored.
		if( comment == null && count > 3) {
			try {
				ViewGroup obj = (ViewGroup) frame.getChildAt(2);
				if(obj != null && obj.getChildCount() > 0)
					comment = (ACommentView)obj.getChildAt(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// The native frame is not added here; finishUpdate attaches it to the wrapper of the
		// selected page.
		layout = new OZPreviewFrameLayout(m_context);
		layout.setPosition(position);
		preview = new OZPreviewView(frame.getContext(), pageView, position,chapterPage,realPage,nSingle);
		layout.addView(preview);
		_pager.addView(layout);
		previews.put(position, preview);
		if(comment!=null){

			// keep the comment view per report, detached from the page frame
			comments.put(((ReportInfo)reportInfo.get(position)).reportIdx, comment);
			frame.removeView(comment);
		}
		return layout;

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so an identity comparison is enough.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, so restoreState has nothing to read.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	public void setView(int index, ViewGroup viewGroup, View view) {

	}
}
