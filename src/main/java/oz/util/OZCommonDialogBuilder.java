package oz.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import oz.main.OZStorage;

/**
 * The standard popup of the viewer's dialogs. createCustomView builds
 *   9999 root (vertical)
 *     10000 custom top, holding 11000 title: 11100 title row (11110 left, 11120 middle with the
 *           title text 11121, 11130 right) and 11200 sub title row (11210 left, 11220 middle with
 *           the title text 11221, 11230 right)
 *     12000 custom bottom (the content)
 * and puts every added view into the layout whose id it was added with; the custom title flags
 * drop the parts they leave out. create() shows that view in a plain Dialog when the custom view is
 * used, else it builds getBuilder(), the AlertDialog.Builder the caller has filled in.
 */
public class OZCommonDialogBuilder extends OZDialogBuilder {

	private boolean m_useCustomView = false;
	private AlertDialog.Builder m_builder = null;

	public OZCommonDialogBuilder(Context context) {
		super(context);
		setTitleTextColor(Color.BLACK);
	}

	public AlertDialog.Builder getBuilder() {
		if (m_builder == null)
			m_builder = new AlertDialog.Builder(getContext());
		return m_builder;
	}

	public void setUseCustomView(boolean useCustomView) {
		m_useCustomView = useCustomView;
	}

	public Dialog create() {
		if (!m_useCustomView)
			return getBuilder().create();

		Dialog dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(createCustomView());
		return dialog;
	}

	@Override
	public View createCustomView() {
		LinearLayout root = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_DEFAULT);
		LinearLayout custom = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_CUSTOM_TOP);
		LinearLayout title = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_CUSTOM_TITLE);
		LinearLayout titleRow = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP);
		LinearLayout titleRowLeft = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_LEFT);
		LinearLayout titleRowMiddle = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_MIDDLE);
		LinearLayout titleRowRight = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_RIGHT);
		LinearLayout titleSub = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM);
		LinearLayout titleSubLeft = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT);
		LinearLayout titleSubMiddle = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_MIDDLE);
		LinearLayout titleSubRight = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT);
		LinearLayout bottom = (LinearLayout)getLayout(OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM);

		Collections.sort(mViews, new OZDialogBuilder$wrapViewCompare(this));

		// Views with a negative priority go into their layouts before the layouts are joined.
		ArrayList<View> layouts = new ArrayList<View>();
		layouts.add(root);
		layouts.add(custom);
		layouts.add(title);
		layouts.add(titleRow);
		layouts.add(titleRowLeft);
		layouts.add(titleRowMiddle);
		layouts.add(titleRowRight);
		layouts.add(titleSub);
		layouts.add(titleSubLeft);
		layouts.add(titleSubMiddle);
		layouts.add(titleSubRight);
		layouts.add(bottom);
		CreateAddView(mViews, root, layouts, true);

		root.addView(custom);
		root.addView(bottom);
		custom.addView(title);
		title.addView(titleRow);
		title.addView(titleSub);
		titleRow.addView(titleRowLeft);
		titleRow.addView(titleRowMiddle);
		titleRow.addView(titleRowRight);
		titleRowMiddle.addView(getView(OZ_DIALOG_VIEW_TITLE_TOP));
		titleSub.addView(titleSubLeft);
		titleSub.addView(titleSubMiddle);
		titleSub.addView(titleSubRight);
		titleSubMiddle.addView(getView(OZ_DIALOG_VIEW_TITLE_BOTTOM));

		// The high nibble of the custom title flags keeps parts of the title row, the low nibble
		// parts of the sub title row; a row with no flag goes, and with all flags clear the title.
		int use = getUseCustomTitle();
		if (use == CUSTOM_TITLE_NONE) {
			custom.removeView(title);
		} else {
			if ((use & CUSTOM_TITLE_TOP) == 0)
				title.removeView(titleRow);
			else {
				if ((use & CUSTOM_TITLE_TOP_CENTER) == 0)
					titleRow.removeView(titleRowMiddle);
				else if ((use & CUSTOM_TITLE_TOP_TEXT) == 0)
					titleRowMiddle.removeView(titleRowMiddle.findViewById(OZ_DIALOG_VIEW_TITLE_TOP));
				if ((use & CUSTOM_TITLE_TOP_LEFT) == 0)
					titleRow.removeView(titleRowLeft);
				if ((use & CUSTOM_TITLE_TOP_RIGHT) == 0)
					titleRow.removeView(titleRowRight);
			}

			if ((use & CUSTOM_TITLE_BOTTOM) == 0)
				title.removeView(titleSub);
			else {
				if ((use & CUSTOM_TITLE_BOTTOM_CENTER) == 0)
					titleSub.removeView(titleSubMiddle);
				else if ((use & CUSTOM_TITLE_BOTTOM_TEXT) == 0)
					titleSubMiddle.removeView(titleSubMiddle.findViewById(OZ_DIALOG_VIEW_TITLE_BOTTOM));
				if ((use & CUSTOM_TITLE_BOTTOM_LEFT) == 0)
					titleSub.removeView(titleSubLeft);
				if ((use & CUSTOM_TITLE_BOTTOM_RIGHT) == 0)
					titleSub.removeView(titleSubRight);
			}
		}

		// The other views go where the joined layouts are found, so a dropped part takes none.
		CreateAddView(mViews, root, null, false);

		if (getMinWidth() > 0)
			root.setMinimumWidth(getMinWidth());

		mViews.clear();
		return root;
	}

	@Override
	protected ViewGroup getLayout(int id) {
		LinearLayout layout = new LinearLayout(getContext());
		switch (id) {
		case OZ_DIALOG_LAYOUT_DEFAULT:
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundColor(Color.WHITE);
			break;
		case OZ_DIALOG_LAYOUT_CUSTOM_TOP:
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10);
			layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			break;
		case OZ_DIALOG_LAYOUT_CUSTOM_TITLE:
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			break;
		case OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP:
		case OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM:
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			break;
		case OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_LEFT:
		case OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_RIGHT:
		case OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT:
		case OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT:
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			break;
		case OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_MIDDLE:
		case OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_MIDDLE:
			// Width 0 with weight 1: the middle takes what the sides leave.
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER);
			layout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			break;
		case OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM:
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER);
			layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			break;
		default:
			return null;
		}
		layout.setId(id);
		return layout;
	}

	/**
	 * 11121 and 11221 are the title text of the title row and of the sub title row; other ids
	 * have no view here.
	 */
	@Override
	protected View getView(int id) {
		if (id != OZ_DIALOG_VIEW_TITLE_TOP && id != OZ_DIALOG_VIEW_TITLE_BOTTOM)
			return null;
		TextView title = new TextView(getContext());
		title.setId(id);
		title.setText(getTitle());
		title.setTextColor(getTitleTextColor());
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTitleTextSize());
		title.setGravity(getTitleTextAlign());
		return title;
	}
}
