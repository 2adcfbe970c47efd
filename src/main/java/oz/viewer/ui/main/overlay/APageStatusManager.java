/*
 * Shows the page-status text in a rounded, translucent black label pinned to the top-right of the
 * overlay container with id 22000, as an auto-hiding overlay view. The setters store the text and
 * two margin flags and call requestNeedUpdateView only when a value actually changes. updateView
 * then reapplies the margins from the flags and sets the text. Because updateView reads the
 * label's existing layout params, addToOverlayView must have attached the label before any update
 * runs.
 */
package oz.viewer.ui.main.overlay;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class APageStatusManager extends AutoHideAbleOZOverlayView {

    /**
     * Margins in dp, converted by DpToPx in updateMargin. The right margin switches from 10 to 35
     * when the big-scroll-image flag is set.
     */
    private static final int MIN_MARGIN_TOP = 10;
    private static final int SMALL_MARGIN_RIGHT = 10;
    private static final int BIG_MARGIN_RIGHT = 35;
    private String mText;
    private TextView mView;
    private boolean mBigScrollImageMarginRight;
    private boolean mNeedMinimumMarginTop;

    /**
     * The minimum-top flag starts false, so passing true here always changes it and queues an
     * update request.
     */
    public APageStatusManager(OverlayLayout overlayLayout) {
        super(overlayLayout, 7);
        setAutoHideEnable(true);
        initView();
        setNeedMinimumMarginTop(true);
    }

    private void initView() {

        mView = new TextView(getContext());
        mView.setTextColor(Color.WHITE);
        mView.setTextSize(14);
        mView.setGravity(Gravity.CENTER);
        mView.setPadding(AOverlayUtil.getDP10(), AOverlayUtil.DpToPx(2), AOverlayUtil.getDP10(), AOverlayUtil.DpToPx(2));
        ShapeDrawable drawable = AOverlayUtil.getRoundRectDrawable(AOverlayUtil.getDP10());
        drawable.getPaint().setAntiAlias(true);
        // An alpha byte of 0xbf makes the black background about 75 percent opaque.
        drawable.getPaint().setColor(0xbf000000);
        mView.setBackgroundDrawable(drawable);
        mView.setVisibility(View.GONE);

    }

    /**
     * Top is 10dp when the minimum-margin flag is set and 0 otherwise. Right is 35dp or 10dp,
     * bottom is always 10dp and left is 0.
     */
    private void updateMargin(FrameLayout.LayoutParams params) {
        params.setMargins(0, mNeedMinimumMarginTop ? AOverlayUtil.DpToPx(MIN_MARGIN_TOP) : 0, AOverlayUtil.DpToPx(
                mBigScrollImageMarginRight ? BIG_MARGIN_RIGHT : SMALL_MARGIN_RIGHT), AOverlayUtil.getDP10());

    }

    @Override
    protected void addToOverlayView(OverlayLayout parentView, View view) {

        FrameLayout layout = (FrameLayout) parentView.findLayout(22000);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
        updateMargin(params);
        layout.addView(view, params);
       
    }

    @Override
    protected View getView() {
        return mView;
    }

    public void setNeedBigScrollImageMarginRight(boolean needBigScrollImageMarginRight) {

        if (this.mBigScrollImageMarginRight != needBigScrollImageMarginRight) {
            mBigScrollImageMarginRight = needBigScrollImageMarginRight;
            requestNeedUpdateView();
        }
    }

    public void setNeedMinimumMarginTop(boolean needMinimumMarginTop) {

        if (this.mNeedMinimumMarginTop != needMinimumMarginTop) {
            this.mNeedMinimumMarginTop = needMinimumMarginTop;
            requestNeedUpdateView();
        }
    }

    public void update() {
        requestNeedUpdateView();
    }

    /**
     * The first call always counts as a change because mText starts null. After that, equal
     * strings are ignored, while a null argument counts as a change.
     */
    public void setPageStatusText(String text) {
        if (mText == null || !mText.equals(text)) {
            mText = text;
            requestNeedUpdateView();
        }
    }

    /**
     * Changes the margins in place on the params object set when the label was attached. If the
     * label has not been attached yet, params is null and updateMargin fails.
     */
    protected void updateView() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mView.getLayoutParams();
        updateMargin(params);
        mView.setText(mText);
    }

}
