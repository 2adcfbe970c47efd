/*
 * Handles a confirmed single tap on an image view by making that view the selected object and
 * showing a fresh tracker overlay for it.
 */
package oz.viewer.ui.edit;

import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class OZGestureListener extends GestureDetector.SimpleOnGestureListener {

	final ACanvasImageView imageView;

	OZGestureListener(ACanvasImageView imageView) {
		super();
		this.imageView = imageView;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {

		float x = e.getX();
		float y = e.getY();
		Point scaledPoint = imageView.getBaseView().m_imageEditor_middle_Layout.getScaledTouch(x, y);
		x = scaledPoint.x;
		y = scaledPoint.y;

		ViewGroup parent = (ViewGroup) imageView.getParent();

		// Walks backwards so that removing a child does not shift the indices still to visit,
		// which drops every earlier tracker from the image view's parent.
		for (int i = parent.getChildCount() - 1; i >= 0; i--) {
			View child = parent.getChildAt(i);
			if (child instanceof ACanvasTrackerView) {
				parent.removeViewAt(i);
			}
		}

		ACanvasTrackerView tracker = new ACanvasTrackerView(imageView.getContext(), imageView);

		// The new tracker fills the middle layout in both directions.
		imageView.getBaseView().m_imageEditor_middle_Layout.addView(tracker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		AEditableBaseView.m_selectedObject = imageView;
		return true;
	}
}
