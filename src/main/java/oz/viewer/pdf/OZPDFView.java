package oz.viewer.pdf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import oz.util.pdf.OZPDFRenderer;

/**
 * Shows the pages of a PDF one under the other, fitted to the view's width. Dragging scrolls,
 * pinching zooms.
 */
public class OZPDFView extends View {
	private static final float PAGE_GAP = 8f;
	private static final float MAX_ZOOM = 4f;

	private OZPDFRenderer m_renderer = new OZPDFRenderer();
	private float m_zoom = 1f;
	private float m_scrollX = 0f;
	private float m_scrollY = 0f;
	private float m_contentHeight = 0f;
	private GestureDetector m_gesture;
	private ScaleGestureDetector m_scale;

	public OZPDFView(Context context) {
		super(context);
		setBackgroundColor(Color.GRAY);
		m_gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				scrollPages(distanceX, distanceY);
				return true;
			}
		});
		m_scale = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				m_zoom = Math.max(1f, Math.min(MAX_ZOOM, m_zoom * detector.getScaleFactor()));
				scrollPages(0, 0);
				return true;
			}
		});
	}

	/** Opens the PDF from its bytes. */
	public void init(byte[] data) {
		m_renderer.openPDF(data);
		m_scrollX = m_scrollY = 0f;
		postInvalidate();
	}

	/** Downloads the PDF from url off the UI thread, then opens it. */
	public void init(final String url) {
		new Thread() {
			public void run() {
				final byte[] data = download(url);
				post(new Runnable() {
					public void run() {
						init(data);
					}
				});
			}
		}.start();
	}

	public void dispose() {
		m_renderer.close();
	}

	private static byte[] download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			conn.disconnect();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void scrollPages(float dx, float dy) {
		float width = getWidth() * m_zoom;
		m_scrollX = Math.max(0f, Math.min(width - getWidth(), m_scrollX + dx));
		m_scrollY = Math.max(0f, Math.min(Math.max(0f, m_contentHeight - getHeight()), m_scrollY + dy));
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		m_scale.onTouchEvent(event);
		if (!m_scale.isInProgress())
			m_gesture.onTouchEvent(event);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getWidth() * m_zoom;
		float y = -m_scrollY;
		for (int i = 0; i < m_renderer.getPageCount(); i++) {
			if (!m_renderer.loadPage(i) || m_renderer.getPageWidth() == 0)
				continue;
			float height = width * m_renderer.getPageHeight() / m_renderer.getPageWidth();
			if (y + height > 0 && y < getHeight())
				m_renderer.drawPage(canvas, i, -m_scrollX, y, width, height, 1f, 0, 0, 0, 0);
			y += height + PAGE_GAP;
		}
		m_contentHeight = y + m_scrollY;
	}
}
