package oz.viewer.ui.main.overlay;

import android.graphics.Bitmap;

/**
 * The overlays' bridge to the engine: what the bars, the tree/thumbnail panel, the memo dialogs
 * and the comment tools produce reaches the engine through these natives.
 */
public class ANativeController extends OZOverlayController {

    public ANativeController(OZOverlayLayout parent) {
        super(parent, OZOverlayLayout.OVERLAY_CONTROLLER_NATIVE);
    }

    /**
     * The thumbnail the engine set up for the page through ATableManager.createOrGetThumbnailView,
     * or null.
     */
    public ATableView$ThumbnailView getThumbnailView(int page) {
        return getOZParent().getTable() == null ? null : getOZParent().getTable().getThumbnailView(page);
    }

    // Toolbar, navigator and screen tool
    /** A toolbar or navigator button with its command id was clicked. */
    public native void toolbarButtonClick(int uniqueId);
    /** The screen tool mode changed (AScreenToolController.MODE_*). */
    public native void screenToolModeChanged(int mode);

    // Search: flags are ASearchManager's FLAG_* bits.
    public native void searchText(String word, int flags);

    // Tree and thumbnails
    public native void onTreeItemSelected(int index);
    public native void onThumbnailItemSelected(int page);
    public native void thumbnailOnCloseBtnClick(int docIndex);
    /** Draws the page into the bitmap at the scale; called off the UI thread. */
    public native boolean drawThumbnail(Bitmap bitmap, int page, float scale);

    // Parameter and refresh bars
    public native void parameterApply(String keyword);
    public native void refreshReport();

    // Memo dialogs (AMemoController)
    public native void memoOnCreateDialog();
    public native void memoOnDialogOkCancel(boolean isOK);
    public native void memoSetLabelText(String text);
    public native void memoSetFill(boolean transparent, int alpha, int rgb);
    public native void memoSetFont(int rgb, int size, int style, int styleEx);
    public native boolean memoIsMemoType();
    public native void memoSetParagraph(int hAlign, int vAlign);
    public native void memoSetEtc(boolean checked, int type);
    public native void memoWordWrapOption(int option);
    public native void memoDelete();
    public native void memoCloseDialog();
    public native void memoRefreshLayout();
    public native boolean isDocSizeZero();

    // Comment tools (ACommentManager's CommentAble)
    /** An option of the comment tools, named as the CommentAble query, e.g. "IsVisibleMemo". */
    public native boolean commentGetOption(String name);
    public native void commentSelectedPen(int penType);
    public native void commentColorValue(int penType, int bgr);
    public native void commentThickValue(int penType, int thick);
    public native void commentConfirmClear(boolean isConfirmDlg);
    public native void commentRemoveEditObj();
    public native void commentSetUserInteractionEnabled(boolean enable);
    public native void commentSetShow(boolean show);
}
