/*
 * Draws every page of a PDF through OZPDFRenderer in one vertical strip, each scaled to the view's
 * width, with a fixed gap between pages. The data comes as bytes or is downloaded on a background
 * thread, and the result is posted back to the UI thread. onDraw measures the content height on
 * each pass, and the scroll gesture clamps its offset to that height, so the scroll limit follows
 * the last drawn layout.
 */
package oz.viewer.pdf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import oz.util.pdf.OZPDFRenderer;

/**
 * Shows the pages of a PDF one under the other, fitted to the view's width. Dragging scrolls.
 */
public class OZPDFView extends View {
	private static final float PAGE_GAP = 8f;

	private OZPDFRenderer m_renderer = new OZPDFRenderer();
	private float m_scrollY = 0f;
	private float m_contentHeight = 0f;
	private GestureDetector m_gesture;

	public OZPDFView(Context context) {
		super(context);
		setBackgroundColor(Color.GRAY);
		m_gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is positive when the finger moves up; for a content height of 3000 and
				// a view of 1000 the offset stays within 0..2000, and content shorter than the
				// view pins it at 0.
				m_scrollY = Math.max(0f, Math.min(Math.max(0f, m_contentHeight - getHeight()), m_scrollY + distanceY));
				invalidate();
				return true;
			}
		});
	}

	/** Opens the PDF from its bytes. */
	public void init(byte[] data) {
		m_renderer.openPDF(data);
		m_scrollY = 0f;
		postInvalidate();
	}

	/** Downloads the PDF from url off the UI thread, then opens it. */
	public void init(final String url) {
		new Thread() {
			public void run() {
				final byte[] data = download(url);
				// Posts back to the UI thread because the dialog and init touch the view.
				post(new Runnable() {
					public void run() {
						if (data == null)
							new AlertDialog.Builder(getContext()).setIcon(android.R.drawable.ic_dialog_alert).setTitle("ERROR").setMessage("PDF is invalid error.").setPositiveButton("OK", null).show();
						else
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
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Any status other than 200 returns null, as a failure does.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Stops when read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
			if (conn != null)
				conn.disconnect();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		m_gesture.onTouchEvent(event);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getWidth();
		float y = -m_scrollY;
		for (int i = 0; i < m_renderer.getPageCount(); i++) {
			// A page that fails to load or has width 0 is skipped and takes no space, which also
			// avoids a division by zero.
			if (!m_renderer.loadPage(i) || m_renderer.getPageWidth() == 0)
				continue;
			float height = width * m_renderer.getPageHeight() / m_renderer.getPageWidth();
			// Only pages that overlap the visible range are drawn, but every page is still loaded
			// so that its height is known.
			if (y + height > 0 && y < getHeight())
				m_renderer.drawPage(canvas, i, 0, y, width, height, 1f, 0, 0, 0, 0);
			y += height + PAGE_GAP;
		}
		// Adding m_scrollY back gives the height from the top of the first page, the same whatever
		// the scroll.
		m_contentHeight = y + m_scrollY;
	}
}
