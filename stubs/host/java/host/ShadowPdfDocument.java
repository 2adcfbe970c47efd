package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for Android's PDF writing (PdfDocument, under PrintedPdfDocument), which the
 * Robolectric host lacks (its natives do nothing). A page's canvas draws on a bitmap of the page's
 * size; writeTo writes a plain, valid PDF with one blank page of each finished page's size.
 * Registered in robolectric.properties.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
	private final List<PdfDocument.PageInfo> pages = new ArrayList<PdfDocument.PageInfo>();
	private boolean closed;

	@Implementation
	protected void __constructor__() {
	}

	@Implementation
	protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
		if (closed)
			throw new IllegalStateException("document is closed!");
		Canvas canvas = new Canvas(Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888));
		return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
				ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, info));
	}

	@Implementation
	protected void finishPage(PdfDocument.Page page) {
		pages.add(page.getInfo());
	}

	@Implementation
	protected void writeTo(OutputStream out) throws IOException {
		if (closed)
			throw new IllegalStateException("document is closed!");
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		List<Integer> offsets = new ArrayList<Integer>();
		StringBuilder kids = new StringBuilder();
		for (int i = 0; i < pages.size(); i++)
			kids.append(3 + i).append(" 0 R ");
		write(pdf, "%PDF-1.4\n");
		object(pdf, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
		object(pdf, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
		for (PdfDocument.PageInfo p : pages)
			object(pdf, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + p.getPageWidth() + " " + p.getPageHeight() + "] >>");
		int xref = pdf.size();
		write(pdf, "xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
		for (int offset : offsets)
			write(pdf, String.format("%010d 00000 n \n", offset));
		write(pdf, "trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
		pdf.writeTo(out);
		out.flush();
	}

	@Implementation
	protected void close() {
		closed = true;
	}

	private static void object(ByteArrayOutputStream pdf, List<Integer> offsets, String body) throws IOException {
		offsets.add(pdf.size());
		write(pdf, offsets.size() + " 0 obj\n" + body + "\nendobj\n");
	}

	private static void write(ByteArrayOutputStream pdf, String text) throws IOException {
		pdf.write(text.getBytes("ISO-8859-1"));
	}
}
