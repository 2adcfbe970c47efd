/*
 * Drives the view animation manually, then clears the page view's now-animating flag.
 */
package oz.client.shape.ui;

class ViewAnimationRunnable implements Runnable{
	final ICSignPadWnd pad;
	final ICSignPadWnd.ViewAnimation animation;
	ViewAnimationRunnable(ICSignPadWnd pad,ICSignPadWnd.ViewAnimation animation){
		this.pad = pad;
		this.animation = animation;
	}

	@Override
	public void run() {
		// Runs eleven steps at 0.0, 0.1 and so on up to 1.0, with 50 ms sleeps, about 0.5 s in
		// all; an interrupted sleep simply moves on.
		for (int i = 0; i < 11; i++) {
			float interpolatedTime = (float) i / 10.0f;
			animation.applyTransformation(interpolatedTime, null);
			try {
				Thread.sleep (50);
			} catch (Exception e) {
			}
		}

		pad.getPageView().setNowAnimation(false);
	}
}
