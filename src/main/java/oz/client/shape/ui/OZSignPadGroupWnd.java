/*
 * Lays out the control rows around a grouped sign pad. It adds viewer-wide bars at the top or
 * bottom of the overlay and layers pinned just above or below the group rectangle. The prev, next,
 * init (with erase group) and confirm buttons and the tooltip go into these according to the
 * parent's icon position and prev/next icon position. The base constructor calls addOtherLayout,
 * which builds the rows and then calls the set*ButtonLayout methods in a fixed order. That order
 * matters because later methods add buttons into LinearLayouts that earlier ones created and left
 * in the shared fields. Created containers and buttons are stored on the parent and passed to its
 * linearLayoutSetting or linearLayoutPreNextSetting.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import oz.client.shape.ui.view.OZSignPadEraseGroupVIew;
import oz.main.OZStorage;
import oz.util.OZButton;

// Icon positions: 1 viewer top, 2 viewer bottom, 3 sign top, 4 sign bottom;
// 5 to 8 are the same positions with the prev/next buttons on the left.
public class OZSignPadGroupWnd extends OZSignPadWndBase {
	/**
	 * Button containers shared between the set*ButtonLayout methods: one method creates a
	 * container and a later one may add to it, so they are only meaningful after addOtherLayout
	 * has made its calls in order.
	 */
	private LinearLayout initButtonLayout;
	private LinearLayout nextButtonLayout;
	private LinearLayout centerButtonLayout;
	private LinearLayout prevButtonLayout;
	
	/**
	 * Assigned inside addOtherLayout while the base constructor runs; because the field has no
	 * initializer, that value survives once super returns. It stays null when no sign-top row is
	 * built, which setPrevButtonLayout checks.
	 */
	private TextView _tooltipTextView_top;


	public OZSignPadGroupWnd(Context context, ICSignPadWnd theParent,
                             float scaledWidth, float scaledHeight, float orgSignPadWidth, float orgSignPadHeight, float mScale, float mOffsetY, boolean bMultiComponent) {
		super(context, theParent, scaledWidth, scaledHeight, orgSignPadWidth, orgSignPadHeight, bMultiComponent);
		// The sign layout was added to the overlay panel before the border layout, so it is
		// brought to the front to draw above the border and the background view inside it.
		this.getSignLayout().bringToFront();
	}

	/**
	 * Surrounds the button with a padding_5-wide spacer on each side; the button itself is
	 * attached through the parent's addViewbutton.
	 */
	private void addButtonAndMargin(LinearLayout theButtonLayout, OZButton theButton) {		
		theButtonLayout.addView(getMarginView());
		getICParent().addViewbutton(theButtonLayout, theButton);
		theButtonLayout.addView(getMarginView());
	}

	/**
	 * A new spacer is made on each call because a view can belong to only one parent; its width is
	 * padding_5 and its height wraps.
	 */
	private TextView getMarginView() {
		TextView aMarginView = new TextView(getContext());
		LayoutParams layoutParams = new FrameLayout.LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT);
		aMarginView.setLayoutParams(layoutParams);
		return aMarginView;
	}

	@Override
	protected void addOtherLayout(FrameLayout theSignPadOverLay) {
		// 상단 컨트롤 타입 및 group view 생성
		boolean bSignTopLayout, bSignBottomLayout, bInitButton;

		// Full-width bar across the top of the overlay, needed for icon position 1 or prev/next
		// position 1 or 5.
		if (hasTopLayout()) {
			getICParent().linearLayoutViewerTop = new LinearLayout(getContext());
			getICParent().linearLayoutViewerTop.setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			getICParent().linearLayoutViewerTop.setLayoutParams(lp);
			getICParent().linearLayoutViewerTop.setPadding(OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10);
			
			theSignPadOverLay.addView(getICParent().linearLayoutViewerTop, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
		}

		// Same bar at the overlay's bottom, for icon position 2 or prev/next position 2 or 6.
		if (hasBottomLayout()) {
			getICParent().linearLayoutViewerBottom = new LinearLayout(getContext());
			getICParent().linearLayoutViewerBottom.setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			getICParent().linearLayoutViewerBottom.setLayoutParams(lp);
			getICParent().linearLayoutViewerBottom.setPadding(OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10);
		
			theSignPadOverLay.addView(getICParent().linearLayoutViewerBottom, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		}

		bSignTopLayout = hasSignTopLayout();
		bSignBottomLayout = hasSignBottomLayout();
		// Controls whether setInitButtonLayout adds the erase group after the init button.
		bInitButton = getICParent().isShowEraseButton();
		
		if (bSignTopLayout) {
			getICParent().linearLayoutSignTop = new LinearLayout(getContext());
			getICParent().linearLayoutSignTop.setOrientation(LinearLayout.HORIZONTAL);

			// The sign-top row is as tall as the tooltip unless buttons sit on it (icons at 3,
			// prev/next at 3 or 7); then it wraps its content so the buttons fit.
			int nTooltipHeight = getICParent().getTooltipHeight();

			if (getICParent().getSignPadIconPos() == 3
					|| getICParent().getSignPadPrevNextIconPos() == 3
					|| getICParent().getSignPadPrevNextIconPos() == 7)
				nTooltipHeight = LayoutParams.WRAP_CONTENT;


			LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, nTooltipHeight);

			getICParent().linearLayoutSignTop.setLayoutParams(lp);

			getICParent().linearLayoutSignTop.setGravity(Gravity.BOTTOM);
			
			// The tooltip layouts are fetched from the parent and stored back on it:
			// OZTooltipTextLayout may later join the sign-top row, while the top variant sits
			// above that row in the vertical stack.
			getICParent().OZTooltipTextLayout = getICParent().getTooltipLayout();
			_tooltipTextView_top = getICParent().getTooltipTextView();
			getICParent().OZTooltipTextLayout_Top = getICParent().getTooltipTopLayout(_tooltipTextView_top);
				
			AbsoluteLayout aTooltipOverlayView = new AbsoluteLayout(getContext());

			// Space for the buttons starts at the icon margin. When prev/next buttons are shown
			// and share the sign-top row with the icons, the prev/next margin is added to the
			// width and the height is raised to the larger of the two.
			int nBtnWidth = OZStorage.m_SignPadiconMargin.x;
			int nBtnHeight = OZStorage.m_SignPadiconMargin.y;

			if (getICParent().isShowPrevNextBtn()) {
				if ((getICParent().getSignPadIconPos() == 3
						&& getICParent().getSignPadPrevNextIconPos() == 3)

						|| (getICParent().getSignPadIconPos() == 3
							&& getICParent().getSignPadPrevNextIconPos() == 7)) {

					nBtnWidth += OZStorage.m_SignPadPrevNexticonMargin.x;

					if (nBtnHeight < OZStorage.m_SignPadPrevNexticonMargin.y)
						nBtnHeight = OZStorage.m_SignPadPrevNexticonMargin.y;
				}
			}

			RelativeLayout aTooltipLayer = new RelativeLayout(getContext());
			
			// The layer is at least as wide as the group and wider only when the buttons need
			// more; the chosen width is kept on the parent.
			float nLayerWidth = (nBtnWidth > getICParent().getGroupRect().width()) ? (float)nBtnWidth : (float)getICParent().getGroupRect().width();
			getICParent().setButtonLayerWidth(nLayerWidth);
			// The layer is centered on the group and ends at the group's top edge. For example,
			// with group left 100, width 300 and top 200, button height 40 and tooltip height 30,
			// this gives a 300 by 70 layer at (100, 130).
			aTooltipLayer.setLayoutParams(new AbsoluteLayout.LayoutParams((int)nLayerWidth, nBtnHeight + getICParent().getTooltipHeight(), 
					(int)(getICParent().getGroupRect().centerX() - (nLayerWidth / 2.0f)), 
					(int)(getICParent().getGroupRect().centerY() - (getICParent().getGroupRect().height() / 2.0f) - (nBtnHeight + getICParent().getTooltipHeight()))));	
	
			// Vertical stack from the top: a padding_5 spacer, the top tooltip at tooltip height,
			// then the sign-top button row. With a tooltip, the row also gets a white background
			// and a 5-pixel spacer below it.
			LinearLayout aTooltipTopLayout = new LinearLayout(getContext());
			aTooltipTopLayout.setOrientation(LinearLayout.VERTICAL);
			
			TextView textView_End = new TextView(getContext());
			textView_End.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, OZStorage.padding_5));
			aTooltipTopLayout.addView(textView_End);
			
			aTooltipTopLayout.addView(getICParent().OZTooltipTextLayout_Top, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getICParent().getTooltipHeight()));
			aTooltipTopLayout.addView(getICParent().linearLayoutSignTop);
			
			if (getICParent().hasTooltip())
			{
				getICParent().linearLayoutSignTop.setBackgroundColor(Color.WHITE);
			
				TextView textView = new TextView(getContext());
				textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 5));
				aTooltipTopLayout.addView(textView);
			}
			
			aTooltipOverlayView.addView(aTooltipLayer);
			aTooltipLayer.addView(aTooltipTopLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// Bottom gravity keeps the stack against the layer's bottom edge, which is the group's
			// top edge.
			aTooltipLayer.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);		
			
			theSignPadOverLay.addView(aTooltipOverlayView);
		}

		if (bSignBottomLayout) {
			getICParent().linearLayoutSignBottom = new LinearLayout(getContext());
			getICParent().linearLayoutSignBottom.setOrientation(LinearLayout.HORIZONTAL);

			LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			getICParent().linearLayoutSignBottom.setLayoutParams(lp);
			
			AbsoluteLayout aBtnOverlayView = new AbsoluteLayout(getContext());
			
			// Sized as for the top layer but without a tooltip; only the width grows, when icons
			// are at 4 and prev/next at 4 or 8.
			int nBtnWidth = OZStorage.m_SignPadiconMargin.x;
			int nBtnHeight = OZStorage.m_SignPadiconMargin.y;
			
			if (getICParent().isShowPrevNextBtn()) {
				if ((getICParent().getSignPadIconPos() == 4 && getICParent().getSignPadPrevNextIconPos() == 4) ||
							(getICParent().getSignPadIconPos() == 4 && getICParent().getSignPadPrevNextIconPos() == 8))
					
					nBtnWidth += OZStorage.m_SignPadPrevNexticonMargin.x;
			}

			RelativeLayout aBtnLayer = new RelativeLayout(getContext());
			
			float nLayerWidth = (nBtnWidth > getICParent().getGroupRect().width()) ? (float)nBtnWidth : (float)getICParent().getGroupRect().width();
			
			// The layer is centered on the group and starts at its bottom edge. For example, with
			// group left 100, top 200, size 300 by 100 and button width 400, it is 400 wide at
			// (50, 300).
			aBtnLayer.setLayoutParams(new AbsoluteLayout.LayoutParams((int)nLayerWidth, nBtnHeight, 
					(int)(getICParent().getGroupRect().centerX() - (nLayerWidth / 2.0f)), 
					(int)(getICParent().getGroupRect().centerY() + (getICParent().getGroupRect().height() / 2.0f))));
			
			aBtnOverlayView.addView(aBtnLayer);
			aBtnLayer.addView(getICParent().linearLayoutSignBottom);
			// Top gravity keeps the row against the group's bottom edge.
			aBtnLayer.setGravity(Gravity.TOP);
			
			theSignPadOverLay.addView(aBtnOverlayView);
		}

		// With left prev/next, next joins prevButtonLayout, so prev must come first, and confirm
		// may reuse the centerButtonLayout that init creates.
		if (getICParent().isEnablePrevNext() && prevNextBtnLeftPos()) {				
			setPrevButtonLayout();
			setNextButtonLayout();
			
			// The tooltip joins the sign-top row unless the icons are at 3, but it is still added
			// when prev/next is at 7.
			if (getICParent().getSignPadIconPos() != 3 || (getICParent().getSignPadIconPos() == 3 && getICParent().getSignPadPrevNextIconPos() == 7))
				if (getICParent().hasTooltip()) {
					int nTextWidth = LayoutParams.FILL_PARENT;
					if (!getICParent().isShowPrevNextBtn())
						nTextWidth = getICParent().getTooltipHeight();
					// The value named nTextWidth is passed as the height: fill parent when
					// prev/next buttons are shown, else the tooltip height. Weight 17 is far above
					// the 0.5 given to the button layouts here.
					getICParent().linearLayoutSignTop.addView(getICParent().OZTooltipTextLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, nTextWidth, 17.0f));
				}

			setInitButtonLayout(bInitButton);
			setConfirmButtonLayout();
			
		} else {
			// Here next is set last because on a shared viewer bar it goes into the
			// centerButtonLayout that confirm creates, while init may go into prevButtonLayout.
			setPrevButtonLayout();
			
			if (getICParent().getSignPadIconPos() != 3)
				if (getICParent().hasTooltip()) {
					int nTextWidth = LayoutParams.FILL_PARENT;
					if (!getICParent().isShowPrevNextBtn())
						nTextWidth = getICParent().getTooltipHeight();
					// Same tooltip sizing as the branch above, except that the tooltip also fills
					// the row's width.
					getICParent().linearLayoutSignTop.addView(getICParent().OZTooltipTextLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, nTextWidth, 17.0f));
				}
				
			setInitButtonLayout(bInitButton);
			setConfirmButtonLayout();
			setNextButtonLayout();
		}		
		
		// Without a tooltip, the top tooltip layout, if one was built, is set to GONE so it takes
		// no space.
		if (getICParent().hasTooltip())
			getICParent().setTooltipTextLayout();
		else if (getICParent().OZTooltipTextLayout_Top != null)
			getICParent().OZTooltipTextLayout_Top.setVisibility(View.GONE);
	}

	public boolean hasBottomLayout() {
		return (getICParent().getSignPadIconPos() == 2 || getICParent().getSignPadPrevNextIconPos() == 2 ||
				getICParent().getSignPadPrevNextIconPos() == 6);
	}

	public boolean hasSignBottomLayout() {
		return (getICParent().getSignPadIconPos() == 4
				|| getICParent().getSignPadPrevNextIconPos() == 4 ||
				getICParent().getSignPadPrevNextIconPos() == 8);
	}

	/**
	 * Also true whenever there is a tooltip, so linearLayoutSignTop exists whenever addOtherLayout
	 * adds the tooltip to it.
	 */
	public boolean hasSignTopLayout() {
		return (getICParent().getSignPadIconPos() == 3
				|| getICParent().getSignPadPrevNextIconPos() == 3
				|| getICParent().getSignPadPrevNextIconPos() == 7) || getICParent().hasTooltip();
	}

	public boolean hasTopLayout() {
		return (getICParent().getSignPadIconPos() == 1 || getICParent().getSignPadPrevNextIconPos() == 1 ||
				getICParent().getSignPadPrevNextIconPos() == 5);
	}

	@Override
	protected void initBaseLayout(FrameLayout theSignPadOverLay) {
		FrameLayout.LayoutParams overlayPanelLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
		theSignPadOverLay.setLayoutParams(overlayPanelLayoutParams);
	}
	
	/**
	 * True when icons and left prev/next share a sign row: icons at 3 with prev/next at 7, or
	 * icons at 4 with prev/next at 8.
	 */
	public boolean isSignSignTopOrBottomAndPrevNextLeft() {
		return ((getICParent().getSignPadPrevNextIconPos() == 7 && getICParent().getSignPadIconPos() == 3) ||
				(getICParent().getSignPadPrevNextIconPos() == 8 && getICParent().getSignPadIconPos() == 4));
	}
	
	/**
	 * True when icons and prev/next share a viewer bar, at 1 and 1 or at 2 and 2.
	 */
	public boolean isSignViewerTopOrBottomAndPrevNext() {
		return ((getICParent().getSignPadPrevNextIconPos() == 1 && getICParent().getSignPadIconPos() == 1) ||
				(getICParent().getSignPadPrevNextIconPos() == 2 && getICParent().getSignPadIconPos() == 2));
	}
	
	/**
	 * True when icons share a viewer bar with left prev/next: prev/next at 5 with icons at 1, or 6
	 * with icons at 2.
	 */
	public boolean isSignViewerTopOrBottomAndPrevNextLeft() {
		return ((getICParent().getSignPadPrevNextIconPos() == 5 && getICParent().getSignPadIconPos() == 1) ||
				(getICParent().getSignPadPrevNextIconPos() == 6 && getICParent().getSignPadIconPos() == 2));
	}	

	/**
	 * Positions 5 to 8 place prev/next on the left; the layout methods only treat them that way
	 * when isEnablePrevNext is also true.
	 */
	public boolean prevNextBtnLeftPos() {
		return (getICParent().getSignPadPrevNextIconPos() == 5 ||
				getICParent().getSignPadPrevNextIconPos() == 6   || 
				getICParent().getSignPadPrevNextIconPos() == 7		 ||
				getICParent().getSignPadPrevNextIconPos() == 8);
	}
	
	/**
	 * Chooses the confirm container from three cases. Without left prev/next it makes a new
	 * centerButtonLayout. With left prev/next on a shared viewer bar it reuses the
	 * centerButtonLayout from setInitButtonLayout and sets no gravity or params. Otherwise it
	 * makes a new nextButtonLayout, kept at wrap size without weight when icons and prev/next
	 * share a sign row.
	 */
	void setConfirmButtonLayout() {
		boolean bSetGravity = true;
		boolean bEnableGravity = false;
		boolean bWrapOnly = false;
		LinearLayout aButtonLayout;
		
		getICParent().OZSignPadConfirmButton = getICParent().getCompleteButton_signpadZoom();
		
		bEnableGravity = getICParent().isEnablePrevNext() && prevNextBtnLeftPos();
		
		if (!bEnableGravity) {
			centerButtonLayout = new LinearLayout(getContext());
			aButtonLayout = centerButtonLayout;
		} else if (isSignViewerTopOrBottomAndPrevNextLeft()) {
			aButtonLayout = centerButtonLayout;
			bSetGravity = false;
		} else {
			nextButtonLayout = new LinearLayout(getContext());
			aButtonLayout = nextButtonLayout;
			bWrapOnly = isSignSignTopOrBottomAndPrevNextLeft();
		}
		
		addButtonAndMargin(aButtonLayout, getICParent().OZSignPadConfirmButton);
			
		if (bSetGravity) {
			int gravity = Gravity.NO_GRAVITY;
			// With left prev/next, the side depends on the prev/next position and on whether the
			// icons are on a sign row (3 or 4). For example, prev/next 5 with icons at 1 gives top
			// right, and with icons at 3 top left; position 6 falls to the default case.
			if (bEnableGravity) {
				switch (getICParent().getSignPadPrevNextIconPos()) {
					case 5:
						if (getICParent().getSignPadIconPos() != 3 && getICParent().getSignPadIconPos() != 4)
							gravity = Gravity.TOP | Gravity.RIGHT;
						else
							gravity = Gravity.TOP | Gravity.LEFT;
						break;
					case 7:
						if (getICParent().getSignPadIconPos() != 4) {
							gravity = Gravity.BOTTOM | Gravity.RIGHT;
							
							if (isSignViewerTopOrBottomAndPrevNextLeft())
								centerButtonLayout.addView(aButtonLayout);
							
							break;
						}
						gravity = Gravity.BOTTOM | Gravity.LEFT;
						break;
					case 8:
						if (getICParent().getSignPadIconPos() != 3) {
							gravity = Gravity.TOP | Gravity.RIGHT;
							
							if (isSignViewerTopOrBottomAndPrevNextLeft())
								centerButtonLayout.addView(aButtonLayout);
							
							break;
						}
						gravity = Gravity.TOP | Gravity.LEFT;
						break;
					default:
						if (getICParent().getSignPadIconPos() != 3 && getICParent().getSignPadIconPos() != 4)
							gravity = Gravity.BOTTOM | Gravity.RIGHT;
						else
							gravity = Gravity.BOTTOM | Gravity.LEFT;
						break;
				}
			} else {
				// Without left prev/next, confirm takes the side opposite the one
				// setInitButtonLayout gives init for the same icon position.
				switch (getICParent().getSignPadIconPos()) {
				case 1:
					gravity = Gravity.TOP | Gravity.RIGHT;
					break;
				case 2:
					gravity = Gravity.BOTTOM | Gravity.RIGHT;
					break;
				case 3:
					gravity = Gravity.BOTTOM | Gravity.LEFT;
					break;
				case 4:
					gravity = Gravity.TOP | Gravity.LEFT;
					break;
				default:
					break;
				}
			}
			aButtonLayout.setGravity(gravity);

			// Weight 0.5 shares the row's spare width with the other button layouts; the wrap-only
			// case takes none.
			if (bWrapOnly)
				aButtonLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			else
				aButtonLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.5f));			
			
			getICParent().linearLayoutSetting(aButtonLayout);
		}		
	}
	
	/**
	 * The erase group receives a new margin spacer as dummy view 1, is attached to the given
	 * layout, and is forced to update after being attached.
	 */
	void setEraseGroupLayout(ViewGroup theButtonLayout) {
		OZSignPadEraseGroupVIew aEraseGroup = getICParent().getEraseGroup();		
		aEraseGroup.setDummyView(1, getMarginView());		
		theButtonLayout.addView(aEraseGroup);		
		aEraseGroup.forceUpdate();
	}
	
	/**
	 * Chooses the init container from three cases. With left prev/next it makes a new
	 * centerButtonLayout that setConfirmButtonLayout may reuse. If icons and prev/next share a
	 * viewer bar, it adds to the existing prevButtonLayout, so setPrevButtonLayout must have run,
	 * and sets no gravity or params. Otherwise it makes a new initButtonLayout.
	 */
	void setInitButtonLayout(boolean bInitButtonVisible) {
		boolean bAddButtonLayer = true;
		boolean bEnableGravity = false;
		LinearLayout aButtonLayout;
		
		getICParent().OZSignPadInitButton = getICParent().getInitButton_signpadZoom();
		
		bEnableGravity = getICParent().isEnablePrevNext() && prevNextBtnLeftPos();
		
		if (bEnableGravity) {				
				centerButtonLayout = new LinearLayout(getContext());
				aButtonLayout = centerButtonLayout;
		} else if (!isSignViewerTopOrBottomAndPrevNext() && !isSignViewerTopOrBottomAndPrevNextLeft()) {
				initButtonLayout = new LinearLayout(getContext());
				aButtonLayout = initButtonLayout;
		} else {
				bAddButtonLayer = false;
				aButtonLayout = prevButtonLayout;
		}
		
		addButtonAndMargin(aButtonLayout, getICParent().OZSignPadInitButton);
		
		if (bInitButtonVisible)	
			setEraseGroupLayout(aButtonLayout);
			
		if (bAddButtonLayer) {
			// Init goes on the left of viewer bars and on the right of sign rows. On a viewer bar
			// with left prev/next it moves to the right, leaving the left side to prev and next.
			switch (getICParent().getSignPadIconPos()) {
			case 1:
				if (bEnableGravity && isSignViewerTopOrBottomAndPrevNextLeft())
					aButtonLayout.setGravity(Gravity.TOP | Gravity.RIGHT);
				else
					aButtonLayout.setGravity(Gravity.TOP | Gravity.LEFT);
				break;
			case 2:
				if (bEnableGravity && isSignViewerTopOrBottomAndPrevNextLeft())
					aButtonLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
				else
					aButtonLayout.setGravity(Gravity.BOTTOM | Gravity.LEFT);
				break;
			case 3:
				aButtonLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
				break;
			case 4:
				aButtonLayout.setGravity(Gravity.TOP | Gravity.RIGHT);
				break;
			default:
				break;
			}
			
			aButtonLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.5f));
		
			getICParent().linearLayoutSetting(aButtonLayout);
		}
	}
		
	/**
	 * Next is always added, but set to GONE when prev/next buttons are hidden. With left prev/next
	 * it joins prevButtonLayout; on a shared viewer bar it joins centerButtonLayout beside
	 * confirm, so setConfirmButtonLayout must run first. Only in the remaining cases does it get
	 * its own layout.
	 */
	void setNextButtonLayout() {
		boolean bAddButtonLayer = false;
		boolean bEnableGravity = false;
		LinearLayout aButtonLayout;
		
		getICParent().OZSignPadNextButton = getICParent().getNextButton();
		
		if (!getICParent().isShowPrevNextBtn())
			getICParent().OZSignPadNextButton.setVisibility(View.GONE);

		bEnableGravity = getICParent().isEnablePrevNext() && prevNextBtnLeftPos();
		
		if (bEnableGravity)
			aButtonLayout = prevButtonLayout;
		else if (!isSignViewerTopOrBottomAndPrevNext() && !isSignViewerTopOrBottomAndPrevNextLeft()) {
			bAddButtonLayer = true;
			nextButtonLayout = new LinearLayout(getContext());
			aButtonLayout = nextButtonLayout;
		} else
			aButtonLayout = centerButtonLayout;
		
		addButtonAndMargin(aButtonLayout, getICParent().OZSignPadNextButton);
		
		if (bAddButtonLayer) {
			// Right-aligned, at the top for prev/next positions 1 and 4 and at the bottom for 2
			// and 3; other positions keep the default gravity.
			switch (getICParent().getSignPadPrevNextIconPos()) {
				case 1:
				case 4:
					aButtonLayout.setGravity(Gravity.TOP | Gravity.RIGHT);
					break;
				case 2:
				case 3:
					aButtonLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
					break;
				default:
					break;
			}
			
			aButtonLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.5f));
			
			getICParent().linearLayoutPreNextSetting(aButtonLayout);
		}		
	}
	
	/**
	 * A new prevButtonLayout is made on every call, so this runs before any method that adds into
	 * it.
	 */
	void setPrevButtonLayout() {
		getICParent().OZSignPadPrevButton = getICParent().getPrevButton();
		
		if (!getICParent().isShowPrevNextBtn())
			getICParent().OZSignPadPrevButton.setVisibility(View.GONE);

		prevButtonLayout = new LinearLayout(getContext());
		int gravity;
		// Left-aligned, at the top for positions 1, 4, 5 and 8 and at the bottom for any other
		// value.
		switch (getICParent().getSignPadPrevNextIconPos()) {
			case 1:
			case 4:
			case 5:
			case 8:
				gravity = Gravity.TOP | Gravity.LEFT;
				break;
			default:
				gravity = Gravity.BOTTOM | Gravity.LEFT;
				break;
		}
		
		prevButtonLayout.setGravity(gravity);
		prevButtonLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.5f));
		addButtonAndMargin(prevButtonLayout, getICParent().OZSignPadPrevButton);
		
		// Only set when a sign-top row was built; the size comes from the parent's title text size
		// in dip units.
		if (_tooltipTextView_top != null)
		{
			_tooltipTextView_top.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getICParent().getOZInputComponentTitleTextSize());
		}
		
		getICParent().linearLayoutPreNextSetting(prevButtonLayout);
	}
}
