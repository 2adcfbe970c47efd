/*
 * Visits the page's input components to hand a touch to the one it lands on, and marks the
 * listener's result when a component takes it. Outside edit mode, an enabled component whose rect
 * holds the point gets onTouch. In edit mode, type -1 components are tested against their frame
 * and corner handles, and other types just mark the result. Components with input turned off
 * return true untouched.
 */
package oz.main;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;

import oz.client.shape.ui.ICEditObjectWnd;
import oz.client.shape.ui.OZInputComponent;

class OZPageView$OnTouchUpInsideListener extends OZPageView$OnFindCompWndListenerPageView
{
    private float x;
    private float y;
    private boolean isDownTouched;
    private boolean isTouchCanceled;
    private boolean isScrolled;

    public OZPageView$OnTouchUpInsideListener(OZPageView pageView, MotionEvent event, boolean isDownTouch, boolean isTouchCanceled, boolean isScrolled) {
		super(pageView, event);
		this.isDownTouched = isDownTouch;
		this.isTouchCanceled = isTouchCanceled;
		this.isScrolled = isScrolled;
		
		// Down, hover, move and up events take the point from the page's m_position_x and
		// m_position_y. Any other action, such as cancel, uses the event's own coordinates.
		switch (getEvent().getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_HOVER_ENTER:
		case MotionEvent.ACTION_HOVER_EXIT:
		case MotionEvent.ACTION_HOVER_MOVE:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			x = getPageView().m_position_x;
    		y = getPageView().m_position_y;
    		break;
    	default:
    		x = getEvent().getX();
    		y = getEvent().getY();    		
    		break;
		}
	}
    public boolean OnFind(ViewGroup viewgroup, OZInputComponent ozinputcomponent) {
    	boolean isFind = true;
    	// A component with all input disabled returns true without being touched or setting the
    	// result.
    	if (!ozinputcomponent.nativeEnableInputAll()) {
    		return isFind;
    	}
    	
        boolean isEditMode = getPageView().m_bEditMode;

        boolean isPreviewPosition = getPageView().previews.size() > 0 ? ((getPageView().m_previewPosition == ozinputcomponent.getPreviewPosition()) ? true : false) : true;
        
        switch(ozinputcomponent.getComponentType())
        {
        // Type -1 is handled as an editable object, and only in edit mode; outside it nothing is
        // done and true is returned.
        case -1:
        	if (isEditMode) {
        		isFind = true;
            	processMemoComp((ICEditObjectWnd)ozinputcomponent);
        	}
        	break;
        default:
        	// Outside edit mode a disabled component, or one the point misses, returns false so the
        	// search goes on. A hit gets the touch and marks the result.
        	if (!isEditMode) {
        		if (!ozinputcomponent.getComponentEnabled()) {
        			isFind = false;
        			break;
        		}
        		
        		if (ozinputcomponent.getCompRect().contains(x, y) && isPreviewPosition) {
        			ozinputcomponent.onTouch(getEvent(), getPageView(), isDownTouched, isTouchCanceled, isScrolled);
        			setResult(true);
        		} else {
        			isFind = false;
        		}
        	}
        	else {
        		setResult(true);
        	}
        	break;
        }
        return isFind;
    }

    public void processMemoComp(ICEditObjectWnd compWnd)
    {
        // Handle squares are 40 units scaled by the density, so a factor of 2 gives 80 pixels.
        final int handleSize = (int)(40D * OZStorage.getDensityDPI());
        Rect[] objectHandle = new Rect[4];
        int[] handleId = { 0, 1, -1, -1 };
        // Index 0 is the frame inset by the scaled padding: m_left 100, padding 10 and m_scale 2
        // give a left edge of 120. Indexes 1, 2 and 3 are handle squares just outside its
        // bottom-right, top-left and bottom-left corners, with ids 1, -1 and -1.
        objectHandle[0] = new Rect((int)((double)compWnd.m_left + (double)compWnd.getPaddingLeft() * compWnd.m_scale), (int)((double)compWnd.m_top + (double)compWnd.getPaddingTop() * compWnd.m_scale), (int)((double)compWnd.m_right - (double)compWnd.getPaddingRight() * compWnd.m_scale), (int)((double)compWnd.m_bottom - (double)compWnd.getPaddingBottom() * compWnd.m_scale));
        objectHandle[1] = new Rect((int)((double)compWnd.m_right - (double)compWnd.getPaddingRight() * compWnd.m_scale), (int)((double)compWnd.m_bottom - (double)compWnd.getPaddingBottom() * compWnd.m_scale), (int)((double)compWnd.m_right - (double)compWnd.getPaddingRight() * compWnd.m_scale) + handleSize, (int)((double)compWnd.m_bottom - (double)compWnd.getPaddingBottom() * compWnd.m_scale) + handleSize);
        objectHandle[2] = new Rect((int)((double)compWnd.m_left + (double)compWnd.getPaddingLeft() * compWnd.m_scale) - handleSize, (int)((double)compWnd.m_top + (double)compWnd.getPaddingTop() * compWnd.m_scale) - handleSize, (int)((double)compWnd.m_left + (double)compWnd.getPaddingLeft() * compWnd.m_scale), (int)((double)compWnd.m_top + (double)compWnd.getPaddingTop() * compWnd.m_scale));
        objectHandle[3] = new Rect((int)((double)compWnd.m_left + (double)compWnd.getPaddingLeft() * compWnd.m_scale) - handleSize, (int)((double)compWnd.m_bottom - (double)compWnd.getPaddingBottom() * compWnd.m_scale), (int)((double)compWnd.m_left + (double)compWnd.getPaddingLeft() * compWnd.m_scale), (int)((double)compWnd.m_bottom - (double)compWnd.getPaddingBottom() * compWnd.m_scale) + handleSize);
        // Rects are tested in index order and the first that holds the point wins. Rect.contains
        // excludes the right and bottom edges, so the frame's bottom-right corner point falls to
        // handle 1.
        for(int j = 0; j < objectHandle.length; j++)
            if(objectHandle[j].contains((int)x, (int)y))
            {
                final int hid = handleId[j];
                compWnd.onTouch(getEvent(), getPageView(), hid);
                // Handles with id -1 mark the result only on ACTION_UP with double-tap zoom on;
                // ids 0 and 1 mark it at once.
                if(hid == -1)
                {
                    final boolean eventFinished = getEvent().getAction() == MotionEvent.ACTION_UP ? true : false;
                    final boolean isZoom = getPageView().nativeIsZoomByDoubleTap();
                    if(eventFinished && isZoom)
                    	setResult(true);
                } else {
                	setResult(true);
                }
                return;
            }

    }

}
