/*
 * A one-line keyword field placed in the bar's toolbar row. Pressing the keyboard's Done action
 * sends the field's text to the engine, and setKeyword fills the field from outside.
 */
package oz.viewer.ui.main.overlay;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The parameter bar, opened by the toolbar's parameter button: a keyword field whose value the
 * engine gets when the user confirms it with the keyboard's action key.
 */
public class AParameterManager extends UserCloseAbleOZOverlayView {
    private EditText mKeywordEditText;

    public AParameterManager(OverlayLayout parent) {
        super(parent, OZOverlayLayout.OVERLAY_VIEW_PARAMETER_TOOLBAR);
        // Hidden as GONE, so the closed bar takes no space in the layout.
        setHideVisibility(View.GONE);
        mKeywordEditText = new EditText(getContext());
        mKeywordEditText.setSingleLine(true);
        mKeywordEditText.setTextColor(Color.BLACK);
        // Done is the one action the listener below acts on.
        mKeywordEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mKeywordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    getNativeController().parameterApply(mKeywordEditText.getText().toString());
                    // Returning true consumes Done. Any other action returns false and keeps its
                    // default handling.
                    return true;
                }
                return false;
            }
        });
        // Width 0 with weight 1 lets the field take all the width left in the row after the
        // margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        params.leftMargin = AOverlayUtil.getDP10();
        getToolbar().addView(mKeywordEditText, params);
    }

    /**
     * null empties the field.
     */
    public void setKeyword(String keyword) {
        mKeywordEditText.setText(keyword);
    }
}
