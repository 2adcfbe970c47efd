package oz.viewer.ui.main.overlay;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import oz.viewer.ui.edit.AEditableBaseView;
import oz.viewer.ui.edit.AEditableBottomBar;

/**
 * The comment bar shown at the bottom while the screen is in comment mode: the editor's bottom bar
 * (hand, pens, erase all, memo, image) over an editor base view that keeps the pen settings. It
 * answers the bar's CommentAble calls, handing the choices to the engine.
 */
public class ACommentManager extends AutoHideAbleOZOverlayView implements AEditableBottomBar.CommentAble {
    private FrameLayout mView;
    private AEditableBaseView mBaseView;

    public ACommentManager(OZOverlayLayout parent) {
        super(parent, OZOverlayLayout.OVERLAY_VIEW_COMMENT_TOOLBAR);
        setHideVisibility(View.GONE);
        mView = new FrameLayout(getContext());
        mView.setVisibility(View.GONE);
    }

    @Override
    protected void addToOverlayView(OverlayLayout parent, View view) {
        FrameLayout layout = (FrameLayout) parent.findLayout(OverlayLayout.OVERLAY_LAYOUT_ID_TOOLBAR_AREA_BOTTOM);
        layout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    protected View getView() {
        return mView;
    }

    /**
     * Built on first use, when the frame's overlay layout is in place.
     */
    public AEditableBaseView getBaseView() {
        if (mBaseView == null) {
            mBaseView = new AEditableBaseView(getContext());
            AEditableBottomBar bar = new AEditableBottomBar(getContext(), mBaseView, false, this, getOZParent().getMainFrameView());
            mBaseView.setBottomBar(bar);
            mView.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        return mBaseView;
    }

    /**
     * Opens the image editor (crop or use as is) on a picture taken for a comment; the result goes
     * to the engine through MainFrameView.nativeAddImage.
     */
    public void openImage(Bitmap bitmap) {
        getBaseView().showEditableImageView(bitmap);
    }

    /**
     * Brings the bar's buttons in line with the screen tool mode.
     */
    void updateMode() {
        getBaseView().getBottomBar().setModeBackground();
    }

    @Override
    public void show() {
        getBaseView();
        super.show();
    }

    public boolean IsVisibleEraserAll() {
        return getNativeController().commentGetOption("IsVisibleEraserAll");
    }

    public boolean IsVisibleMemo() {
        return getNativeController().commentGetOption("IsVisibleMemo");
    }

    public boolean IsVisibleImage() {
        return getNativeController().commentGetOption("IsVisibleImage");
    }

    public boolean IsVisibleColor() {
        return getNativeController().commentGetOption("IsVisibleColor");
    }

    public boolean IsVisibleThick() {
        return getNativeController().commentGetOption("IsVisibleThick");
    }

    public boolean IsEraserConfirm() {
        return getNativeController().commentGetOption("IsEraserConfirm");
    }

    public boolean IsVisiblePen() {
        return getNativeController().commentGetOption("IsVisiblePen");
    }

    public boolean IsVisibleEraser() {
        return getNativeController().commentGetOption("IsVisibleEraser");
    }

    public boolean IsVisibleSelectCompFill() {
        return getNativeController().commentGetOption("IsVisibleSelectCompFill");
    }

    public boolean IsVisibleSelectCompStroke() {
        return getNativeController().commentGetOption("IsVisibleSelectCompStroke");
    }

    public boolean IsVisibleHPen() {
        return getNativeController().commentGetOption("IsVisibleHPen");
    }

    public boolean IsOpenBtnAutoHide() {
        return getNativeController().commentGetOption("IsOpenBtnAutoHide");
    }

    public void CommentConfirmClearForScript(boolean isConfirmDlg) {
        getNativeController().commentConfirmClear(isConfirmDlg);
    }

    public void ColorValue(int penType, int color) {
        getNativeController().commentColorValue(penType, color);
    }

    public void ThickValue(int penType, int thick) {
        getNativeController().commentThickValue(penType, thick);
    }

    /**
     * While a pen or image popup is open the bar and the toolbar stay.
     */
    public void SetIgnoreAutoHide(boolean ignore) {
        setIgnoreAutoHide(ignore);
        if (getOZParent().getIconToolbar() != null) {
            getOZParent().getIconToolbar().setIgnoreAutoHide(ignore);
        }
    }

    public void SelectedPen(int pen) {
        getNativeController().commentSelectedPen(pen);
    }

    public void RemoveEditObj() {
        getNativeController().commentRemoveEditObj();
    }

    public void SetUserInteractionEnabled(boolean isEnable) {
        getNativeController().commentSetUserInteractionEnabled(isEnable);
    }

    public void SetCommentShow(boolean isShow) {
        getNativeController().commentSetShow(isShow);
    }
}
