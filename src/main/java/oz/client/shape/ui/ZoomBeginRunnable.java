/*
 * Same zoom start as the direct variant, reaching the pad through the finder listener that posted
 * it.
 */
package oz.client.shape.ui;

class ZoomBeginRunnable implements Runnable{
	final FindCompListener finder;
	ZoomBeginRunnable(FindCompListener f){
		finder = f;
	}
	@Override
	public void run() {
		finder.pad.nativeOnBeginZoomSignButton();
		finder.pad.animation(true,true,true);
	}
}
