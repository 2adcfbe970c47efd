package oz.viewer.ui.main.overlay;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * An overlay bar the user closes with its close button. The bar's toolbar holds that button; a
 * close, from the button or from a subclass, reaches the listener with the toolbar's close button
 * as the view, so one listener can serve several bars.
 */
public abstract class UserCloseAbleOZOverlayView extends OZOverlayView {
    private static final String CLOSE_BTN_PATH = "resource/toolbar_close@2x.png";

    public interface OnCloseButtonClickListener {
        void onClick(View view);
    }

    private OnCloseButtonClickListener mOnCloseButtonClickListener;
    private CloseAbleToolbar mToolbar;

    UserCloseAbleOZOverlayView(OverlayLayout parent, int type) {
        super(parent, type);
    }

    public void setOnCloseButtonClickListener(OnCloseButtonClickListener listener) {
        this.mOnCloseButtonClickListener = listener;
    }

    public void performOnCloseButtonClick() {
        if (this.mOnCloseButtonClickListener != null) {
            this.mOnCloseButtonClickListener.onClick(getToolbar().getCloseButton());
        }
    }

    /**
     * By default the bar is the view, across the top under the toolbar.
     */
    @Override
    protected void addToOverlayView(OverlayLayout parent, View view) {
        FrameLayout layout = (FrameLayout) parent.findLayout(OverlayLayout.OVERLAY_LAYOUT_ID_TOOLBAR_AREA_TOP_OTHER);
        layout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected View getView() {
        return getToolbar();
    }

    /**
     * Built on first use: a grey bar starting with the close button; subclasses add their
     * controls after it.
     */
    public CloseAbleToolbar getToolbar() {
        if (mToolbar == null) {
            mToolbar = new CloseAbleToolbar(getContext());
        }
        return mToolbar;
    }

    public class CloseAbleToolbar extends LinearLayout {
        private ImageButton mCloseButton;

        CloseAbleToolbar(Context context) {
            super(context);
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            setVisibility(View.GONE);
            setPadding(AOverlayUtil.DpToPx(15), AOverlayUtil.getDP5(), AOverlayUtil.DpToPx(15), AOverlayUtil.getDP5());
            setBackgroundColor(Color.argb(255, 217, 217, 217));
            // Touches on the bar do not reach the page behind it.
            setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            mCloseButton = AOverlayUtil.createImageButton(context, 0, CLOSE_BTN_PATH, 255, new DisallowFastContinuousClickListener() {
                @Override
                public void onClickEvent(View v) {
                    hide();
                    performOnCloseButtonClick();
                }
            });
            int size = AOverlayUtil.DpToPx(36);
            addView(mCloseButton, new LinearLayout.LayoutParams(size, size));
        }

        public ImageButton getCloseButton() {
            return mCloseButton;
        }
    }
}
