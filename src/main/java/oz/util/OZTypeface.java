package oz.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * The typeface a component draws its text with on one canvas. The components build one per draw
 * and apply it to the paints they draw text with.
 */
public class OZTypeface {

	private Typeface m_typeface;

	public OZTypeface(Canvas canvas, Typeface typeface) {
		m_typeface = typeface;
	}

	public Typeface getAndroidTypeface() {
		return m_typeface;
	}

	public void setTypefaceToPaint(Paint paint) {
		paint.setTypeface(m_typeface);
	}
}
