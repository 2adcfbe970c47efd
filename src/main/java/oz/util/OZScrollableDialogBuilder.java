/*
 * Dialog builder whose custom content area scrolls: a vertical, centred LinearLayout with a blue
 * background sits inside a ScrollView, and the constructor adds that ScrollView to the builder
 * with 12000. Other layouts come from OZCommonDialogBuilder with the same background, and titles
 * default to black at size 20.
 */
package oz.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class OZScrollableDialogBuilder extends OZCommonDialogBuilder {
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM_SCROLL = 12100;
	public OZScrollableDialogBuilder(Context _context) {
		super(_context);
		setTitleTextColor(Color.BLACK);
		
		ViewGroup scrollView = getLayout(OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM_SCROLL);
		
		// the parent of the scroll content layout is the ScrollView itself
		addView((View)scrollView.getParent(), 12000);	
		
	}
	@Override
	public float getDefaultTitleTextSize(){
		return 20.f;
	}
	
	@Override
	protected ViewGroup getLayout(int _id) {
		ViewGroup layout = null;
		switch (_id) {
		case OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM_SCROLL:
			layout = new LinearLayout(getContext());
			layout.setId(_id);
			((LinearLayout)layout).setGravity(Gravity.CENTER);
			
			layout.setBackgroundColor(0xff4f81bd);
			
			ScrollView subLayout = new ScrollView(getContext());
			subLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			
			((LinearLayout)layout).setOrientation(LinearLayout.VERTICAL);
			
			// The inner layout is returned, not the ScrollView, so content goes inside the
			// scroller; the scroller itself is reachable only as its parent.
			subLayout.addView(layout);
			break;
		default:{
			layout = super.getLayout(_id);
			if(layout != null)
				layout.setBackgroundColor(0xff4f81bd);
		}
		break;
		}
		return layout;
	}
		

}
