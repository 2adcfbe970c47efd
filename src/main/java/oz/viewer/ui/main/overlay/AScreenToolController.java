/*
 * Holds the screen tool mode and applies each change once. setMode stores the mode, tells the
 * engine, swaps the toolbar's start and end comment buttons and shows or hides the comment bar. It
 * moves the navigator only when the mode crosses between hand and comment, and it may show a toast
 * naming the mode. Callers change the mode through the four setters; the is… queries read the
 * stored mode.
 */
package oz.viewer.ui.main.overlay;

import android.view.View;
import android.widget.Toast;

/**
 * Which tool the screen is in: the hand (pan and zoom the pages), or comment mode with the pen
 * (one-finger strokes become ink), the fill pen, or the memo hand (select and move memos). A change
 * is told to the engine, swaps the toolbar's comment buttons and shows or hides the comment bar.
 */
public class AScreenToolController extends OZOverlayController {
    public static final int MODE_HAND = 0;
    public static final int MODE_COMMENT = 1;
    public static final int MODE_COMMENT_FILL = 2;
    public static final int MODE_COMMENT_MEMO = 3;

    private int mMode = MODE_HAND;
    private boolean mUseModeChangeToast = true;

    public AScreenToolController(OZOverlayLayout parent) {
        super(parent, OZOverlayLayout.OVERLAY_CONTROLLER_SCREEN_TOOL);
    }

    public boolean isHandMode() {
        return mMode == MODE_HAND;
    }

    public boolean isCommentMode() {
        // Any of the three comment modes, 1 to 3, counts as comment mode.
        return mMode != MODE_HAND;
    }

    /** The pens: one-finger moves draw instead of scrolling. */
    public boolean isCommentNormalMode() {
        return mMode == MODE_COMMENT || mMode == MODE_COMMENT_FILL;
    }

    public boolean isCommentMemoMode() {
        return mMode == MODE_COMMENT_MEMO;
    }

    public void setHandMode() {
        setMode(MODE_HAND);
    }

    public void setCommentMode() {
        setMode(MODE_COMMENT);
    }

    public void setCommentFillMode() {
        setMode(MODE_COMMENT_FILL);
    }

    public void setCommentMemoMode() {
        setMode(MODE_COMMENT_MEMO);
    }

    public void setUseModeChangeToast(boolean use) {
        mUseModeChangeToast = use;
    }

    private void setMode(int mode) {
        // Setting the current mode again does nothing, so there is no second engine call and no
        // second toast.
        if (mMode == mode) {
            return;
        }
        // Read before mMode changes; every check below it sees the new mode.
        boolean wasComment = isCommentMode();
        mMode = mode;
        getNativeController().screenToolModeChanged(mode);

        AToolbarManager toolbar = getOZParent().getIconToolbar();
        if (toolbar != null) {
            toolbar.getButtonFromKey(AToolbarManager.BUTTON_TYPE_COMMENT, ACommentButtonInfo.ID_COMMENT_START).setVisibility(isCommentMode() ? View.GONE : View.VISIBLE);
            toolbar.getButtonFromKey(AToolbarManager.BUTTON_TYPE_COMMENT, ACommentButtonInfo.ID_COMMENT_END).setVisibility(isCommentMode() ? View.VISIBLE : View.GONE);
        }
        ACommentManager comment = getOZParent().getCommentManager();
        if (comment != null) {
            if (isCommentMode()) {
                comment.show();
                comment.updateMode();
            } else {
                comment.hide();
            }
        }
        // For example, going from memo to fill stays within comment mode, so the navigator is left
        // alone. Going from comment to hand brings the navigator back only if the toolbar is
        // showing.
        if (wasComment != isCommentMode() && getOZParent().getNavigator() != null) {
            if (isCommentMode()) {
                getOZParent().getNavigator().hide();
            } else if (toolbar != null && toolbar.isShowing()) {
                getOZParent().getNavigator().show();
            }
        }
        // Switched off through setUseModeChangeToast. getModeName gives the hand's name for any
        // value that is not a comment mode.
        if (mUseModeChangeToast) {
            Toast.makeText(getContext(), getModeName(mode), Toast.LENGTH_SHORT).show();
        }
    }

    private static String getModeName(int mode) {
        switch (mode) {
            case MODE_COMMENT:
                return "펜 모드";
            case MODE_COMMENT_FILL:
                return "채우기 모드";
            case MODE_COMMENT_MEMO:
                return "메모 모드";
            default:
                return "보기 모드";
        }
    }
}
