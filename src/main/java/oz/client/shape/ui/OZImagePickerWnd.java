/*
 * Builds a camera picture-capture window over a component rectangle held by the ICImagePickerWnd
 * parent, and sends its button clicks back to that parent. The constructor fits the requested
 * window to the preview's aspect ratio and calls getDefaultImagePickerView to build the view tree.
 * It then adds an optional ID guide overlay and a short fade overlay, and registers itself as
 * click listener on the four action buttons. Most state lives on the parent: the builder writes
 * containers and buttons into the parent's fields. The set*ButtonLayout helpers share
 * linearLayout1–4, so their call order decides which container exists when a button is appended.
 * Clicks reach setReShootDescript, which picks the parent action from the button's content
 * description or from its action code.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import oz.main.OZStorage;
import oz.util.OZButton;

/**
 * As a FrameLayout it stacks the built picker tree, then (camera type 7 only) the guide view and a
 * centered spinner, each later child drawn above the earlier ones; as the OnClickListener it
 * receives clicks from the four parent buttons.
 */
public class OZImagePickerWnd extends FrameLayout implements View.OnClickListener{

	/**
	 * Context given to the constructor; the tooltip layouts and most spacer TextViews are created
	 * with it.
	 */
	Context m_context;
	
	/**
	 * Places ImagePickerRelativeLayout at absolute pixel coordinates taken from the parent's
	 * component rectangle, and itself fills mainFrameLayout.
	 */
	AbsoluteLayout ImagePickerOverLapAbsoluteLayout = null;


    /**
     * Covers the component rectangle widened by borderMargin on every side, and the fade overlay
     * is attached to it; it is set only inside getDefaultImagePickerView, so it is null until that
     * method has run.
     */
    RelativeLayout ImagePickerRelativeLayout = null;
    
    /**
     * Single-line tooltip text shown above the component; created only when the sign-top row is
     * built.
     */
    TextView _tooltipTextView_top;

	/**
	 * Button rows filled by the set*ButtonLayout helpers; a helper often appends to a row that an
	 * earlier helper created, so the call order in getDefaultImagePickerView must be kept when
	 * changing either side.
	 */
	LinearLayout linearLayout1, linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout6;

    /**
     * Assigned only for camera type 7 and also stored in parent.guideView.
     */
    OZImagePickerIDGuideView guideView;
	
	/**
	 * Large spinner created only for camera type 7; it starts GONE.
	 */
	private ProgressBar mIDProgressBar;
	
	/**
	 * Pixel gap added on each side of the component rectangle for ImagePickerRelativeLayout, and
	 * added once to each dimension of the fade overlay.
	 */
	int borderMargin = 6;

    /**
     * Screen state remembered between draws of flashView: it stays true until a draw finds the
     * screen off, so the next draw with the screen on can close the window exactly once.
     */
    boolean isPowerFlag = true;
	
	/**
	 * Owner of the shared state: component rectangle, settings flags, custom actions, the four
	 * buttons and the containers this class builds into.
	 */
	ICImagePickerWnd parent;

	/**
	 * The window size and preview size are in the same units; only the preview's width/height
	 * ratio is used. The parent's component rectangle and settings must already be set, because
	 * the builder reads them during construction.
	 */
	public OZImagePickerWnd(Context context, ICImagePickerWnd parent, float p_winWidth, float p_winHeight, float p_previewWidth, float p_previewHeight) {
		super(context);			

        this.parent = parent;
		this.m_context = context;

		// isShutterClicking starts true only when isNullBitmap() reports false, so the shutter
		// state reflects whether the parent already holds a picture.
		if (this.parent.isNullBitmap() == true) {

            this.parent.isShutterClicking = false;
        } else {

            this.parent.isShutterClicking = true;
        }
		
		// Equal ratios mean the window already has the preview's shape and is left unchanged.
		float ratioWidth = p_winWidth / p_previewWidth;
		float ratioHeight = p_winHeight / p_previewHeight;
		
		// fit the window size to the preview aspect ratio
		if (ratioWidth != ratioHeight) {
			// A larger width ratio means the window is relatively too wide, so the width is
			// shrunk; otherwise the height is shrunk. The other side is never changed.
			if (ratioWidth > ratioHeight) {
				// Example: window 1200x600 with preview 400x300 gives ratios 3.0 and 2.0, so the
				// width becomes 600*400/300 = 800 and the window is 800x600.
				p_winWidth = p_winHeight * p_previewWidth / p_previewHeight;
			} else {
				// Example: window 1000x800 with preview 400x300 gives ratios 2.5 and about 2.67,
				// so the height becomes 1000*300/400 = 750 and the window is 1000x750, matching
				// 4:3.
				p_winHeight = p_winWidth * p_previewHeight / p_previewWidth;
			}
		}

		// Besides returning the root view, this call sets ImagePickerRelativeLayout and creates
		// the parent's four buttons, which the overlay attachment and listener registration
		// further down depend on.
		View mainView = getDefaultImagePickerView(context, p_winWidth, p_winHeight);
		FrameLayout.LayoutParams layout_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);		
		addView(mainView, layout_params);

        // Camera type 7 adds the guide view and then the spinner after mainView, so both draw
        // above the picker tree and the spinner draws above the guide.
        if (this.parent.getCameraType() == 7){
            mIDProgressBar = new ProgressBar(this.parent.getContext(), null, android.R.attr.progressBarStyleLarge);
            mIDProgressBar.setVisibility(View.GONE);

            // The guide view receives the same component rectangle as the picker and holds the
            // spinner reference.
            guideView = new OZImagePickerIDGuideView(getContext(), this.parent, mIDProgressBar);
            guideView.setComponentPos(this.parent.m_cLeft, this.parent.m_cTop, this.parent.m_cRight, this.parent.m_cBottom);
	        addView(guideView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

	        // Exposes the guide view on the parent so code holding the parent can reach it.
	        this.parent.guideView = guideView;

            addView(mIDProgressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }

		// Holds flashView and is attached into ImagePickerRelativeLayout, so the overlay lies over
		// the component area.
		FrameLayout overlayFrameLayout = new FrameLayout(context);

        // Captured as final so the anonymous flashView can query the screen state on each draw.
        final PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        
        // closes the window once the screen is turned back on
        final View flashView = new View(context) {
					
			@Override
		    public void onDraw(Canvas canvas) {

                // A draw with the screen off clears isPowerFlag; the next draw with the screen on
                // closes the parent window and sets the flag back to true, so one off/on cycle
                // closes only once. Because onDraw runs only while flashView is attached, this
                // check lasts until the fade animation ends.
                boolean isScr = powerManager.isScreenOn();

				if(isScr == true && isPowerFlag == false){
                    // The flush-animation flag is cleared before closeWindow(false), and the
                    // parent is asked to redraw afterwards.
                    OZImagePickerWnd.this.parent.isFlushAnimation = false;
                    OZImagePickerWnd.this.parent.closeWindow(false);
                    OZImagePickerWnd.this.parent.postInvalidate();
                    isPowerFlag = true;

				}else if (isScr == false){
					isPowerFlag = false;
				}				
			}
		};
		
		// Two one-second steps: alpha rises from 0 to 1, then the second step, offset by 1000 ms,
		// lowers it from 1 to 0, so the whole set lasts about two seconds.
		AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnimation.setDuration(1000);
		
		AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnimation.setDuration(1000);
		fadeOutAnimation.setStartOffset(1000);
		
		// true makes the children share the set's interpolator.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(fadeInAnimation);
		animationSet.addAnimation(fadeOutAnimation);
		
		// startAnimation only marks the animation to begin on the view's next draw, so the
		// listener attached right after it still receives onAnimationEnd.
		flashView.startAnimation(animationSet);
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			// When the fade ends, flashView is removed from overlayFrameLayout. That also stops
			// its screen-on check.
			@Override
			public void onAnimationEnd(Animation animation) {

                ((ViewGroup)flashView.getParent()).removeView(flashView);

				
			}
		});
		
		// The overlay is the fitted window plus borderMargin in each dimension and centered; for a
		// 1000x750 window it is 1006x756.
		overlayFrameLayout.addView(flashView, new FrameLayout.LayoutParams((int)p_winWidth+borderMargin, (int)p_winHeight+borderMargin, Gravity.CENTER));
		
		// Fills ImagePickerRelativeLayout and is centered vertically within it.
		RelativeLayout.LayoutParams overLapLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		overLapLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		ImagePickerRelativeLayout.addView(overlayFrameLayout, overLapLayout);
		
		// The four buttons exist only after getDefaultImagePickerView has run, so registration
		// must come last; every click then goes through onClick to setReShootDescript.
		parent.setOZButtonOnClickListener(parent.OZButton1, this);
		parent.setOZButtonOnClickListener(parent.OZButton2, this);
		parent.setOZButtonOnClickListener(parent.OZButton3, this);
		parent.setOZButtonOnClickListener(parent.OZButton4, this);
	}
		
	/**
	 * Chooses the parent action for a clicked button in one of two modes. When the custom actions
	 * keep their default slots, the button's content description decides. Otherwise its OZButton
	 * action code decides. In both modes an unmatched value falls through to closing the window.
	 */
	private void setReShootDescript(View v){

        // May be null; null matches none of the description strings and therefore reaches the
        // close branch.
        CharSequence clickedBtn = v.getContentDescription();

        // Because && binds tighter than ||, the middle group reads (neither choose nor save is
        // shown) or (slots 2 and 3 hold actions 2 and 3). Example: slot 0 = 0, slot 1 = 1, choose
        // shown, slots 2 and 3 = 2 and 3 gives true, so descriptions are used.
        if (parent.getCustomAction(1) == 1 && (parent.m_isShowChooseButton == false && parent.m_isShowSaveButton == false || parent.getCustomAction(2) == 2 && parent.getCustomAction(3) == 3) && parent.getCustomAction(0) == 0) {

            // Both the first shot and a reshoot go to shutterAction.
            if ("shutter".equals(clickedBtn) == true || "reshutter".equals(clickedBtn) == true){

                // The clicked view is passed first, followed by three other buttons. If the view
                // is OZButton1 they are 2, 3 and 4; for any other button they are 1, 3 and 4.
                if ((OZButton) v == parent.OZButton1) {

                    parent.shutterAction(v, parent.OZButton2, parent.OZButton3, parent.OZButton4);
                } else {

                    parent.shutterAction(v, parent.OZButton1, parent.OZButton3, parent.OZButton4);
                }
            }else if("choose".equals(clickedBtn) == true){
                parent.showGallery();
            }else if("save".equals(clickedBtn) == true){

                // Saving needs a picture (isNullBitmap(false) false) and a clickable button;
                // otherwise the click does nothing.
                if (parent.isNullBitmap(false) == false && v.isClickable() == true){

                    parent.showSave();
                }
            }else{

                // Any other description, including null, closes the window and ends the parent's
                // scroll-ignore state.
                parent.closeAction();
                parent.endIgnoreScrollEvent();
            }
        }else {

            // Action codes match the custom-action slots: 1 shoots, 2 opens the gallery, 3 saves,
            // and any other value closes. The cast requires v to be an OZButton.
            switch (((OZButton) v).getAction()) {
                case 1:

                    if ((OZButton) v == parent.OZButton1) {

                        parent.shutterAction(v, parent.OZButton2, parent.OZButton3, parent.OZButton4);
                    } else {

                        parent.shutterAction(v, parent.OZButton1, parent.OZButton3, parent.OZButton4);
                    }

                    break;
                case 2:

                    parent.showGallery();

                    break;
                case 3:

                    if (parent.isNullBitmap(false) == false && v.isClickable() == true) {

                        // While showSave runs the button is unclickable, so the isClickable guard
                        // above rejects a save click that arrives during it; clickability is
                        // restored afterwards.
                        v.setClickable(false);
                        parent.showSave();
                        v.setClickable(true);
                    }
                    break;
                default:

                    parent.closeAction();
                    parent.endIgnoreScrollEvent();
                    break;

            }
        }
	}

    /**
     * Adds the button to the layout, wrapped in a sub layout unless the icons are in the middle,
     * and applies the button text size.
     * @param view linearlayout.
     * @param button button to add.
     */
    public void addViewbutton(LinearLayout view, OZButton button){

        // The condition reduces to isMiddle() && !isLanguage_US(). In the else branch a true
        // isMiddle() also adds directly, so the button is wrapped in its own sub layout only when
        // isMiddle() is false.
        if ((parent.isMiddle() == true) && ((!parent.isLanguage_US() || (!parent.isMiddle())) )) {

            view.addView(button);
        } else {

            LinearLayout subLayout = new LinearLayout(getContext());

            if (parent.isMiddle() == false){

                subLayout.addView(button);
                view.addView(subLayout);
            }else {

                view.addView(button);
            }
        }
        // Applied on every path, whether or not the button was wrapped.
        button.setTextSize(parent.getOZInputComponentButtonTextSize());
    }


    /**
     * Builds the image picker view with its toolbar and button layouts.
     * @param context context.
     * @param i width.
     * @param j height.
     * @return the image picker view.
     */
	public View getDefaultImagePickerView(Context context, float i, float j) {		

		// Root returned to the constructor. Later children of this frame draw above earlier ones.
		FrameLayout mainFrameLayout = new FrameLayout(context);
		mainFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

		FrameLayout.LayoutParams imagePickerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

        // An AbsoluteLayout is needed to place the component-sized RelativeLayout at exact pixel
        // coordinates.
        ImagePickerOverLapAbsoluteLayout = new AbsoluteLayout(context);

		ImagePickerRelativeLayout = new RelativeLayout(context);

		// The rectangle grows by borderMargin on every side: left 100, right 500, top 50, bottom
		// 350 with margin 6 gives a 412x312 layout at (94, 44).
		ImagePickerRelativeLayout.setLayoutParams(new AbsoluteLayout.LayoutParams((int)(parent.m_cRight - parent.m_cLeft + (borderMargin * 2)), (int)(parent.m_cBottom - parent.m_cTop + (borderMargin * 2)),
				(int)(parent.m_cLeft - borderMargin), (int)(parent.m_cTop - borderMargin)));

		// Setting bounds directly gives the layout its size and position at once, not only after
		// the first layout pass.
		ImagePickerRelativeLayout.layout((int)(parent.m_cLeft - borderMargin), (int)(parent.m_cTop - borderMargin), (int)(parent.m_cRight + borderMargin), (int)(parent.m_cBottom + borderMargin));

		ImagePickerOverLapAbsoluteLayout.addView(ImagePickerRelativeLayout);

		// Always created at the top; it stacks the flash/facing row and the top icon row
		// vertically.
		parent.linearLayoutViewerTopAndFlash = new LinearLayout(context);
        parent.linearLayoutViewerTopAndFlash.setOrientation(LinearLayout.VERTICAL);
        parent.linearLayoutViewerTopAndFlash.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        parent.linearLayoutViewerTopAndFlash.setPadding(OZStorage.padding_5, OZStorage.padding_10, OZStorage.padding_5, OZStorage.padding_10);
        mainFrameLayout.addView(parent.linearLayoutViewerTopAndFlash, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        // The flash/facing row appears only with the toolbar on, at least one of the two buttons
        // enabled and a camera type other than 4. Each button gets its own wrapper inside the row.
        if(parent.m_showToolbar && (parent.m_showFlashBtn || parent.m_showFacingBtn) && parent.getCameraType() != 4){
            
            parent.linearLayoutFlashAndFacing = new LinearLayout(context);
            parent.linearLayoutFlashAndFacing.setOrientation(LinearLayout.HORIZONTAL);
            parent.linearLayoutFlashAndFacing.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

            parent.linearLayoutViewerTopAndFlash.addView(parent.linearLayoutFlashAndFacing);

            if (parent.m_showFlashBtn) {

                parent.linearLayoutFlashButton = new LinearLayout(context);
                parent.linearLayoutFlashButton.setOrientation(LinearLayout.HORIZONTAL);
                parent.linearLayoutFlashButton.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                parent.linearLayoutFlashButton.setPadding(OZStorage.padding_5, 0, OZStorage.padding_5, OZStorage.padding_10);

                parent.linearLayoutFlashAndFacing.addView(parent.linearLayoutFlashButton);
            }

            if (parent.m_showFacingBtn) {

                parent.linearLayoutFacingButton = new LinearLayout(context);
                parent.linearLayoutFacingButton.setOrientation(LinearLayout.HORIZONTAL);
                parent.linearLayoutFacingButton.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                parent.linearLayoutFacingButton.setPadding(OZStorage.padding_5, 0, OZStorage.padding_5, OZStorage.padding_10);

                parent.linearLayoutFlashAndFacing.addView(parent.linearLayoutFacingButton);

            }
        }

        // Position codes pair up: icon position 1 with prev/next 1 or 5 uses the top row, 2 with 2
        // or 6 the bottom row, 3 with 3 or 7 the area above the component, 4 with 4 or 8 the area
        // below it, and icon position 5 the middle row.
        if (parent.m_ImagePickerIconPos == 1 || parent.m_prevNextIconPosition == 1 || parent.m_prevNextIconPosition == 5) {

            parent.linearLayoutViewerTop = new LinearLayout(context);
            parent.linearLayoutViewerTop.setOrientation(LinearLayout.HORIZONTAL);
            parent.linearLayoutViewerTop.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

            parent.linearLayoutViewerTopAndFlash.addView(parent.linearLayoutViewerTop);
        }
        
        // Bottom row for icon position 2 or prev/next 2 or 6, pinned to the bottom of the frame.
        if (parent.m_ImagePickerIconPos ==2 || parent.m_prevNextIconPosition == 2 || parent.m_prevNextIconPosition == 6 ) {

        	parent.linearLayoutViewerBottom = new LinearLayout(context);
        	parent.linearLayoutViewerBottom.setOrientation(LinearLayout.HORIZONTAL);
        	parent.linearLayoutViewerBottom.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            parent.linearLayoutViewerBottom.setPadding(OZStorage.padding_5, OZStorage.padding_10, OZStorage.padding_5, OZStorage.padding_10);

            mainFrameLayout.addView(parent.linearLayoutViewerBottom, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));



        }

        // Also built when only a non-empty second tooltip exists, so the tooltip can show above
        // the component without any icons there.
        if (parent.m_ImagePickerIconPos == 3 || parent.m_prevNextIconPosition == 3 || parent.m_prevNextIconPosition == 7 || (parent.getTooltip_2() != null && !"".equalsIgnoreCase(parent.getTooltip_2()))) {

            parent.linearLayoutSignTop = new LinearLayout(context);
            parent.linearLayoutSignTop.setOrientation(LinearLayout.HORIZONTAL);

            // Height wraps its content when icons or prev/next buttons sit above the component; if
            // only the tooltip caused this row, it is fixed at the tooltip height.
            int tooltipLayoutTopHeight = FrameLayout.LayoutParams.WRAP_CONTENT;

            if(parent.m_ImagePickerIconPos != 3 && parent.m_prevNextIconPosition != 3 && parent.m_prevNextIconPosition != 7)
                tooltipLayoutTopHeight = parent.getTooltipHeight();

            parent.linearLayoutSignTop.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, tooltipLayoutTopHeight));
            parent.linearLayoutSignTop.setGravity(Gravity.BOTTOM);

            parent.OZTooltipTextLayout = new LinearLayout(m_context);
            parent.OZTooltipTextLayout.setGravity(Gravity.CENTER);
            parent.OZTooltipTextLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

            parent.OZTooltipTextLayout_Top = new LinearLayout(m_context);
            parent.OZTooltipTextLayout_Top.setGravity(Gravity.CENTER);
            parent.OZTooltipTextLayout_Top.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, parent.getTooltipHeight()));
            parent.OZTooltipTextLayout_Top.setVisibility(VISIBLE);
            parent.OZTooltipTextLayout_Top.setPadding(OZStorage.padding_10, OZStorage.padding_5, OZStorage.padding_10, OZStorage.padding_5);
            parent.OZTooltipTextLayout_Top.setBackgroundColor(Color.WHITE);

            _tooltipTextView_top = new TextView(m_context);
            _tooltipTextView_top.setText(parent.getTooltip_2());
            _tooltipTextView_top.setSingleLine();
            _tooltipTextView_top.setGravity(parent.getOZInputComponentTitleTextAlign());

            _tooltipTextView_top.setPadding(0, 0, 0, 0);
            _tooltipTextView_top.setTextColor(Color.BLACK);
            _tooltipTextView_top.setTextSize(TypedValue.COMPLEX_UNIT_DIP, parent.getOZInputComponentTitleTextSize());

            parent.OZTooltipTextLayout_Top.addView(_tooltipTextView_top, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));

            AbsoluteLayout absoluteTooltipLayout = new AbsoluteLayout(context);

            // The icon margin gives the minimum width (x) and height (y) of the block placed above
            // the component.
            Point iconMargin = OZStorage.m_ImagePickericonMargin;
            int iconMarginX = iconMargin.x;
            int iconMarginY = iconMargin.y;

            // With prev/next shown and both groups above the component, the prev/next width is
            // added and the height becomes the larger of the two; with icons in the middle, the
            // prev/next width replaces the icon width.
            if(parent.isShowPrevNextBtn()){

                if((parent.m_ImagePickerIconPos == 3 && parent.m_prevNextIconPosition ==3) || (parent.m_ImagePickerIconPos == 3 && parent.m_prevNextIconPosition ==7)){
                    iconMarginX = iconMarginX + OZStorage.m_ImagePickerPrevNexticonMargin.x;

                    if(iconMarginY < OZStorage.m_ImagePickerPrevNexticonMargin.y){
                        iconMarginY = OZStorage.m_ImagePickerPrevNexticonMargin.y;
                    }
                }else if ((parent.m_ImagePickerIconPos == 5 && parent.m_prevNextIconPosition ==3) || (parent.m_ImagePickerIconPos == 5 && parent.m_prevNextIconPosition ==7)){
                    iconMarginX = OZStorage.m_ImagePickerPrevNexticonMargin.x;
                }

            }

            RelativeLayout mRealLayoutSign = new RelativeLayout(context);

            // width 계산
            float widthRL = i;

            // The block is as wide as the fitted window unless the icons need more: width 600 with
            // icon margin x 700 gives 700.
            if(iconMarginX>i){
                widthRL = iconMarginX;
            }

            // Stored on the parent as the width of the button layer.
            parent.m_buttonLayerWidth = widthRL;

            // Centered horizontally on the component, with its bottom edge on the top edge of a
            // window of height j centered on the component. Example: top 100, bottom 700, j 500,
            // icon y 80, tooltip 40 gives y = 400 - 250 - 120 = 30.
            mRealLayoutSign.setLayoutParams(new AbsoluteLayout.LayoutParams((int)widthRL, iconMarginY + parent.getTooltipHeight(),
            		(int)((parent.m_cLeft + parent.m_cRight) / 2.0f - widthRL / 2.0f),
            		(int)((parent.m_cTop + parent.m_cBottom) / 2.0f - j / 2.0f - (iconMarginY + parent.getTooltipHeight()))));

            //tooltip 의 line 이 button 과 바로 있으면 바로 붙어 있는것 처럼 보임.
            LinearLayout signTooltipLayout = new LinearLayout(m_context);
            signTooltipLayout.setOrientation(LinearLayout.VERTICAL);
            // Empty TextView of padding_5 height used as a gap above the tooltip.
            TextView lineTV1 = new TextView(getContext());
            signTooltipLayout.addView(lineTV1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, OZStorage.padding_5));
            signTooltipLayout.addView(parent.OZTooltipTextLayout_Top, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, parent.getTooltipHeight()));
            signTooltipLayout.addView(parent.linearLayoutSignTop);

            // A white background is applied only when there is tooltip text, matching the tooltip
            // box's white fill.
            if(parent.getTooltip_2() != null && !"".equalsIgnoreCase(parent.getTooltip_2())){
                parent.linearLayoutSignTop.setBackgroundColor(Color.WHITE);
            }

            absoluteTooltipLayout.addView(mRealLayoutSign);
            mRealLayoutSign.addView(signTooltipLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            mRealLayoutSign.setGravity(Gravity.BOTTOM);

            // Added before ImagePickerOverLapAbsoluteLayout, so the component layer draws above
            // this block.
            mainFrameLayout.addView(absoluteTooltipLayout);
        }

        // Block below the component for icon position 4 or prev/next 4 or 8. It has no tooltip,
        // and its height is only the icon margin height.
        if (parent.m_ImagePickerIconPos == 4 || parent.m_prevNextIconPosition == 4 || parent.m_prevNextIconPosition == 8) {

            parent.linearLayoutSignBottom = new LinearLayout(context);

			parent.linearLayoutSignBottom.setOrientation(LinearLayout.HORIZONTAL);
			parent.linearLayoutSignBottom.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

			AbsoluteLayout absoluteTooltipLayout = new AbsoluteLayout(context);

			Point iconMargin = OZStorage.m_ImagePickericonMargin;
	        int iconMarginX = iconMargin.x;
	        int iconMarginY = iconMargin.y;
	        
			// This block tests isEnablePrevNext where the top block tests isShowPrevNextBtn, and
			// it never raises the height to the prev/next margin.
			if(parent.isEnablePrevNext()){
					
				if((parent.m_ImagePickerIconPos == 4 && parent.m_prevNextIconPosition ==4) || (parent.m_ImagePickerIconPos == 4 && parent.m_prevNextIconPosition ==8)){
					iconMarginX = iconMarginX + OZStorage.m_ImagePickerPrevNexticonMargin.x;
				}else if ((parent.m_ImagePickerIconPos == 5 && parent.m_prevNextIconPosition ==4) || (parent.m_ImagePickerIconPos == 5 && parent.m_prevNextIconPosition ==8)){
					iconMarginX = OZStorage.m_ImagePickerPrevNexticonMargin.x;
				}
				
			}
				
			RelativeLayout mRealLayout = new RelativeLayout(context);
			
			// width 계산
			float widthRL = i;
	        if(iconMarginX>i){
	        	widthRL = iconMarginX;
	        }
	        
			// Top edge sits on the bottom edge of the centered window: component center y 400 and
			// j 500 give y = 650.
			mRealLayout.setLayoutParams(new AbsoluteLayout.LayoutParams((int)widthRL,iconMarginY,
	                    (int)((parent.m_cLeft+parent.m_cRight) / 2.0f - widthRL / 2.0f),
	                    (int)((parent.m_cTop+parent.m_cBottom) / 2.0f + j / 2.0f)));

			absoluteTooltipLayout.addView(mRealLayout);

			mRealLayout.addView(parent.linearLayoutSignBottom);

			mRealLayout.setGravity(Gravity.TOP);
			mRealLayout.setGravity(Gravity.TOP);

			mainFrameLayout.addView(absoluteTooltipLayout);
		}

		// Middle row, used only for icon position 5, centered vertically over the frame.
		if(parent.m_ImagePickerIconPos == 5){

			parent.linearLayoutViewerMiddle = new LinearLayout(context);
			parent.linearLayoutViewerMiddle.setOrientation(LinearLayout.HORIZONTAL);
        	parent.linearLayoutViewerMiddle.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        	parent.linearLayoutViewerMiddle.setPadding(OZStorage.padding_10 , 0, OZStorage.padding_10, 0);
			
        	mainFrameLayout.addView(parent.linearLayoutViewerMiddle, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));			
		}

        // Added after all the rows, so the component layer draws above them.
        mainFrameLayout.addView(ImagePickerOverLapAbsoluteLayout, imagePickerParams);



		// Default row for shoot, choose and save; setShootButtonLayout may replace it with a new
		// LinearLayout before choose and save append to it.
		linearLayout2 = new LinearLayout(context);
		if(parent.isHorizontal()){
			linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout2.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));			
		}

        // Each button takes its action from a custom-action slot: OZButton1 slot 1, OZButton2 slot
        // 0, OZButton3 slot 2, OZButton4 slot 3. These are the same indexes passed to
        // getIconButton when the shoot, close, choose and save buttons are placed.
        parent.OZButton1 = new OZButton(context, parent);

        parent.OZButton1.setAction(parent.getCustomAction(1));

        parent.OZButton1.setPadding(OZStorage.padding_5, 0, OZStorage.padding_5, 0);

        parent.OZButton2 = new OZButton(context, parent);
        parent.OZButton2.setAction(parent.getCustomAction(0));

        parent.OZButton2.setPadding(OZStorage.padding_5, 0, OZStorage.padding_5, 0);

        parent.OZButton3 = new OZButton(context, parent);
        parent.OZButton3.setAction(parent.getCustomAction(2));
        parent.OZButton3.setPadding(OZStorage.padding_5, 0, OZStorage.padding_5, 0);

        parent.OZButton4 = new OZButton(context, parent);
        parent.OZButton4.setAction(parent.getCustomAction(3));
        parent.OZButton4.setPadding(OZStorage.padding_5, 0, OZStorage.padding_5, 0);

        parent.m_flashMode = parent.nativeGetFlashMode();
        parent.supportedFlsahmode();
        parent.setFlashButtonLayout();
        parent.setFacingButtonLayout();

        // Prev/next positions 5–8 with prev/next enabled: prev and next are placed first into
        // linearLayout1, which setPrevButtonLayout creates.
        if (parent.isEnablePrevNext() && prevNextBtnLeftPos()){

			setPrevButtonLayout();
			setNextButtonLayout();

            // The tooltip joins the sign-top row unless icons are above the component, except when
            // prev/next is at 7 with them.
            if((parent.m_ImagePickerIconPos != 3 || (parent.m_ImagePickerIconPos == 3 && parent.m_prevNextIconPosition ==7)) &&
                    parent.hasTooltip()){

                // With prev/next shown the tooltip fills the row height, otherwise it is fixed to
                // the tooltip height; weight 17 makes it take most of the row's free width.
                int tooltipLayoutTopHeight = parent.isShowPrevNextBtn() ? LinearLayout.LayoutParams.FILL_PARENT : parent.getTooltipHeight();
                parent.linearLayoutSignTop.addView(parent.OZTooltipTextLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, tooltipLayoutTopHeight, 17f));
            }

			// For paired positions setCloseButtonLayout creates linearLayout3 and
			// setShootButtonLayout reuses it, so close must come first. Otherwise shoot creates
			// linearLayout3 and must precede choose and save, which append to it.
			if(isSameLayout()){
				setCloseButtonLayout();
				setShootButtonLayout();

				if(parent.m_isShowChooseButton){
					setChooseButtonLayout();
				}

				if(parent.m_isShowSaveButton){
					setSaveButtonLayout();
				}
			}else{
				setShootButtonLayout();

				if(parent.m_isShowChooseButton){
					setChooseButtonLayout();
				}

				if(parent.m_isShowSaveButton){
					setSaveButtonLayout();
				}

				setCloseButtonLayout();
			}
		}else{
			// Default order: prev first, because its linearLayout1 is the container for some later
			// buttons, and close before next, because close creates linearLayout4, where next is
			// placed in most cases.
			setPrevButtonLayout();

            if(parent.m_ImagePickerIconPos !=3 && parent.hasTooltip()){
                int tooltipLayoutTopHeight = parent.isShowPrevNextBtn() ? LinearLayout.LayoutParams.FILL_PARENT : parent.getTooltipHeight();
                parent.linearLayoutSignTop.addView(parent.OZTooltipTextLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, tooltipLayoutTopHeight, 17f));
            }

			setShootButtonLayout();

			if(parent.m_isShowChooseButton){
				setChooseButtonLayout();
			}

			if(parent.m_isShowSaveButton){
				setSaveButtonLayout();
			}

			setCloseButtonLayout();
			setNextButtonLayout();
		}

		// Fills the tooltip text only after every container that may hold it exists.
		if (parent.hasTooltip())
            parent.setTooltipTextLayout();
		return mainFrameLayout;
	}
	
	/**
	 * True only for the four matching pairs: prev/next 5 with icons 1, 6 with 2, 7 with 3 and 8
	 * with 4, where close and shoot share one row.
	 */
	boolean isSameLayout(){
		
        if ((parent.m_prevNextIconPosition == 5 && parent.m_ImagePickerIconPos == 1)
                        || (parent.m_prevNextIconPosition == 6 && parent.m_ImagePickerIconPos == 2)
                        || (parent.m_prevNextIconPosition == 7 && parent.m_ImagePickerIconPos == 3)
                        || (parent.m_prevNextIconPosition == 8 && parent.m_ImagePickerIconPos == 4)
        )
            return true;
        else
		    return false;
	}

	/**
	 * All four action buttons share this handler.
	 */
	@Override
	public void onClick(View v) {

        setReShootDescript(v);
	}

	/**
	 * True for prev/next positions 5 to 8, whatever the icon position.
	 */
	boolean prevNextBtnLeftPos(){

		
        if ((parent.m_prevNextIconPosition == 5
                        || parent.m_prevNextIconPosition == 6
                        || (parent.m_prevNextIconPosition == 7)
                        || (parent.m_prevNextIconPosition == 8)
        ))
            return true;
        else
            return false;
	}

	/**
	 * Adds the choose button only in horizontal layouts; in vertical layouts setShootButtonLayout
	 * stacks it under the shoot button. Each button placed here is framed by two padding_5-wide
	 * empty TextViews used as gaps.
	 */
	void setChooseButtonLayout(){

		OZButton iconButton = parent.getIconButton(parent.OZButton3, 2, true);
		
		// Prev/next at 5–8 puts choose into linearLayout3, which must already have been created by
		// the shoot or close setup.
		if(parent.isEnablePrevNext() && prevNextBtnLeftPos()){
			
			if(parent.isHorizontal()){

				TextView textView1 = new TextView(m_context);
				linearLayout3.addView(textView1, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

                addViewbutton(linearLayout3, iconButton);

				TextView textView3 = new TextView(m_context);
				linearLayout3.addView(textView3, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}else if(parent.isHorizontal()){
			
	        // When prev/next and icons share the top (1, 1) or bottom (2, 2) row, choose joins
	        // prev in linearLayout1; otherwise it goes to linearLayout2.
	        if(parent.m_prevNextIconPosition ==1 && parent.m_ImagePickerIconPos ==1){
	        	
	        	TextView textView1 = new TextView(m_context);
	        	linearLayout1.addView(textView1, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

                addViewbutton(linearLayout1, iconButton);

				TextView textView3 = new TextView(m_context);
				linearLayout1.addView(textView3, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));
				
	        }else if(parent.m_prevNextIconPosition ==2 && parent.m_ImagePickerIconPos ==2) {

	        	TextView textView1 = new TextView(m_context);
	        	linearLayout1.addView(textView1, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

                addViewbutton(linearLayout1, iconButton);

				TextView textView3 = new TextView(m_context);
				linearLayout1.addView(textView3, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));


	        }else{

	        	TextView textView1 = new TextView(m_context);
	        	linearLayout2.addView(textView1, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

                addViewbutton(linearLayout2, iconButton);

				TextView textView3 = new TextView(m_context);
				linearLayout2.addView(textView3, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));
	        }
		}
	}
	
	
	/**
	 * Places the close button and, on every call, creates a fresh linearLayout4 that
	 * setNextButtonLayout may fill afterwards.
	 */
	void setCloseButtonLayout(){

		OZButton iconButton = parent.getIconButton(parent.OZButton2, 0, true);

		linearLayout4 = new LinearLayout(m_context);
		
		if(parent.isEnablePrevNext() && prevNextBtnLeftPos()){

			if(parent.isHorizontal()){
	        
				// For paired positions this call creates the shared linearLayout3, which
				// setShootButtonLayout reuses because it runs next.
				if(isSameLayout()){
					linearLayout3 = new LinearLayout(m_context);
				}

				if(parent.m_prevNextIconPosition ==5 && parent.m_ImagePickerIconPos ==1){

					TextView textView1 = new TextView(m_context);
					linearLayout3.addView(textView1, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

                    addViewbutton(linearLayout3, iconButton);

                    TextView textView3 = new TextView(m_context);
					linearLayout3.addView(textView3, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

				}else if(parent.m_prevNextIconPosition ==6 && parent.m_ImagePickerIconPos ==2){

					TextView textView1 = new TextView(m_context);
					linearLayout3.addView(textView1, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

                    addViewbutton(linearLayout3, iconButton);

					TextView textView3 = new TextView(m_context);
					linearLayout3.addView(textView3, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));
				}else{
					
					// Prev/next at 7: icons at 4 give BOTTOM|LEFT, others BOTTOM|RIGHT. At 8:
					// icons at 3 give TOP|LEFT, others TOP|RIGHT. The paired cases 7/3 and 8/4
					// nest linearLayout4 inside linearLayout3.
					if(parent.m_prevNextIconPosition ==7 || parent.m_prevNextIconPosition == 8){

						if(parent.m_prevNextIconPosition == 7){
							if(parent.m_ImagePickerIconPos == 4)
								linearLayout4.setGravity(Gravity.BOTTOM | Gravity.LEFT);
							else{
								linearLayout4.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

                                if(parent.m_ImagePickerIconPos == 3)
                                    linearLayout3.addView(linearLayout4);

                            }
						}else{
							if(parent.m_ImagePickerIconPos == 3)
								linearLayout4.setGravity(Gravity.TOP | Gravity.LEFT);
							else{
								linearLayout4.setGravity(Gravity.TOP | Gravity.RIGHT);

                                if(parent.m_ImagePickerIconPos == 4)
                                    linearLayout3.addView(linearLayout4);
                            }
						}

                    }else if(parent.m_prevNextIconPosition ==5){
                        // Prev/next at 5 or 6 with unpaired icons: icon positions 3 and 4 align
                        // left, others right; 5 uses the top edge, 6 the bottom.
                        if(parent.m_ImagePickerIconPos == 3 || parent.m_ImagePickerIconPos == 4)
                            linearLayout4.setGravity(Gravity.TOP | Gravity.LEFT);
                        else
                            linearLayout4.setGravity(Gravity.TOP | Gravity.RIGHT);
                   }else{
						if(parent.m_ImagePickerIconPos == 3 || parent.m_ImagePickerIconPos == 4)
							linearLayout4.setGravity(Gravity.BOTTOM | Gravity.LEFT);
						else
							linearLayout4.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    }
					
                    TextView textView1 = new TextView(m_context);
                    linearLayout4.addView(textView1, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

                    addViewbutton(linearLayout4, iconButton);

                    TextView textView3 = new TextView(m_context);
                    linearLayout4.addView(textView3, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));
					
					// A nested linearLayout4 only wraps its content; a standalone one takes weight
					// 0.5 and is handed to the parent's linearLayoutSetting.
					if((parent.m_prevNextIconPosition == 7 && parent.m_ImagePickerIconPos == 3) || (parent.m_prevNextIconPosition == 8 && parent.m_ImagePickerIconPos == 4)){
                        linearLayout4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					}else{
                        linearLayout4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
                        parent.linearLayoutSetting(linearLayout4);
                    }
				}
			}else{
				// Vertical layout: close goes into its own full-height column, right-aligned and
				// vertically centered, in the middle row.
				LinearLayout mLine = new LinearLayout(m_context);
				mLine.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

				TextView textView1 = new TextView(m_context);
				mLine.addView(textView1, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

                addViewbutton(mLine, iconButton);

				TextView textView3 = new TextView(m_context);
				mLine.addView(textView3, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));
				mLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT, 0.5f));
				
				parent.linearLayoutViewerMiddle.addView(mLine);
			}
		}else if(parent.isHorizontal()){
	
			// Horizontal without left-side prev/next: gravity by icon position: 3 BOTTOM|LEFT, 4
			// TOP|LEFT, 1 TOP|RIGHT, any other BOTTOM|RIGHT.
			linearLayout3 = new LinearLayout(m_context);

			if(parent.m_ImagePickerIconPos == 3 || parent.m_ImagePickerIconPos == 4) {
                if(parent.m_ImagePickerIconPos == 3)
                    linearLayout3.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                else
                    linearLayout3.setGravity(Gravity.TOP | Gravity.LEFT);
            }else{
                if(parent.m_ImagePickerIconPos == 1)
                    linearLayout3.setGravity(Gravity.TOP | Gravity.RIGHT);
                else
                    linearLayout3.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            }

            linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));

            TextView textView1 = new TextView(m_context);
            linearLayout3.addView(textView1, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

            addViewbutton(linearLayout3, iconButton);

            TextView textView3 = new TextView(m_context);
            linearLayout3.addView(textView3, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));
			
			parent.linearLayoutSetting(linearLayout3);

		}else{
			// Same right-aligned middle-row column as the vertical case above.
			LinearLayout mLine = new LinearLayout(m_context);
			mLine.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

			TextView textView1 = new TextView(m_context);
			mLine.addView(textView1, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

            addViewbutton(mLine, iconButton);

			TextView textView3 = new TextView(m_context);
			mLine.addView(textView3, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));
			mLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT, 0.5f));
			
			parent.linearLayoutViewerMiddle.addView(mLine);
		}
		
		
	}
	
	
	/**
	 * Places the next button, using linearLayout1, linearLayout3 or linearLayout4 from earlier
	 * calls, depending on the positions.
	 */
	void setNextButtonLayout(){

		// The argument is the negation of isShowNextBtn().
		OZButton nextButton = parent.getNextButton(parent.isShowNextBtn() == false);
		
		parent.OZImagePickerNextButton = nextButton;

        if (parent.isShowPrevNextBtn()) {

            // Registered only when prev/next buttons are shown. The click is unclickable after its
            // first use here, so repeated taps do not start a second move to the next component.
            parent.setNextButtonOnClickListener(nextButton, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (parent.canCloseAction()) {
                        if (parent.isShowNextBtn() && v.isClickable() == true) {
                            v.setClickable(false);
                            parent.showPrevNextComp(parent.getNextCompId(), false);
                        }
                        parent.postInvalidate();
                    }
                }
            });
        }

        TextView textView1 = new TextView(m_context);
		TextView textView3 = new TextView(m_context);

        // Disabled prev/next removes the button entirely. When prev/next is enabled but hidden,
        // position 7 also removes both gaps, and every other position keeps the button's space as
        // INVISIBLE.
        if (parent.isEnablePrevNext() == false)
            nextButton.setVisibility(View.GONE);
        else if (parent.isShowPrevNextBtn() == false){
            if (parent.m_prevNextIconPosition == 7) {
                nextButton.setVisibility(View.GONE);
                textView1.setVisibility(View.GONE);
                textView3.setVisibility(View.GONE);
            }
            else
                nextButton.setVisibility(View.INVISIBLE);
        }

		// Positions 5–8 put next after prev in linearLayout1; paired top or bottom rows use
		// linearLayout3; all others use linearLayout4.
		if(parent.isEnablePrevNext() && prevNextBtnLeftPos()){

            linearLayout1.addView(textView1, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

            addViewbutton(linearLayout1, nextButton);

            linearLayout1.addView(textView3, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

		}else if(parent.m_prevNextIconPosition ==1 && parent.m_ImagePickerIconPos ==1){

            linearLayout3.addView(textView1, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

            addViewbutton(linearLayout3, nextButton);

            linearLayout3.addView(textView3, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

		} else if(parent.m_prevNextIconPosition ==2 && parent.m_ImagePickerIconPos ==2){

            linearLayout3.addView(textView1, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

            addViewbutton(linearLayout3, nextButton);

            linearLayout3.addView(textView3, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

        }else{

            // Next aligns right: prev/next 3 BOTTOM, 4 TOP, 1 TOP, any other BOTTOM.
            if(parent.m_prevNextIconPosition ==3 || parent.m_prevNextIconPosition == 4){
                if(parent.m_prevNextIconPosition == 3)
                    linearLayout4.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                else
                    linearLayout4.setGravity(Gravity.TOP | Gravity.RIGHT);
            }else{
                if(parent.m_prevNextIconPosition == 1)
                    linearLayout4.setGravity(Gravity.TOP | Gravity.RIGHT);
                else
                    linearLayout4.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            }
            linearLayout4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));

            linearLayout4.addView(textView1, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));


            addViewbutton(linearLayout4, nextButton);

            linearLayout4.addView(textView3, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

            parent.linearLayoutPreNextSetting(linearLayout4);
        }
	}
	
	/**
	 * Always recreates linearLayout1 and fills it with the prev button between two gaps.
	 */
	void setPrevButtonLayout(){

		linearLayout1 = null;

        // The argument is the negation of isShowPrevBtn().
        OZButton prevButton = parent.getPrevButton(parent.isShowPrevBtn() == false);
		
		parent.OZImagePickerPrevButton = prevButton;

        if (parent.isShowPrevNextBtn()) {

		// Mirrors the next listener: only when canCloseAction() allows it, and the button is made
		// unclickable before moving to the previous component.
		parent.setPrevButtonOnClickListener(prevButton, new OnClickListener() {
			@Override
			public void onClick(View v) { 

				if (parent.canCloseAction()) {

                    if (parent.isShowPrevBtn() && v.isClickable() == true) {

                        v.setClickable(false);
                        parent.showPrevNextComp(parent.getPrevCompId(), true);
                    }

                    parent.postInvalidate();
                }
			}
		});
        }
        TextView textView1 = new TextView(m_context);
		TextView textView3 = new TextView(m_context);

        // Same visibility rules as next, except position 7 hides only the leading gap.
        if(parent.isEnablePrevNext() == false)
            prevButton.setVisibility(View.GONE);
        else if(parent.isShowPrevNextBtn() == false){

            if(parent.m_prevNextIconPosition == 7){
                prevButton.setVisibility(View.GONE);
                textView1.setVisibility(View.GONE);
            }
            else
                prevButton.setVisibility(View.INVISIBLE);
		}



		
		linearLayout1 = new LinearLayout(m_context);

        // Prev aligns left: position 1 TOP, 3 BOTTOM, 4 TOP, any other BOTTOM.
        if(parent.m_prevNextIconPosition ==3 || parent.m_prevNextIconPosition == 4){
            if(parent.m_prevNextIconPosition == 3)
                linearLayout1.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            else
                linearLayout1.setGravity(Gravity.TOP | Gravity.LEFT);
        }else{
            if(parent.m_prevNextIconPosition == 1)
                linearLayout1.setGravity(Gravity.TOP | Gravity.LEFT);
            else
                linearLayout1.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        }
		linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
		
		linearLayout1.addView(textView1, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

        addViewbutton(linearLayout1, prevButton);

        linearLayout1.addView(textView3, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

		// Handed to the parent's linearLayoutPreNextSetting, as the next container is.
		parent.linearLayoutPreNextSetting(linearLayout1);
	}

    /**
     * Runs the click handling of the button currently marked as reshoot.
     */
    public void setReShoot(){

        // Checks OZButton1 to OZButton4 in that order and takes the first whose content
        // description is "reshutter".
        OZButton v = null;

        if("reshutter".equals(parent.OZButton1.getContentDescription())){
            v = parent.OZButton1;
        }else if("reshutter".equals(parent.OZButton2.getContentDescription())){
            v = parent.OZButton2;
        }else if("reshutter".equals(parent.OZButton3.getContentDescription())){
            v = parent.OZButton3;
        }else if("reshutter".equals(parent.OZButton4.getContentDescription())){
            v = parent.OZButton4;
        }

        // The parent's reshoot-clicked flag is cleared before the click is replayed through
        // setReShootDescript.
        parent.m_isReShootClicked = false;

        setReShootDescript(v);
    }

    /**
     * Mirrors setChooseButtonLayout for the save button: horizontal layouts only, using
     * linearLayout3, linearLayout1 or linearLayout2 by the same rules.
     */
    void setSaveButtonLayout(){
		
		OZButton iconButton = parent.getIconButton(parent.OZButton4, 3, true);		

		if(parent.isEnablePrevNext() && prevNextBtnLeftPos()){
			
			if(parent.isHorizontal()){

				TextView textView1 = new TextView(m_context);
				linearLayout3.addView(textView1, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

                addViewbutton(linearLayout3, iconButton);

                TextView textView3 = new TextView(m_context);
				linearLayout3.addView(textView3, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}else if(parent.isHorizontal()){
			
	        if(parent.m_prevNextIconPosition ==1 && parent.m_ImagePickerIconPos ==1){
	        	
	        	TextView textView1 = new TextView(m_context);
	        	linearLayout1.addView(textView1, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

                addViewbutton(linearLayout1, iconButton);

                TextView textView3 = new TextView(m_context);
				linearLayout1.addView(textView3, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));
					
			} else if(parent.m_prevNextIconPosition ==2 && parent.m_ImagePickerIconPos ==2) {

	        	TextView textView1 = new TextView(m_context);
	        	linearLayout1.addView(textView1, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

                addViewbutton(linearLayout1, iconButton);

                TextView textView3 = new TextView(m_context);
				linearLayout1.addView(textView3, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

	        }else{

	        	TextView textView1 = new TextView(m_context);
	        	linearLayout2.addView(textView1, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

                addViewbutton(linearLayout2, iconButton);

				TextView textView3 = new TextView(m_context);
				linearLayout2.addView(textView3, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));
				
			}
		}
	}
	
	/**
	 * Places the shoot button. In vertical layouts it also stacks choose and save under it, since
	 * the choose and save setups add nothing there.
	 */
	void setShootButtonLayout(){

		OZButton iconButton = parent.getIconButton(parent.OZButton1, 1, true);

		if(parent.isEnablePrevNext() && prevNextBtnLeftPos()){

			if(parent.isHorizontal()){

				// Unpaired positions create linearLayout3 here; paired ones reuse the row
				// setCloseButtonLayout created just before.
				if(!isSameLayout()){
					linearLayout3 = new LinearLayout(m_context);
				}

                // Gravity by icon position: 3 BOTTOM|RIGHT, 4 TOP|RIGHT, 1 TOP|LEFT (TOP|RIGHT
                // when paired with 5), any other BOTTOM|LEFT (BOTTOM|RIGHT when paired with 6).
                if(parent.m_ImagePickerIconPos == 3 || parent.m_ImagePickerIconPos == 4){
                    if(parent.m_ImagePickerIconPos == 3)
                        linearLayout3.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    else
                        linearLayout3.setGravity(Gravity.TOP | Gravity.RIGHT);
                }else{
                    if(parent.m_ImagePickerIconPos == 1){
                        if(parent.m_prevNextIconPosition != 5)
                            linearLayout3.setGravity(Gravity.TOP | Gravity.LEFT);
                        else
                            linearLayout3.setGravity(Gravity.TOP | Gravity.RIGHT);
                    }else{
                        if(parent.m_prevNextIconPosition != 6)
                            linearLayout3.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                        else
                            linearLayout3.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    }
                }

                linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));

                TextView textView1 = new TextView(m_context);
                linearLayout3.addView(textView1, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

                addViewbutton(linearLayout3, iconButton);

                TextView textView3 = new TextView(m_context);
				linearLayout3.addView(textView3, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));


			}else{
				// Vertical layout: a full-height left-aligned column in the middle row, weight
				// 0.5, matching the close column on the right.
				LinearLayout mLine = new LinearLayout(m_context);
				mLine.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				mLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT, 0.5f));
				TextView textView1 = new TextView(m_context);
				mLine.addView(textView1, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));


                // Shoot, then choose (OZButton3), then save (OZButton4) when shown, stacked
                // vertically and separated by padding_5 square gaps.
                if (parent.m_isShowChooseButton){

                    LinearLayout mLine2 = new LinearLayout(m_context);
                    mLine2.setOrientation(LinearLayout.VERTICAL);
                    mLine2.setGravity(Gravity.CENTER);
                    mLine2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    addViewbutton(mLine2, iconButton);

					TextView textView2 = new TextView(m_context);
                    mLine2.addView(textView2, new FrameLayout.LayoutParams(OZStorage.padding_5, OZStorage.padding_5));

                    addViewbutton(mLine2, parent.OZButton3);

                    if(parent.m_isShowSaveButton){

						TextView lineTV = new TextView(m_context);
						mLine2.addView(lineTV,new FrameLayout.LayoutParams(OZStorage.padding_5, OZStorage.padding_5));

                        addViewbutton(mLine2, parent.OZButton4);

					}

                    mLine.addView(mLine2);
                } else if (parent.m_isShowSaveButton){
                    LinearLayout mLine2 = new LinearLayout(m_context);
                    mLine2.setOrientation(LinearLayout.VERTICAL);
                    mLine2.setGravity(Gravity.CENTER);
                    mLine2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    addViewbutton(mLine2, iconButton);

					TextView textView2 = new TextView(m_context);
                    mLine2.addView(textView2, new FrameLayout.LayoutParams(OZStorage.padding_5, OZStorage.padding_5));

                    addViewbutton(mLine2, parent.OZButton4);

                    mLine.addView(mLine2);
                }else{

                    addViewbutton(mLine, iconButton);

                }

				TextView textView3 = new TextView(m_context);
				mLine.addView(textView3, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

				parent.linearLayoutViewerMiddle.addView(mLine);
				
			}
			
			// Reached after both the horizontal and vertical branches.
			parent.linearLayoutSetting(linearLayout3);
			
		}else if(parent.isHorizontal()){
			
			// Paired top or bottom rows put shoot into prev's linearLayout1.
			if(parent.m_prevNextIconPosition ==1 && parent.m_ImagePickerIconPos ==1){
	        	
	        	TextView textView1 = new TextView(m_context);
	        	linearLayout1.addView(textView1, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

                addViewbutton(linearLayout1, iconButton);

                TextView textView3 = new TextView(m_context);
				linearLayout1.addView(textView3, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));
					
			}else if(parent.m_prevNextIconPosition ==2 && parent.m_ImagePickerIconPos ==2) {

	        	TextView textView1 = new TextView(m_context);
	        	linearLayout1.addView(textView1, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

                addViewbutton(linearLayout1, iconButton);

                TextView textView3 = new TextView(m_context);
				linearLayout1.addView(textView3, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

	        }else{
	        	
	        	// Replaces the linearLayout2 created by the builder, so choose and save, which
	        	// append to linearLayout2, must run after this call.
	        	linearLayout2 = new LinearLayout(m_context);

                if(parent.m_ImagePickerIconPos == 3 || parent.m_ImagePickerIconPos == 4){
                    if(parent.m_ImagePickerIconPos == 3)
                        linearLayout2.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    else
                        linearLayout2.setGravity(Gravity.TOP | Gravity.RIGHT);
                }else{
                    if(parent.m_ImagePickerIconPos == 1)
                        linearLayout2.setGravity(Gravity.TOP | Gravity.LEFT);
                    else
                        linearLayout2.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                }

                linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));

                TextView textView1 = new TextView(m_context);
                linearLayout2.addView(textView1, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));


                addViewbutton(linearLayout2, iconButton);
					
				TextView textView3 = new TextView(m_context);
				linearLayout2.addView(textView3, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));


                parent.linearLayoutSetting(linearLayout2);
	        }
		}else{
			// Same left column as the prev/next-enabled vertical case, built when prev/next is not
			// at 5–8.
			LinearLayout mLine = new LinearLayout(m_context);
			mLine.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			mLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT, 0.5f));
			TextView textView1 = new TextView(m_context);
			mLine.addView(textView1, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));

			if (parent.m_isShowChooseButton){

				LinearLayout mLine2 = new LinearLayout(m_context);
				mLine2.setOrientation(LinearLayout.VERTICAL);
				mLine2.setGravity(Gravity.CENTER);
				mLine2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

				addViewbutton(mLine2, iconButton);

				TextView textView2 = new TextView(m_context);
				mLine2.addView(textView2, new FrameLayout.LayoutParams(OZStorage.padding_5, OZStorage.padding_5));

				addViewbutton(mLine2, parent.OZButton3);

				if(parent.m_isShowSaveButton){

					TextView lineTV = new TextView(m_context);
					mLine2.addView(lineTV,new FrameLayout.LayoutParams(OZStorage.padding_5, OZStorage.padding_5));

					addViewbutton(mLine2, parent.OZButton4);

				}

				mLine.addView(mLine2);
			} else if (parent.m_isShowSaveButton){
				LinearLayout mLine2 = new LinearLayout(m_context);
				mLine2.setOrientation(LinearLayout.VERTICAL);
				mLine2.setGravity(Gravity.CENTER);
				mLine2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

				addViewbutton(mLine2, iconButton);

				TextView textView2 = new TextView(m_context);
				mLine2.addView(textView2, new FrameLayout.LayoutParams(OZStorage.padding_5, OZStorage.padding_5));

				addViewbutton(mLine2, parent.OZButton4);

				mLine.addView(mLine2);
			}else{

				addViewbutton(mLine, iconButton);

			}



			TextView textView3 = new TextView(m_context);
			mLine.addView(textView3, new FrameLayout.LayoutParams(OZStorage.padding_5, LinearLayout.LayoutParams.WRAP_CONTENT));
			
			parent.linearLayoutViewerMiddle.addView(mLine);
		}
	}


}
