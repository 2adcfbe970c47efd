package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

/**
 * An edit box of the option panels with its title. As with OZSpinner, the title is a separate
 * TextView that the box never adds to a layout: OZUtilView.getEditBox takes it through
 * getTextView and puts it before the box. The box and its title turn light gray while disabled.
 * A box made with startDisabled true (the page range and the passwords, which another control
 * switches on) starts disabled.
 */
public class OZEditText extends EditText {

	TextView tv = null;

	public OZEditText(Context context) {
		this(context, false);
	}

	public OZEditText(Context context, boolean startDisabled) {
		super(context);
		tv = new OZTextView(context);
		setEnabled(!startDisabled);
	}

	public TextView getTextView() {
		return tv;
	}

	public void setTitleText(String text) {
		tv.setText(text);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		int color = enabled ? Color.BLACK : Color.LTGRAY;
		setTextColor(color);
		// The TextView constructor may call this before tv exists.
		if(tv != null)
			tv.setTextColor(color);
	}
}
