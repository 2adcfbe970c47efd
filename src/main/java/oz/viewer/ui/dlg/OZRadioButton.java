/*
 * A RadioButton with black text, sized 16 when scaled density is at most 1 and 12 otherwise. It is
 * greyed out when disabled and carries a string id kept apart from the view id.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.widget.RadioButton;

import oz.main.OZStorage;

public class OZRadioButton extends RadioButton {

	String m_id;
	public OZRadioButton(Context context) {
		super(context);
		setTextColor(Color.BLACK);
		if(OZStorage.m_scaledDensity<=1)
			setTextSize(16);
		else
			setTextSize(12);
	}

	public String getUserId() {
		return m_id;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		if (enabled) {
			setTextColor(Color.BLACK);
						
		} else {
			setTextColor(Color.LTGRAY);
			setHighlightColor(Color.DKGRAY);
						
		}
	}

	public void setUserId(String id) {
		m_id = id;
	}
}
