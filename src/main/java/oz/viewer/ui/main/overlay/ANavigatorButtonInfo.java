/*
 * Describes one navigator overlay button: the index given to the constructor selects which of six
 * asset images it shows and how much horizontal padding it gets. getImagesPath turns the external
 * index constants (14 to 17, 48, 49) into positions in the image array through toInternalIndex.
 * initButtonInternal gives the first and last buttons zero padding on their outer side.
 */
package oz.viewer.ui.main.overlay;

import android.widget.ImageButton;

public class ANavigatorButtonInfo extends AButtonInfo {
    private final String[] NAVIGATOR_BUTTON_PATH = new String[] { "resource/navigator_first@2x.png",
            "resource/navigator_prev@2x.png", "resource/navigator_fittowidth@2x.png",
            "resource/navigator_fittoframe@2x.png", "resource/navigator_next@2x.png",
            "resource/navigator_end@2x.png", };

    /**
     * Index values passed to the constructor; toInternalIndex translates them, so they are never
     * used as array positions directly.
     */
    public final static int FITTOWIDTH = 48;
    public final static int FITTOFRAME = 49;
    public final static int LEFTMOST = 14;
    public final static int LEFT = 15;
    public final static int RIGHT = 16;
    public final static int RIGHTMOST = 17;
    public final static int ID_FITTOWIDTH = 0x25;
    public final static int ID_FITTOFRAME = 0x24;
    public final static int ID_LEFTMOST = 59152;
    public final static int ID_LEFT = 59151;
    public final static int ID_RIGHT = 59153;
    public final static int ID_RIGHTMOST = 59154;

    public ANavigatorButtonInfo(OZOverlayView parentView, int id, int index) {
        super(parentView, id, index);
    }

    /**
     * Maps an external index to a position in NAVIGATOR_BUTTON_PATH; for example, RIGHT (16)
     * becomes 4, the "next" image. Any unlisted value is returned unchanged, so only 0 to 5 or the
     * listed constants index the array without throwing ArrayIndexOutOfBoundsException.
     */
    private static int toInternalIndex(int buttonIndex) {
        int tmpIndex = buttonIndex;

        switch (buttonIndex) {
        case LEFTMOST:
            tmpIndex = 0;
            break;
        case LEFT:
            tmpIndex = 1;
            break;
        case RIGHT:
            tmpIndex = 4;
            break;
        case FITTOWIDTH:
            tmpIndex = 2;
            break;
        case FITTOFRAME:
            tmpIndex = 3;
            break;
        case RIGHTMOST:
            tmpIndex = 5;
            break;
        default:
            break;
        }
        return tmpIndex;

    }

    protected String getImagesPath() {
        return NAVIGATOR_BUTTON_PATH[toInternalIndex(getIndex())];
    }

    /**
     * Every side starts at 10dp. The first button gets 0 on the left and 5dp on the right, and the
     * last button mirrors that. LEFT and RIGHT use 5dp on the side facing the outer button, and
     * the fit buttons keep 10dp all round.
     */
    protected void initButtonInternal(ImageButton button) {
        int paddingLeft = AOverlayUtil.getDP10();
        int paddingTop = AOverlayUtil.getDP10();
        int paddingRight = AOverlayUtil.getDP10();
        int paddingBottom = AOverlayUtil.getDP10();
        switch (getIndex()) {
        case LEFTMOST:
            paddingLeft = 0;
            paddingRight = AOverlayUtil.getDP5();
            break;
        case LEFT:
            paddingLeft = AOverlayUtil.getDP5();
            break;
        case RIGHT:
            paddingRight = AOverlayUtil.getDP5();
            break;
        case RIGHTMOST:
            paddingLeft = AOverlayUtil.getDP5();
            paddingRight = 0;

            break;

        default:
            break;
        }
        button.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

}
