/*
 * Builds a sign pad window. The constructor stores the original and scaled sizes and fits a target
 * size. It then builds an overlay holding a sign layout and a border layout placed by the parent's
 * component rectangle. Finally it puts a background view in the border layout and a sign view in
 * the sign layout. The protected hooks run from this constructor, so subclass overrides execute
 * before the subclass constructor body.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class OZSignPadWndBase extends FrameLayout {
	/**
	 * Pad size fitted inside the scaled size while keeping the original aspect ratio; it stays 0
	 * by 0 when either original dimension is not positive.
	 */
	private PointF mTargetSize;
	private ICSignPadWnd mParent;
	private RelativeLayout mSignLayout;
	private RelativeLayout mSignBorderLayout;
	private OZSignView mSignView;
	private OZSignPadBackgroundView mBackgroundView;
	private PointF mSignPadOriginalSize;
	private PointF mSignPadScaledSize;
	
	/**
	 * The holder fills the border layout and is centered vertically; the rule is added to the
	 * params object that was just set on it.
	 */
	protected void addBackgroundView(FrameLayout theSignViewHolder, OZSignPadBackgroundView theSignView) {
		theSignViewHolder.addView(theSignView, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, Gravity.CENTER));
		theSignViewHolder.setLayoutParams(new RelativeLayout.LayoutParams(calcBackgroundViewWidth(), calcBackGroundViewHeight()));
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) theSignViewHolder.getLayoutParams();
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
	}
	
	/**
	 * Empty here; the base constructor calls it only when bMultiComponent is true, for subclasses
	 * to add rows to the root overlay.
	 */
	protected void addOtherLayout(FrameLayout theSignPadOverLay) {
		
	}
	
	protected void addSignView(FrameLayout theSignViewHolder, OZSignView theSignView) {
		theSignViewHolder.addView(theSignView, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, Gravity.CENTER));
	}
	protected int calcBackGroundViewHeight() {
		return LayoutParams.FILL_PARENT;
	}
	protected int calcBackgroundViewWidth() {
		return LayoutParams.FILL_PARENT;
	}
	/**
	 * Reads the fitted target size, so initTargetSize must already have run.
	 */
	protected OZSignView createSignView() {
		return new OZSignView(getContext(), getICParent(), getOriginalSize().x, getOriginalSize().y, getTargetSize().x,
                getTargetSize().y);
	}
	public OZSignPadBackgroundView getBackgroundView() {
		return mBackgroundView;
	}

	/**
	 * The overlay panel is added after any rows from addOtherLayout, so it draws above them. The
	 * border layout is added after the sign layout and draws above it unless reordered.
	 */
	protected FrameLayout getDefaultSignOverLapView(boolean bMultiComponent) {
		FrameLayout rootLayout = new FrameLayout(getContext());

		initBaseLayout(rootLayout);
		initSignLayout(getSignLayout());
		initSignBorderLayout(getSignBorderLayout());
		AbsoluteLayout overlayPanelView = new AbsoluteLayout(getContext());
		overlayPanelView.addView(getSignLayout());
		overlayPanelView.addView(getSignBorderLayout());
		if (bMultiComponent)
			addOtherLayout(rootLayout);
		rootLayout.addView(overlayPanelView);

		return rootLayout;
	}
	
	public ICSignPadWnd getICParent() {
		return mParent;
	}
	public PointF getOriginalSize() {
		return mSignPadOriginalSize;
	}
	public PointF getScaledSize() {
		return mSignPadScaledSize;
	}
	public RelativeLayout getSignBorderLayout() {
		return mSignBorderLayout;
	}
	public RelativeLayout getSignLayout() {
		return mSignLayout;
	}
	public OZSignView getSignView() {
		return mSignView;
	}

	/**
	 * The sign and border layouts are placed by the parent's component rectangle, not by the
	 * fitted target size.
	 */
	protected RectF getTargetRect() {
		return getICParent().getCompRect();
	}

	public PointF getTargetSize() {
		return mTargetSize;
	}

	protected void initBackgroundView(OZSignPadBackgroundView theSignView) {
		theSignView.setAnimations(true);
	}

	protected void initBaseLayout(FrameLayout theSignPadOverLay) {
		FrameLayout.LayoutParams overlayPanelLayoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		theSignPadOverLay.setLayoutParams(overlayPanelLayoutParams);
	}
	
	protected void initSignBorderLayout(RelativeLayout theSignBorderLayout) {
		// The border extends 4 pixels on each side: a rectangle at (10, 20) sized 100 by 50 gives
		// a border 108 by 58 at (6, 16).
		theSignBorderLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(Math.round(getTargetRect().width() + 8), Math.round(getTargetRect().height() + 8), Math.round(getTargetRect().left - 4), Math.round(getTargetRect().top - 4)));
	}

	protected void initSignLayout(RelativeLayout theSignLayout) {
		theSignLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(Math.round(getTargetRect().width()), Math.round(getTargetRect().height()), Math.round(getTargetRect().left), Math.round(getTargetRect().top)));
	}

	protected void initTargetSize(PointF theContainerSize) {
		float signPadWidth = mSignPadOriginalSize.x;
		float signPadHeight = mSignPadOriginalSize.y;
		// Non-positive or NaN original sizes fail this test and leave the target at its default.
		if (!(signPadWidth > 0 && signPadHeight > 0)) return;
		float containerWidth = mSignPadScaledSize.x;
		float containerHeight = mSignPadScaledSize.y;
		
		float widthRatio = containerWidth / signPadWidth;
		float heightRatio = containerHeight / signPadHeight;
		float targetWidth = containerWidth;
		float targetHeight = containerHeight;
		
		// keep the sign pad's aspect ratio inside the scaled container
		if (widthRatio != heightRatio) {
			if (widthRatio > heightRatio) {
				targetWidth = signPadWidth * containerHeight / signPadHeight;
			} else {
				targetHeight = signPadHeight * containerWidth / signPadWidth;
			}
		}
		
		theContainerSize.set(targetWidth, targetHeight);
	}
	
	public OZSignPadWndBase(Context context, ICSignPadWnd theParent,
			float scaledWidth, float scaledHeight, float orgSignPadWidth, float orgSignPadHeight, boolean bMultiComponent) {
		super(context);

		mParent = theParent;
		mSignPadOriginalSize = new PointF(orgSignPadWidth, orgSignPadHeight);
		mSignPadScaledSize = new PointF(scaledWidth, scaledHeight);
		
		mTargetSize = new PointF();
		mSignLayout = new RelativeLayout(getContext());
		mSignBorderLayout = new RelativeLayout(getContext());

		// Computed before the overlay and the sign view are built, since createSignView reads it.
		initTargetSize(mTargetSize);
		FrameLayout defaultOverlayView = getDefaultSignOverLapView(bMultiComponent);
		this.addView(defaultOverlayView, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		// The background and sign views go into the layouts created by getDefaultSignOverLapView,
		// so they are added only after it returns.
		mBackgroundView = new OZSignPadBackgroundView(getContext(), getICParent());
		
		initBackgroundView(mBackgroundView);
		FrameLayout backgroundViewHolder = new FrameLayout(getContext());
		addBackgroundView(backgroundViewHolder, mBackgroundView);
		getSignBorderLayout().addView(backgroundViewHolder);
		
		FrameLayout signViewholder = new FrameLayout(getContext());
		
		setSignView(createSignView());
		
		addSignView(signViewholder, getSignView());
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);	
		getSignLayout().addView(signViewholder, rlp);
	}

	public void setSignView(OZSignView theSignView) {
		mSignView = theSignView;
	}
}
