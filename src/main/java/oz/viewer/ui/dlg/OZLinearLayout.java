package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

import oz.main.OZStorage;

/**
 * The containers of the option panels. A group (isGroup true) is a box with a white background,
 * a gray border and padding that holds the controls of one section; otherwise it is a plain
 * container, such as the spacing rows OZUtilView.addSeperaterView fills. Both stack their children
 * vertically unless horizontal is asked for.
 */
public class OZLinearLayout extends LinearLayout {

	public OZLinearLayout(Context context) {
		this(context, false, false);
	}

	public OZLinearLayout(Context context, boolean isGroup) {
		this(context, isGroup, false);
	}

	public OZLinearLayout(Context context, boolean isGroup, boolean horizontal) {
		super(context);
		setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		if(isGroup) {
			GradientDrawable box = new GradientDrawable();
			box.setColor(Color.WHITE);
			box.setStroke(1, Color.GRAY);
			box.setCornerRadius(OZStorage.padding_5);
			setBackgroundDrawable(box);
			setPadding(OZStorage.padding_10, OZStorage.padding_5, OZStorage.padding_10, OZStorage.padding_5);
		}
	}
}
