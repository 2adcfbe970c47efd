package oz.viewer.ui.main.overlay;

import android.view.View;
import android.widget.ImageButton;

/**
 * One button of an overlay bar: its unique id (the command it stands for), its index (which
 * picture it shows, and its place among buttons of one kind) and its visibility. The ImageButton
 * is made on first use; a click runs onClick.
 */
public abstract class AButtonInfo implements Comparable<AButtonInfo> {
    private OZOverlayView mOwner;
    private int mUniqueId;
    private int mIndex;
    private int mVisibility = View.VISIBLE;
    private ImageButton mButton;

    public AButtonInfo(OZOverlayView owner, int uniqueId, int index) {
        this.mOwner = owner;
        this.mUniqueId = uniqueId;
        this.mIndex = index;
    }

    public OZOverlayView getOwner() {
        return mOwner;
    }

    public int getUniqueId() {
        return mUniqueId;
    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * Lower indexes come first.
     */
    @Override
    public int compareTo(AButtonInfo other) {
        return getIndex() < other.getIndex() ? -1 : (getIndex() == other.getIndex() ? 0 : 1);
    }

    public int getVisibility() {
        return mVisibility;
    }

    public void setVisibility(int visibility) {
        if (mVisibility != visibility) {
            mVisibility = visibility;
            if (mButton != null) {
                mButton.setVisibility(visibility);
            }
            mOwner.requestNeedUpdateView();
        }
    }

    public ImageButton getButton() {
        if (mButton == null) {
            mButton = AOverlayUtil.createImageButton(mOwner.getContext(), 0, getImagesPath(), 255, new DisallowFastContinuousClickListener() {
                @Override
                public void onClickEvent(View v) {
                    AButtonInfo.this.onClick();
                }
            });
            mButton.setVisibility(mVisibility);
            initButtonInternal(mButton);
        }
        return mButton;
    }

    protected abstract String getImagesPath();

    protected void initButtonInternal(ImageButton button) {
        int padding = AOverlayUtil.getDP10();
        button.setPadding(padding, padding, padding, padding);
    }

    /**
     * Hands the button's command to the engine.
     */
    protected void onClick() {
        mOwner.getNativeController().toolbarButtonClick(getUniqueId());
    }
}
