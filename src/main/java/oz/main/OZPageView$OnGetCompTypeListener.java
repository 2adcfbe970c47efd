/*
 * Visits the page's input components to find the type of the one under the point (x, y). A hit
 * stores its type and returns true, and every miss returns false. getTypeResult() stays -1 when
 * nothing matched.
 */
package oz.main;

import android.view.MotionEvent;
import android.view.ViewGroup;

import oz.client.shape.ui.OZInputComponent;

class OZPageView$OnGetCompTypeListener extends OZPageView$OnFindCompWndListenerPageView
{
    private int mTypeResult;

    private float x;
    private float y;
    public OZPageView$OnGetCompTypeListener(OZPageView pageView, MotionEvent event, float x, float y) {
		super(pageView, event);
		this.mTypeResult = -1;
		this.x = x;
		this.y = y;
	}
   
    public boolean OnFind(ViewGroup viewgroup, OZInputComponent ozinputcomponent)
    {
        boolean isFound = true;
        // While any previews exist, only components on the page's current m_previewPosition count.
        boolean isPreviewPosition = getPageView().previews.size() > 0 ? ((getPageView().m_previewPosition == ozinputcomponent.getPreviewPosition()) ? true : false) : true;
        if(ozinputcomponent.getCompRect().contains(x, y) && isPreviewPosition)
            mTypeResult = ozinputcomponent.getComponentType();
        else
            isFound = false;
        return isFound;
    }

    public int getTypeResult()
    {
        return mTypeResult;
    }
}
