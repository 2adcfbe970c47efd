/*
 * The toolbar's parameter button. Its index equals its id, 5100, and a click shows the parameter
 * bar.
 */
package oz.viewer.ui.main.overlay;

/**
 * The toolbar's parameter button: it opens the parameter bar.
 */
public class AParameterButtonInfo extends AButtonInfo {
    public static final int ID_PARAMETER = 5100;

    public AParameterButtonInfo(ToolbarManagerBase manager) {
        super(manager, ID_PARAMETER, ID_PARAMETER);
    }

    @Override
    protected String getImagesPath() {
        return "resource/toolbar_parameter@2x.png";
    }

    /**
     * Overrides the base click, so this id is not sent to the engine as a toolbar command.
     */
    @Override
    protected void onClick() {
        getOwner().getOZParent().getParameter().show();
    }
}
