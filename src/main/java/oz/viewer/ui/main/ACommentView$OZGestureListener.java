/*
 * Handles gestures that ACommentView's touch handling feeds in. A two-pointer drag hides the
 * drawing overlay and scrolls the page view underneath by the drag distance. A confirmed single
 * tap goes to the page view at the tap point.
 */
package oz.viewer.ui.main;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ACommentView$OZGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ACommentView commentView;

	ACommentView$OZGestureListener(ACommentView commentView) {
		this.commentView = commentView;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		// Two-finger drag scrolls the page underneath
		if(e2.getPointerCount() == 2){
			commentView.postSetNeedsDisplayNow();
			commentView.cancelFadeOutAnimation(true);
			commentView.setViewAlpha(0);
			commentView.pageView.setScrollPositionX(commentView.pageView.getScrollPositionX() + distanceX);
			commentView.pageView.setScrollPositionY(commentView.pageView.getScrollPositionY() + distanceY);
			commentView.pageView.onScroll();
			commentView.pageView.repaint();
			// Set so that, when the gesture lifts, ACommentView's touchEvent calls the page view's
			// onEndScroll, clears this flag and invalidates.
			commentView.isTwoHandScroll = true;
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		commentView.pageView.onSingleTap(e.getX(), e.getY());		
		return true;
	}
}
