package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import oz.main.OZStorage;

/**
 * The label of the option panels: a section title or a caption, in OZSpinner's label style (16sp
 * at scaled density 1 or less, otherwise 12sp; black, light gray while disabled).
 */
public class OZTextView extends TextView {

	public OZTextView(Context context) {
		super(context);
		if(OZStorage.m_scaledDensity<=1)
			setTextSize(16);
		else
			setTextSize(12);
		setTextColor(Color.BLACK);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setTextColor(enabled ? Color.BLACK : Color.LTGRAY);
	}
}
