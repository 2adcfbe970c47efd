/*
 * Builds the view tree of a dialog that frames one area of a popup. A 1x1 anchor view placed at
 * the content location pins a content box of the content size, and title, bottom, side and zoom
 * bars are laid out around it in a RelativeLayout. Callers set the popup size, content location
 * and content size before createCustomView, which reads them for margins and padding. Every slot
 * is fetched from getLayout or getView by a numeric id that is also set as the view's id, so
 * RelativeLayout rules and findViewById can find it. Title flags then prune title slots, and the
 * bars are padded to span the content plus an equal margin on each side.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import oz.main.OZStorage;
import oz.util.OZDialogBuilder$wrapViewCompare;

public class OZInputComponent$OZInputComponentZoomDialogBuilder extends
		OZInputComponent.OZInputComponentDialogBuilder {
	/**
	 * Geometry in pixels. The content location is measured from the popup's top-left corner: it
	 * becomes the anchor view's margins and the base of the bar padding.
	 */
	private int mPopupWidth;
	private int mPopupHeight;
	private int mContentX;
	private int mContentY;
	private int mContentWidth;
	private int mContentHeight;
	private int mTitleBackgroundColor;

	/**
	 * Slot ids serve both as getLayout/getView keys and as view ids. The zoom families add 100,
	 * 200, 300 (and 400 for the toolbar) to a base, e.g. ZOOM_BOTTOM_RIGHT = 22000 + 300 = 22300.
	 */
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM_LEFT = 12100;
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM_MIDDLE = 12200;
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM_RIGHT = 12300;
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_LEFT = 13000;
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_RIGHT = 14000;
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_CONTENT = 15000;
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_TOP = 21000;
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_TOP_LEFT = OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_TOP + 100;
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_TOP_MIDDLE = OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_TOP + 200;
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_TOP_RIGHT = OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_TOP + 300;
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_TOP_TOOLBAR = OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_TOP + 400;
	
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_BOTTOM = 22000;
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_BOTTOM_LEFT = OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_BOTTOM + 100;
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_BOTTOM_MIDDLE = OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_BOTTOM + 200;
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_BOTTOM_RIGHT = OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_BOTTOM + 300;
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_LEFT = 23000;
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_RIGHT = 24000;
	/**
	 * Id of the 1x1 anchor view made in getView; the content box aligns its top and left edges to
	 * it.
	 */
	public static final int OZ_DIALOG_VIEW_ZOOM_DEFALUT_POINT = 20001;

	final OZInputComponent owner;
	
	public OZInputComponent$OZInputComponentZoomDialogBuilder(
			OZInputComponent owner, Context context) {
		super(owner, context);
		this.owner = owner;
		// The title background starts as 0, a fully transparent ARGB color, until
		// setTitleBackgroundColor changes it.
		setTitleTextColor(Color.BLACK);
		mTitleBackgroundColor = 0;
	}
	
	public Point getPopupSize() { return new Point(mPopupWidth, mPopupHeight); }
	public void setPopupSize(Point size) { mPopupWidth = size.x; mPopupHeight = size.y; }
	public Point getContentLocation() { return new Point(mContentX, mContentY); }
	public void setContentLocation(Point location) { mContentX = location.x; mContentY = location.y; }
	public Point getContentSize() { return new Point(mContentWidth, mContentHeight); }
	public void setContentSize(Point size) { mContentWidth = size.x; mContentHeight = size.y; }
	
	@Override
	public View createCustomView() {
		// Ids 9999, 10000, 12000 and the zoom and side slots come from this class's getLayout,
		// which creates a new layout on each call. The 11xxx title ids fall through to the
		// inherited getLayout, and these casts need it to return LinearLayouts for them.
		RelativeLayout rlCustom = (RelativeLayout)getLayout(9999);
		LinearLayout llCustom = (LinearLayout)getLayout(10000);
		
		LinearLayout llCustomBottom = (LinearLayout)getLayout(12000);
		LinearLayout llCustomBottomLeft = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM_LEFT);
		LinearLayout llCustomBottomMiddle = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM_MIDDLE);
		LinearLayout llCustomBottomRight = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM_RIGHT);
		LinearLayout llCustomLeft = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_CUSTOM_LEFT);
		LinearLayout llCustomRight = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_CUSTOM_RIGHT);
		LinearLayout llCustomContent = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_CUSTOM_CONTENT);
		LinearLayout llCustomTitle = (LinearLayout)getLayout(11000);
		LinearLayout llCustomTitleRow = (LinearLayout)getLayout(11100);
		LinearLayout llCustomTitleRowLeft = (LinearLayout)getLayout(11110);
		LinearLayout llCustomTitleRowMiddle = (LinearLayout)getLayout(11120);
		LinearLayout llCustomTitleRowRight = (LinearLayout)getLayout(11130);
		LinearLayout llCustomTitleSub = (LinearLayout)getLayout(11200);
		LinearLayout llCustomTitleSubLeft = (LinearLayout)getLayout(11210);
		LinearLayout llCustomTitleSubMiddle = (LinearLayout)getLayout(11220);
		LinearLayout llCustomTitleSubRight = (LinearLayout)getLayout(11230);
		LinearLayout llCustomZoomTop = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_TOP);
		LinearLayout llCustomZoomTopLeft = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_TOP_LEFT);
		LinearLayout llCustomZoomTopMiddle = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_TOP_MIDDLE);
		LinearLayout llCustomZoomTopRight = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_TOP_RIGHT);
		LinearLayout llCustomZoomTopToolbar = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_TOP_TOOLBAR);
		LinearLayout llCustomZoomBottom = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_BOTTOM);
		LinearLayout llCustomZoomBottomLeft = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_BOTTOM_LEFT);
		LinearLayout llCustomZoomBottomMiddle = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_BOTTOM_MIDDLE);
		LinearLayout llCustomZoomBottomRight = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_BOTTOM_RIGHT);
		LinearLayout llCustomZoomLeft = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_LEFT);
		LinearLayout llCustomZoomRight = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_RIGHT);

		Collections.sort(mViews, new OZDialogBuilder$wrapViewCompare(this));

		// Every slot built above goes into this list for the first CreateAddView pass, which runs
		// before any slot is attached to another.
		ArrayList<View> arrayUnuseView = new ArrayList<View>();
		arrayUnuseView.add(rlCustom);
		arrayUnuseView.add(llCustom);
		arrayUnuseView.add(llCustomBottom);
		arrayUnuseView.add(llCustomBottomLeft);
		arrayUnuseView.add(llCustomBottomMiddle);
		arrayUnuseView.add(llCustomBottomRight);
		arrayUnuseView.add(llCustomLeft);
		arrayUnuseView.add(llCustomRight);
		arrayUnuseView.add(llCustomContent);
		arrayUnuseView.add(llCustomTitle);
		arrayUnuseView.add(llCustomTitleRow);
		arrayUnuseView.add(llCustomTitleRowLeft);
		arrayUnuseView.add(llCustomTitleRowMiddle);
		arrayUnuseView.add(llCustomTitleRowRight);
		arrayUnuseView.add(llCustomTitleSub);
		arrayUnuseView.add(llCustomTitleSubLeft);
		arrayUnuseView.add(llCustomTitleSubMiddle);
		arrayUnuseView.add(llCustomTitleSubRight);
		arrayUnuseView.add(llCustomZoomTop);
		arrayUnuseView.add(llCustomZoomTopLeft);
		arrayUnuseView.add(llCustomZoomTopMiddle);
		arrayUnuseView.add(llCustomZoomTopRight);
		arrayUnuseView.add(llCustomZoomTopToolbar);
		arrayUnuseView.add(llCustomZoomBottom);
		arrayUnuseView.add(llCustomZoomBottomLeft);
		arrayUnuseView.add(llCustomZoomBottomMiddle);
		arrayUnuseView.add(llCustomZoomBottomRight);
		arrayUnuseView.add(llCustomZoomLeft);
		arrayUnuseView.add(llCustomZoomRight);
		CreateAddView(mViews, rlCustom, arrayUnuseView, true);

		//1. Match Zoom point (current select view rect)

		rlCustom.addView(getView(OZ_DIALOG_VIEW_ZOOM_DEFALUT_POINT));
		// The content box is exactly mContentWidth x mContentHeight and shares the anchor's
		// top-left corner, so it sits at (mContentX, mContentY) in the root.
		RelativeLayout.LayoutParams lpRlCustom = new RelativeLayout.LayoutParams(mContentWidth, mContentHeight);
		lpRlCustom.addRule(RelativeLayout.ALIGN_TOP, OZ_DIALOG_VIEW_ZOOM_DEFALUT_POINT);
		lpRlCustom.addRule(RelativeLayout.ALIGN_LEFT, OZ_DIALOG_VIEW_ZOOM_DEFALUT_POINT);
		
		llCustomContent.setLayoutParams(lpRlCustom);
		rlCustom.addView(llCustomContent);

		// The title container sits just above the content box and the bottom bar just below it,
		// both as wide as the root; the left and right slots flank the content at full root
		// height.
		lpRlCustom = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lpRlCustom.addRule(RelativeLayout.ABOVE, OZ_DIALOG_LAYOUT_CUSTOM_CONTENT);
		llCustom.setLayoutParams(lpRlCustom);
		rlCustom.addView(llCustom);

		lpRlCustom = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lpRlCustom.addRule(RelativeLayout.BELOW, OZ_DIALOG_LAYOUT_CUSTOM_CONTENT);
		llCustomBottom.setLayoutParams(lpRlCustom);
		rlCustom.addView(llCustomBottom);
		
		lpRlCustom = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lpRlCustom.addRule(RelativeLayout.LEFT_OF, OZ_DIALOG_LAYOUT_CUSTOM_CONTENT);
		llCustomLeft.setLayoutParams(lpRlCustom);
		rlCustom.addView(llCustomLeft);

		
		lpRlCustom = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lpRlCustom.addRule(RelativeLayout.RIGHT_OF, OZ_DIALOG_LAYOUT_CUSTOM_CONTENT);
		llCustomRight.setLayoutParams(lpRlCustom);
		rlCustom.addView(llCustomRight);
		
		// The zoom bars are pinned to the root's edges, not to the content: the toolbar at the top
		// with the zoom top bar under it, zoom bottom at the bottom, and zoom left and right at
		// the sides.
		lpRlCustom = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lpRlCustom.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		llCustomZoomTopToolbar.setLayoutParams(lpRlCustom);
		rlCustom.addView(llCustomZoomTopToolbar);

		lpRlCustom = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lpRlCustom.addRule(RelativeLayout.BELOW, OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_TOP_TOOLBAR);
		llCustomZoomTop.setLayoutParams(lpRlCustom);
		rlCustom.addView(llCustomZoomTop);
		
		lpRlCustom = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lpRlCustom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		llCustomZoomBottom.setLayoutParams(lpRlCustom);
		rlCustom.addView(llCustomZoomBottom);
		
		lpRlCustom = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lpRlCustom.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		llCustomZoomLeft.setLayoutParams(lpRlCustom);
		rlCustom.addView(llCustomZoomLeft);
		
		lpRlCustom = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lpRlCustom.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		llCustomZoomRight.setLayoutParams(lpRlCustom);
		rlCustom.addView(llCustomZoomRight);
		
		//4 Title Bar 
		llCustom.addView(llCustomTitle);
		// The title holds a row above a sub row, each split into left, middle and right slots; the
		// middles carry the text views 11121 and 11221.
		llCustomTitle.addView(llCustomTitleRow);
		llCustomTitle.addView(llCustomTitleSub);
		
		llCustomTitleRow.addView(llCustomTitleRowLeft);
		llCustomTitleRow.addView(llCustomTitleRowMiddle);
		llCustomTitleRow.addView(llCustomTitleRowRight);
		llCustomTitleRowMiddle.addView(getView(11121));
		llCustomTitleSub.addView(llCustomTitleSubLeft);
		llCustomTitleSub.addView(llCustomTitleSubMiddle);
		llCustomTitleSub.addView(llCustomTitleSubRight);
		llCustomTitleSubMiddle.addView((TextView)getView(11221));
		//5 Bottom Bar
		llCustomBottom.addView(llCustomBottomLeft);
		// Bottom and zoom bars also get left, middle and right slots; the weighted middle takes
		// the width the sides leave.
		llCustomBottom.addView(llCustomBottomMiddle);
		llCustomBottom.addView(llCustomBottomRight);
		//6 Top Bar
		llCustomZoomTop.addView(llCustomZoomTopLeft);
		llCustomZoomTop.addView(llCustomZoomTopMiddle);
		llCustomZoomTop.addView(llCustomZoomTopRight);
		//7 ZOOM BAR
		llCustomZoomBottom.addView(llCustomZoomBottomLeft);
		llCustomZoomBottom.addView(llCustomZoomBottomMiddle);
		llCustomZoomBottom.addView(llCustomZoomBottomRight);
		
		//title custom: high nibble (0xf0) controls the title row, low nibble (0x0f) the sub title
		
		if(getUseCustomTitle() == 0) {
			llCustom.removeView(llCustomTitle);
			rlCustom.removeView(llCustomTitleRow);
		}
		else {
			if((getUseCustomTitle() & 0xf0) == 0)
				llCustomTitle.removeView(llCustomTitleRow); 
			else {
				if ((getUseCustomTitle() & 0x10) == 0)
					llCustomTitleRow.removeView(llCustomTitleRowMiddle);//text title remove
				else if((getUseCustomTitle() & 0x80) == 0)
					llCustomTitleRowMiddle.removeView(llCustomTitleRowMiddle.findViewById(11121));//text title remove
				
				if ((getUseCustomTitle() & 0x40) == 0) //custom left remove
					llCustomTitleRow.removeView(llCustomTitleRowLeft);
				
				if((getUseCustomTitle() & 0x20) == 0) 
					llCustomTitleRow.removeView(llCustomTitleRowRight);
			}
			
			if((getUseCustomTitle() & 0xf) == 0)
				llCustomTitle.removeView(llCustomTitleSub);
			else {
				if ((getUseCustomTitle() & 1) == 0) 
					llCustomTitleSub.removeView(llCustomTitleSubMiddle);//text title remove
				else if((getUseCustomTitle() & 8) == 0)
					llCustomTitleSubMiddle.removeView(llCustomTitleSubMiddle.findViewById(11221));//text title remove
				
				if ((getUseCustomTitle() & 4) == 0) //custom left remove
					llCustomTitleSub.removeView(llCustomTitleSubLeft);
				
				if((getUseCustomTitle() & 2) == 0) 
					llCustomTitleSub.removeView(llCustomTitleSubRight);
			}
		}
		
		// Second CreateAddView pass; it runs after pruning and with no layout list.
		CreateAddView(mViews, rlCustom, null, false);
		
		// A padding_5 gap goes only between slots that both have children. The sub middle is
		// padded left if the left slot is filled and right if the right one is. The bottom middle
		// is padded left when the left slot and the middle or right are filled, and right when
		// right and middle both are.
		llCustomTitleSubMiddle.setPadding(llCustomTitleSubMiddle.getChildCount() > 0 && llCustomTitleSubLeft.getChildCount() > 0 ? OZStorage.padding_5 : 0
				, 0
				, llCustomTitleSubMiddle.getChildCount() > 0 && llCustomTitleSubRight.getChildCount() > 0 ? OZStorage.padding_5 : 0
				, 0);
		llCustomBottomMiddle.setPadding(llCustomBottomLeft.getChildCount() > 0 && llCustomBottomMiddle.getChildCount() +  llCustomBottomRight.getChildCount() > 0 ? OZStorage.padding_5 : 0
				, 0
				,  llCustomBottomRight.getChildCount() > 0 && llCustomBottomMiddle.getChildCount() > 0 ? OZStorage.padding_5 : 0
				, 0);

		// Unconstrained measures give natural widths. The subtitle text, if still present, is
		// measured alone so its width can be taken out of the sub row's width.
		llCustomTitleSub.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		llCustomBottom.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

		View tempMeasureView = rlCustom.findViewById(11221);//padding by subTitle View
		int tempMeasureWidth = 0;
		if(tempMeasureView != null) {
			tempMeasureView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			tempMeasureWidth = tempMeasureView.getMeasuredWidth();
		}

		
		int popupToContentLeftWidth = mContentX;
		int popupToContentRightWidth = mPopupWidth - mContentX - mContentWidth;
		
		// rebuildPadding is half the amount by which the bars must outgrow the content: the larger
		// of the bottom bar and the text-free sub row plus two padding_10, plus one more
		// padding_10, compared with the content width. Example: content 300, bottom 200, sub row
		// 420 with text 100, padding_10 = 10: max(200, 340) + 10 = 350, and (350 - 300) / 2 = 25.
		int rebuildPadding= (Math.max(mContentWidth, Math.max(llCustomBottom.getMeasuredWidth(), llCustomTitleSub.getMeasuredWidth() 
				- tempMeasureWidth
				+ (OZStorage.padding_10 * 2)) + OZStorage.padding_10) - mContentWidth) / 2;
		
		if(rebuildPadding < 0) rebuildPadding = 0;
		
		// Side padding narrows the full-width bottom bar and title container to the content span
		// widened by rebuildPadding on each side. With a 600-wide root, content at x 100 and the
		// numbers above: left 75, right 600 - 100 - 300 - 25 = 175, leaving 350 centred on the
		// content.
		llCustomBottom.setPadding(popupToContentLeftWidth - rebuildPadding, OZStorage.padding_10, popupToContentRightWidth - rebuildPadding, 0);
		llCustom.setPadding(popupToContentLeftWidth - rebuildPadding, 0, popupToContentRightWidth - rebuildPadding, 0);
		
		llCustomTitle.setPadding(OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10);
		
		// If the subtitle text survived, it competes with the title row. When the sub row, text
		// included, is wider than the span, the text is dropped and the row stays with a gap below
		// it; otherwise the title row is removed. With a span of 350 and a sub row of 420, the row
		// stays.
		if(llCustom.findViewById(11221) != null) {
			int subContentWidth = rebuildPadding * 2 + mContentWidth;
			llCustomTitleSub.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			if (subContentWidth < llCustomTitleSub.getMeasuredWidth()) {
				llCustomTitleSubMiddle.removeView(llCustomTitleSubMiddle.findViewById(11221));
				llCustomTitleRow.setPadding(0, 0, 0, OZStorage.padding_10);
			}
			else
				llCustomTitle.removeView(llCustomTitleRow);
		}
		else if((getUseCustomTitle() & 0xf) != 0) {
			// Without subtitle text but with sub slots requested, a title row that is still
			// attached gets a gap below it, before the sub row.
			if(llCustom.findViewById(llCustomTitleRow.getId()) != null)
				llCustomTitleRow.setPadding(0, 0, 0, OZStorage.padding_10);
		}
		
		// An empty toolbar gets no padding, so it adds no space.
		if(llCustomZoomTopToolbar.getChildCount() > 0)
			llCustomZoomTopToolbar.setPadding(OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10, 0);
		
		// Empties the inherited view list after placement, so a later createCustomView call finds
		// no views to add.
		mViews.clear();
		
		return rlCustom;
	}

	/**
	 * Only the anchor is built here: a 1x1 view whose top and left margins are the content
	 * location. Every non-null result gets the requested id, which the ALIGN_TOP/ALIGN_LEFT rules
	 * and the 11121/11221 lookups depend on.
	 */
	@Override
	protected View getView(int id) {
		View returnView = null;
		switch (id) {
		case (OZ_DIALOG_VIEW_ZOOM_DEFALUT_POINT):
			returnView = new View(getContext());
			RelativeLayout.LayoutParams lpRlCustom = new RelativeLayout.LayoutParams(1, 1);
			lpRlCustom.setMargins(mContentX, mContentY, 0, 0);
			returnView.setLayoutParams(lpRlCustom);
			break;
		default:
			returnView = super.getView(id);
			break;
		}
		if(returnView != null)
			returnView.setId(id);
		
		return returnView;
	}
	
	/**
	 * True for 11 ids: the three sub title slots, zoom top left, right and toolbar, zoom bottom
	 * left and right, and the three bottom slots. The zoom middles and every other id give false.
	 */
	protected boolean isNeedDummyView(int id) {
		switch (id) {
		case 11210: // sub title left
		case 11220: // sub title middle
		case 11230: // sub title right
		case (OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_TOP_LEFT):
		case (OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_TOP_RIGHT):
		case (OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_TOP_TOOLBAR):
		case (OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_BOTTOM_LEFT):
		case (OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_BOTTOM_RIGHT):
		case (OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM_LEFT):
		case (OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM_MIDDLE):
		case (OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM_RIGHT):
			return true;
		default:
			return false;
		}
		
	}
	
	/**
	 * Ids not listed here go to the inherited getLayout. For slots added straight to the root,
	 * createCustomView replaces the layout params set here.
	 */
	@Override
	protected ViewGroup getLayout(int id) {
		ViewGroup returnLayout = null;
		switch (id) {
		case 9999: // custom root
			returnLayout = new RelativeLayout(getContext());
			break;
		case 10000: // custom with padding
		case 11000: // title
			returnLayout = new LinearLayout(getContext());
			((LinearLayout)returnLayout).setOrientation(LinearLayout.VERTICAL);
			if(id == 10000)
				returnLayout.setPadding(OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10);
			// The color is read when the layout is built, so setTitleBackgroundColor must be
			// called before createCustomView.
			if(id == 11000)
				returnLayout.setBackgroundColor(getTitleBackgroundColor());
			returnLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			break;
		case 12000: // bottom
			returnLayout = new LinearLayout(getContext());
			((LinearLayout)returnLayout).setOrientation(LinearLayout.HORIZONTAL);
			break;
		case (OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_TOP):
		case (OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_BOTTOM):
			returnLayout = new LinearLayout(getContext());
			((LinearLayout)returnLayout).setOrientation(LinearLayout.HORIZONTAL);
			returnLayout.setPadding(OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10);
			break;
		case (OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_TOP_LEFT):
		case (OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_TOP_TOOLBAR):
		case (OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_BOTTOM_LEFT):
		case (OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_BOTTOM_RIGHT):
		case (OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_TOP_RIGHT):
		case (OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM_LEFT):
		case (OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM_RIGHT):
			returnLayout = new LinearLayout(getContext());
			((LinearLayout)returnLayout).setOrientation(LinearLayout.HORIZONTAL);
			returnLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			break;
		case (OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_TOP_MIDDLE):
		case (OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_BOTTOM_MIDDLE):
		case (OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM_MIDDLE):
			returnLayout = new LinearLayout(getContext());
			((LinearLayout)returnLayout).setOrientation(LinearLayout.HORIZONTAL);
			((LinearLayout)returnLayout).setGravity(Gravity.CENTER);
			// Width 0 with weight 1 lets a middle slot fill whatever its row leaves between the
			// wrap-content side slots.
			returnLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			break;

		case (OZ_DIALOG_LAYOUT_CUSTOM_LEFT):
		case (OZ_DIALOG_LAYOUT_CUSTOM_RIGHT):
		case (OZ_DIALOG_LAYOUT_CUSTOM_CONTENT):
		case (OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_RIGHT):
		case (OZ_DIALOG_LAYOUT_CUSTOM_ZOOM_LEFT):
			returnLayout = new LinearLayout(getContext());
			((LinearLayout)returnLayout).setOrientation(LinearLayout.VERTICAL);
			
			// Content gets no padding, so its children use the whole content rectangle.
			if(id !=OZ_DIALOG_LAYOUT_CUSTOM_CONTENT)
				returnLayout.setPadding(OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10);
			break;
		default:
			returnLayout = super.getLayout(id);
			break;
		}
		
		if(returnLayout != null) 
			returnLayout.setId(id);
		
		return returnLayout;
	}

	public int getTitleBackgroundColor() {
		return mTitleBackgroundColor;
	}

	public void setTitleBackgroundColor(int titleBackgroundColor) {
		mTitleBackgroundColor = titleBackgroundColor;
	}
	
}
