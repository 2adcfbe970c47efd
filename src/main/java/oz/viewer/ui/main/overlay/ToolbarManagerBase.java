package oz.viewer.ui.main.overlay;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An auto-hiding bar of image buttons kept in groups (button types). Each group maps a button's
 * unique id to its info in the order the buttons were added; a hidden group, or a button set
 * GONE, is left out when the bar is rebuilt in updateView.
 */
public abstract class ToolbarManagerBase extends AutoHideAbleOZOverlayView {
    private List<Map<Integer, AButtonInfo>> mButtonInfos;
    private boolean[] mButtonTypeVisibility;
    private LinearLayout mView;

    ToolbarManagerBase(OverlayLayout parent, int type, int buttonTypeCount) {
        super(parent, type);
        mButtonInfos = new ArrayList<Map<Integer, AButtonInfo>>(buttonTypeCount);
        mButtonTypeVisibility = new boolean[buttonTypeCount];
        for (int i = 0; i < buttonTypeCount; i++) {
            mButtonInfos.add(new LinkedHashMap<Integer, AButtonInfo>());
            mButtonTypeVisibility[i] = true;
        }
        preInitView();
        initView();
    }

    /**
     * Adds the bar's first buttons, before the view is built.
     */
    protected void preInitView() {
    }

    private void initView() {
        mView = new LinearLayout(getContext());
        mView.setOrientation(LinearLayout.HORIZONTAL);
        mView.setGravity(Gravity.CENTER_VERTICAL);
        mView.setBackgroundColor(Color.argb(191, 0, 0, 0));
        mView.setPadding(AOverlayUtil.getDP5(), 0, AOverlayUtil.getDP5(), 0);
        mView.setVisibility(View.GONE);
        updateView();
    }

    @Override
    protected View getView() {
        return mView;
    }

    public List<Map<Integer, AButtonInfo>> getButtonInfos() {
        return mButtonInfos;
    }

    /**
     * A button with the same unique id in the group replaces the old one.
     */
    public void addButton(int type, AButtonInfo info) {
        mButtonInfos.get(type).put(Integer.valueOf(info.getUniqueId()), info);
        requestNeedUpdateView();
    }

    public AButtonInfo[] getButtons(int type) {
        AButtonInfo[] buttons = new AButtonInfo[getButtonCount(type)];
        return mButtonInfos.get(type).values().toArray(buttons);
    }

    public int getButtonCount(int type) {
        return mButtonInfos.get(type).size();
    }

    public AButtonInfo getButtonFromKey(int type, int key) {
        return mButtonInfos.get(type).get(Integer.valueOf(key));
    }

    public void setButtonTypeVisibility(int type, boolean visible) {
        if (mButtonTypeVisibility[type] != visible) {
            mButtonTypeVisibility[type] = visible;
            requestNeedUpdateView();
        }
    }

    /**
     * Lays the buttons out again: groups in type order, each in the order getButtons gives.
     */
    @Override
    protected void updateView() {
        if (mView == null) {
            return;
        }
        mView.removeAllViews();
        for (int type = 0; type < mButtonInfos.size(); type++) {
            if (!mButtonTypeVisibility[type]) {
                continue;
            }
            AButtonInfo[] buttons = getButtons(type);
            for (int i = 0; i < buttons.length; i++) {
                if (buttons[i].getVisibility() == View.GONE) {
                    continue;
                }
                ImageButton button = buttons[i].getButton();
                if (button.getParent() != null) {
                    ((LinearLayout) button.getParent()).removeView(button);
                }
                mView.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
