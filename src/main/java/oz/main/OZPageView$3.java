/*
 * Visits the page's input components and passes a new size to each image picker: the width and
 * height given at construction and the page view's m_width and m_height, all cast to int. Every
 * component returns false, so the search goes on.
 */
package oz.main;

import android.view.ViewGroup;

import oz.client.shape.ui.ICImagePickerWnd;
import oz.client.shape.ui.OZInputComponent;

class OZPageView$3 extends OZPageView.OnFindCompWndListenerBase
{
    final OZPageView pageView;
    final float width;
    final float height;

    OZPageView$3(OZPageView pageview, float width, float height)
    {
        super();
        pageView = pageview;
        this.width = width;
        this.height = height;
    }

    public boolean OnFind(ViewGroup viewgroup, OZInputComponent ozinputcomponent)
    {
        switch(ozinputcomponent.getComponentType())
        {
        case OZInputComponent.IMAGEPICKER:
            ((ICImagePickerWnd)ozinputcomponent).onGingerbreadSizeChanged((int)width, (int)height, (int)pageView.m_width, (int)pageView.m_height);
            break;
        }
        return false;
    }
}
