package oz.client.shape.ui.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The draw / erase toggle of the sign pad: a row of buttons of which one is selected. Each slot
 * has a selected and an unselected view; a tap on an unselected one selects its slot and tells
 * the listener. A dummy view set for a slot stands before that slot's button.
 */
public class OZSignPadEraseGroupVIew extends LinearLayout {

    public interface OnSelectListener {
        void onSelect(int index);
    }

    private final SparseArray<View[]> mButtons = new SparseArray<>();
    private final SparseArray<View> mDummyViews = new SparseArray<>();
    private OnSelectListener mListener;
    private int mSelected;

    public OZSignPadEraseGroupVIew(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setListener(OnSelectListener listener) {
        mListener = listener;
    }

    public void setButton(final int index, View selected, View unselected) {
        mButtons.put(index, new View[] { selected, unselected });
        View.OnClickListener select = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index);
            }
        };
        selected.setOnClickListener(select);
        unselected.setOnClickListener(select);
    }

    public void setDummyView(int index, View view) {
        mDummyViews.put(index, view);
    }

    private void select(int index) {
        if (index != mSelected) {
            mSelected = index;
            forceUpdate();
            if (mListener != null) {
                mListener.onSelect(index);
            }
        }
    }

    /**
     * Rebuilds the row for the current selection.
     */
    public void forceUpdate() {
        removeAllViews();
        for (int i = 0; i < mButtons.size(); i++) {
            int index = mButtons.keyAt(i);
            View dummy = mDummyViews.get(index);
            if (dummy != null) {
                detach(dummy);
                addView(dummy);
            }
            View button = mButtons.valueAt(i)[index == mSelected ? 0 : 1];
            detach(button);
            addView(button);
        }
        requestLayout();
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
