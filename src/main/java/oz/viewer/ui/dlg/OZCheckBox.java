package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.TextView;

import oz.main.OZStorage;

/**
 * A check box of the option panels with its caption. As with OZSpinner, the caption is a separate
 * TextView that the box never adds to a layout: OZUtilView.getCheckBox puts it at child 0 and the
 * box, without text, at child 1 on the right. setText and getText work on that caption, so callers
 * set and read the caption as a check box's text. With setLeftCheck(true) the box draws the caption
 * itself, right of the box, and is added to a layout as it is. The caption turns light gray while
 * the box is disabled.
 */
public class OZCheckBox extends CheckBox {

	TextView tv = null;
	boolean m_leftCheck = false;

	public OZCheckBox(Context context) {
		this(context, OZStorage.m_scaledDensity<=1 ? 16 : 12);
	}

	public OZCheckBox(Context context, int textSize) {
		super(context);
		tv = new TextView(context);
		tv.setTextSize(textSize);
		tv.setTextColor(Color.BLACK);
		setTextSize(textSize);
		setTextColor(Color.BLACK);
	}

	public TextView getTextView() {
		return tv;
	}

	public void setLeftCheck(boolean leftCheck) {
		CharSequence caption = getText();
		m_leftCheck = leftCheck;
		setText(caption);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// The TextView constructor sets the text before tv exists.
		if(tv == null || m_leftCheck) {
			super.setText(text, type);
		} else {
			tv.setText(text);
			super.setText("", type);
		}
	}

	@Override
	public CharSequence getText() {
		if(tv == null || m_leftCheck)
			return super.getText();
		return tv.getText();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		int color = enabled ? Color.BLACK : Color.LTGRAY;
		setTextColor(color);
		if(tv != null)
			tv.setTextColor(color);
	}
}
