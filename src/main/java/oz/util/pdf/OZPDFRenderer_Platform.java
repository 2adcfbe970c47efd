/*
 * Wraps the platform PdfRenderer, keeping one open document and at most one loaded page in two
 * fields. Open must succeed before OpenPage. The size getters and pageRender use only the loaded
 * page, and return 0 or do nothing when none is loaded.
 */
package oz.util.pdf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

public class OZPDFRenderer_Platform {
	private PdfRenderer mRenderer;
	private PdfRenderer.Page mLoadedPage;

	public void Close() {
		if (isOpen()) {
			// The loaded page is closed before the renderer, so both are released in that order.
			ClosePage();
			mRenderer.close();
			mRenderer = null;
		}
	}

	public void ClosePage() {
		if (isOpenPage()) {
			mLoadedPage.close();
			mLoadedPage = null;
		}
	}

	public void Open(File pdfFile) {
		ParcelFileDescriptor fd = null;
		try {
			fd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
			mRenderer = new PdfRenderer(fd);
		} catch (Throwable e) {
			e.printStackTrace();
			if (fd != null) {
				try {
					fd.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public void OpenPage(int index) {
		mLoadedPage = mRenderer.openPage(index);
	}

	public int getPageCount() {
		return isOpen() ? mRenderer.getPageCount() : 0;
	}

	public int getPageHeight() {
		return isOpenPage() ? mLoadedPage.getHeight() : 0;
	}

	public int getPageWidth() {
		return isOpenPage() ? mLoadedPage.getWidth() : 0;
	}

	public boolean isOpen() {
		return mRenderer != null;
	}

	public boolean isOpenPage() {
		return mLoadedPage != null;
	}

	public void pageRender(Bitmap bitmap, Rect clip, Matrix transform) {
		if (isOpenPage()) {
			mLoadedPage.render(bitmap, clip, transform, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
		}
	}
}
