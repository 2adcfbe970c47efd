/*
 * Adapts a sign view to the scroll view's command interface, scrolling horizontally over the
 * scaled content width through a window as wide as the view.
 */
package oz.client.shape.ui;

import oz.client.shape.ui.view.OZSignpadScrollView;

class SignViewScrollCommand implements OZSignpadScrollView.ScrollCommand{
	final ICSignPadWnd pad;
	final OZSignView signView;
	SignViewScrollCommand(ICSignPadWnd pad,OZSignView signView){
		this.pad = pad;
		this.signView = signView;
	}

	@Override
	public int getCurrentScroll() {
		return signView.getScrollX();
	}

	@Override
	public void scrollTo(int target) {
		// Clamps to 0..content minus width. For example, content 1200, width 400 and target 900
		// give 800. Narrower content makes the bound negative, so the result is 0.
		int wp = Math.min(target, getContentSize()-getScrollSize());
		signView.scrollTo(Math.max(wp, 0), 0);
	}

	@Override
	public void scrollBy(int offset){
		int currentScroll = getCurrentScroll();
		scrollTo(currentScroll+offset);
	}

	@Override
	public int getScrollSize(){
		return signView.getWidth();
	}

	@Override
	public int getContentSize(){
		return (int)signView.getScaledSize().width();
	}

	@Override
	public void invalidateScroll(){
		signView.invalidate();
	}
}
