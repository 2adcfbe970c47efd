package oz.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import oz.main.OZStorage;

/**
 * OZDialogBuilder is a class that helps create a dialog.
 *
 * It collects the views of a dialog together with the layout id and priority each one is added with.
 */
public abstract class OZDialogBuilder {
	public static final int OZ_DIALOG_LAYOUT_DEFAULT = 9999;
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_TOP    = 10000;
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM = 12000;

	/**
	 * Layout ids of the bar below the title: the bar itself and its left, middle and right parts.
	 */
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM       = 11200;
	/**
	 * The part ids add one digit to their bar id, so the bar 11200 has the parts 11210, 11220 and
	 * 11230.
	 */
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT   = 11210;
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_MIDDLE = 11220;
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT  = 11230;
	/**
	 * Layout ids of the bar above the title: the bar itself and its left, middle and right parts.
	 */
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP          = 11100;
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_LEFT      = 11110;
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_MIDDLE    = 11120;
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_RIGHT     = 11130;
	
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_TITLE       = 11000;
	/**
	 * Each of these view ids is one above the middle part id of its bar, 11120 and 11220.
	 */
	public static final int OZ_DIALOG_VIEW_TITLE_TOP    = 11121;
	public static final int OZ_DIALOG_VIEW_TITLE_BOTTOM = 11221;
	
	/**
	 * The custom title flags : none, all.
	 */
	public static final int CUSTOM_TITLE_NONE          = 0;
	/**
	 * ALL combines the top flags 240 (128+64+32+16) with the bottom flags 15 (8+4+2+1), so every
	 * flag is set.
	 */
	public static final int CUSTOM_TITLE_ALL            = 255;
	/**
	 * The custom title flags of the top bar : all, left, right, center, text.
	 */ 
	public static final int CUSTOM_TITLE_TOP          = 240;
	public static final int CUSTOM_TITLE_TOP_LEFT     = 64;   
	public static final int CUSTOM_TITLE_TOP_RIGHT    = 32;
	public static final int CUSTOM_TITLE_TOP_CENTER   = 16;
	public static final int CUSTOM_TITLE_TOP_TEXT     = 128;
	
	/**
	 * The custom title flags of the bottom bar : all, left, right, center, text.
	 */
	public static final int CUSTOM_TITLE_BOTTOM          = 15;
	public static final int CUSTOM_TITLE_BOTTOM_LEFT     = 4;   
	public static final int CUSTOM_TITLE_BOTTOM_RIGHT    = 2;
	public static final int CUSTOM_TITLE_BOTTOM_CENTER   = 1;
	public static final int CUSTOM_TITLE_BOTTOM_TEXT     = 8;

	private int useCustomTitle = CUSTOM_TITLE_ALL;

	private Context mContext;
	private String mTitle;
	private int mTitleAlign;
	private int mTitleTextColor;
	private float mTitleSize;
	private int mMinWidth;

	/**
	 * The ArrayList that contains all elements to be added to the dialog.
	 */
	protected ArrayList mViews;
	
	/***
	 * A class that saves the layout and priority of a view.<br/>
	 *
	 * When the dialog is created these 2 values are used to add the view.
	 *
	 */
	class wrapView {
		public wrapView(View v, int mlayout, int mp) {
			view = v;
			priority = mp;
			layout = mlayout;
		}
		/**
		 * A View that will be added to dialog.
		 */
		public View view;
		/**
		 * The priority used to order this view against other views.
		 */
		public int priority;
		/**
		 * The layout that this view will be added.
		 */
		public int layout;
	}
		
	protected Context getContext() {
		return mContext;
	}
	
	public OZDialogBuilder(Context c) {
		mContext = c;
		// -1 marks an unset align, size or minimum width. The align and size getters then return
		// the defaults, and getMinWidth returns -1.
		mTitleAlign = -1;
		mTitleSize = -1;
		mTitleTextColor = 0;
		useCustomTitle = CUSTOM_TITLE_ALL;
		mViews = new ArrayList();
		mMinWidth = -1;
	}

	/**
	 * A method that converts a layout id to the layout views are added to.
	 *
	 * @param id layout id
	 *
	 * @return a viewgroup to add views to.
	 *
	 */
	abstract protected ViewGroup getLayout(int id);

	/**
	 * Create a custom view by overriding this method.<br/>
	 *
	 * @see #getView(int)
	 *
	 */
	abstract public View createCustomView();
	
	/**
	 * A method that returns the view for the given id.<br/>
	 *
	 * @param id view id
	 *
	 */
	abstract protected View getView(int id);
	
	/**
	 * Adds the collected views to the layouts whose ids they were added with.
	 * Only views with a negative priority are handled when isminusP is true, only the others otherwise.
	 * A layout is looked up in viewgroup first and then in localView.
	 */
	protected void CreateAddView(ArrayList arraylist, ViewGroup viewgroup, ArrayList localView, boolean isminusP) {
		// Views are visited in the order they were added, because this method does not sort them.
		for(wrapView wv : ((ArrayList<wrapView>)mViews)) {		
			
			// Priority 0 counts as non-negative, so one call with true and one with false together
			// cover every view exactly once.
			if(isminusP != (wv.priority < 0))
				continue;
			try {
				ViewGroup vg = (ViewGroup)viewgroup.findViewById(wv.layout);
				
				// A layout that is found in neither place is skipped without an error.
				if(vg == null) {
					if(localView != null)
						for(int j = 0; j < localView.size(); j++)
							if(((ViewGroup)localView.get(j)).getId() == wv.layout) {
								vg = (ViewGroup)localView.get(j);
								break;
							}
					
					if(vg == null)
						continue;
				}
	
				switch(wv.layout) {
					case OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT:
					case OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT:{
						// spacer between views of the bottom left and right parts
						if(vg.getChildCount() > 0) {
							// The spacer goes in only when the part already holds a child, so the
							// first view gets no leading gap. Its width is padding_5 and its
							// height of -1 fills the parent.
							android.widget.LinearLayout.LayoutParams ll = new android.widget.LinearLayout.LayoutParams(OZStorage.padding_5, -1);
							vg.addView(new View(getContext()), ll);
						}
					}
				}
				
				// Buttons that go into a LinearLayout pass through addViewbutton, so overriding
				// that method changes how buttons are placed.
				if(wv.view instanceof OZButton && vg instanceof LinearLayout)
					addViewbutton((LinearLayout)vg, (OZButton)wv.view);
				else
					vg.addView(wv.view);
				
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A null button is ignored. The listener is set before the button is queued.
	 */
	public void addButton(OZButton vg, int layout, int priority, View.OnClickListener listener) {
		if( vg == null )
			return;
		OZStorage.setOZButtonOnClickListener(vg, listener);
		addView(vg, layout, priority);
	}
	
	public void addButton(OZButton vg, int layout, View.OnClickListener listener) {
		addButton(vg, layout, 0, listener);
	}
	
	/**
	 * Queues the button without setting a listener.
	 */
	public void addButton(OZButton vg, int layout, int priority) {
		if( vg == null )
			return;
		addView(vg, layout, priority);
	}
	
	public void addView(View view, int layout) {
		addView(view, layout, 0);
	}

	/**
	 * A null view is ignored. The same view can be queued more than once.
	 */
	public void addView(View view, int layout, int priority) {
		if( view == null )
			return;
		mViews.add(new wrapView(view, layout, priority));
	}
	
	public void addViewbutton(LinearLayout vg, OZButton button) {
		vg.addView(button);
	}
	
	public int getMinWidth() {
		return mMinWidth;
	}

	public String getTitle() {
		return mTitle;
	}
	
	public int getTitleTextAlign() {
		if(mTitleAlign == -1)
			return getDefaultTitleTextAlign();
		
		return mTitleAlign;
	}
	
	public int getTitleTextColor() {
		return mTitleTextColor;
	}

	public float getTitleTextSize() {
		// The size is compared exactly with -1, and any other value, including 0, is used as
		// given.
		if(mTitleSize == -1)
			return getDefaultTitleTextSize();
		
		return mTitleSize;
	}
	
	public int getUseCustomTitle() {
		return useCustomTitle;
	}
	
	public int getDefaultTitleTextAlign() {
		return Gravity.CENTER;
	}
	
	public float getDefaultTitleTextSize() {
		return 21;
	}
	
	/**
	 * A value of zero or less clears the minimum width back to -1.
	 */
	public void setMinWidth(int mw) {
		if(mw <= 0)
			mMinWidth = -1;
		else
			mMinWidth = mw;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setTitleTextAlign(int align) {
		mTitleAlign = align;
	}

	public void setTitleTextColor(int color) {
		mTitleTextColor = color;
	}
	
	public void setTitleTextSize(float size) {
		mTitleSize = size;
	}
	
	/**
	 * use is a bitmask of the CUSTOM_TITLE_ flags, and CUSTOM_TITLE_NONE clears all of them.
	 */
	public void setUseCustomTitle(int use) {
		useCustomTitle = use;
	}
}
