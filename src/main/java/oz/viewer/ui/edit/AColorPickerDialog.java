/*
 * Shows a bottom-anchored translucent dialog with a colour preview and three 0–255 sliders for
 * red, green and blue, seeded from the base view's pen colour for the current comment mode. Moving
 * a slider writes its value into the matching number field, then rebuilds the colour from all
 * three fields, so these fields are the shared state that holds the current colour. Outside font
 * mode, the rebuilt colour repaints the preview background and goes to the base view's pen. When
 * the bottom bar comes from a comment, the colour also goes to the comment object with red and
 * blue swapped. A touch on the backdrop or the back button dismisses the dialog, and dismissing
 * reopens the comment tool window unless eraser mode is on.
 */
package oz.viewer.ui.edit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import oz.main.OZStorage;
import oz.util.OZButton;

public class AColorPickerDialog extends AEditableLinearLayout {
    /**
     * A new dialog is created on each show() call, and both touch listeners dismiss it through
     * this field.
     */
    public Dialog m_commentTool_dialog;

    /**
     * Slider kinds: the three colour kinds each get a number field, and the transparency kind
     * inverts its progress and has no field.
     */
    public static final int SEEKBAR_RED = 0;// 빨간색
    public static final int SEEKBAR_GREEN = 1;// 초록색
    public static final int SEEKBAR_BLUE = 2;// 파란색
    public static final int SEEKBAR_TRASPARENT = 3;

    Dialog mDialogColorPicker;
    SeekBar m_seekbarRed, m_seekbarGreen, m_seekbarBlue;
    EditText m_editRed, m_editGreen, m_editBlue;
    TextView m_tv_Color;

    /**
     * When true, the sliders recolour only the preview text and leave the pen untouched.
     */
    private boolean m_isFontMenu = false;
    /**
     * m_dialogWidth becomes the width of the slider panel inside the full-screen frame.
     */
    int m_dialogWidth, m_dialogHeight;

    public AColorPickerDialog(Context context,
                              AEditableBaseView pApp, int dialogWidth, int dialogHeight) {
        super(context, pApp);
        this.m_dialogWidth = dialogWidth;
        this.m_dialogHeight = dialogHeight;
    }

    /**
     * The EditText passed in is replaced at once, so callers must assign the return value to their
     * field. It cannot take focus by touch, so its text changes only through the slider.
     */
    private EditText getEditText(EditText editText, int nColor) {
        editText = new EditText(getContext());
        editText.setFocusableInTouchMode(false);
        editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        editText.setText(Integer.toString(nColor));
        editText.setTextSize(18);
        editText.setTextColor(Color.GRAY);
        editText.setBackgroundDrawable(null);
        editText.setPadding(0, OZStorage.padding_5, 0, OZStorage.padding_5);
        editText.setMinimumWidth((int) (OZStorage.padding_1 * 36));
        return editText;
    }

    /**
     * 일정 컬러를 주었을때 해당 컬러의 진하기를 표현할 만큼만 프로그레스바에 색을 채우는 부분
     *
     * @param nSeekbarColor 프로그레스바의 색
     * @param Color         현 텍스트에 적용된 색
     * @param isFontMenu    폰트 색상 조절인지 구분해 주는 변수, 폰트 색상 변경에 필요함
     */
    private SeekBar getSeekBar(SeekBar seekBar, final int nSeekbarColor, final int Color, final boolean isFontMenu) {
        ShapeDrawable d = new ShapeDrawable(new OvalShape());
        d.setIntrinsicHeight((int) (OZStorage.padding_1 * 35));
        d.setIntrinsicWidth((int) (OZStorage.padding_1 * 35));
        // The passed SeekBar is replaced, as in getEditText. The maximum of 255 covers one 8-bit
        // colour channel.
        seekBar = new SeekBar(getContext());
        seekBar.setMax(255);

        // Transparency is shown inverted. For example, Color 55 gives progress 200, so moving the
        // slider right lowers the value.
        if (nSeekbarColor != SEEKBAR_TRASPARENT) {
            // Red, blue, Green seekbar 인 경우
            seekBar.setProgress(Color);
        } else {
            // 투명도 조절의 경우. 불투명~투명 의 범위(0~255)이기때문에 255에서 같이 값을 빼서 역전시켜줌
            seekBar.setProgress(255 - Color);
        }
        // The slider measures 160 by 40 units of OZStorage.padding_1.
        seekBar.setLayoutParams(new LinearLayout.LayoutParams((int) (OZStorage.padding_1 * 160), (int) (OZStorage.padding_1 * 40)));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Mirrors the new progress into the matching field; the transparency slider has no
                // field, so nothing is written for it.
                if (nSeekbarColor == SEEKBAR_RED)
                    m_editRed.setText(Integer.toString(progress));
                else if (nSeekbarColor == SEEKBAR_GREEN)
                    m_editGreen.setText(Integer.toString(progress));
                else if (nSeekbarColor == SEEKBAR_BLUE)
                    m_editBlue.setText(Integer.toString(progress));

                // The colour is rebuilt from all three fields rather than from progress alone, so
                // the other two channels keep their current values. For example, fields R=255,
                // G=128, B=0 give argb(255,255,128,0) = 0xFFFF8000, with alpha always forced to
                // 255. The fields always hold decimal integers written by code, so parseInt gets
                // valid input.
                if (nSeekbarColor != SEEKBAR_TRASPARENT) {
                    int color;
                    int red = Integer.parseInt(m_editRed.getText().toString());
                    int green = Integer.parseInt(m_editGreen.getText().toString());
                    int blue = Integer.parseInt(m_editBlue.getText().toString());
                    // setTextColor() 에 넣기 위한 color 값 변수.
                    // 입력받은 값은 위 변수들에 저장되어 있기 때문에 각 color변수에 저장된 값을 가져온다.
                    if (isFontMenu) {
                        // Font mode changes only the preview's text colour and skips the pen and
                        // comment updates.
                        m_tv_Color.setTextColor(android.graphics.Color.argb(255, red, green, blue));
                    } else {
                        color = android.graphics.Color.argb(255, red, green, blue);
                        m_tv_Color.setBackgroundColor(color);

                        // In eraser mode the preview still changes, but the pen colour is left
                        // alone.
                        if (getBaseView().isCommentEraser() == false) {
                            getBaseView().setPenColor(getBaseView().getCommentMode(), color);
                            if (getBaseView().getBottomBar().isFromComment() == true) {
                                // The channels are passed in the order blue, green, red. With
                                // R=255, G=128, B=0, the comment receives 0xFF0080FF, while the
                                // pen above received 0xFFFF8000.
                                color = android.graphics.Color.argb(255, blue, green, red);
                                getBaseView().getBottomBar().getCommentAble().ColorValue(getBaseView().getCommentMode(), color);
                            }
                        }
                    }
                }
            }
        });

        return seekBar;
    }

    /**
     * 프로그레스바 3개가 들어가는 레이아웃을 getSeekbar()에 넘겨서 생성하는 함수
     *
     * @param Color      현재 텍스트에 적용된 색
     * @param colorStr   "R", "G", "B" 등의 문자열
     * @param SeekBarPos 빨강, 초록, 파랑 중 하나를 나타내는 변수명
     * @return Color 값이 적용된 프로그레스바
     */
    private LinearLayout getSeekbarLayout(int Color, String colorStr, int SeekBarPos, boolean isFontMenu) {
        // Builds one row holding a label, a slider and a number field. SeekBarPos decides which
        // slider and field members get assigned; for any other value, the row holds only the label
        // and empty containers.
        LinearLayout linear_seekbar = new LinearLayout(getContext());
        linear_seekbar.setGravity(Gravity.CENTER);
        linear_seekbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // 각 text 설정을 위한 linearlayout (RGB 3개가 들어가있는 레이아웃에서 각 text에 해당하는 부분)
        LinearLayout linear_Text = new LinearLayout(getContext());
        TextView tview = new TextView(getContext());
        tview.setPadding(OZStorage.padding_5, OZStorage.padding_5, OZStorage.padding_5, OZStorage.padding_5);
        tview.setText(colorStr);
        tview.setTextColor(android.graphics.Color.BLACK);
        tview.setTextSize(26);
        linear_Text.addView(tview);
        linear_seekbar.addView(linear_Text);

        // 각 seekbar 설정을 위한 linearlayout (RGB 3개가 들어가있는 레이아웃에서 각 seekbar에 해당하는 부분)
        LinearLayout linear_seekBar = new LinearLayout(getContext());
        linear_seekBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linear_seekBar.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout seekbarLinear = new LinearLayout(getContext());
        seekbarLinear.setOrientation(LinearLayout.VERTICAL);
        // The slider and its number field both start from the same Color, so they agree before the
        // first change.
        if (SeekBarPos == SEEKBAR_RED) {
            m_seekbarRed = getSeekBar(m_seekbarRed, SEEKBAR_RED, Color, isFontMenu);
            seekbarLinear.addView(m_seekbarRed);
        } else if (SeekBarPos == SEEKBAR_GREEN) {
            m_seekbarGreen = getSeekBar(m_seekbarGreen, SEEKBAR_GREEN, Color, isFontMenu);
            seekbarLinear.addView(m_seekbarGreen);
        } else if (SeekBarPos == SEEKBAR_BLUE) {
            m_seekbarBlue = getSeekBar(m_seekbarBlue, SEEKBAR_BLUE, Color, isFontMenu);
            seekbarLinear.addView(m_seekbarBlue);
        }
        linear_seekBar.addView(seekbarLinear);
        linear_seekbar.addView(linear_seekBar);

        // 에디트 부분 설정을 위한 linearlayout
        LinearLayout linear_editText = new LinearLayout(getContext());
        linear_editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linear_editText.setGravity(Gravity.CENTER_VERTICAL);
        if (SeekBarPos == SEEKBAR_RED) {
            m_editRed = getEditText(m_editRed, Color);
            linear_editText.addView(m_editRed);
        } else if (SeekBarPos == SEEKBAR_GREEN) {
            m_editGreen = getEditText(m_editGreen, Color);
            linear_editText.addView(m_editGreen);
        } else if (SeekBarPos == SEEKBAR_BLUE) {
            m_editBlue = getEditText(m_editBlue, Color);
            linear_editText.addView(m_editBlue);
        }
        linear_seekbar.addView(linear_editText);

        return linear_seekbar;
    }

    /**
     * Loads an image asset into the button, optionally tinted with the default text colour of a
     * fresh TextView. SRC_ATOP keeps the image's alpha but replaces its colour. On an IOException
     * the button is left unchanged.
     */
    protected void changeDrawable(OZButton btn, String imgName, boolean isChangeTintColor) {
        try {
            Drawable drawable = OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath(imgName)));
            if (isChangeTintColor) {
                int color = new TextView(getContext()).getTextColors().getDefaultColor();
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            }
            btn.setBackgroundDrawable(drawable, isChangeTintColor);
        } catch (IOException e) {
        }
    }

    public void show() {
        // The translucent, title-less theme lets the backdrop frame fill the window over the
        // content behind it.
        m_commentTool_dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        FrameLayout m_linearLayout = new FrameLayout(getContext());
        m_linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Touches that reach the frame dismiss the dialog, so tapping outside the panel closes it.
        m_linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                m_commentTool_dialog.dismiss();
                return true;
            }
        });

        try {
            // The bottom padding is 1.5 times the height of this icon; an icon 60 px tall gives 90
            // px. If the asset cannot be opened, the trace is printed and no padding is set.
            InputStream settingStream = getContext().getAssets().open("resource/memo_icon_setting@2x.png");
            Bitmap settingImg = BitmapFactory.decodeStream(settingStream);
            settingStream.close();
            m_linearLayout.setPadding(0, 0, 0, (int) (settingImg.getHeight() * 1.5f));
        } catch (IOException e) {
            e.printStackTrace();
        }


        AEditableBorderLinearLayout dialogLayout = new AEditableBorderLinearLayout(getContext(), null);
        dialogLayout.setBackgroundColor(Color.TRANSPARENT);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        dialogLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        dialogLayout.setPadding(0, OZStorage.padding_5, 0, OZStorage.padding_5);

        final OZButton backBtn = new OZButton(getContext());
        Drawable drawable = null;
        try {
            InputStream backStream = getContext().getResources().getAssets().open(OZStorage.getImagePath("resource/default_btn_prev_icon@2x.png"));
            drawable = OZStorage.getDrawable(backStream);
            backStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the asset failed to load, drawable is still null here.
        backBtn.setBackgroundDrawable(drawable);
        backBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                m_commentTool_dialog.dismiss();
                return true;
            }
        });

        LinearLayout leftLayout = new LinearLayout(getContext());
        leftLayout.addView(backBtn);
        leftLayout.setGravity(Gravity.LEFT);
        dialogLayout.addView(leftLayout);

        // The preview is 220 padding units wide with weight 1.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (220 * OZStorage.padding_1), LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        m_tv_Color = new TextView(getContext());
        // The text is set transparent below, so only the background shows the colour, and the
        // size-30 placeholder gives the preview its height.
        m_tv_Color.setText("ABCDEF");
        m_tv_Color.setTextSize(30);
        m_tv_Color.setGravity(Gravity.CENTER);
        // In eraser mode the colour stays 0, so the preview is black and all three sliders start
        // at 0.
        int color = 0;
        if (getBaseView().isCommentEraser() == false)
            color = getBaseView().getPenColor(getBaseView().getCommentMode());

        m_tv_Color.setTextColor(android.graphics.Color.TRANSPARENT);
        // OR-ing in 0xff000000 forces full opacity whatever alpha the stored pen colour has.
        m_tv_Color.setBackgroundColor(0xff000000 | color);                // 배경색 설정
        dialogLayout.addView(m_tv_Color, layoutParams);

        TextView textview = new TextView(getContext());
        textview.setLayoutParams(new LinearLayout.LayoutParams(5, OZStorage.padding_10));
        dialogLayout.addView(textview);

        // 텍스트 현재 색에 맞는 RGB값을 계산한다.
        int red = (color & 0x00ff0000) >> 16;
        int green = (color & 0x0000ff00) >> 8;
        int blue = color & 0x000000ff;

        // 현재 텍스트 색에 맞는 레이아웃을 얻음
        LinearLayout seekbarLinear_red = getSeekbarLayout(red, "R", SEEKBAR_RED, m_isFontMenu);
        LinearLayout seekbarLinear_green = getSeekbarLayout(green, "G", SEEKBAR_GREEN, m_isFontMenu);
        LinearLayout seekbarLinear_blue = getSeekbarLayout(blue, "B", SEEKBAR_BLUE, m_isFontMenu);

        dialogLayout.addView(seekbarLinear_red);
        dialogLayout.addView(seekbarLinear_green);
        dialogLayout.addView(seekbarLinear_blue);

        // The panel sits bottom-centre in the frame, m_dialogWidth wide and as tall as its
        // content.
        m_linearLayout.addView(dialogLayout, new FrameLayout.LayoutParams(
                m_dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        m_commentTool_dialog.setContentView(m_linearLayout);
        // Keeps the soft keyboard hidden and lets the window resize if the keyboard appears.
        m_commentTool_dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        m_commentTool_dialog.show();

        // The listener is attached after show() but still runs on any later dismiss, whether from
        // the backdrop or the back button.
        m_commentTool_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getBaseView().isCommentEraser() == false)
                    getBaseView().showCommentToolWnd();
            }
        });
    }
}
