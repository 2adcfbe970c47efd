/*
 * Animation listener that clears the page view's now-animating flag once an animation attached to
 * the sign pad ends.
 */
package oz.client.shape.ui;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
	final ICSignPadWnd pad;
	AnimationEndListener(ICSignPadWnd signPadWnd){
		this.pad = signPadWnd;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		pad.getPageView().setNowAnimation(false);
	}
	/**
	 * Repeat and start events need no handling here.
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation) {}
}
