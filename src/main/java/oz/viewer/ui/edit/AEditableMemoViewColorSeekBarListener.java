/*
 * Keeps the red, green and blue text fields, a color preview and the owner's picker color in step
 * with a seek bar, or, for colorType 3, updates the transparency label and alpha. The three text
 * fields are the shared state: each channel bar writes only its own field, then all three are
 * parsed back to build the color.
 */
package oz.viewer.ui.edit;

import android.graphics.Color;
import android.widget.SeekBar;

class AEditableMemoViewColorSeekBarListener implements
        SeekBar.OnSeekBarChangeListener {
    final AEditableMemoView owner;
    final boolean isFontMenu;
    final int colorType;

    AEditableMemoViewColorSeekBarListener(AEditableMemoView owner, int colorType,
                                          boolean isFontMenu) {
        this.owner = owner;
        this.colorType = colorType;
        this.isFontMenu = isFontMenu;
    }

    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        int red = 0;
        int green = 0;
        int blue = 0;

        // Only the moved channel's field is rewritten, so the other two fields must already hold
        // integers for the parsing below.
        if (colorType == 0)
            owner.m_editRed.setText(Integer.toString(progress));
        else if (colorType == 1)
            owner.m_editGreen.setText(Integer.toString(progress));
        else if (colorType == 2)
            owner.m_editBlue.setText(Integer.toString(progress));

        if (colorType != 3) {
            red = Integer.parseInt(owner.m_editRed.getText().toString());
            green = Integer.parseInt(owner.m_editGreen.getText().toString());
            blue = Integer.parseInt(owner.m_editBlue.getText().toString());

            // The font menu shows the preview as text color, the fill menu as background color;
            // the picker color is built from the owner's hex string, which is given blue, green
            // and red in that order.
            if (isFontMenu) {
                owner.tv_Color.setTextColor(Color.argb(255, red, green, blue));
                owner.setPickerColor(true, Color.parseColor("#"
                        + owner.getConvert10to16(blue, green, red)));
            } else {
                owner.tv_Color.setBackgroundColor(Color.argb(255, red, green, blue));
                owner.setPickerColor(false, Color.parseColor("#"
                        + owner.getConvert10to16(blue, green, red)));
            }

            // setColor is called on every channel change, so the color is applied live while
            // dragging, not only when the drag ends.
            owner.setColor();
        } else {
            // The percentage is progress scaled to 0–100 and truncated: progress 128 gives 128 *
            // 100 / 255 = 50.19, shown as "50%".
            owner.tv_transparent
                    .setText((int) ((progress * 100) / 255f) + "%");
            // Alpha runs opposite to the bar: progress 0 gives alpha 255 and progress 255 gives
            // alpha 0.
            owner.m_alpha = (255 - progress);
        }
    }

    /**
     * Only progress changes matter here; the start and end of a drag need no handling.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
