package oz.viewer.ui.main.overlay;

/**
 * The toolbar's comment buttons: 5000 starts comment mode, 5001 ends it. The screen tool
 * controller shows whichever of the two fits the mode.
 */
public class ACommentButtonInfo extends AButtonInfo {
    public static final int ID_COMMENT_START = 5000;
    public static final int ID_COMMENT_END = 5001;

    public ACommentButtonInfo(ToolbarManagerBase manager, int id, int index) {
        super(manager, id, index);
    }

    @Override
    protected String getImagesPath() {
        return getIndex() == ID_COMMENT_END ? "resource/toolbar_comment_close@2x.png" : "resource/toolbar_comment@2x.png";
    }

    @Override
    protected void onClick() {
        AScreenToolController controller = getOwner().getOZParent().getScreenToolController();
        if (getUniqueId() == ID_COMMENT_END) {
            controller.setHandMode();
        } else {
            controller.setCommentMode();
        }
    }
}
