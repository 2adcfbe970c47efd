package oz.viewer.ui.dlg;

import android.widget.RadioGroup;

/**
 * Reactions to the radio groups of the HTML sheet. The group itself keeps one button checked and
 * the sheet reads the buttons back with getComponentChecked, so, like the check boxes' shared
 * listener (OZOnCheckedChangeListener.onCheckedChanged), nothing else depends on the choice.
 */
public class OZRadioButtonEvent {

	/** checkedId is 11 (UTF-8) or 12 (Unicode). */
	public static void onPageEncoding(RadioGroup group, int checkedId) {
	}

	/** checkedId is 13 (default version) or 14 ("4.01"). */
	public static void onHtmlVersion(RadioGroup group, int checkedId) {
	}
}
