/*
 * A Spinner that owns a separate TextView used as its title, with text size 16 when scaled density
 * is at most 1 and 12 otherwise. The TextView is never added to the spinner; callers fetch it with
 * getTextView and place it themselves. setEnabled turns its text light gray.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.widget.Spinner;
import android.widget.TextView;

import oz.main.OZStorage;

public class OZSpinner extends Spinner {
	
	TextView tv = null;
	public OZSpinner(Context context) {
		
		super(context);		
		tv = new TextView(context);
		if(OZStorage.m_scaledDensity<=1)
			tv.setTextSize(16);
		else
			tv.setTextSize(12);
		tv.setEnabled(true);
		tv.setTextColor(Color.BLACK);
	}
	
	public TextView getTextView(){
		return tv;
	}
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		if (enabled) {
			tv.setTextColor(Color.BLACK);
						
		} else {			
			tv.setTextColor(Color.LTGRAY);
			
		}
	}
	
	public void setTitleText(String text) {
		tv.setText(text);		
	}
}
