/*
 * Fits the surface into an available area while keeping the source's aspect ratio, and fixes the
 * surface buffer to the source size. A non-positive source width or height hides the view instead.
 */
package oz.util.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

public class ResizeSurfaceView extends SurfaceView {

	private static final int	MARGIN_DP	= 0;

	public ResizeSurfaceView(Context context) {
		super(context);
	}

	public ResizeSurfaceView(Context context, AttributeSet atts) {
		super(context, atts);
	}

	public void adjustSize(int availWidth , int availHeight, int srcWidth, int srcHeight) {

		if (srcWidth > 0 && srcHeight > 0) {
			ViewGroup.LayoutParams layoutParams = getLayoutParams();
			getContext().getResources().getDisplayMetrics();

			float sourceRatio = (float) srcWidth / srcHeight;

			// Landscape source: 1920x1080 in a 1000x1000 area gives a ratio of about 1.78 and a
			// height of 562.5. That fits, so the result is 1000x562.
			if (srcWidth > srcHeight) {
				float availRatio = availWidth / sourceRatio;
				if (availRatio > availHeight) {
					layoutParams.height = availHeight;
					layoutParams.width = (int) (availHeight * sourceRatio);
				} else {
					layoutParams.height = (int) (availWidth / sourceRatio);
					layoutParams.width = availWidth;
				}
			} else if (srcWidth <= srcHeight) {
				// Portrait or square source: the width needed at full height decides whether width
				// or height limits the fit.
				float availRatio = availHeight * sourceRatio;
				if (availRatio > availWidth) {
					layoutParams.height = (int) (availWidth / sourceRatio);
					layoutParams.width = availWidth;
				} else {
					layoutParams.height = availHeight;
					layoutParams.width = (int) (availHeight * sourceRatio);
				}
			}

			setLayoutParams(layoutParams);

			// The buffer keeps the source resolution while the layout size scales it on screen.
			getHolder().setFixedSize(srcWidth, srcHeight);
			setVisibility(View.VISIBLE);
			requestLayout();
		} else {
			setVisibility(View.GONE);
		}
	}
}
