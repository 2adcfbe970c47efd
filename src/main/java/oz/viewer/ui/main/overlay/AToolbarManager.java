/*
 * Runs the toolbar overlay with three groups of buttons: two comment buttons, one parameter
 * button, and icon buttons added at run time. Icon buttons are returned sorted so that the most
 * recently added comes first. Outside comment mode, the navigator is shown and updated along with
 * the toolbar, and the auto-hide setting comes from the toolbar itself only in hand mode.
 */
package oz.viewer.ui.main.overlay;

import android.view.View;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AToolbarManager extends ToolbarManagerBase {
	public static final int BUTTON_TYPE_COMMENT = 0;
	public static final int BUTTON_TYPE_PARAMETER = 1;
	public static final int BUTTON_TYPE_ICON = 2;
	public static final int BUTTON_TYPE_COUNT = 3;

	public AToolbarManager(OverlayLayout mLayout) {
		super(mLayout, 1, BUTTON_TYPE_COUNT);
	}

	@Override
	protected void addToOverlayView(OverlayLayout parent, View view) {
		FrameLayout toolbarLO = (FrameLayout) parent.findLayout(21110);
		toolbarLO.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	public void addToolbarButton(int uniqueId, int index) {
		// An id of -1 adds no button.
		if(uniqueId == -1) {
			return;
		}
		// The current icon count becomes the new button's count, so buttons get 0, 1, 2 and so on
		// in the order they are added.
		AButtonInfo info = new AToolbarButtonInfo(this, uniqueId, index, getButtonInfos().get(BUTTON_TYPE_ICON).size());
		addButton(BUTTON_TYPE_ICON, info);
	}

	@Override
	public AButtonInfo[] getButtons(int type) {
		if(type != BUTTON_TYPE_ICON) {
			return super.getButtons(type);
		}

		AButtonInfo[] buttons = new AButtonInfo[getButtonCount(type)];
		getButtonInfos().get(type).values().toArray(buttons);
		// Arrays.asList is backed by buttons, so sorting the list reorders the array itself.
		List<AButtonInfo> list = Arrays.asList(buttons);
		Collections.sort(list);
		list.toArray(buttons);
		return buttons;
	}

	@Override
	protected void preInitView() {
		// Creates comment buttons 5000 and 5001, each using its number as both unique id and
		// index; the second is hidden.
		for(int i = 5000; i <= 5001; i++) {
			addButton(BUTTON_TYPE_COMMENT, new ACommentButtonInfo(this, i, i));
		}
		getButtonFromKey(BUTTON_TYPE_COMMENT, 5001).setVisibility(View.GONE);
		addButton(BUTTON_TYPE_PARAMETER, new AParameterButtonInfo(this));

		// デフォルトでは非表示
		setButtonTypeVisibility(BUTTON_TYPE_COMMENT, false);
		setButtonTypeVisibility(BUTTON_TYPE_PARAMETER, false);
	}

	@Override
	public void requestUpdateView() {
		super.requestUpdateView();
		// Outside comment mode the navigator is updated with the toolbar, and show() below does
		// the same for showing.
		if(!getOZParent().getScreenToolController().isCommentMode()) {
			// コメントモード以外は、コメントボタンとナビゲータを統一的にあつかう
			getOZParent().getNavigator().requestUpdateView();
		}
	}

	@Override
	public void show() {
		super.show();
		if(!getOZParent().getScreenToolController().isCommentMode()) {
			// コメントモード以外は、コメントボタンとナビゲータを統一的にあつかう
			getOZParent().getNavigator().show();
		}
	}

	@Override
	public boolean isAutoHideEnable() {
		boolean autoHideEnable;
		// Only hand mode uses the toolbar's own setting; every other mode follows the comment
		// manager.
		if(getOZParent().getScreenToolController().isHandMode()) {
			autoHideEnable = super.isAutoHideEnable();
		} else {
			autoHideEnable = getOZParent().getCommentManager().isAutoHideEnable();
		}
		return autoHideEnable;
	}
}
