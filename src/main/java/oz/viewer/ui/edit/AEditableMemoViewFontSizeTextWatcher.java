/*
 * Clamps what is typed into the owner's m_et font size field and highlights the size button that
 * matches it. Each accepted change rewrites the field with setText, and that call fires
 * onTextChanged again. m_count switches between 0 and 1 so that this second, self-caused call only
 * resets the counter. After clamping, each button in _btnSizeArray is styled as selected or plain
 * by comparing its id minus 2000 with the field's value.
 */
package oz.viewer.ui.edit;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import oz.util.OZButton;

class AEditableMemoViewFontSizeTextWatcher implements TextWatcher {
    final AEditableMemoView owner;

    AEditableMemoViewFontSizeTextWatcher(AEditableMemoView owner) {
        this.owner = owner;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // m_count not zero means this call came from the setText below; resetting it to 0 lets the
        // next user edit be handled.
        if (owner.m_count != 0) {
            owner.m_count = 0;
        } else {
            owner.m_count++;
            // When m_fontSize is 120 or more it is the upper bound, otherwise 120 is. For example,
            // with m_fontSize 150, typing 200 gives 150; with m_fontSize 20, typing 200 gives 120.
            if (120 <= owner.m_fontSize) {
                // An emptied field is replaced with "1" in both branches.
                if (s.toString().equals("")) {
                    owner.m_et.setText("1");
                } else if (Integer.parseInt(s.toString()) >= owner.m_fontSize) {
                    owner.m_et.setText(Integer.toString(owner.m_fontSize));
                } else {
                    owner.m_et.setText(s.toString());
                }
            } else {
                if (s.toString().equals("")) {
                    owner.m_et.setText("1");
                } else if (120 < Integer.parseInt(s.toString())) {
                    owner.m_et.setText("120");
                } else {
                    owner.m_et.setText(s.toString());
                }
            }

            // The gray base layer is shared by every button; each pass sets layers 1 and 2 again
            // and builds a new LayerDrawable from them.
            Drawable[] dr = new Drawable[3];
            dr[0] = new ColorDrawable(Color.GRAY);
            for (int i = 0; i < owner._btnSizeArray.size(); i++) {
                OZButton btn = (OZButton) owner._btnSizeArray.get(i);
                // A button's id is 2000 plus its size, so the button with id 2024 is selected when
                // the field reads 24.
                if ((((View) owner._btnSizeArray.get(i)).getId() - 2000) == Integer
                        .parseInt(owner.m_et.getText().toString())) {
                    // The selected button gets white text, action 0 and a blue inset layer under a
                    // second blue layer that its color filter paints white. Every other button
                    // gets white insets, black text and action -1.
                    btn.setTextColor(Color.WHITE);
                    Drawable checkIcon = new ColorDrawable(0xff0562ED);
                    dr[0] = new ColorDrawable(Color.GRAY);
                    checkIcon.setColorFilter(new PorterDuffColorFilter(Color.WHITE,
                            PorterDuff.Mode.SRC_ATOP));
                    dr[1] = new InsetDrawable(new ColorDrawable(0xff0562ED), 1);
                    dr[2] = new InsetDrawable(checkIcon, 1);
                    LayerDrawable layerDrawable = new LayerDrawable(dr);
                    btn.setBackgroundDrawable(layerDrawable, true);
                    btn.setAction(0);
                } else {
                    dr[1] = new InsetDrawable(new ColorDrawable(Color.WHITE), 1);
                    dr[2] = new InsetDrawable(new ColorDrawable(Color.WHITE), 1);
                    LayerDrawable layerDrawable = new LayerDrawable(dr);
                    btn.setBackgroundDrawable(layerDrawable);
                    btn.setAction(-1);
                    btn.setTextColor(Color.BLACK);
                }
            }
        }

    }

}
