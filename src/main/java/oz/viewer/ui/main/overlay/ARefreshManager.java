/*
 * A refresh bar whose button asks the engine to run the report again and records when that
 * happened. RefreshComposite holds that time and its label, and each change calls update, so that
 * updateView copies the formatted time into the label.
 */
package oz.viewer.ui.main.overlay;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The refresh bar: a refresh button that has the engine run the report again, and beside it the
 * time of the last refresh.
 */
public class ARefreshManager extends UserCloseAbleOZOverlayView {
    private static final String REFRESH_BTN_PATH = "resource/toolbar_refresh@2x.png";

    private RefreshComposite mComposite;

    public ARefreshManager(OverlayLayout parent) {
        super(parent, OZOverlayLayout.OVERLAY_VIEW_REFRESH_TOOLBAR);
        setHideVisibility(View.GONE);
        mComposite = new RefreshComposite();
        // Zero width with weight 1: the time label fills the space left beside the 36dp square
        // button.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        params.leftMargin = AOverlayUtil.getDP10();
        getToolbar().addView(mComposite.mTimeView, params);
        int size = AOverlayUtil.DpToPx(36);
        getToolbar().addView(AOverlayUtil.createImageButton(getContext(), 0, REFRESH_BTN_PATH, 255, new DisallowFastContinuousClickListener() {
            @Override
            public void onClickEvent(View v) {
                // The engine is told first, then the time is taken, so the label shows when the
                // refresh was requested.
                getNativeController().refreshReport();
                mComposite.refreshed();
            }
        }), new LinearLayout.LayoutParams(size, size));
    }

    public RefreshComposite getComposite() {
        return mComposite;
    }

    public void update() {
        requestUpdateView();
    }

    @Override
    protected void updateView() {
        mComposite.mTimeView.setText(mComposite.getText());
    }

    /**
     * The refresh state shown in the bar.
     */
    public class RefreshComposite {
        /**
         * 0 means no refresh has happened yet; getText then gives an empty label.
         */
        private long mLastRefreshTime = 0;
        final TextView mTimeView;

        RefreshComposite() {
            mTimeView = new TextView(getContext());
            mTimeView.setTextColor(Color.BLACK);
            mTimeView.setSingleLine(true);
        }

        /**
         * TIME is the one refresh type: the bar shows the time of the last refresh.
         */
        public void switchRefreshTypeTIME() {
            // Only repaints the label, since the time display needs no other setup.
            update();
        }

        /**
         * Forgets the last refresh.
         */
        public void reset() {
            mLastRefreshTime = 0;
            update();
        }

        void refreshed() {
            mLastRefreshTime = System.currentTimeMillis();
            update();
        }

        String getText() {
            if (mLastRefreshTime == 0) {
                return "";
            }
            // For example, a refresh at 14:05:09 local time shows "14:05:09". A new formatter is
            // built on each call.
            return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(mLastRefreshTime));
        }
    }
}
