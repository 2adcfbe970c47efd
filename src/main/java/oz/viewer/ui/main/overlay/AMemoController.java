/*
 * Runs the modal dialogs that edit a memo label: its text, paragraph alignment, font style, size
 * and color, fill color and transparency, and display options. The public setters load the current
 * state into fields, and openMenuDialog opens the label dialog, from which dialogCreate reaches
 * every other dialog. Each dialog preselects its buttons from those fields and updates them as
 * buttons are pressed. It sends the result through getNativeController() when its back button is
 * pressed, except the options dialog, which sends each change at once. Selection lives in each
 * OZButton's action value and in fixed view-tree positions, so the nesting built by addMenuLayout
 * must be kept.
 */
package oz.viewer.ui.main.overlay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.util.OZButton;
import oz.util.OZScrollableDialogBuilder;
import oz.viewer.ui.main.HorizontalPicker;

/**
 * getContext, getNativeController, getOZParent and postDelayed are not declared here and come from
 * OZOverlayController or its supertypes.
 */
public class AMemoController extends OZOverlayController {

    /**
     * Asset paths of the label dialog's menu icons, loaded by getMenuButton for the paragraph,
     * font, fill and option buttons.
     */
    private static final String BG_DEF_MEMO_FILL = "resource/memo_fill@2x.png";
    
    private static final String BG_DEF_MEMO_FONT = "resource/memo_font@2x.png";
    private static final String BG_DEF_MEMO_ETC = "resource/memo_etc@2x.png";
    private static final String BG_DEF_MEMO_PARAGRAPH = "resource/memo_paragraph@2x.png";
    private static final String BG_DEF_MEMO_ICON_DELETE = "resource/memo_icon_delete@2x.png";
    private static final String BG_DEF_MEMO_ICON_SETTING = "resource/memo_icon_setting@2x.png";
    private static final String BG_DEF_MEMO_ICON_SIZE = "resource/memo_icon_size@2x.png";

    // Paragraph (문단)
    private static final int ICON_ID_MEMO_HORIZONTAL_LEFT = 1111;
    /**
     * Each alignment id is both the view id of its button and, in m_hAlign and m_vAlign, the
     * stored selection; setParagraphAlign and setMemoParagraph convert between these ids and the
     * numeric alignment codes.
     */
    private static final String BG_DEF_MEMO_HORIZONTAL_LEFT = "resource/memo_horizontal_left@2x.png";

    private static final int ICON_ID_MEMO_HORIZONTAL_CENTER = 1112;
    private static final String BG_DEF_MEMO_HORIZONTAL_CENTER = "resource/memo_horizontal_center@2x.png";

    private static final int ICON_ID_MEMO_HORIZONTAL_RIGHT = 1113;
    private static final String BG_DEF_MEMO_HORIZONTAL_RIGHT = "resource/memo_horizontal_right@2x.png";

    private static final int ICON_ID_MEMO_HORIZONTAL_DIST = 1114;
    private static final String BG_DEF_MEMO_HORIZONTAL_DIST = "resource/memo_horizontal_dist@2x.png";

    private static final int ICON_ID_MEMO_HORIZONTAL_JUSTIFY = 1115;
    private static final String BG_DEF_MEMO_HORIZONTAL_JUSTIFY = "resource/memo_horizontal_justify@2x.png";

    private static final int ICON_ID_MEMO_VERTICAL_TOP = 1121;
    private static final String BG_DEF_MEMO_VERTICAL_TOP = "resource/memo_vertical_top@2x.png";

    private static final int ICON_ID_MEMO_VERTICAL_CENTER = 1122;
    private static final String BG_DEF_MEMO_VERTICAL_CENTER = "resource/memo_vertical_center@2x.png";

    private static final int ICON_ID_MEMO_VERTICAL_BOTTOM = 1123;
    private static final String BG_DEF_MEMO_VERTICAL_BOTTOM = "resource/memo_vertical_bottom@2x.png";

    private static final int ICON_ID_MEMO_VERTICAL_DIST = 1124;
    private static final String BG_DEF_MEMO_VERTICAL_DIST = "resource/memo_vertical_dist@2x.png";

    private static final int ICON_ID_MEMO_VERTICAL_JUSTIFY = 1125;
    private static final String BG_DEF_MEMO_VERTICAL_JUSTIFY = "resource/memo_vertical_justify@2x.png";

    // Font
    private static final int ICON_ID_MEMO_BOLD_ITALIC = -101;

    /**
     * Bold, italic, underline and the two strikeout ids lie in 1211 to 1222, the range
     * setBtnDrawable treats as on/off toggles. ICON_ID_MEMO_BOLD_ITALIC, being negative, is never
     * a view id; it is only a value of m_fontStyle meaning both bold and italic.
     */
    private static final int ICON_ID_MEMO_BOLD = 1211;
    private static final String BG_DEF_MEMO_BOLD = "resource/memo_bold@2x.png";

    private static final int ICON_ID_MEMO_ITALIC = 1212;
    private static final String BG_DEF_MEMO_ITALIC = "resource/memo_italic@2x.png";

    private static final int ICON_ID_MEMO_UNDERLINE = 1213;
    private static final String BG_DEF_MEMO_UNDERLINE = "resource/memo_underline@2x.png";

    private static final int ICON_ID_MEMO_STRIKEOUT1 = 1221;
    private static final String BG_DEF_MEMO_STRIKEOUT1 = "resource/memo_strikeout1@2x.png";

    private static final int ICON_ID_MEMO_STRIKEOUT2 = 1222;
    private static final String BG_DEF_MEMO_STRIKEOUT2 = "resource/memo_strikeout2@2x.png";

    /**
     * 1278 follows the palette ids 1261 to 1277, so addMenuLayout's range test pads it like them;
     * setColorBtnsLayout gives this id to the picker cell of both the font and the fill palettes.
     */
    private static final int ICON_ID_MEMO_COLORPICKER_FONTCOLOR = 1278;
    private static final String BG_DEF_MEMO_COLORPICKER = "resource/memo_colorpicker@2x.png";

    // Fill (채우기)
    private static final int ICON_ID_MEMO_COLORPICKER_FILLCOLOR = 1311;

    /**
     * Size button ids are 2000 plus the point size, e.g. 2012 for 12, which selectFontSizeButton
     * relies on by subtracting 2000.
     */
    private static final int ICON_ID_MEMO_SIZE8 = 2008;
    private static final int ICON_ID_MEMO_SIZE9 = 2009;
    private static final int ICON_ID_MEMO_SIZE10 = 2010;
    private static final int ICON_ID_MEMO_SIZE11 = 2011;
    private static final int ICON_ID_MEMO_SIZE12 = 2012;
    private static final int ICON_ID_MEMO_SIZE14 = 2014;
    private static final int ICON_ID_MEMO_SIZE16 = 2016;
    private static final int ICON_ID_MEMO_SIZE20 = 2020;
    private static final int ICON_ID_MEMO_SIZE24 = 2024;
    private static final int ICON_ID_MEMO_SIZE32 = 2032;
    private static final int ICON_ID_MEMO_SIZE44 = 2044;
    private static final int ICON_ID_MEMO_SIZE60 = 2060;
    private static final int ICON_ID_MEMO_SIZESCROLL = 1247;

    // Etc
    private static final int ICON_ID_MEMO_UNDERLINE_STRIKEOUT1 = -201;
    /**
     * These negative values are stored only in m_fontStyleEx and m_fontStyle, as combined or plain
     * states; no button carries them as its id.
     */
    private static final int ICON_ID_MEMO_UNDERLINE_STRIKEOUT2 = -202;
    private static final int ICON_ID_MEMO_PLAIN = -100;

    // Fill color
    private static final int ICON_ID_MEMO_FILL = 1300;
    
    
    /**
     * Ids of the dialog title-bar buttons and the four menu buttons; getMenuButton makes a click
     * on any of them call dialogCreate with the id, and dialogCreate switches on it.
     */
    private static final int ICON_ID_MEMO_CANCEL = 1001;

    /**
     * The 17 palette ids are contiguous from 1261, so an id minus ICON_ID_MEMO_COLOR1_1 gives the
     * index 0 to 16 into m_colors and m_realColors; e.g. COLOR2_3 (1269) is index 8.
     */
    private static final int ICON_ID_MEMO_COLOR1_1 = 1261;
    private static final int ICON_ID_MEMO_COLOR1_2 = 1262;
    private static final int ICON_ID_MEMO_COLOR1_3 = 1263;
    private static final int ICON_ID_MEMO_COLOR1_4 = 1264;
    private static final int ICON_ID_MEMO_COLOR1_5 = 1265;
    private static final int ICON_ID_MEMO_COLOR1_6 = 1266;
    private static final int ICON_ID_MEMO_COLOR2_1 = 1267;
    private static final int ICON_ID_MEMO_COLOR2_2 = 1268;
    private static final int ICON_ID_MEMO_COLOR2_3 = 1269;
    private static final int ICON_ID_MEMO_COLOR2_4 = 1270;
    private static final int ICON_ID_MEMO_COLOR2_5 = 1271;
    private static final int ICON_ID_MEMO_COLOR2_6 = 1272;
    private static final int ICON_ID_MEMO_COLOR3_1 = 1273;
    private static final int ICON_ID_MEMO_COLOR3_2 = 1274;
    private static final int ICON_ID_MEMO_COLOR3_3 = 1275;
    private static final int ICON_ID_MEMO_COLOR3_4 = 1276;
    private static final int ICON_ID_MEMO_COLOR3_5 = 1277;

    private static final int ICON_ID_MEMO_COMPLETE = 1002;
    private static final int ICON_ID_MEMO_BACKCONFIRM = 1003;
    private static final int ICON_ID_MEMO_LABEL = 1000;
    private static final int ICON_ID_MEMO_PARAGRAPH = 1100;
    private static final int ICON_ID_MEMO_ETC = 1400;
    private static final int ICON_ID_MEMO_ICON_DELETE = 1501;
    private static final int ICON_ID_MEMO_ICON_SETTING = 1502;
    private static final int ICON_ID_MEMO_ICON_SIZE = 1503;

    private static final int ICON_ID_MEMO_FONT = 1200;

    /**
     * Option types used by getCheckLayout to choose which check box to build, and passed as the
     * second argument of memoSetEtc when that box changes.
     */
    private static final int CHECKFILL = 0;
    private static final int CHECKBORDER = 1;
    private static final int CHECKCLIPING = 2;
    private static final int CHECKLINE = 3;
    private static final int CHECKPRINT = 4;

    /**
     * Value of m_fontStyleEx set by setFont when there is neither underline nor strikeout;
     * setFontSytles turns it into 0.
     */
    private static final int ICON_ID_MEMO_NONEOPTION = -200;

    /**
     * Values of OZButton's action used here as the selected flag: setBtnDrawable and
     * getSubMenuButton write BTN_CHECKED, and setMemoFontStyle and setMemoFontStyleEx read it.
     */
    private static final int BTN_UNCHECKED = -1;
    private static final int BTN_CHECKED = 0;

    /**
     * Text placed in the label edit box when dialogLabelCreate builds it; replaced through
     * setLabelCaption.
     */
    private String m_caption = "";
    /**
     * Lowercase hex forms of the current font and fill colors, written by getSubMenuColorButton
     * and the setMemo...Color methods through getConvert10to16.
     */
    String m_fontColorStringValue, m_fillColorStringValue;
    int m_count;
    boolean isClickedColorPicker;
    EditText m_labelEditText;
    /**
     * OZButtons of the twelve size buttons of the open font dialog, in creation order; cleared by
     * dialogFontCreate before they are built and walked by selectFontSizeButton.
     */
    ArrayList _btnSizeArray = new ArrayList();
    HorizontalPicker _horizontalPicker = null;

    // 글꼴 : 글꼴 스타일 설정 변수
    int m_fontStyle, m_fontStyleEx;

    // 글꼴 : 크기 설정 변수
    int m_fontSize;

    // 문단 : 정렬 설정 변수
    int m_hAlign, m_vAlign;

    // 채우기 : 색 설정 변수
    private int m_fillColor;
    // 글꼴 : 글꼴 색 설정 변수
    private int m_fontColor;

    /**
     * m_isEditable decides whether the label text box accepts input, and m_isChangeable whether
     * the label dialog shows its row of paragraph, font, fill and option buttons.
     */
    private boolean m_isEditable;
    private boolean m_isChangeable;

    // 기타 : 표시 설정 변수
    boolean m_isShowBorder, m_isCliping, m_wordWrap, m_isPrintable;
    /**
     * Word wrap sub-option bits as received by setEtc: 2 and 4 are the two sub-options and 6 is
     * both; isIgnoreSpace decodes them for each box.
     */
    int m_wordWrapType;

    // 채우기 : 투명 색 설정 변수
    boolean m_transparent;

    /**
     * Fill opacity 0 to 255; the fill dialog shows it as a transparency percent, 100 - m_alpha *
     * 100 / 255, so 0 shows 100% and 255 about 0%.
     */
    int m_alpha;

    /**
     * Mode values for getSeekBar: RED, GREEN and BLUE each edit one byte of the color being
     * picked, and TRASPARENT drives the fill transparency label.
     */
    private static final int SEEKBAR_RED = 0;
    private static final int SEEKBAR_GREEN = 1;
    private static final int SEEKBAR_BLUE = 2;
    private static final int SEEKBAR_TRASPARENT = 3;

    /**
     * m_colors holds each palette color as displayed, with low and high bytes swapped and alpha
     * forced opaque, and m_realColors the same colors as received; both are filled in order by
     * setColorPicker and indexed by palette position 0 to 16.
     */
    private int[] m_colors = new int[17];
    private int[] m_realColors = new int[17];
    // 실제 RGB 색상 값
    private int m_fillRealColor, m_fontRealColor;

    /**
     * Next free slots in m_colors and m_realColors; openMenuDialog resets both to 0.
     */
    private int colorCount, realColorCount;

    /**
     * m_dialog is the delete confirmation from callAlertDlg. The label, paragraph, font, fill and
     * option dialogs set their own field back to null when dismissed; closeShowingDialog and
     * isShowingDialog test all seven fields.
     */
    Dialog m_dialog;
    Dialog mDialogLabel = null;
    Dialog mDialogParagraph = null;
    Dialog mDialogFont = null;
    Dialog mDialogEtc = null;
    Dialog mDialogFill = null;
    Dialog mDialogColorPicker = null;

    /**
     * Word wrap sub-option boxes, built only in the CHECKLINE block of getCheckLayout; each box's
     * listener reads the other box's state to send the combined value.
     */
    CheckBox m_checkIgnoreBlank, m_checkPreventWordCut;

    /**
     * Controls of the color picker and fill dialogs. getSeekBar's listener writes into the RGB
     * value boxes, so each picker build must create the boxes alongside their bars.
     */
    private SeekBar m_seekbarRed, m_seekbarGreen, m_seekbarBlue, m_seekbarTransparent;
    private EditText m_editRed, m_editGreen, m_editBlue;

    /**
     * Check boxes of the fill and option dialogs, replaced each time getCheckLayout builds one;
     * m_checkLine must already be built when the word wrap sub-options read its state.
     */
    private CheckBox m_checkFill, m_checkBorder, m_checkCliping, m_checkLine, m_checkPrint;

    /**
     * tv_Color is the preview in the color picker, recolored by the RGB seek bars; tv_transparent
     * shows the fill transparency percent, which the fill dialog's back button parses back into
     * m_alpha.
     */
    TextView tv_Color, tv_transparent;
    EditText m_et;

    private TextWatcher textWatcherInput = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    // 강제로 다이얼로그 종료
    private boolean m_isForceCloseDialog;

    /**
     * Width of one sub-menu button as last computed by getBtnLayout; dialogFontCreate sizes the
     * size picker and its arrow cells in multiples of it, so the buttons must be built first.
     */
    private int buttonWidth = 0;

    /**
     * Passes overlayLayout and a fixed numeric value to the base class; no dialog exists until
     * openMenuDialog runs.
     */
    public AMemoController(OverlayLayout overlayLayout) {
        super(overlayLayout, 10003);
    }

    /**
     * Wraps view in a fresh LinearLayout added to layout, so each button ends up as child 0 of a
     * wrapper that is one child of the row. changeDrawable, setBtnDrawable, setMemoFontStyle,
     * setMemoFontStyleEx and the palette listener all walk this exact nesting. Ids 1261 to 1278
     * (palette and picker cells) get a small left padding.
     */
    private void addMenuLayout(LinearLayout layout, View view, LinearLayout.LayoutParams layParams, int gravity) {
        LinearLayout colorLinearLayout = new LinearLayout(getContext());
        layout.addView(colorLinearLayout, layParams);

        if (view.getId() >= 1261 && view.getId() <= 1278)
            colorLinearLayout.setPadding(OZStorage.padding_5, 0, 0, 0);

        colorLinearLayout.addView(view);
        colorLinearLayout.setGravity(gravity);
    }

    // 글꼴 크기 버튼은 두 줄로 나뉘어 있으므로 두 줄 모두 갱신한다.
    final void changeDrawable(View view, boolean action) {
        // Only size buttons, e.g. 2012, fall outside this test; every other button redraws just
        // its own row, reached as parent (the wrapper) and then grandparent (the row).
        if (view.getId() < ICON_ID_MEMO_SIZE8 || view.getId() > ICON_ID_MEMO_SIZE60) {
            setBtnDrawable(view, (ViewGroup) view.getParent().getParent(), action);
        } else {
            // For a size button the great-grandparent is the size block: child 0 and child 2 are
            // the two rows of six and child 1 is the spacer, so both rows are redrawn and a size
            // selected in the other row is cleared.
            setBtnDrawable(view, (ViewGroup) ((ViewGroup) view.getParent().getParent().getParent()).getChildAt(0), action);
            setBtnDrawable(view, (ViewGroup) ((ViewGroup) view.getParent().getParent().getParent()).getChildAt(2), action);
        }
    }

    /**
     * Tells whether button nBtn should start selected for m_fontStyle as stored by setFont:
     * ICON_ID_MEMO_BOLD_ITALIC selects both the bold and the italic button, any other value only
     * the button with that same id. E.g. nOption -101 with nBtn 1212 gives true.
     */
    private boolean checkFontStyle(int nBtn, int nOption) {
        boolean ret = false;

        if (nOption == ICON_ID_MEMO_BOLD_ITALIC) {
            if (nBtn == ICON_ID_MEMO_BOLD || nBtn == ICON_ID_MEMO_ITALIC) {
                ret = true;
            }
        } else {
            if (nBtn == nOption) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Same test for underline and strikeout: -201 lights underline and strikeout 1, -202 lights
     * underline and strikeout 2, and any other value only the button with an equal id, so -200
     * lights none.
     */
    private boolean checkFontStyleEx(int nBtn, int nOption) {
        boolean ret = false;

        if (nOption == ICON_ID_MEMO_UNDERLINE_STRIKEOUT1 || nOption == ICON_ID_MEMO_UNDERLINE_STRIKEOUT2) {
            if (nOption == ICON_ID_MEMO_UNDERLINE_STRIKEOUT1) {
                if (nBtn == ICON_ID_MEMO_UNDERLINE || nBtn == ICON_ID_MEMO_STRIKEOUT1) {
                    ret = true;
                }
            } else if (nOption == ICON_ID_MEMO_UNDERLINE_STRIKEOUT2) {
                if (nBtn == ICON_ID_MEMO_UNDERLINE || nBtn == ICON_ID_MEMO_STRIKEOUT2) {
                    ret = true;
                }
            }
        } else {
            if (nBtn == nOption) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * m_isForceCloseDialog is reset here and when the color picker opens. When it is set, memoOnDialogOkCancel(false) is sent
     * and true is returned, so the color picker's dismiss listener returns early.
     */
    final boolean checkForceClose() {
        boolean ret = false;

        if (m_isForceCloseDialog == true) {
            getNativeController().memoOnDialogOkCancel(false);
            m_isForceCloseDialog = false;
            ret = true;
        }

        return ret;
    }

    /**
     * Builds the common dialog frame: a custom-view scrollable dialog with the given title, a
     * minimum width converted from 550 dp, and btn1 in the first button slot. When btn2 or its
     * listener is missing, the second slot gets an empty TextView as wide as btn1's background
     * image instead.
     */
    private OZScrollableDialogBuilder createBuilder(OZButton btn1, String customTitle, OZButton btn2, View.OnClickListener btn1Listener, View.OnClickListener btn2Listener) {
        OZScrollableDialogBuilder builder = new OZScrollableDialogBuilder(getContext());
        builder.setUseCustomView(true);
        builder.setTitle(customTitle);
        builder.setMinWidth(OZStorage.DpToPx(getContext(), 550.0f, true, true, true));
        builder.addButton(btn1, 11210, btn1Listener);
        builder.setUseCustomTitle(15);
        if (btn2 != null && btn2Listener != null) {
            builder.addButton(btn2, 11230, btn2Listener);
        }
        else {
            Drawable temp = OZStorage.getResourceDrawable(btn1.getBackground());
            TextView tv = new TextView(getContext());
            tv.setWidth(temp.getIntrinsicWidth());
            builder.addView(tv, 11230, 0);
        }

        return builder;
    }

    /**
     * Opens the RGB picker for the font color (fontColor true) or the fill color; dialogCreate has
     * already closed the font or fill dialog. The seek bars edit m_fontRealColor or
     * m_fillRealColor in place and nothing is sent here; the color reaches getNativeController()
     * only through the back button of the reopened font or fill dialog.
     */
    private void dialogColorPickerCreate(final boolean fontColor) {
        // Cleared so that only a closeShowingDialog call made while this picker is open turns its
        // dismissal into a cancel.
        m_isForceCloseDialog = false;

        View.OnClickListener btnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case ICON_ID_MEMO_BACKCONFIRM:
                    mDialogColorPicker.dismiss();
                    break;
                }
            }

        };

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(0, OZStorage.padding_10, 0, OZStorage.padding_10);

        OZButton btn = getMenuButton("resource/default_btn_prev_icon_d@2x.png", ICON_ID_MEMO_BACKCONFIRM, false);
        // The font picker is titled with the font color label, the fill picker with the general
        // color label.
        String title = fontColor == true ? OZAndroidResource.getResource("chart.format.change.fontColor.label") : OZAndroidResource.getResource("color.text.message");

        OZScrollableDialogBuilder builder = createBuilder(btn, title, null, btnListener, null);

        LinearLayout.LayoutParams palette = new LinearLayout.LayoutParams(OZStorage.getPaddingInt(220), LayoutParams.WRAP_CONTENT, 1);

        tv_Color = new TextView(getContext());
        tv_Color.setText("ABCDEF");
        tv_Color.setTextSize(30);
        tv_Color.setGravity(Gravity.CENTER);

        int R, G, B;
        // The real color is held as 0xRRGGBB, so e.g. 0x336699 gives R 51, G 102 and B 153 as the
        // starting positions of the three bars.
        if (fontColor == true) {
            // The stored color has no alpha byte, so 0xff000000 is ORed in to draw it opaque.
            tv_Color.setTextColor(0xff000000 | m_fontRealColor);
            R = (m_fontRealColor & 0x00ff0000) >> 16;
            G = (m_fontRealColor & 0x000000ff00) >> 8;
            B = (m_fontRealColor & 0x0000ff);
        }
        else {
            // For fill the preview shows the color as background; text color 0 is fully
            // transparent, so the sample letters are hidden.
            tv_Color.setTextColor(0);
            tv_Color.setBackgroundColor(0xff000000 | m_fillRealColor);
            R = (m_fillRealColor & 0x00ff0000) >> 16;
            G = (m_fillRealColor & 0x000000ff00) >> 8;
            B = (m_fillRealColor & 0x0000ff);
        }

        layout.addView(tv_Color, palette);

        TextView space = new TextView(getContext());
        android.widget.FrameLayout.LayoutParams dlg1 = new android.widget.FrameLayout.LayoutParams(5, OZStorage.padding_20);
        space.setLayoutParams(dlg1);

        layout.addView(space);

        // Each call builds a channel letter, a seek bar and a value box, and stores the bar and
        // box in the matching fields that the bar's listener writes to.
        layout.addView(getSeekbarLayout(R, "R", SEEKBAR_RED, fontColor));
        layout.addView(getSeekbarLayout(G, "G", SEEKBAR_GREEN, fontColor));
        layout.addView(getSeekbarLayout(B, "B", SEEKBAR_BLUE, fontColor));

        builder.addView(layout, 12100);
        mDialogColorPicker = builder.create();

        // A normal dismissal, including the back button, rebuilds the font or fill dialog, which
        // picks up the changed real color.
        mDialogColorPicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 강제로 닫힌 경우가 아니면 이전 다이얼로그로 돌아간다.
                if (checkForceClose()) {
                    return;
                }

                if (fontColor) {
                    dialogFontCreate();
                } else {
                    dialogFillCreate();
                }
            }
        });
        mDialogColorPicker.show();
    }

    /**
     * Central dispatcher for menu and picker button clicks. The four menu ids first save the label
     * text and close the label dialog, then open their own dialog; the two picker ids close the
     * font or fill dialog holding the picker cell and open the RGB picker. ICON_ID_MEMO_LABEL only
     * opens the label dialog; other ids, such as back and complete, do nothing here.
     */
    final void dialogCreate(int dialogID) {

        switch (dialogID) {
        case ICON_ID_MEMO_FILL:
            dialogCreate_labelDismiss();
            dialogFillCreate();
            break;
        case ICON_ID_MEMO_LABEL:
            dialogLabelCreate();
            break;
        case ICON_ID_MEMO_PARAGRAPH:
            dialogCreate_labelDismiss();
            dialogParagraphCreate();
            break;
        case ICON_ID_MEMO_FONT:
            dialogCreate_labelDismiss();
            dialogFontCreate();
            break;
        case ICON_ID_MEMO_ETC:
            dialogCreate_labelDismiss();
            dialogEtcCreate();
            break;
        case ICON_ID_MEMO_COLORPICKER_FILLCOLOR:
            // The fill picker cell only exists inside mDialogFill, so that dialog is open here;
            // its dismiss listener then clears the field.
            mDialogFill.dismiss();
            dialogColorPickerCreate(false);
            break;
        case ICON_ID_MEMO_COLORPICKER_FONTCOLOR:
            mDialogFont.dismiss();
            dialogColorPickerCreate(true);
            break;
        default:
            break;
        }

    }

    /**
     * Sends the typed label text before closing the label dialog, so text edited before opening a
     * sub-dialog is kept even though the complete button was never pressed.
     */
    final void dialogCreate_labelDismiss() {
        getNativeController().memoSetLabelText(m_labelEditText.getText().toString());

        mDialogLabel.dismiss();
    }

    /**
     * Option dialog with check boxes for border, clipping, word wrap (with its two sub-options)
     * and no-print. Unlike the font and fill dialogs, each box reports its change through
     * memoSetEtc or memoWordWrapOption as soon as it is toggled, so the back button only closes
     * the dialog.
     */
    private void dialogEtcCreate() {

        View.OnClickListener btnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case ICON_ID_MEMO_BACKCONFIRM:
                    mDialogEtc.dismiss();
                    break;
                }
            }

        };

        OZScrollableDialogBuilder builder = createBuilder(getMenuButton("resource/default_btn_prev_icon_d@2x.png", ICON_ID_MEMO_BACKCONFIRM, false), OZAndroidResource.getResource("chart.format.change.etc"), null, btnListener, null);

        builder.addView(getTextView(OZAndroidResource.getResource("chart.format.change.line")), 12100);
        builder.addView(getCheckLayout(CHECKBORDER), 12100);
        builder.addView(getTextView(OZAndroidResource.getResource(OZAndroidResource.getResource("IDC_CHARTWIZ_CHECK_FORMAT_ETC_CLIPPING"))), 12100);
        builder.addView(getCheckLayout(CHECKCLIPING), 12100);
        builder.addView(getTextView(OZAndroidResource.getResource("IDC_CHARTWIZ_CHECK_FORMAT_ETC_WORDWRAP")), 12100);
        builder.addView(getCheckLayout(CHECKLINE), 12100);
        builder.addView(getTextView(OZAndroidResource.getResource("print.label")), 12100);
        builder.addView(getCheckLayout(CHECKPRINT), 12100);

        mDialogEtc = builder.create();
        mDialogEtc.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDialogEtc = null;
            }
        });
        mDialogEtc.show();
    }

    /**
     * Fill dialog: the fill check box, the 17-color palette with its picker cell, and a
     * transparency seek bar. Palette clicks update m_fillRealColor, and the back button sends fill
     * state, opacity and color together in one memoSetFill call.
     */
    final void dialogFillCreate() {

        View.OnClickListener btnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case ICON_ID_MEMO_BACKCONFIRM:
                    m_transparent = (m_checkFill.isChecked()) ? true : false;
                    // Turns the label back into opacity: the trailing '%' is cut off and (100 -
                    // percent) * 255 / 100 is computed in integers, e.g. '40%' gives 60 * 255 /
                    // 100 = 153.
                    m_alpha = ((100 - Integer.parseInt(tv_transparent.getText().toString().substring(0, tv_transparent.getText().toString().length() - 1))) * 255) / 100;

                    getNativeController().memoSetFill(m_transparent, m_alpha, m_fillRealColor);

                    mDialogFill.dismiss();
                    break;
                }
            }
        };

        OZScrollableDialogBuilder builder = createBuilder(getMenuButton("resource/default_btn_prev_icon_d@2x.png", ICON_ID_MEMO_BACKCONFIRM, false), OZAndroidResource.getResource("chart.format.change.fill"), null, btnListener, null);

        builder.addView(getTextView(OZAndroidResource.getResource("chart.format.change.fill")), 12100);

        LinearLayout.LayoutParams subBtnLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);

        builder.addView(getCheckLayout(CHECKFILL), 12100);
        builder.addView(getTextView(OZAndroidResource.getResource("color.text.message")), 12100);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(0, OZStorage.padding_10, 0, OZStorage.padding_10);

        // The palette goes into its own block; setColorBtnsLayout adds that block to the builder
        // and makes the picker cell open the fill picker.
        builder = setColorBtnsLayout(builder, subBtnLayoutParams, layout, ICON_ID_MEMO_COLORPICKER_FILLCOLOR);

        builder.addView(getTextView(OZAndroidResource.getResource("chart.format.change.trans.label")), 12100);

        LinearLayout layout2 = new LinearLayout(getContext());
        layout2.setPadding(0, OZStorage.padding_20, OZStorage.padding_20, OZStorage.padding_20);
        layout2.setGravity(Gravity.CENTER);

        android.widget.FrameLayout.LayoutParams dlg = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);

        layout2.setLayoutParams(dlg);

        LinearLayout sub_layout = new LinearLayout(getContext());

        sub_layout.setPadding(0, 0, OZStorage.padding_5, 0);

        tv_transparent = new TextView(getContext());

        android.widget.FrameLayout.LayoutParams dlg2 = new android.widget.FrameLayout.LayoutParams(OZStorage.getPaddingInt(120), android.widget.FrameLayout.LayoutParams.MATCH_PARENT);

        tv_transparent.setLayoutParams(dlg2);
        tv_transparent.setGravity(Gravity.RIGHT);
        tv_transparent.setPadding(0, OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10);
        // Shows transparency as 100 minus opacity in percent, 0.392156... being 100 / 255; m_alpha
        // 0 shows 100%.
        tv_transparent.setText(((int) (100 - (m_alpha * 0.3921568627450980392156862745098f))) + "%");
        tv_transparent.setTextColor(Color.BLACK);
        tv_transparent.setTextSize(25);

        sub_layout.addView(tv_transparent);
        layout2.addView(sub_layout);

        LinearLayout sub_layout2 = new LinearLayout(getContext());

        android.widget.FrameLayout.LayoutParams dlg3 = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT);

        sub_layout2.setLayoutParams(dlg3);
        sub_layout2.setPadding(OZStorage.padding_5, 0, OZStorage.padding_10, 0);
        sub_layout2.setGravity(Gravity.CENTER_VERTICAL);

        // The bar runs opposite to opacity: getSeekBar sets progress 255 - m_alpha, e.g. 153 gives
        // 102, which its listener shows as 102 / 2.55 = 40%.
        m_seekbarTransparent = getSeekBar(m_seekbarTransparent, SEEKBAR_TRASPARENT, m_alpha, false);

        sub_layout2.addView(m_seekbarTransparent);
        layout2.addView(sub_layout2);

        layout2.setBackgroundColor(0xffefefef);

        builder.addView(layout2, 12100);

        mDialogFill = builder.create();
        mDialogFill.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDialogFill = null;
            }
        });
        mDialogFill.show();
    }

    /**
     * Font dialog: style toggles in two rows, twelve fixed size buttons in two rows, a size picker
     * and the font color palette. The picker is a HorizontalPicker, or a numeric text box on
     * systems before Ice Cream Sandwich. Clicks change m_fontStyle, m_fontStyleEx, m_fontSize and
     * m_fontRealColor. The back button converts the styles with setFontSytles and sends color,
     * size and styles in one memoSetFont call.
     */
    final void dialogFontCreate() {

        View.OnClickListener btnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case ICON_ID_MEMO_BACKCONFIRM:
                    // Must run before memoSetFont: styles still held as icon ids from setFont
                    // become numeric codes, while codes already set by button clicks pass through
                    // unchanged.
                    setFontSytles();
                    getNativeController().memoSetFont(m_fontRealColor, m_fontSize, m_fontStyle, m_fontStyleEx);

                    mDialogFont.dismiss();
                    break;
                }
            }

        };

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(0, OZStorage.padding_10, 0, OZStorage.padding_10);

        OZScrollableDialogBuilder builder = createBuilder(getMenuButton("resource/default_btn_prev_icon_d@2x.png", ICON_ID_MEMO_BACKCONFIRM, false), OZAndroidResource.getResource("chart.format.change.font"), null, btnListener, null);

        builder.addView(getTextView(OZAndroidResource.getResource("chart.format.change.fontStyle.label")), 12100);

        LinearLayout.LayoutParams subBtnLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);

        LinearLayout subfontlayout1 = new LinearLayout(getContext());
        addMenuLayout(subfontlayout1, getSubMenuButton(BG_DEF_MEMO_BOLD, ICON_ID_MEMO_BOLD), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(subfontlayout1, getSubMenuButton(BG_DEF_MEMO_ITALIC, ICON_ID_MEMO_ITALIC), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(subfontlayout1, getSubMenuButton(BG_DEF_MEMO_UNDERLINE, ICON_ID_MEMO_UNDERLINE), subBtnLayoutParams, Gravity.CENTER);
        // An empty name with id 0 makes a blank filler that keeps the rows aligned; it is given no
        // id here, and setBtnDrawable stops at a button whose id is -1, the View default.
        addMenuLayout(subfontlayout1, getSubMenuButton("", 0), subBtnLayoutParams, Gravity.CENTER);
        layout.addView(subfontlayout1);

        layout.addView(new TextView(getContext()), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, OZStorage.padding_5));

        LinearLayout subfontlayout2 = new LinearLayout(getContext());
        addMenuLayout(subfontlayout2, getSubMenuButton(BG_DEF_MEMO_STRIKEOUT1, ICON_ID_MEMO_STRIKEOUT1), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(subfontlayout2, getSubMenuButton(BG_DEF_MEMO_STRIKEOUT2, ICON_ID_MEMO_STRIKEOUT2), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(subfontlayout2, getSubMenuButton("", 0), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(subfontlayout2, getSubMenuButton("", 0), subBtnLayoutParams, Gravity.CENTER);
        layout.addView(subfontlayout2);

        LinearLayout layout1 = new LinearLayout(getContext());
        layout1.addView(layout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layout1.setGravity(Gravity.CENTER);
        layout1.setBackgroundColor(0xffefefef);

        builder.addView(layout1, 12100);

        builder.addView(getTextView(OZAndroidResource.getResource("chart.format.change.fontSize.label")), 12100);

        LinearLayout layout2 = new LinearLayout(getContext());
        layout2.setOrientation(LinearLayout.VERTICAL);
        layout2.setPadding(0, OZStorage.padding_10, 0, OZStorage.padding_10);

        // Cleared first because getSubMenuButton appends every size button it builds, and
        // selectFontSizeButton recolors everything in the list.
        _btnSizeArray.clear();
        LinearLayout subsizelayout1 = new LinearLayout(getContext());
        addMenuLayout(subsizelayout1, getSubMenuButton("", ICON_ID_MEMO_SIZE8), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(subsizelayout1, getSubMenuButton("", ICON_ID_MEMO_SIZE9), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(subsizelayout1, getSubMenuButton("", ICON_ID_MEMO_SIZE10), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(subsizelayout1, getSubMenuButton("", ICON_ID_MEMO_SIZE11), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(subsizelayout1, getSubMenuButton("", ICON_ID_MEMO_SIZE12), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(subsizelayout1, getSubMenuButton("", ICON_ID_MEMO_SIZE14), subBtnLayoutParams, Gravity.CENTER);
        layout2.addView(subsizelayout1);

        layout2.addView(new TextView(getContext()), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, OZStorage.padding_5));

        LinearLayout subsizelayout2 = new LinearLayout(getContext());
        addMenuLayout(subsizelayout2, getSubMenuButton("", ICON_ID_MEMO_SIZE16), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(subsizelayout2, getSubMenuButton("", ICON_ID_MEMO_SIZE20), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(subsizelayout2, getSubMenuButton("", ICON_ID_MEMO_SIZE24), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(subsizelayout2, getSubMenuButton("", ICON_ID_MEMO_SIZE32), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(subsizelayout2, getSubMenuButton("", ICON_ID_MEMO_SIZE44), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(subsizelayout2, getSubMenuButton("", ICON_ID_MEMO_SIZE60), subBtnLayoutParams, Gravity.CENTER);
        layout2.addView(subsizelayout2);

        layout2.addView(new TextView(getContext()), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, OZStorage.padding_5));

        // Both picker listeners read the value at the chosen index into m_fontSize and highlight
        // the matching fixed button, if there is one.
        HorizontalPicker.OnItemSelectedListener nextListener = new HorizontalPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(HorizontalPicker picker, int index, boolean fromUser) {

                m_fontSize = _horizontalPicker.getValueForItem(index);

                selectFontSizeButton(m_fontSize);
            }
        };

        HorizontalPicker.OnItemClickedListener nextListener2 = new HorizontalPicker.OnItemClickedListener() {
            @Override
            public void onItemClicked(HorizontalPicker picker, int index) {

                m_fontSize = _horizontalPicker.getValueForItem(index);

                selectFontSizeButton(m_fontSize);
            }
        };

        // The picker is built with 120 unless the current size is larger, e.g. m_fontSize 150
        // builds it with 150.
        int size = 120;

        if (m_fontSize > size) {
            size = m_fontSize;
        }

        // buttonWidth here is the value left by the last getBtnLayout call, made for the 60 size
        // button, i.e. two thirds of the bold icon width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            _horizontalPicker = new HorizontalPicker(getContext(), size);
            _horizontalPicker.setOnItemClickedListener(nextListener2);

            _horizontalPicker.setOnItemSelectedListener(nextListener);
            _horizontalPicker.setBackgroundColor(Color.WHITE);
            _horizontalPicker.setValue(m_fontSize);

            // Each arrow's background stacks a gray base, a white fill inset by 1 pixel and the
            // arrow icon inset by 1 pixel, giving a thin gray frame; the same array is refilled
            // for the second arrow after the first LayerDrawable is built.
            Drawable[] layers = new Drawable[3];

            OZButton fontNextBtn = new OZButton(getContext());

            layers[0] = new ColorDrawable(Color.GRAY);
            layers[1] = new InsetDrawable(new ColorDrawable(Color.WHITE), 1);

            try {

                layers[2] = new InsetDrawable(OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath("resource/default_btn_next_icon@2x.png"))), 1);
            } catch (IOException e) {
                e.printStackTrace();
            }

            LayerDrawable nextState = new LayerDrawable(layers);

            fontNextBtn.setBackgroundDrawable(nextState);

            OZButton fontPrevBtn = new OZButton(getContext());

            layers[0] = new ColorDrawable(Color.GRAY);
            layers[1] = new InsetDrawable(new ColorDrawable(Color.WHITE), 1);

            try {

                layers[2] = new InsetDrawable(OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath("resource/default_btn_prev_icon@2x.png"))), 1);
            } catch (IOException e) {
                e.printStackTrace();
            }

            LayerDrawable prevState = new LayerDrawable(layers);

            fontPrevBtn.setBackgroundDrawable(prevState);

            View.OnClickListener nextAction = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _horizontalPicker.scrollToNext();
                }
            };

            View.OnClickListener prevAction = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _horizontalPicker.scrollToPrevious();
                }
            };

            fontNextBtn.setOnClickListener(nextAction);
            fontPrevBtn.setOnClickListener(prevAction);

            LinearLayout fontPickerLayout = new LinearLayout(getContext());
            fontPickerLayout.setBackgroundColor(Color.GRAY);
            fontPickerLayout.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout fontLinearLayout = new LinearLayout(getContext());
            fontLinearLayout.setGravity(Gravity.LEFT);
            fontLinearLayout.addView(fontPrevBtn, new LinearLayout.LayoutParams(buttonWidth, buttonWidth));

            LinearLayout fontLinearLayout2 = new LinearLayout(getContext());
            fontLinearLayout2.setGravity(Gravity.RIGHT);
            fontLinearLayout2.addView(fontNextBtn, new LinearLayout.LayoutParams(buttonWidth, buttonWidth));

            LinearLayout fontReStyleLayout = new LinearLayout(getContext());
            fontReStyleLayout.setBackgroundColor(Color.GRAY);
            fontReStyleLayout.setPadding(1, 1, 1, 1);
            fontReStyleLayout.setGravity(Gravity.CENTER);
            // The picker spans four button widths between two one-width arrow cells, six widths in
            // all, matching the six size buttons per row.
            fontReStyleLayout.addView(_horizontalPicker, new LinearLayout.LayoutParams(buttonWidth * 4, buttonWidth));

            LinearLayout.LayoutParams pLp2 = new LinearLayout.LayoutParams(buttonWidth, LayoutParams.MATCH_PARENT);

            fontPickerLayout.addView(fontLinearLayout, pLp2);

            LinearLayout.LayoutParams pLp4 = new LinearLayout.LayoutParams(buttonWidth * 4, LayoutParams.MATCH_PARENT);

            fontPickerLayout.addView(fontReStyleLayout, pLp4);

            fontPickerLayout.addView(fontLinearLayout2, new LinearLayout.LayoutParams(buttonWidth, buttonWidth));

            LinearLayout.LayoutParams pLp6 = new LinearLayout.LayoutParams(buttonWidth * 6, LayoutParams.MATCH_PARENT);
            layout2.addView(fontPickerLayout, pLp6);
        } else {

            // Fallback for older systems: a numeric text box that becomes focusable only once
            // touched, so the keyboard does not open with the dialog.
            LinearLayout fontPickerLayout = new LinearLayout(getContext());

            LinearLayout setBackgroundColor = new LinearLayout(getContext());
            setBackgroundColor.setBackgroundColor(Color.BLACK);
            setBackgroundColor.setPadding(1, 1, 1, 1);
            m_et = new EditText(getContext());
            m_et.setFocusableInTouchMode(false);
            m_et.setFocusable(false);
            m_et.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Focus and the keyboard are requested only on touch; returning true consumes
                    // the touch event.
                    m_et.setFocusableInTouchMode(true);
                    m_et.requestFocus();
                    // Show keyboard
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);

                    imm.showSoftInput(m_et, 0);

                    return true;
                }
            });
            m_et.setText(Integer.toString(m_fontSize));
            m_et.setGravity(Gravity.RIGHT);
            m_et.setTextColor(Color.BLACK);
            m_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            m_et.setBackgroundColor(Color.WHITE);
            m_et.addTextChangedListener(textWatcherInput);

            android.widget.FrameLayout.LayoutParams dlg2 = new android.widget.FrameLayout.LayoutParams(buttonWidth * 2, buttonWidth);

            m_et.setLayoutParams(dlg2);
            m_et.setPadding(0, 0, 0, OZStorage.padding_5);
            m_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the search action is handled. An empty box or a value below 1 is
                    // rewritten to 8 without changing m_fontSize; any other number becomes
                    // m_fontSize and selects its fixed button.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (v.getText().toString().equals("")) {
                            m_et.setText(Integer.toString(8));
                        } else {
                            if (Integer.parseInt(v.getText().toString()) < 1) {
                                m_et.setText(Integer.toString(8));
                            } else {
                                m_fontSize = Integer.parseInt(m_et.getText().toString());
                                selectFontSizeButton(m_fontSize);
                            }
                        }
                        // The keyboard is hidden after every handled search action, whichever
                        // branch ran.
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return true;
                    }
                    return false;
                }
            });
            // Gaining focus selects the text for replacement; losing focus parses the box into
            // m_fontSize, so a typed size counts even without the keyboard action.
            m_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        ((EditText) v).selectAll();
                    } else {
                        m_fontSize = Integer.parseInt(m_et.getText().toString());
                        selectFontSizeButton(m_fontSize);

                    }
                }
            });

            setBackgroundColor.addView(m_et, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            fontPickerLayout.addView(setBackgroundColor, new LinearLayout.LayoutParams(OZStorage.getPaddingInt(80), OZStorage.getPaddingInt(40)));
            fontPickerLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            layout2.addView(fontPickerLayout);

        }

        LinearLayout layout3 = new LinearLayout(getContext());
        layout3.addView(layout2, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layout3.setGravity(Gravity.CENTER);
        layout3.setBackgroundColor(0xffefefef);

        builder.addView(layout3, 12100);

        builder.addView(getTextView(OZAndroidResource.getResource("chart.format.change.fontColor.label")), 12100);

        LinearLayout layout4 = new LinearLayout(getContext());
        layout4.setOrientation(LinearLayout.VERTICAL);
        layout4.setPadding(0, OZStorage.padding_10, 0, OZStorage.padding_10);

        // Palette for the font color; its picker cell opens the font picker through dialogCreate.
        builder = setColorBtnsLayout(builder, subBtnLayoutParams, layout4, ICON_ID_MEMO_COLORPICKER_FONTCOLOR);

        mDialogFont = builder.create();
        mDialogFont.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDialogFont = null;
            }
        });

        mDialogFont.show();
    }

    /**
     * Root dialog opened by openMenuDialog: an edit box showing the caption in the current font
     * and fill colors, a cancel button, a complete button that sends the text, and, when
     * m_isChangeable, a row of four menu buttons that open the other dialogs through dialogCreate.
     */
    final void dialogLabelCreate() {
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogLabel.dismiss();
            }
        };

        View.OnClickListener completeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNativeController().memoSetLabelText(m_labelEditText.getText().toString());

                mDialogLabel.dismiss();
            }
        };

        LinearLayout layout = new LinearLayout(getContext());
        layout.setPadding(0, OZStorage.padding_10, 0, OZStorage.padding_10);

        // The title resource depends on memoIsMemoType; the numbers are resource keys passed to
        // OZAndroidResource.
        String title = getNativeController().memoIsMemoType() ? OZAndroidResource.getResource(62039) : OZAndroidResource.getResource(61059);

        OZScrollableDialogBuilder builder = createBuilder(getMenuButton("resource/default_btn_init_icon@2x.png", ICON_ID_MEMO_CANCEL, false), title, getMenuButton("resource/default_btn_confirm_icon@2x.png", ICON_ID_MEMO_COMPLETE, false), cancelListener, completeListener);

        m_labelEditText = new EditText(getContext());

        m_labelEditText.setWidth(400);
        m_labelEditText.setHeight(200);
        m_labelEditText.setGravity(Gravity.TOP);
        m_labelEditText.setText(m_caption);
        // Font and fill real colors carry no alpha, so 0xff000000 is ORed in; e.g. a fill of
        // 0x336699 is drawn as 0xff336699.
        m_labelEditText.setTextColor(0xff000000 | m_fontRealColor);
        m_labelEditText.setBackgroundColor(0xff000000 | m_fillRealColor);
        builder.addView(m_labelEditText, 12100);

        if (m_isChangeable) {
            LinearLayout.LayoutParams subBtnLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);

            addMenuLayout(layout, getMenuButton(BG_DEF_MEMO_PARAGRAPH, ICON_ID_MEMO_PARAGRAPH, true), subBtnLayoutParams, Gravity.CENTER);
            addMenuLayout(layout, getMenuButton(BG_DEF_MEMO_FONT, ICON_ID_MEMO_FONT, true), subBtnLayoutParams, Gravity.CENTER);
            addMenuLayout(layout, getMenuButton(BG_DEF_MEMO_FILL, ICON_ID_MEMO_FILL, true), subBtnLayoutParams, Gravity.CENTER);

            addMenuLayout(layout, getMenuButton(BG_DEF_MEMO_ETC, ICON_ID_MEMO_ETC, true), subBtnLayoutParams, Gravity.CENTER);

            layout.setBackgroundColor(0xffdbeef4);

            builder.addView(layout, 12100);
        }

        mDialogLabel = builder.create();
        mDialogLabel.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDialogLabel = null;
            }
        });

        mDialogLabel.show();
        // Applied after show(): a read-only label cannot be clicked, focused or edited, while an
        // editable one takes focus at once.
        if (!m_isEditable) {
            m_labelEditText.setClickable(false);
            m_labelEditText.setFocusableInTouchMode(false);
            m_labelEditText.setEnabled(false);

        } else {
            m_labelEditText.requestFocus();

            // 다이얼로그가 뜬 뒤에 키보드를 띄운다.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(m_labelEditText, 0);
                }
            }, 100);

        }

    }

    /**
     * Paragraph dialog with a row of five horizontal and a row of five vertical alignment buttons.
     * Building the rows converts m_hAlign and m_vAlign from icon ids into numeric codes, because
     * getSubMenuButton calls setMemoParagraph on each preselected button; each click stores a
     * numeric code the same way.
     */
    private void dialogParagraphCreate() {
        View.OnClickListener btnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null)
                    return;

                int id = v.getId();

                switch (id) {
                case ICON_ID_MEMO_BACKCONFIRM:
                    // Sends the numeric codes, then setParagraphAlign turns them back into icon
                    // ids for the next build; e.g. left and bottom are sent as 1 and 2 and stored
                    // again as 1111 and 1123.
                    getNativeController().memoSetParagraph(m_hAlign, m_vAlign);
                    setParagraphAlign(m_hAlign, m_vAlign);
                    mDialogParagraph.dismiss();
                    break;
                }
            }

        };

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(0, OZStorage.padding_10, 0, OZStorage.padding_10);

        OZScrollableDialogBuilder builder = createBuilder(getMenuButton("resource/default_btn_prev_icon_d@2x.png", ICON_ID_MEMO_BACKCONFIRM, false), OZAndroidResource.getResource("chart.format.change.para"), null, btnListener, null);

        builder.addView(getTextView(OZAndroidResource.getResource("para.attr.dlg.label1")), 12100);

        LinearLayout.LayoutParams subBtnLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);

        LinearLayout subParagraphlayout1 = new LinearLayout(getContext());
        addMenuLayout(subParagraphlayout1, getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_LEFT, ICON_ID_MEMO_HORIZONTAL_LEFT), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(subParagraphlayout1, getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_CENTER, ICON_ID_MEMO_HORIZONTAL_CENTER), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(subParagraphlayout1, getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_RIGHT, ICON_ID_MEMO_HORIZONTAL_RIGHT), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(subParagraphlayout1, getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_DIST, ICON_ID_MEMO_HORIZONTAL_DIST), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(subParagraphlayout1, getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_JUSTIFY, ICON_ID_MEMO_HORIZONTAL_JUSTIFY), subBtnLayoutParams, Gravity.CENTER);
        layout.addView(subParagraphlayout1);

        layout.addView(new TextView(getContext()), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, OZStorage.padding_5));

        LinearLayout subParagraphlayout2 = new LinearLayout(getContext());
        addMenuLayout(subParagraphlayout2, getSubMenuButton(BG_DEF_MEMO_VERTICAL_TOP, ICON_ID_MEMO_VERTICAL_TOP), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(subParagraphlayout2, getSubMenuButton(BG_DEF_MEMO_VERTICAL_CENTER, ICON_ID_MEMO_VERTICAL_CENTER), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(subParagraphlayout2, getSubMenuButton(BG_DEF_MEMO_VERTICAL_BOTTOM, ICON_ID_MEMO_VERTICAL_BOTTOM), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(subParagraphlayout2, getSubMenuButton(BG_DEF_MEMO_VERTICAL_DIST, ICON_ID_MEMO_VERTICAL_DIST), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(subParagraphlayout2, getSubMenuButton(BG_DEF_MEMO_VERTICAL_JUSTIFY, ICON_ID_MEMO_VERTICAL_JUSTIFY), subBtnLayoutParams, Gravity.CENTER);
        layout.addView(subParagraphlayout2);

        LinearLayout layout3 = new LinearLayout(getContext());
        layout3.addView(layout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layout3.setGravity(Gravity.CENTER);
        layout3.setBackgroundColor(0xffefefef);

        builder.addView(layout3, 12100);

        mDialogParagraph = builder.create();
        mDialogParagraph.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDialogParagraph = null;
            }
        });
        mDialogParagraph.show();
    }

    // 굵게 아이콘 크기를 기준으로 버튼 크기를 정한다. (zoom 1, 2 : 2/3 크기)
    private LinearLayout.LayoutParams getBtnLayout(int zoom) {
        Drawable size = null;

        try {
            size = OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath(getPath(ICON_ID_MEMO_BOLD))));
        } catch (IOException e) {
            e.printStackTrace();
        }

        int height;

        // Also stores the width in buttonWidth, so each call changes the value later used by
        // dialogFontCreate; e.g. a 90 by 60 icon gives 60 by 40 at zoom 1 or 2 and 90 by 60
        // otherwise.
        buttonWidth = 0;

        if (zoom == 1) {
            buttonWidth = (size.getIntrinsicWidth() * 2) / 3;
            height = size.getIntrinsicHeight() * 2 / 3;
        } else if (zoom == 2) {
            buttonWidth = (size.getIntrinsicWidth() * 2) / 3;
            height = size.getIntrinsicHeight() * 2 / 3;
        } else {
            buttonWidth = (size.getIntrinsicWidth());
            height = size.getIntrinsicHeight();
        }

        return new LinearLayout.LayoutParams(buttonWidth, height, 1);
    }

    /**
     * Builds one framed row for an option: a label on the left (weight 0.2) and a check box on the
     * right (weight 0.8) inside a 1-pixel black border. The box is stored in its m_check... field
     * and starts from the state set by setEtc or setFill. For CHECKLINE the block is vertical and
     * two more framed rows follow for the word wrap sub-options.
     */
    private LinearLayout getCheckLayout(final int type) {

        LinearLayout layout = new LinearLayout(getContext());

        if (type == CHECKLINE) {
            layout.setOrientation(LinearLayout.VERTICAL);
        }

        layout.setPadding(OZStorage.padding_20, OZStorage.padding_20, OZStorage.padding_20, OZStorage.padding_20);
        layout.setBackgroundColor(0xffefefef);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.CENTER);

        LinearLayout sublayout = new LinearLayout(getContext());
        sublayout.setPadding(OZStorage.padding_20, 0, OZStorage.padding_20, 0);
        sublayout.setBackgroundColor(Color.WHITE);
        sublayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout sublayout2 = new LinearLayout(getContext());
        sublayout2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, OZStorage.getPaddingInt(60), 0.2f));
        sublayout2.setGravity(Gravity.CENTER_VERTICAL);

        TextView tv_Content = new TextView(getContext());
        tv_Content.setBackgroundColor(Color.WHITE);
        tv_Content.setTextSize(22);
        tv_Content.setTextColor(Color.BLACK);

        sublayout2.addView(tv_Content);
        sublayout.addView(sublayout2);

        LinearLayout sublayout3 = new LinearLayout(getContext());
        sublayout3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, OZStorage.getPaddingInt(60), 0.8f));
        sublayout3.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        ContextThemeWrapper c = new ContextThemeWrapper(getContext(), android.R.style.Theme_Light);
        CheckBox checkBox = null;

        switch (type) {
        case CHECKFILL:
            m_checkFill = new CheckBox(c);
            checkBox = m_checkFill;
            m_checkFill.setChecked(m_transparent);

            tv_Content.setText(OZAndroidResource.getResource("IDC_CHARTWIZARD_FORMAT_FILL_FILLCOLOR_CHK"));
            break;
        case CHECKBORDER:
            m_checkBorder = new CheckBox(c);
            checkBox = m_checkBorder;
            m_checkBorder.setChecked(m_isShowBorder);
            tv_Content.setText(OZAndroidResource.getResource("IDC_BORDER_EMPTY"));
            break;
        case CHECKCLIPING:
            m_checkCliping = new CheckBox(c);
            checkBox = m_checkCliping;
            m_checkCliping.setChecked(m_isCliping);
            tv_Content.setText(OZAndroidResource.getResource("IDC_CHARTWIZ_CHECK_FORMAT_ETC_CLIPPING"));
            break;
        case CHECKLINE:
            m_checkLine = new CheckBox(c);
            checkBox = m_checkLine;
            m_checkLine.setChecked(m_wordWrap);
            tv_Content.setText(OZAndroidResource.getResource("IDC_CHARTWIZ_CHECK_FORMAT_ETC_WORDWRAP"));
            break;
        case CHECKPRINT:
            m_checkPrint = new CheckBox(c);
            checkBox = m_checkPrint;
            // The box means "do not print", so it shows the inverse of m_isPrintable.
            m_checkPrint.setChecked(!m_isPrintable);
            tv_Content.setText(OZAndroidResource.getResource("context.menu.not.print.label"));
            break;
        default:
            break;
        }

        checkBox.setTextColor(Color.BLACK);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fill and no-print boxes send the inverted state, e.g. ticking no-print sends
                // false; the other types send the box state as is, with type telling which option
                // changed.
                switch (type) {
                case CHECKFILL:
                    isChecked = !isChecked;
                    break;
                case CHECKPRINT:
                    isChecked = !isChecked;
                    break;
                default:
                    break;
                }
                getNativeController().memoSetEtc(isChecked, type);
            }
        });

        sublayout3.addView(checkBox);

        sublayout.addView(sublayout3);

        LinearLayout line1 = new LinearLayout(getContext());
        line1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        line1.setBackgroundColor(Color.BLACK);
        line1.addView(sublayout);
        line1.setPadding(1, 1, 1, 1);
        layout.addView(line1);

        // Type 3 is CHECKLINE; only the word wrap option gets the two sub-option rows.
        if (type == 3) {
            TextView empty = new TextView(getContext());
            empty.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, OZStorage.padding_5));
            layout.addView(empty);

            LinearLayout sub3 = new LinearLayout(getContext());

            sub3.setPadding(OZStorage.padding_20, 0, OZStorage.padding_20, 0);
            sub3.setBackgroundColor(Color.WHITE);
            sub3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            LinearLayout sub3_1 = new LinearLayout(getContext());
            sub3_1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, OZStorage.getPaddingInt(60), 0.2f));
            sub3_1.setGravity(Gravity.CENTER_VERTICAL);

            TextView sub3_1_1 = new TextView(getContext());
            sub3_1_1.setBackgroundColor(Color.WHITE);
            sub3_1_1.setTextColor(Color.BLACK);
            sub3_1_1.setTextSize(22);

            sub3_1.addView(sub3_1_1);

            sub3.addView(sub3_1);

            LinearLayout sub3_2 = new LinearLayout(getContext());
            sub3_2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, OZStorage.getPaddingInt(60), 0.8f));
            sub3_2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            // The box must be in m_checkIgnoreBlank before isIgnoreSpace runs, because that method
            // compares the view by identity. setChecked comes before the listener is attached, so
            // building the row sends nothing.
            m_checkIgnoreBlank = new CheckBox(c);
            m_checkIgnoreBlank.setChecked(isIgnoreSpace(m_wordWrapType, m_checkIgnoreBlank));
            sub3_1_1.setText(OZAndroidResource.getResource(OZAndroidResource.getResource(7)));

            m_checkIgnoreBlank.setTextColor(Color.BLACK);
            m_checkIgnoreBlank.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                    // Both boxes send the combined value: 2 for this box plus 4 for the box below.
                    getNativeController().memoWordWrapOption((isChecked ? 2 : 0) + (m_checkPreventWordCut.isChecked() ? 4 : 0));
                }
            });
            // Enabled only if word wrap was on when the dialog was built; the wrap box's own
            // listener does not change this.
            m_checkIgnoreBlank.setEnabled(m_checkLine.isChecked());

            sub3_2.addView(m_checkIgnoreBlank);

            sub3.addView(sub3_2);

            LinearLayout subline = new LinearLayout(getContext());
            subline.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            subline.setBackgroundColor(Color.BLACK);
            subline.addView(sub3);

            subline.setPadding(1, 1, 1, 0);
            layout.addView(subline);

            LinearLayout sub4 = new LinearLayout(getContext());

            sub4.setPadding(OZStorage.padding_20, 0, OZStorage.padding_20, 0);
            sub4.setBackgroundColor(Color.WHITE);
            sub4.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            LinearLayout sub4_1 = new LinearLayout(getContext());
            sub4_1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, OZStorage.getPaddingInt(60), 0.2f));
            sub4_1.setGravity(Gravity.CENTER_VERTICAL);

            TextView sub4_1_1 = new TextView(getContext());
            sub4_1_1.setBackgroundColor(Color.WHITE);
            sub4_1_1.setTextColor(Color.BLACK);
            sub4_1_1.setTextSize(22);

            sub4_1.addView(sub4_1_1);

            sub4.addView(sub4_1);

            LinearLayout sub4_2 = new LinearLayout(getContext());
            sub4_2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, OZStorage.getPaddingInt(60), 0.8f));
            sub4_2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            m_checkPreventWordCut = new CheckBox(c);
            // Same order as above: assign the field, decode bit 4 through isIgnoreSpace, then
            // attach the listener.
            m_checkPreventWordCut.setChecked(isIgnoreSpace(m_wordWrapType, m_checkPreventWordCut));
            sub4_1_1.setText(OZAndroidResource.getResource("IDC_CHECK_NONASCIIWORD"));

            m_checkPreventWordCut.setTextColor(Color.BLACK);
            m_checkPreventWordCut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                    getNativeController().memoWordWrapOption((m_checkIgnoreBlank.isChecked() ? 2 : 0) + (isChecked ? 4 : 0));
                }
            });
            m_checkPreventWordCut.setEnabled(m_checkLine.isChecked());

            sub4_2.addView(m_checkPreventWordCut);

            sub4.addView(sub4_2);

            LinearLayout subline2 = new LinearLayout(getContext());
            subline2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            subline2.setBackgroundColor(Color.BLACK);
            subline2.addView(sub4);
            subline2.setPadding(1, 1, 1, 1);
            layout.addView(subline2);
        }

        return layout;
    }

    /**
     * Formats three channel values 0 to 255 as six lowercase hex digits, padding single digits
     * with 0; e.g. 10, 255, 0 gives "0aff00".
     */
    final String getConvert10to16(int R, int G, int B) {

        String R_8 = (Integer.toString(R, 16).length() == 1) ? "0" + Integer.toString(R, 16) : Integer.toString(R, 16);
        String G_8 = (Integer.toString(G, 16).length() == 1) ? "0" + Integer.toString(G, 16) : Integer.toString(G, 16);
        String B_8 = (Integer.toString(B, 16).length() == 1) ? "0" + Integer.toString(B, 16) : Integer.toString(B, 16);

        String ret = R_8.concat(G_8).concat(B_8);

        return ret;
    }

    /**
     * The argument is replaced by a new box, so callers must keep the return value. The box is not
     * focusable in touch mode and only displays what the seek bar writes into it.
     */
    private EditText getEditText(EditText editText, int value) {
        editText = new EditText(getContext());
        editText.setFocusableInTouchMode(false);
        editText.setGravity(Gravity.RIGHT);
        editText.setText(Integer.toString(value));

        editText.setLayoutParams(new android.widget.FrameLayout.LayoutParams(OZStorage.getPaddingInt(70), OZStorage.getPaddingInt(40)));

        editText.setTextColor(0xff808080);
        editText.setBackgroundColor(Color.WHITE);

        return editText;
    }

    /**
     * Makes an icon button with the given view id whose click calls dialogCreate(id). With padding
     * false it is sized by setOZButtonCommonInit; with true it is two thirds of its image size and
     * the image is tinted a fixed blue, as for the label dialog's menu row.
     */
    private OZButton getMenuButton(String iconName, final int id, boolean padding) {
        OZButton btn = getOZButtonFromResouce(new String[] {
            "OZInputComponentConfirmButton.Resource"
        }, iconName, null, true);
        btn.setId(id);

        if (padding == false) {
            setOZButtonCommonInit(btn);
        }
        else {
            float hei = btn.getBackground().getIntrinsicHeight();
            float wid = btn.getBackground().getIntrinsicWidth();

            btn.setLayoutParams(new LinearLayout.LayoutParams((int) wid * 2 / 3, (int) hei * 2 / 3));
            btn.getBackground().setColorFilter(new PorterDuffColorFilter(0xff3a669b, PorterDuff.Mode.SRC_ATOP));
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCreate(id);
            }
        });

        return btn;
    }

    /**
     * Creates the button when none is given, sets text only on a non-resource button, and loads
     * iconName as its background through changeDrawable, marking it as not a resource button.
     * Exceptions that escape changeDrawable are printed and logged with the icon name, and the
     * button is still returned.
     */
    private OZButton getOZButtonFromResouce(OZButton button, String[] tagNameToTransform, String iconName, String text, boolean isBold) {
        if (button == null) {
            button = new OZButton(getContext());
        }

        button.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (text != null && button.isResource() == false) {
            button.setText(OZAndroidResource.getResource(text));
        }

        if (iconName != null) {
            try {
                changeDrawable(button, iconName, isBold);
                button.setResource(false);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(toString(), "Failed get image : " + iconName);
            }
        }

        return button;
    }

    private OZButton getOZButtonFromResouce(String[] tagNameToTransform, String iconName, String text, boolean isBold) {
        return getOZButtonFromResouce(null, tagNameToTransform, iconName, text, isBold);
    }

    // 버튼 ID에 해당하는 아이콘 경로
    private String getPath(int action) {

        String ret;

        switch (action) {

        case ICON_ID_MEMO_BOLD:
            ret = BG_DEF_MEMO_BOLD;
            break;
        case ICON_ID_MEMO_HORIZONTAL_LEFT:
            ret = BG_DEF_MEMO_HORIZONTAL_LEFT;
            break;
        case ICON_ID_MEMO_HORIZONTAL_CENTER:
            ret = BG_DEF_MEMO_HORIZONTAL_CENTER;
            break;
        case ICON_ID_MEMO_HORIZONTAL_RIGHT:
            ret = BG_DEF_MEMO_HORIZONTAL_RIGHT;
            break;
        case ICON_ID_MEMO_HORIZONTAL_DIST:
            ret = BG_DEF_MEMO_HORIZONTAL_DIST;
            break;
        case ICON_ID_MEMO_HORIZONTAL_JUSTIFY:
            ret = BG_DEF_MEMO_HORIZONTAL_JUSTIFY;
            break;
        case ICON_ID_MEMO_VERTICAL_TOP:
            ret = BG_DEF_MEMO_VERTICAL_TOP;
            break;
        case ICON_ID_MEMO_VERTICAL_CENTER:
            ret = BG_DEF_MEMO_VERTICAL_CENTER;
            break;
        case ICON_ID_MEMO_VERTICAL_BOTTOM:
            ret = BG_DEF_MEMO_VERTICAL_BOTTOM;
            break;
        case ICON_ID_MEMO_VERTICAL_DIST:
            ret = BG_DEF_MEMO_VERTICAL_DIST;
            break;
        case ICON_ID_MEMO_VERTICAL_JUSTIFY:
            ret = BG_DEF_MEMO_VERTICAL_JUSTIFY;
            break;

        // Font
        case ICON_ID_MEMO_ITALIC:
            ret = BG_DEF_MEMO_ITALIC;
            break;
        case ICON_ID_MEMO_UNDERLINE:
            ret = BG_DEF_MEMO_UNDERLINE;
            break;
        case ICON_ID_MEMO_STRIKEOUT1:
            ret = BG_DEF_MEMO_STRIKEOUT1;
            break;
        case ICON_ID_MEMO_STRIKEOUT2:
            ret = BG_DEF_MEMO_STRIKEOUT2;
            break;

        // Size buttons and any other id get ""; setBtnDrawable only asks for the paths of image
        // buttons.
        default:
            ret = "";
            break;
        }

        return ret;
    }

    // 색상(RGB) 및 투명도 SeekBar 생성
    private SeekBar getSeekBar(SeekBar seekBar, final int mode, int value, final boolean font) {
        ShapeDrawable thumb = new ShapeDrawable(new OvalShape());
        thumb.setIntrinsicHeight(OZStorage.getPaddingInt(35));
        thumb.setIntrinsicWidth(OZStorage.getPaddingInt(35));

        seekBar = new SeekBar(getContext());

        // The range 0 to 255 matches one color byte and the opacity range.
        seekBar.setMax(255);

        // Transparency runs opposite to opacity: progress is 255 - value, e.g. opacity 200 gives
        // 55. Progress is set before the listener is attached, so building the bar writes nothing
        // into the value boxes.
        if (mode != SEEKBAR_TRASPARENT) {
            seekBar.setProgress(value);
        } else {
            seekBar.setProgress(255 - value);
        }

        seekBar.setLayoutParams(new android.widget.FrameLayout.LayoutParams(OZStorage.getPaddingInt(160), OZStorage.getPaddingInt(40)));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each color bar clears its own byte and ORs in the new one, keeping the other
                // two; e.g. red 255 on 0x336699 gives 0x006699 | 0xff0000 = 0xff6699. The preview
                // is then recolored opaque.
                if (mode == SEEKBAR_RED) {
                    m_editRed.setText(Integer.toString(progress));

                    if (font == true) {
                        m_fontRealColor = m_fontRealColor & 0x0000ffff;
                        m_fontRealColor = m_fontRealColor | (progress << 16);

                        tv_Color.setTextColor(0xff000000 | m_fontRealColor);
                    } else {
                        m_fillRealColor = m_fillRealColor & 0x0000ffff;
                        m_fillRealColor = m_fillRealColor | (progress << 16);

                        tv_Color.setBackgroundColor(0xff000000 | m_fillRealColor);
                    }
                } else if (mode == SEEKBAR_GREEN) {
                    m_editGreen.setText(Integer.toString(progress));

                    if (font == true) {
                        m_fontRealColor = m_fontRealColor & 0x00ff00ff;
                        m_fontRealColor = m_fontRealColor | (progress << 8);

                        tv_Color.setTextColor(0xff000000 | m_fontRealColor);
                    } else {
                        m_fillRealColor = m_fillRealColor & 0x00ff00ff;
                        m_fillRealColor = m_fillRealColor | (progress << 8);

                        tv_Color.setBackgroundColor(0xff000000 | m_fillRealColor);
                    }
                } else if (mode == SEEKBAR_BLUE) {
                    m_editBlue.setText(Integer.toString(progress));

                    if (font == true) {
                        m_fontRealColor = m_fontRealColor & 0x00ffff00;
                        m_fontRealColor = m_fontRealColor | (progress);

                        tv_Color.setTextColor(0xff000000 | m_fontRealColor);
                    } else {
                        m_fillRealColor = m_fillRealColor & 0x00ffff00;
                        m_fillRealColor = m_fillRealColor | (progress);

                        tv_Color.setBackgroundColor(0xff000000 | m_fillRealColor);
                    }
                } else if (mode == SEEKBAR_TRASPARENT) {
                    // Shown as progress / 2.55 truncated, e.g. 102 gives 40%; m_alpha itself is
                    // recomputed from this text only when the fill dialog's back button is
                    // pressed.
                    tv_transparent.setText(((int) ((progress / 2.55))) + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        return seekBar;
    }

    // 색상 하나(R, G, B)에 대한 라벨, SeekBar, 값 표시 레이아웃
    private LinearLayout getSeekbarLayout(int value, String mode, int seekBarID, boolean font) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new android.widget.FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout sublayout = new LinearLayout(getContext());

        // Local label for the channel letter; it shadows the tv_Color field, which stays the
        // picker preview.
        TextView tv_Color = new TextView(getContext());
        tv_Color.setPadding(OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10);
        tv_Color.setText(mode);
        tv_Color.setTextColor(Color.BLACK);
        tv_Color.setTextSize(30);

        sublayout.addView(tv_Color);
        layout.addView(sublayout);

        LinearLayout sublayout23 = new LinearLayout(getContext());

        android.widget.FrameLayout.LayoutParams dlg2 = new android.widget.FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        sublayout23.setLayoutParams(dlg2);
        sublayout23.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout layout2 = new LinearLayout(getContext());
        layout2.setOrientation(LinearLayout.VERTICAL);

        // seekBarID chooses which field gets the bar; the value box below is chosen by the same
        // ids written as 0, 1 and 2.
        if (seekBarID == SEEKBAR_RED) {
            m_seekbarRed = getSeekBar(m_seekbarRed, seekBarID, value, font);
            layout2.addView(m_seekbarRed);
        } else if (seekBarID == SEEKBAR_GREEN) {
            m_seekbarGreen = getSeekBar(m_seekbarGreen, seekBarID, value, font);
            layout2.addView(m_seekbarGreen);
        } else if (seekBarID == SEEKBAR_BLUE) {
            m_seekbarBlue = getSeekBar(m_seekbarBlue, seekBarID, value, font);
            layout2.addView(m_seekbarBlue);
        }

        sublayout23.addView(layout2);
        layout.addView(sublayout23);

        LinearLayout sublayout4 = new LinearLayout(getContext());

        android.widget.FrameLayout.LayoutParams dlg3 = new android.widget.FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        sublayout4.setLayoutParams(dlg3);
        sublayout4.setGravity(Gravity.CENTER_VERTICAL);

        if (seekBarID == 0) {
            m_editRed = getEditText(m_editRed, value);
            sublayout4.addView(m_editRed);
        } else if (seekBarID == 1) {
            m_editGreen = getEditText(m_editGreen, value);
            sublayout4.addView(m_editGreen);
        } else if (seekBarID == 2) {
            m_editBlue = getEditText(m_editBlue, value);
            sublayout4.addView(m_editBlue);
        }
        layout.addView(sublayout4);

        return layout;
    }

    /**
     * Click handler for alignment, style and size buttons. changeDrawable redraws first and
     * updates each button's action, and only then are the stored values derived from those
     * actions, so this order must stay. setMemoParagraph and setMemoFontSize ignore ids that are
     * not theirs. For underline and strikeouts the new state goes on as 0 for now on or 1 for now
     * off.
     */
    private View.OnClickListener getSubMenuBtnListener(final boolean font) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof OZButton) {
                    changeDrawable(v, font);
                    int id = v.getId();
                    setMemoParagraph(id);
                    setMemoFontSize(id);
                    if (id == ICON_ID_MEMO_BOLD || id == ICON_ID_MEMO_ITALIC) {
                        setMemoFontStyle(v);
                    } else if (id == ICON_ID_MEMO_UNDERLINE || id == ICON_ID_MEMO_STRIKEOUT1 || id == ICON_ID_MEMO_STRIKEOUT2) {
                        setMemoFontStyleEx(v, id, ((OZButton) v).getAction() == BTN_CHECKED ? 0 : 1);
                    }
                }
            }
        };
    }

    // 최초 실행시 현재 설정에 맞게 버튼 배경을 초기화한다.
    private OZButton getSubMenuButton(String iconName, int viewID) {
        Drawable drawable = null;

        OZButton btn = getOZButtonFromResouce(new String[] {
            "OZInputComponentConfirmButton.Resource"
        }, "", null, true);

        try {
            // Image buttons are sized to the bold icon, so they all share one size. An empty name
            // with an id makes a white text button for a font size and adds it to _btnSizeArray;
            // an empty name with id 0 makes a transparent filler.
            if (!iconName.equals("")) {

                drawable = OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath(iconName)));

                Drawable cDrawable = OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath(BG_DEF_MEMO_BOLD)));

                int wid = cDrawable.getIntrinsicWidth();
                int hei = cDrawable.getIntrinsicHeight();

                btn.setLayoutParams(new LinearLayout.LayoutParams(wid, hei, 1));
            } else if (iconName.equals("") && viewID != 0) {
                drawable = new ColorDrawable(Color.WHITE);
                btn.setGravity(Gravity.CENTER);
                switch (viewID) {
                case ICON_ID_MEMO_SIZE8:
                    btn.setText("8");
                    break;
                case ICON_ID_MEMO_SIZE9:
                    btn.setText("9");
                    break;
                case ICON_ID_MEMO_SIZE10:
                    btn.setText("10");
                    break;
                case ICON_ID_MEMO_SIZE11:
                    btn.setText("11");
                    break;
                case ICON_ID_MEMO_SIZE12:
                    btn.setText("12");
                    break;
                case ICON_ID_MEMO_SIZE14:
                    btn.setText("14");
                    break;
                case ICON_ID_MEMO_SIZE16:
                    btn.setText("16");
                    break;
                case ICON_ID_MEMO_SIZE20:
                    btn.setText("20");
                    break;
                case ICON_ID_MEMO_SIZE24:
                    btn.setText("24");
                    break;
                case ICON_ID_MEMO_SIZE32:
                    btn.setText("32");
                    break;
                case ICON_ID_MEMO_SIZE44:
                    btn.setText("44");
                    break;
                case ICON_ID_MEMO_SIZE60:
                    btn.setText("60");
                    break;
                }
                btn.setTextColor(Color.BLACK);
                _btnSizeArray.add(btn);
            } else {
                drawable = new ColorDrawable(Color.TRANSPARENT);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        if (viewID != 0) {
            Drawable[] layers = new Drawable[3];

            layers[0] = new ColorDrawable(Color.GRAY);

            // A button starts selected when its id equals the stored alignment id, matches the
            // stored style, or its text equals the current size, e.g. m_fontSize 12 selects the
            // button reading "12". setMemoParagraph then turns a matched alignment field into its
            // numeric code, so later buttons in that row can no longer match.
            if (viewID == m_hAlign || viewID == m_vAlign || checkFontStyle(viewID, m_fontStyle) || checkFontStyleEx(viewID, m_fontStyleEx) || (btn.getText().equals(Integer.toString(m_fontSize)))) {
                setMemoParagraph(viewID);

                // Size buttons show selection as white text on blue; image buttons get a white
                // tint over a blue frame.
                if (viewID >= ICON_ID_MEMO_SIZE8 && viewID <= ICON_ID_MEMO_SIZE60) {
                    btn.setTextColor(Color.WHITE);
                    drawable = new ColorDrawable(0xff0562ed);
                }

                PorterDuffColorFilter filter = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

                drawable.setColorFilter(filter);

                layers[1] = new InsetDrawable(new ColorDrawable(0xff0562ed), 1);
                layers[2] = new InsetDrawable(drawable, 1);

                LayerDrawable state = new LayerDrawable(layers);

                btn.setBackgroundDrawable(state, true);
                // BTN_CHECKED is recorded so the first click on a style toggle that starts
                // selected turns it off.
                btn.setAction(BTN_CHECKED);
            } else {
                layers[1] = new InsetDrawable(new ColorDrawable(Color.WHITE), 1);
                layers[2] = new InsetDrawable(drawable, 1);

                LayerDrawable state = new LayerDrawable(layers);

                btn.setBackgroundDrawable(state);
            }

            btn.setId(viewID);

            // Text-only buttons take two thirds of the bold icon size through getBtnLayout(1);
            // image buttons keep the size set above.
            if (iconName.equals("")) {
                btn.setLayoutParams(getBtnLayout(1));
            }

            // The flag is true only for bold, italic and underline, which tells setBtnDrawable not
            // to reset the other buttons in their row.
            btn.setOnClickListener(getSubMenuBtnListener(viewID == ICON_ID_MEMO_BOLD || viewID == ICON_ID_MEMO_ITALIC || viewID == ICON_ID_MEMO_UNDERLINE));

        } else {
            if (iconName.equals("")) {

                // Fillers take the full bold icon size, which also sets buttonWidth to that full
                // width until the next getBtnLayout call.
                btn.setLayoutParams(getBtnLayout(3));
                btn.setBackgroundDrawable(drawable);

            }
        }

        return btn;
    }

    /**
     * Shared by every palette cell; whether a click changes the font or the fill color depends on
     * whether the font dialog is showing at that moment.
     */
    private View.OnClickListener getSubMenuColorBtnListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof OZButton) {
                    // Palette buttons sit in a wrapper from addMenuLayout inside a row, so this is
                    // the grid. It holds the rows at even indexes with spacers between them, and
                    // every row is redrawn so the previous selection loses its frame.
                    final ViewGroup p = (ViewGroup) v.getParent().getParent().getParent();

                    // The index is the id minus 1261, e.g. 1263 is palette entry 2; the real color
                    // is set through setMemoFontColor or setMemoFillColor and sent only by the
                    // dialog's back button.
                    if (mDialogFont != null && mDialogFont.isShowing()) {
                        m_fontColor = v.getId();
                        setMemoFontColor(v.getId() - ICON_ID_MEMO_COLOR1_1);
                    } else {
                        m_fillColor = v.getId();
                        setMemoFillColor(v.getId() - ICON_ID_MEMO_COLOR1_1);
                    }

                    for (int i = 0; i < p.getChildCount(); i += 2) {
                        setColorBtnDrawable(v, (ViewGroup) p.getChildAt(i));
                    }
                }
            }
        };
    }

    /**
     * Builds one palette cell: viewID_refined 0 to 16 paints m_colors at that index, and 17 makes
     * the picker cell with the picker image. A color cell is drawn selected when its id equals
     * m_fontColor or m_fillColor, chosen by dialogID. The picker cell is selected when the stored
     * id is the picker id, meaning the color is not in the palette. A selected cell also refreshes
     * the matching hex string.
     */
    private OZButton getSubMenuColorButton(String iconName, int viewID, int viewID_refined, int dialogID) {
        Drawable drawable = null;

        OZButton btn = getOZButtonFromResouce(new String[] {
            "OZInputComponentConfirmButton.Resource"
        }, "", null, true);

        btn.setGravity(Gravity.CENTER);
        try {
            if (viewID_refined != 17) {
                drawable = new ColorDrawable(m_colors[viewID_refined]);
            } else {
                drawable = OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath(iconName)));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        if (viewID_refined != 17) {
            Drawable[] layers;

            boolean action = (dialogID == ICON_ID_MEMO_COLORPICKER_FONTCOLOR) ? ((viewID == m_fontColor) ? true : false) : ((viewID == m_fillColor) ? true : false);
            if (action) {
                if (viewID == m_fontColor) {
                    m_fontColorStringValue = getConvert10to16((m_fontRealColor & 0x00ff0000) >> 16, (m_fontRealColor & 0x000000ff00) >> 8, m_fontRealColor & 0x0000ff);
                } else {
                    m_fillColorStringValue = getConvert10to16((m_fillRealColor & 0x00ff0000) >> 16, (m_fillRealColor & 0x000000ff00) >> 8, m_fillRealColor & 0x0000ff);
                }

                layers = new Drawable[] {
                    new ColorDrawable(Color.GRAY), new InsetDrawable(new ColorDrawable(Color.WHITE), 2), new InsetDrawable(new ColorDrawable(Color.GRAY), 2), new InsetDrawable(drawable, 2)
                };

                LayerDrawable state = new LayerDrawable(layers);
                btn.setBackgroundDrawable(state);

            } else {
                layers = new Drawable[] {
                    new ColorDrawable(Color.GRAY), new InsetDrawable(drawable, 1)
                };

                LayerDrawable state = new LayerDrawable(layers);
                btn.setBackgroundDrawable(state);

            }
        } else {
            Drawable[] layers;

            boolean action = (dialogID == ICON_ID_MEMO_COLORPICKER_FONTCOLOR) ? ((m_fontColor == ICON_ID_MEMO_COLORPICKER_FONTCOLOR) ? true : false) : ((m_fillColor == ICON_ID_MEMO_COLORPICKER_FILLCOLOR) ? true : false);

            if (action) {
                if (m_fontColor == ICON_ID_MEMO_COLORPICKER_FONTCOLOR) {
                    m_fontColorStringValue = getConvert10to16((m_fontRealColor & 0x00ff0000) >> 16, (m_fontRealColor & 0x000000ff00) >> 8, m_fontRealColor & 0x0000ff);
                } else {
                    m_fillColorStringValue = getConvert10to16((m_fillRealColor & 0x00ff0000) >> 16, (m_fillRealColor & 0x000000ff00) >> 8, m_fillRealColor & 0x0000ff);
                }

                layers = new Drawable[] {
                    new ColorDrawable(Color.GRAY), new InsetDrawable(new ColorDrawable(Color.WHITE), 2), new InsetDrawable(new ColorDrawable(Color.GRAY), 2), new InsetDrawable(new ColorDrawable(Color.WHITE), 2), new InsetDrawable(drawable, 2)
                };

                LayerDrawable state = new LayerDrawable(layers);
                btn.setBackgroundDrawable(state);
            } else {

                layers = new Drawable[] {
                    new ColorDrawable(Color.GRAY), new InsetDrawable(new ColorDrawable(Color.WHITE), 1), new InsetDrawable(drawable, 1)
                };

                LayerDrawable state = new LayerDrawable(layers);

                btn.setBackgroundDrawable(state);
            }
        }

        btn.setId(viewID);

        // getBtnLayout(2) gives two thirds of the bold icon size, the same as the size buttons.
        btn.setLayoutParams(getBtnLayout(2));
        // setColorBtnsLayout replaces this listener on the picker cell, so only color cells keep
        // it.
        btn.setOnClickListener(getSubMenuColorBtnListener());

        return btn;
    }

    private HorizontalScrollView getSubMenuScrollView() {

        HorizontalScrollView hs = new HorizontalScrollView(getContext());
        hs.arrowScroll(View.FOCUS_RIGHT);

        LinearLayout subfontlayout = new LinearLayout(getContext());
        hs.addView(subfontlayout);

        subfontlayout.addView(getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_RIGHT, ICON_ID_MEMO_HORIZONTAL_RIGHT));
        subfontlayout.addView(getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_RIGHT, ICON_ID_MEMO_HORIZONTAL_RIGHT));
        subfontlayout.addView(getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_DIST, ICON_ID_MEMO_HORIZONTAL_DIST));
        subfontlayout.addView(getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_JUSTIFY, ICON_ID_MEMO_HORIZONTAL_JUSTIFY));
        subfontlayout.addView(getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_RIGHT, ICON_ID_MEMO_HORIZONTAL_RIGHT));
        subfontlayout.addView(getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_RIGHT, ICON_ID_MEMO_HORIZONTAL_RIGHT));
        subfontlayout.addView(getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_DIST, ICON_ID_MEMO_HORIZONTAL_DIST));
        subfontlayout.addView(getSubMenuButton(BG_DEF_MEMO_HORIZONTAL_JUSTIFY, ICON_ID_MEMO_HORIZONTAL_JUSTIFY));

        return hs;
    }

    /**
     * Gray section header with black text placed between the blocks of each dialog.
     */
    private TextView getTextView(String text) {
        TextView textview = new TextView(getContext());
        textview.setBackgroundColor(0xffD9D9D9);
        textview.setPadding(OZStorage.padding_10, OZStorage.padding_5, OZStorage.padding_10, OZStorage.padding_5);
        textview.setText(text);
        textview.setTextColor(Color.BLACK);

        return textview;
    }

    /**
     * Decodes the word wrap bits for one sub-option box: 2 ticks the ignore-blank box, 4 the
     * prevent-word-cut box, 6 both, and any other value neither. The view is compared by identity
     * with the fields, so they must already hold the boxes being built.
     */
    private boolean isIgnoreSpace(int wordWrapType, View view) {
        boolean IsWordRuleEnabled = false;

        switch (wordWrapType) {
            case 2:
                if ( view == m_checkIgnoreBlank) {
                    IsWordRuleEnabled =  true;
                } else {
                    IsWordRuleEnabled =  false;
                }
                break;
            case 4:
                if ( view == m_checkPreventWordCut) {
                    IsWordRuleEnabled = true;
                } else {
                    IsWordRuleEnabled =  false;
                }
                break;
            case 6: // 2 + 4
                IsWordRuleEnabled =  true;
                break;
            default:
                IsWordRuleEnabled =  false;
                break;

        }

        return IsWordRuleEnabled;
    }

    // 선택된 글꼴 크기 버튼만 강조 표시한다.
    final void selectFontSizeButton(int action) {

        m_fontSize = action;

        // One layers array serves every button; each LayerDrawable takes the array's current
        // contents when built, before the next pass refills layers[1].
        Drawable[] layers = new Drawable[2];

        layers[0] = new ColorDrawable(Color.GRAY);

        for (int i = 0; i < _btnSizeArray.size(); i++) {
            OZButton xx = (OZButton) _btnSizeArray.get(i);

            // Size ids are 2000 plus the size, so 2012 matches 12; a size with no fixed button,
            // such as 13 from the picker, leaves every button white.
            if ((xx.getId() - 2000) == action) {
                xx.setTextColor(Color.WHITE);
                layers[1] = new InsetDrawable(new ColorDrawable(0xff0562ed), 1);
            } else {
                xx.setTextColor(Color.BLACK);
                layers[1] = new InsetDrawable(new ColorDrawable(Color.WHITE), 1);
            }

            LayerDrawable state = new LayerDrawable(layers);
            xx.setBackgroundDrawable(state);

        }
    }

    // 눌린 버튼을 선택 상태로 그리고, isFont가 false이면 같은 줄의 다른 버튼은 해제 상태로 그린다.
    private void setBtnDrawable(View viewTarget, ViewGroup viewGroup, boolean isFont) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            // Each row child is a wrapper from addMenuLayout whose first child is the button.
            OZButton btn = (OZButton) ((ViewGroup) viewGroup.getChildAt(i)).getChildAt(0);

            // A button with id -1 ends the scan; the fillers built with id 0 get no setId call and
            // keep the View default of -1.
            if (btn.getId() == -1) {
                break;
            }

            Drawable[] layers = new Drawable[3];

            layers[0] = new ColorDrawable(Color.GRAY);

            if (btn.getId() == viewTarget.getId()) {
                try {
                    Drawable drawable_0;

                    if (btn.getId() >= ICON_ID_MEMO_SIZE8 && btn.getId() <= ICON_ID_MEMO_SIZE60) {
                        btn.setTextColor(Color.WHITE);
                        drawable_0 = new ColorDrawable(0xff0562ed);
                    } else {
                        drawable_0 = OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath(getPath(btn.getId()))));
                    }

                    // 글꼴 스타일 버튼은 누를 때마다 선택/해제가 바뀐다.
                    if (btn.getId() >= ICON_ID_MEMO_BOLD && btn.getId() <= ICON_ID_MEMO_STRIKEOUT2) {
                        // BTN_UNCHECKED means this click turns the toggle on: blue frame,
                        // white-tinted icon and BTN_CHECKED; the else branch turns it off.
                        if (btn.getAction() == BTN_UNCHECKED) {
                            drawable_0.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));

                            layers[1] = new InsetDrawable(new ColorDrawable(0xff0562ed), 1);
                            layers[2] = new InsetDrawable(drawable_0, 1);

                            LayerDrawable state = new LayerDrawable(layers);
                            btn.setBackgroundDrawable(state, true);

                            btn.setAction(BTN_CHECKED);

                            // 취소선1과 취소선2는 하나만 선택될 수 있다.
                            if (btn.getId() == ICON_ID_MEMO_STRIKEOUT1) {
                                // Both strikeouts sit in the second style row, strikeout 1 in
                                // wrapper 0 and strikeout 2 in wrapper 1, so the other one is
                                // reached through the row and redrawn off.
                                OZButton temp = (OZButton) ((ViewGroup) ((ViewGroup) btn.getParent().getParent()).getChildAt(1)).getChildAt(0);
                                Drawable temp_drawable = OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath(BG_DEF_MEMO_STRIKEOUT2)));

                                layers[1] = new InsetDrawable(new ColorDrawable(Color.WHITE), 1);
                                layers[2] = new InsetDrawable(temp_drawable, 1);

                                LayerDrawable state2 = new LayerDrawable(layers);
                                temp.setBackgroundDrawable(state2);
                                temp.setAction(BTN_UNCHECKED);

                            } else if (btn.getId() == ICON_ID_MEMO_STRIKEOUT2) {
                                OZButton temp = (OZButton) ((ViewGroup) ((ViewGroup) btn.getParent().getParent()).getChildAt(0)).getChildAt(0);
                                Drawable temp_drawable = OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath(BG_DEF_MEMO_STRIKEOUT1)));

                                layers[1] = new InsetDrawable(new ColorDrawable(Color.WHITE), 1);
                                layers[2] = new InsetDrawable(temp_drawable, 1);

                                LayerDrawable state2 = new LayerDrawable(layers);
                                temp.setBackgroundDrawable(state2);
                                temp.setAction(BTN_UNCHECKED);
                            }
                        } else {
                            layers[1] = new InsetDrawable(new ColorDrawable(Color.WHITE), 1);
                            layers[2] = new InsetDrawable(drawable_0, 1);

                            LayerDrawable state = new LayerDrawable(layers);
                            btn.setBackgroundDrawable(state);

                            btn.setAction(BTN_UNCHECKED);
                        }
                    } else {
                        // Alignment and size buttons are not toggled; a click always draws them
                        // selected.
                        PorterDuffColorFilter filter = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                        drawable_0.setColorFilter(filter);

                        layers[1] = new InsetDrawable(new ColorDrawable(0xff0562ed), 1);
                        layers[2] = new InsetDrawable(drawable_0, 1);

                        LayerDrawable state = new LayerDrawable(layers);

                        btn.setBackgroundDrawable(state, true);
                        btn.setAction(BTN_CHECKED);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (!isFont) {
                Drawable drawable_0;

                try {
                    if (btn.getId() >= ICON_ID_MEMO_SIZE8 && btn.getId() <= ICON_ID_MEMO_SIZE60) {
                        btn.setTextColor(Color.BLACK);
                        drawable_0 = new ColorDrawable(Color.WHITE);
                    } else {
                        drawable_0 = OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath(getPath(btn.getId()))));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    drawable_0 = null;
                }

                layers[1] = new InsetDrawable(new ColorDrawable(Color.WHITE), 1);
                layers[2] = new InsetDrawable(drawable_0, 1);

                LayerDrawable state = new LayerDrawable(layers);
                btn.setBackgroundDrawable(state);

                btn.setAction(BTN_UNCHECKED);
            }
        }
    }

    // 선택된 색상 버튼을 강조하고 나머지 버튼은 기본 모양으로 그린다.
    final void setColorBtnDrawable(View view, ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            OZButton btn = (OZButton) ((ViewGroup) vg.getChildAt(i)).getChildAt(0);
            Drawable drawable = null;

            // Picker cells have no palette entry; all other cells use their id minus 1261 as the
            // m_colors index.
            if (!(btn.getId() == ICON_ID_MEMO_COLORPICKER_FONTCOLOR || btn.getId() == ICON_ID_MEMO_COLORPICKER_FILLCOLOR)) {
                drawable = new ColorDrawable(m_colors[btn.getId() - ICON_ID_MEMO_COLOR1_1]);
            }

            // The clicked cell gets the selected layer stack; the picker cell is always redrawn
            // with its image, since its own click opens the RGB picker and never reaches here.
            if (btn.getId() == view.getId()) {
                Drawable[] layers = new Drawable[] {
                    new ColorDrawable(Color.GRAY), new InsetDrawable(new ColorDrawable(Color.WHITE), 2), new InsetDrawable(new ColorDrawable(Color.GRAY), 2), new InsetDrawable(drawable, 2)
                };
                LayerDrawable state = new LayerDrawable(layers);
                btn.setBackgroundDrawable(state);

            } else {
                if (btn.getId() != ICON_ID_MEMO_COLORPICKER_FONTCOLOR && btn.getId() != ICON_ID_MEMO_COLORPICKER_FILLCOLOR) {
                    Drawable[] layers = new Drawable[] {
                        new ColorDrawable(Color.GRAY), new InsetDrawable(drawable, 1)
                    };
                    LayerDrawable state = new LayerDrawable(layers);
                    btn.setBackgroundDrawable(state);
                } else {
                    try {
                        Drawable dr_colorPicker = OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath(BG_DEF_MEMO_COLORPICKER)));

                        Drawable[] layers = new Drawable[] {
                            new ColorDrawable(Color.GRAY), new InsetDrawable(new ColorDrawable(Color.WHITE), 1), new InsetDrawable(dr_colorPicker, 1)
                        };
                        LayerDrawable state = new LayerDrawable(layers);
                        btn.setBackgroundDrawable(state);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Builds the palette block: rows of six, six and five color cells plus the picker cell, with
     * spacer views between rows so the rows sit at children 0, 2 and 4 as the palette listener
     * expects. The picker cell always has id 1278, but its click calls dialogCreate(buttonId), so
     * the fill palette opens the fill picker. The block is wrapped in a centered gray frame, added
     * to builder, and builder is returned.
     */
    private OZScrollableDialogBuilder setColorBtnsLayout(OZScrollableDialogBuilder builder, LinearLayout.LayoutParams subBtnLayoutParams, LinearLayout layout, final int buttonId) {
        LinearLayout sublayout1 = new LinearLayout(getContext());
        addMenuLayout(sublayout1, getSubMenuColorButton("", ICON_ID_MEMO_COLOR1_1, 0, buttonId), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(sublayout1, getSubMenuColorButton("", ICON_ID_MEMO_COLOR1_2, 1, buttonId), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(sublayout1, getSubMenuColorButton("", ICON_ID_MEMO_COLOR1_3, 2, buttonId), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(sublayout1, getSubMenuColorButton("", ICON_ID_MEMO_COLOR1_4, 3, buttonId), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(sublayout1, getSubMenuColorButton("", ICON_ID_MEMO_COLOR1_5, 4, buttonId), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(sublayout1, getSubMenuColorButton("", ICON_ID_MEMO_COLOR1_6, 5, buttonId), subBtnLayoutParams, Gravity.CENTER);

        layout.addView(sublayout1);

        layout.addView(new TextView(getContext()), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, OZStorage.padding_5));

        LinearLayout sublayout2 = new LinearLayout(getContext());
        addMenuLayout(sublayout2, getSubMenuColorButton("", ICON_ID_MEMO_COLOR2_1, 6, buttonId), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(sublayout2, getSubMenuColorButton("", ICON_ID_MEMO_COLOR2_2, 7, buttonId), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(sublayout2, getSubMenuColorButton("", ICON_ID_MEMO_COLOR2_3, 8, buttonId), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(sublayout2, getSubMenuColorButton("", ICON_ID_MEMO_COLOR2_4, 9, buttonId), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(sublayout2, getSubMenuColorButton("", ICON_ID_MEMO_COLOR2_5, 10, buttonId), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(sublayout2, getSubMenuColorButton("", ICON_ID_MEMO_COLOR2_6, 11, buttonId), subBtnLayoutParams, Gravity.CENTER);

        layout.addView(sublayout2);

        layout.addView(new TextView(getContext()), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, OZStorage.padding_5));

        // Built before the third row so its listener can be replaced before it is added as that
        // row's last cell.
        OZButton btn_colorpicker = getSubMenuColorButton(BG_DEF_MEMO_COLORPICKER, ICON_ID_MEMO_COLORPICKER_FONTCOLOR, 17, buttonId);
        btn_colorpicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCreate(buttonId);
            }
        });

        LinearLayout sublayout3 = new LinearLayout(getContext());
        addMenuLayout(sublayout3, getSubMenuColorButton("", ICON_ID_MEMO_COLOR3_1, 12, buttonId), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(sublayout3, getSubMenuColorButton("", ICON_ID_MEMO_COLOR3_2, 13, buttonId), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(sublayout3, getSubMenuColorButton("", ICON_ID_MEMO_COLOR3_3, 14, buttonId), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(sublayout3, getSubMenuColorButton("", ICON_ID_MEMO_COLOR3_4, 15, buttonId), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(sublayout3, getSubMenuColorButton("", ICON_ID_MEMO_COLOR3_5, 16, buttonId), subBtnLayoutParams, Gravity.CENTER);
        addMenuLayout(sublayout3, btn_colorpicker, subBtnLayoutParams, Gravity.CENTER);

        layout.addView(sublayout3);

        LinearLayout layout2 = new LinearLayout(getContext());
        layout2.addView(layout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layout2.setGravity(Gravity.CENTER);
        layout2.setBackgroundColor(0xffefefef);

        builder.addView(layout2, 12100);

        return builder;
    }

    // 버튼 ID로 저장된 글꼴 스타일을 실제 스타일 값으로 변환한다.
    final void setFontSytles() {

        // Font Style
        switch (m_fontStyle) {
        // Bold is 1 and italic 2, so both give 3; values already in 0 to 3 from setMemoFontStyle
        // match no case and are kept.
        case ICON_ID_MEMO_BOLD_ITALIC:
            m_fontStyle = 1 | 2;
            break;
        case ICON_ID_MEMO_PLAIN:
            m_fontStyle = 0;

            break;
        case ICON_ID_MEMO_BOLD:
            m_fontStyle = 1;
            break;
        case ICON_ID_MEMO_ITALIC:
            m_fontStyle = 2;
            break;
        }

        // Font ExStyle
        switch (m_fontStyleEx) {
        // Extra style codes: 0 none, 1 underline, 2 strikeout 1, 3 strikeout 2, 4 underline with
        // strikeout 1, 5 underline with strikeout 2; codes already set by setMemoFontStyleEx match
        // no case and pass through.
        case ICON_ID_MEMO_NONEOPTION:
            m_fontStyleEx = 0;
            break;
        case ICON_ID_MEMO_UNDERLINE:
            m_fontStyleEx = 1;
            break;
        case ICON_ID_MEMO_STRIKEOUT1:
            m_fontStyleEx = 2;
            break;
        case ICON_ID_MEMO_STRIKEOUT2:
            m_fontStyleEx = 3;
            break;
        case ICON_ID_MEMO_UNDERLINE_STRIKEOUT1:
            m_fontStyleEx = 4;
            break;
        case ICON_ID_MEMO_UNDERLINE_STRIKEOUT2:
            m_fontStyleEx = 5;
            break;
        }

    }

    /**
     * Loads palette entry action as the fill color: the received value's low and high bytes are
     * swapped into m_fillRealColor, and the hex string is built from the bytes in that order. E.g.
     * an entry of 0x112233 gives m_fillRealColor 0x332211 and the string "332211".
     */
    final void setMemoFillColor(int action) {
        int blue = (m_realColors[action] & 0x0000ff);
        int green = (m_realColors[action] & 0x000000ff00) >> 8;
        int red = (m_realColors[action] & 0x00ff0000) >> 16;

        m_fillRealColor = (m_realColors[action] & 0x0000ff) << 16 | (m_realColors[action] & 0x000000ff00) | (m_realColors[action] & 0x00ff0000) >> 16;
        m_fillColorStringValue = getConvert10to16(blue, green, red);
    }

    /**
     * Same conversion for the font color, into m_fontRealColor and m_fontColorStringValue.
     */
    final void setMemoFontColor(int action) {
        int blue = (m_realColors[action] & 0x0000ff);
        int green = (m_realColors[action] & 0x000000ff00) >> 8;
        int red = (m_realColors[action] & 0x00ff0000) >> 16;

        m_fontRealColor = (m_realColors[action] & 0x0000ff) << 16 | (m_realColors[action] & 0x000000ff00) | (m_realColors[action] & 0x00ff0000) >> 16;
        m_fontColorStringValue = getConvert10to16(blue, green, red);
    }

    /**
     * Maps a size button id to its point size; any other id leaves m_fontSize unchanged, so the
     * shared click listener can call it for every button.
     */
    final void setMemoFontSize(int action) {
        switch (action) {
        case ICON_ID_MEMO_SIZE8:
            m_fontSize = 8;
            break;
        case ICON_ID_MEMO_SIZE9:
            m_fontSize = 9;
            break;
        case ICON_ID_MEMO_SIZE10:
            m_fontSize = 10;
            break;
        case ICON_ID_MEMO_SIZE11:
            m_fontSize = 11;
            break;
        case ICON_ID_MEMO_SIZE12:
            m_fontSize = 12;
            break;
        case ICON_ID_MEMO_SIZE14:
            m_fontSize = 14;
            break;
        case ICON_ID_MEMO_SIZE16:
            m_fontSize = 16;
            break;
        case ICON_ID_MEMO_SIZE20:
            m_fontSize = 20;
            break;
        case ICON_ID_MEMO_SIZE24:
            m_fontSize = 24;
            break;
        case ICON_ID_MEMO_SIZE32:
            m_fontSize = 32;
            break;
        case ICON_ID_MEMO_SIZE44:
            m_fontSize = 44;
            break;
        case ICON_ID_MEMO_SIZE60:
            m_fontSize = 60;
            break;
        }
    }

    // 굵게(1), 기울임(2) 버튼 상태로 글꼴 스타일을 정한다.
    final void setMemoFontStyle(View g) {
        // g is bold or italic, and its wrapper's parent is the first style row, where wrapper 0
        // holds bold and wrapper 1 italic. The style is read from both actions after
        // changeDrawable has toggled them, e.g. bold on and italic on gives 1 + 2 = 3.
        ViewParent parent = g.getParent().getParent();

        OZButton group1 = (OZButton) ((ViewGroup) ((ViewGroup) parent).getChildAt(0)).getChildAt(0);
        OZButton group2 = (OZButton) ((ViewGroup) ((ViewGroup) parent).getChildAt(1)).getChildAt(0);

        int a = group1.getAction() == BTN_CHECKED ? 1 : 0;
        int b = group2.getAction() == BTN_CHECKED ? 2 : 0;

        m_fontStyle = b + a;
    }

    /**
     * Derives the extra style code 0 to 5 from the underline and strikeout buttons. The
     * great-grandparent of g is the style block: the first row is child 0, with underline in
     * wrapper 2, and the second row is child 2, with the strikeouts in wrappers 0 and 1.
     */
    final void setMemoFontStyleEx(View g, int action, int what) {
        if (action == ICON_ID_MEMO_UNDERLINE) // 밑줄
        {
            // 취소선1
            OZButton group = (OZButton) ((ViewGroup) ((ViewGroup) ((ViewGroup) g.getParent().getParent().getParent())
                    .getChildAt(2)).getChildAt(0)).getChildAt(0);
            // 취소선2
            OZButton group2 = (OZButton) ((ViewGroup) ((ViewGroup) ((ViewGroup) g.getParent().getParent().getParent())
                    .getChildAt(2)).getChildAt(1)).getChildAt(0);

            if (what == 0) { // 체크 하려고 할때
                // Underline just turned on: alone it gives 1, with strikeout 1 it gives 4, with
                // strikeout 2 it gives 5.
                if (group.getAction() == BTN_UNCHECKED && group2.getAction() == BTN_UNCHECKED) {
                    m_fontStyleEx = 1;
                } else if (group.getAction() == BTN_CHECKED && group2.getAction() == BTN_UNCHECKED) {
                    m_fontStyleEx = 4;
                } else if (group.getAction() == BTN_UNCHECKED && group2.getAction() == BTN_CHECKED) {
                    m_fontStyleEx = 5;
                }
            } else { // 체크 해제 하려고 할때
                // Underline just turned off: the code falls back to 0, 2 or 3 depending on which
                // strikeout is on.
                if (group.getAction() == BTN_UNCHECKED && group2.getAction() == BTN_UNCHECKED) {
                    m_fontStyleEx = 0;
                } else if (group.getAction() == BTN_CHECKED && group2.getAction() == BTN_UNCHECKED) {
                    m_fontStyleEx = 2;
                } else if (group.getAction() == BTN_UNCHECKED && group2.getAction() == BTN_CHECKED) {
                    m_fontStyleEx = 3;
                }
            }
        } else {
            // A strikeout was clicked, so all three buttons are read and the matching combination
            // chosen; both strikeouts on together cannot occur because setBtnDrawable turns the
            // other one off first.
            OZButton group = null, group1, group2;

            group = (OZButton) ((ViewGroup) ((ViewGroup) ((ViewGroup) g.getParent().getParent().getParent())
                    .getChildAt(0)).getChildAt(2)).getChildAt(0);
            group1 = (OZButton) ((ViewGroup) ((ViewGroup) ((ViewGroup) g.getParent().getParent().getParent())
                    .getChildAt(2)).getChildAt(0)).getChildAt(0);
            group2 = (OZButton) ((ViewGroup) ((ViewGroup) ((ViewGroup) g.getParent().getParent().getParent())
                    .getChildAt(2)).getChildAt(1)).getChildAt(0);

            if (group.getAction() == BTN_UNCHECKED && group1.getAction() == BTN_UNCHECKED && group2.getAction() == BTN_UNCHECKED) {
                m_fontStyleEx = 0;
            }

            if (group.getAction() == BTN_CHECKED && group1.getAction() == BTN_UNCHECKED && group2.getAction() == BTN_UNCHECKED) {
                m_fontStyleEx = 1;
            }

            if (group.getAction() == BTN_CHECKED && group1.getAction() == BTN_CHECKED && group2.getAction() == BTN_UNCHECKED) {
                m_fontStyleEx = 4;
            }

            if (group.getAction() == BTN_CHECKED && group1.getAction() == BTN_UNCHECKED && group2.getAction() == BTN_CHECKED) {
                m_fontStyleEx = 5;
            }

            if (group.getAction() == BTN_UNCHECKED && group1.getAction() == BTN_CHECKED && group2.getAction() == BTN_UNCHECKED) {
                m_fontStyleEx = 2;
            }

            if (group.getAction() == BTN_UNCHECKED && group1.getAction() == BTN_UNCHECKED && group2.getAction() == BTN_CHECKED) {
                m_fontStyleEx = 3;
            }
        }
    }

    // 문단 : 정렬 설정
    final void setMemoParagraph(int action) {
        // Numeric codes are 0 center, 1 left or top, 2 right or bottom, 3 dist and 4 justify, the
        // inverse of setParagraphAlign; other ids leave both fields as they are.
        switch (action) {
        case ICON_ID_MEMO_HORIZONTAL_LEFT:
            m_hAlign = 1;
            break;
        case ICON_ID_MEMO_HORIZONTAL_CENTER:
            m_hAlign = 0;
            break;
        case ICON_ID_MEMO_HORIZONTAL_RIGHT:
            m_hAlign = 2;
            break;
        case ICON_ID_MEMO_HORIZONTAL_DIST:
            m_hAlign = 3;
            break;
        case ICON_ID_MEMO_HORIZONTAL_JUSTIFY:
            m_hAlign = 4;
            break;
        case ICON_ID_MEMO_VERTICAL_TOP:
            m_vAlign = 1;
            break;
        case ICON_ID_MEMO_VERTICAL_CENTER:
            m_vAlign = 0;
            break;
        case ICON_ID_MEMO_VERTICAL_BOTTOM:
            m_vAlign = 2;
            break;
        case ICON_ID_MEMO_VERTICAL_DIST:
            m_vAlign = 3;
            break;
        case ICON_ID_MEMO_VERTICAL_JUSTIFY:
            m_vAlign = 4;
            break;
        }
    }

    /**
     * A null button is ignored. A non-resource button loses its padding and is sized from its
     * background by setOZButtonLayout; a resource button is sized to its background's intrinsic
     * size.
     */
    private void setOZButtonCommonInit(OZButton btn) {
        if (btn != null) {
            if (!btn.isResource()) {
                btn.setPadding(0, 0, 0, 0);
                setOZButtonLayout(btn);
            } else {
                btn.setLayoutParams(new LinearLayout.LayoutParams(btn.getBackground().getIntrinsicWidth(), btn.getBackground().getIntrinsicHeight()));
            }
        }
    }

    /**
     * Sizes the button to its background image, scaled by the density ratio only when that ratio
     * is at most 1.5; e.g. a 60 by 40 image at ratio 1.5 gives 90 by 60, while at 2.0 it stays 60
     * by 40. All-caps text is turned off from Lollipop on.
     */
    private void setOZButtonLayout(OZButton btn) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            btn.setAllCaps(false);
        }

        LinearLayout.LayoutParams lp = null;
        float ratio = OZStorage.getDensityDPI();
        float hei = btn.getBackground().getIntrinsicHeight();
        float wid = btn.getBackground().getIntrinsicWidth();

        if (ratio <= 1.5f) {
            hei *= ratio;
            wid *= ratio;
        }

        lp = new LinearLayout.LayoutParams((int) wid, (int) hei);
        btn.setLayoutParams(lp);
    }

    /**
     * Starts a camera memo through the comment manager's base view, passing false; addGalleryMemo
     * below does the same for the gallery.
     */
    public void addCameraMemo() {
        getOZParent().getCommentManager().getBaseView().onCameraButton(false);
    }

    public void addGalleryMemo() {
        getOZParent().getCommentManager().getBaseView().onGalleryButton(false);
    }

    /**
     * Asks for confirmation before deleting the memo. The positive button deletes, closes the memo
     * dialog and refreshes the layout, in that order; the negative button only closes. The dialog
     * is kept in m_dialog so closeShowingDialog and isShowingDialog include it.
     */
    public void callAlertDlg() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(OZAndroidResource.getResource("memo.delete.confirm.message"));

        builder.setPositiveButton(OZAndroidResource.getResource(60019), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getNativeController().memoDelete();
                getNativeController().memoCloseDialog();
                getNativeController().memoRefreshLayout();
            }
        });

        builder.setNegativeButton(OZAndroidResource.getResource(60020), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        m_dialog = builder.show();
    }

    /**
     * Loads the named asset as the button's background, passing padding on to
     * OZButton.setBackgroundDrawable; with padding true the image is tinted with a plain
     * TextView's default text color. If the asset cannot be opened the button is left as it was.
     */
    protected void changeDrawable(OZButton button, String name, boolean padding) {
        try {
            Drawable drawable = OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath(name)));
            if (padding) {
                // 기본 글자색으로 아이콘을 칠한다.
                TextView dummy_Text = new TextView(getContext());
                int getColor = dummy_Text.getTextColors().getDefaultColor();

                PorterDuffColorFilter filter = new PorterDuffColorFilter(getColor, PorterDuff.Mode.SRC_ATOP);

                drawable.setColorFilter(filter);
            }
            button.setBackgroundDrawable(drawable, padding);
        } catch (IOException e) {
        }
    }

    /**
     * Closes only the first showing dialog in a fixed order (label, paragraph, font, fill,
     * options, picker, confirmation). It sets m_isForceCloseDialog before dismissing, so a picker
     * closed this way reports a cancel through checkForceClose instead of reopening the font or
     * fill dialog.
     */
    public void closeShowingDialog() {
        if (mDialogLabel != null && mDialogLabel.isShowing()) {
            m_isForceCloseDialog = true;

            mDialogLabel.dismiss();
            mDialogLabel = null;
        } else if (mDialogParagraph != null && mDialogParagraph.isShowing()) {
            m_isForceCloseDialog = true;

            mDialogParagraph.dismiss();
            mDialogParagraph = null;
        } else if (mDialogFont != null && mDialogFont.isShowing()) {
            m_isForceCloseDialog = true;

            mDialogFont.dismiss();
            mDialogFont = null;
        } else if (mDialogFill != null && mDialogFill.isShowing()) {
            m_isForceCloseDialog = true;

            mDialogFill.dismiss();
            mDialogFill = null;
        } else if (mDialogEtc != null && mDialogEtc.isShowing()) {
            m_isForceCloseDialog = true;

            mDialogEtc.dismiss();
            mDialogEtc = null;
        } else if (mDialogColorPicker != null && mDialogColorPicker.isShowing()) {
            m_isForceCloseDialog = true;

            mDialogColorPicker.dismiss();
            mDialogColorPicker = null;
        } else if (m_dialog != null && m_dialog.isShowing()) {
            m_isForceCloseDialog = true;

            m_dialog.dismiss();
            m_dialog = null;
        }

    }

    public boolean isDocSizeZero() {
        return getNativeController().isDocSizeZero();
    }

    /**
     * True when any of the seven dialog fields holds a dialog that is showing; a null field counts
     * as closed.
     */
    public boolean isShowingDialog() {

        if ((mDialogLabel != null && mDialogLabel.isShowing()) || (mDialogParagraph != null && mDialogParagraph.isShowing())
                || (mDialogFont != null && mDialogFont.isShowing())
                || (mDialogFill != null && mDialogFill.isShowing())
                || (mDialogEtc != null && mDialogEtc.isShowing())
                || (mDialogColorPicker != null && mDialogColorPicker.isShowing())
                || (m_dialog != null && m_dialog.isShowing())) {

            return true;
        } else {
            return false;
        }
    }

    // 화면 회전시 열려 있는 다이얼로그를 강제로 닫는다.
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        closeShowingDialog();
    }

    public void onCreateDialog() {
        getNativeController().memoOnCreateDialog();
    }

    /**
     * Opens the label dialog, then rewinds the palette counters so the next series of
     * setColorPicker calls fills m_colors and m_realColors from index 0. The other setters must
     * run before this, since every dialog reads their fields when it is built.
     */
    public void openMenuDialog() {

        dialogCreate(ICON_ID_MEMO_LABEL);

        colorCount = 0;
        realColorCount = 0;
    }

    /**
     * Appends one palette color: the raw value goes to m_realColors, and the display copy swaps
     * low and high bytes and forces full alpha, e.g. 0x112233 becomes 0xff332211. Zero needs no
     * swap and becomes opaque black. Each array has 17 slots, so at most 17 calls may come between
     * resets by openMenuDialog.
     */
    public void setColorPicker(int intArray) {
        m_realColors[realColorCount++] = intArray;

        if (intArray != 0) {
            intArray = (intArray & 0x0000ff) << 16 | (intArray & 0x000000ff00) | (intArray & 0x00ff0000) >> 16;
        }

        int color = 0xff000000 | intArray;
        m_colors[colorCount++] = color;
    }

    /**
     * Stores the option state that getCheckLayout and isIgnoreSpace read when the option dialog is
     * built.
     */
    public void setEtc(boolean isShowBorder, boolean isCliping, boolean wordWrap, int wordWrapType, boolean isPrintable) {
        m_isShowBorder = isShowBorder;
        m_isCliping = isCliping;
        m_wordWrap = wordWrap;
        m_wordWrapType = wordWrapType;
        m_isPrintable = isPrintable;
    }

    /**
     * Loads the fill state. The color is byte-swapped like the palette, stored as m_fillRealColor
     * and looked up in m_colors. A match selects palette id 1261 plus its index, the last match
     * winning when colors repeat, so a color equal to entry 8 selects 1269. No match selects the
     * picker id. nDepth becomes the opacity m_alpha.
     */
    public void setFill(boolean transparent, int gradationType, int nDepth) {
        boolean isSameColor = false;
        int index = 0;
        m_transparent = transparent;

        if (gradationType != 0) {
            gradationType = (gradationType & 0x0000ff) << 16 | (gradationType & 0x000000ff00) | (gradationType & 0x00ff0000) >> 16;
        }

        m_fillRealColor = gradationType;

        gradationType = 0xff000000 | gradationType;

        for (int i = 0; i < m_colors.length; i++) {
            if (m_colors[i] == gradationType) {
                isSameColor = true;
                index = i;
            }
        }

        if (isSameColor) {
            switch (index) {
            case 0:
                m_fillColor = ICON_ID_MEMO_COLOR1_1;
                break;
            case 1:
                m_fillColor = ICON_ID_MEMO_COLOR1_2;
                break;
            case 2:
                m_fillColor = ICON_ID_MEMO_COLOR1_3;
                break;
            case 3:
                m_fillColor = ICON_ID_MEMO_COLOR1_4;
                break;
            case 4:
                m_fillColor = ICON_ID_MEMO_COLOR1_5;
                break;
            case 5:
                m_fillColor = ICON_ID_MEMO_COLOR1_6;
                break;
            case 6:
                m_fillColor = ICON_ID_MEMO_COLOR2_1;
                break;
            case 7:
                m_fillColor = ICON_ID_MEMO_COLOR2_2;
                break;
            case 8:
                m_fillColor = ICON_ID_MEMO_COLOR2_3;
                break;
            case 9:
                m_fillColor = ICON_ID_MEMO_COLOR2_4;
                break;
            case 10:
                m_fillColor = ICON_ID_MEMO_COLOR2_5;
                break;
            case 11:
                m_fillColor = ICON_ID_MEMO_COLOR2_6;
                break;
            case 12:
                m_fillColor = ICON_ID_MEMO_COLOR3_1;
                break;
            case 13:
                m_fillColor = ICON_ID_MEMO_COLOR3_2;
                break;
            case 14:
                m_fillColor = ICON_ID_MEMO_COLOR3_3;
                break;
            case 15:
                m_fillColor = ICON_ID_MEMO_COLOR3_4;
                break;
            case 16:
                m_fillColor = ICON_ID_MEMO_COLOR3_5;
                break;
            }
        } else {
            m_fillColor = ICON_ID_MEMO_COLORPICKER_FILLCOLOR;
        }

        m_alpha = nDepth;
    }

    /**
     * Loads the font state as icon ids: weight 0 to 3 becomes plain, bold, italic or bold-italic,
     * and extra style 0 to 5 the matching ids; unknown values leave the fields unchanged. The size
     * is stored as is, and the color is swapped and matched against the palette as in setFill.
     */
    public void setFont(int logFont_weight, int logFont_exStyle, int logFont_size, int logFont_color_rgb) {
        boolean isSameColor = false;
        int index = 0;

        switch (logFont_weight) {
        case 0:
            m_fontStyle = ICON_ID_MEMO_PLAIN;
            break;
        case 1:
            m_fontStyle = ICON_ID_MEMO_BOLD;
            break;
        case 2:
            m_fontStyle = ICON_ID_MEMO_ITALIC;
            break;
        case 3:
            m_fontStyle = ICON_ID_MEMO_BOLD_ITALIC;
            break;
        }

        switch (logFont_exStyle) {
        case 0:
            m_fontStyleEx = ICON_ID_MEMO_NONEOPTION;
            break;
        case 1:
            m_fontStyleEx = ICON_ID_MEMO_UNDERLINE;
            break;
        case 2:
            m_fontStyleEx = ICON_ID_MEMO_STRIKEOUT1;
            break;
        case 3:
            m_fontStyleEx = ICON_ID_MEMO_STRIKEOUT2;
            break;
        case 4:
            m_fontStyleEx = ICON_ID_MEMO_UNDERLINE_STRIKEOUT1;
            break;
        case 5:
            m_fontStyleEx = ICON_ID_MEMO_UNDERLINE_STRIKEOUT2;
            break;
        }

        m_fontSize = logFont_size;

        if (logFont_color_rgb != 0) {
            logFont_color_rgb = (logFont_color_rgb & 0x0000ff) << 16 | (logFont_color_rgb & 0x000000ff00) | (logFont_color_rgb & 0x00ff0000) >> 16;
        }

        m_fontRealColor = logFont_color_rgb;
        logFont_color_rgb = 0xff000000 | logFont_color_rgb;

        for (int i = 0; i < m_colors.length; i++) {
            if (m_colors[i] == logFont_color_rgb) {
                isSameColor = true;
                index = i;
            }
        }

        if (isSameColor) {
            switch (index) {
            case 0:
                m_fontColor = ICON_ID_MEMO_COLOR1_1;
                break;
            case 1:
                m_fontColor = ICON_ID_MEMO_COLOR1_2;
                break;
            case 2:
                m_fontColor = ICON_ID_MEMO_COLOR1_3;
                break;
            case 3:
                m_fontColor = ICON_ID_MEMO_COLOR1_4;
                break;
            case 4:
                m_fontColor = ICON_ID_MEMO_COLOR1_5;
                break;
            case 5:
                m_fontColor = ICON_ID_MEMO_COLOR1_6;
                break;
            case 6:
                m_fontColor = ICON_ID_MEMO_COLOR2_1;
                break;
            case 7:
                m_fontColor = ICON_ID_MEMO_COLOR2_2;
                break;
            case 8:
                m_fontColor = ICON_ID_MEMO_COLOR2_3;
                break;
            case 9:
                m_fontColor = ICON_ID_MEMO_COLOR2_4;
                break;
            case 10:
                m_fontColor = ICON_ID_MEMO_COLOR2_5;
                break;
            case 11:
                m_fontColor = ICON_ID_MEMO_COLOR2_6;
                break;
            case 12:
                m_fontColor = ICON_ID_MEMO_COLOR3_1;
                break;
            case 13:
                m_fontColor = ICON_ID_MEMO_COLOR3_2;
                break;
            case 14:
                m_fontColor = ICON_ID_MEMO_COLOR3_3;
                break;
            case 15:
                m_fontColor = ICON_ID_MEMO_COLOR3_4;
                break;
            case 16:
                m_fontColor = ICON_ID_MEMO_COLOR3_5;
                break;
            }
        } else {
            m_fontColor = ICON_ID_MEMO_COLORPICKER_FONTCOLOR;
        }
    }

    /**
     * Takes effect the next time dialogLabelCreate builds the edit box.
     */
    public void setLabelCaption(String caption) {

        m_caption = caption;
    }

    /**
     * Stores numeric alignment codes as icon ids (0 center, 1 left or top, 2 right or bottom, 3
     * dist, 4 justify), the form getSubMenuButton compares against; an unknown code leaves that
     * field unchanged.
     */
    public void setParagraphAlign(int hAlign, int vAlign) {

        // Horizontal
        switch (hAlign) {
        case 0:
            m_hAlign = ICON_ID_MEMO_HORIZONTAL_CENTER;
            break;
        case 1:
            m_hAlign = ICON_ID_MEMO_HORIZONTAL_LEFT;
            break;
        case 2:
            m_hAlign = ICON_ID_MEMO_HORIZONTAL_RIGHT;
            break;
        case 3:
            m_hAlign = ICON_ID_MEMO_HORIZONTAL_DIST;
            break;
        case 4:
            m_hAlign = ICON_ID_MEMO_HORIZONTAL_JUSTIFY;
            break;
        }

        // Vertical
        switch (vAlign) {
        case 0:
            m_vAlign = ICON_ID_MEMO_VERTICAL_CENTER;
            break;
        case 1:
            m_vAlign = ICON_ID_MEMO_VERTICAL_TOP;
            break;
        case 2:
            m_vAlign = ICON_ID_MEMO_VERTICAL_BOTTOM;
            break;
        case 3:
            m_vAlign = ICON_ID_MEMO_VERTICAL_DIST;
            break;
        case 4:
            m_vAlign = ICON_ID_MEMO_VERTICAL_JUSTIFY;
            break;
        }
    }

    /**
     * Both flags are read only when dialogLabelCreate runs, so they take effect the next time the
     * label dialog opens.
     */
    public void setProperties(boolean isChangeable, boolean isEditable, boolean reserved) {
        m_isChangeable = isChangeable;
        m_isEditable = isEditable;
    }
}
