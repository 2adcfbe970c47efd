package oz.util;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Fits lines of text into a rectangle: the largest text size at which every line fits the width
 * and all lines together fit the height. The sign pad uses it for its guide text.
 */
public class AutoSizeTextDrawHelper {

	private Paint m_measurePaint = new Paint();

	/**
	 * Returns 0 for no lines or an empty rectangle.
	 */
	public float getTextFullAutoSize(String[] lines, int left, int top, int right, int bottom) {
		return getFitSize(m_measurePaint, lines, right - left, bottom - top);
	}

	/**
	 * Draws the lines centred in the rectangle at the fitting size, or at maxSize when that is
	 * positive and smaller (a group of pads shares its smallest size). The paint's own text size
	 * is restored afterwards.
	 */
	public void drawTextFullAutoSize(Canvas canvas, Paint paint, String[] lines, int left, int top, int right, int bottom, float maxSize) {
		float size = getFitSize(paint, lines, right - left, bottom - top);
		if (maxSize > 0 && maxSize < size)
			size = maxSize;
		if (size <= 0)
			return;

		float oldSize = paint.getTextSize();
		paint.setTextSize(size);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float lineHeight = fm.descent - fm.ascent;
		float y = top + ((bottom - top) - lineHeight * lines.length) / 2 - fm.ascent;
		for (String line : lines) {
			float x = left + ((right - left) - paint.measureText(line)) / 2;
			canvas.drawText(line, x, y, paint);
			y += lineHeight;
		}
		paint.setTextSize(oldSize);
	}

	/**
	 * Widths and line heights grow in proportion to the text size, so one measure at a reference
	 * size gives the fitting size.
	 */
	private static float getFitSize(Paint paint, String[] lines, int width, int height) {
		if (lines == null || lines.length == 0 || width <= 0 || height <= 0)
			return 0;

		final float reference = 100;
		float oldSize = paint.getTextSize();
		paint.setTextSize(reference);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float textHeight = (fm.descent - fm.ascent) * lines.length;
		float textWidth = 0;
		for (String line : lines)
			textWidth = Math.max(textWidth, paint.measureText(line));
		paint.setTextSize(oldSize);

		float size = textHeight > 0 ? reference * height / textHeight : oldSize;
		if (textWidth > 0)
			size = Math.min(size, reference * width / textWidth);
		return size;
	}
}
