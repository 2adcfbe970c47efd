package engine;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the absent native engine's PDF export: a plain, valid PDF whose pages list the
 * report's title, its parameters and the values of its inputs, one "name = value" line each, in
 * Helvetica; a long value is shortened. Characters beyond Latin-1 are written as \\uXXXX.
 */
final class Pdf {
	private static final int LINES_PER_PAGE = 60;

	private Pdf() {
	}

	static byte[] of(String title, Map<String, String> params, Map<String, String> values) {
		List<String> lines = new ArrayList<String>();
		lines.add(title);
		lines.add("");
		lines.add("Parameters");
		for (Map.Entry<String, String> e : params.entrySet())
			lines.add(e.getKey() + " = " + shorten(e.getValue()));
		lines.add("");
		lines.add("Values");
		for (Map.Entry<String, String> e : values.entrySet())
			lines.add(e.getKey() + " = " + shorten(e.getValue()));

		int pages = (lines.size() + LINES_PER_PAGE - 1) / LINES_PER_PAGE;
		List<String> objects = new ArrayList<String>();
		objects.add("<< /Type /Catalog /Pages 2 0 R >>");
		StringBuilder kids = new StringBuilder();
		for (int i = 0; i < pages; i++)
			kids.append(4 + 2 * i).append(" 0 R ");
		objects.add("<< /Type /Pages /Kids [ " + kids + "] /Count " + pages + " >>");
		objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
		for (int i = 0; i < pages; i++) {
			StringBuilder text = new StringBuilder("BT /F1 10 Tf 12 TL 40 800 Td\n");
			for (String line : lines.subList(i * LINES_PER_PAGE, Math.min(lines.size(), (i + 1) * LINES_PER_PAGE)))
				text.append('(').append(literal(line)).append(") '\n");
			text.append("ET");
			objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
			objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
		}

		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		int[] offsets = new int[objects.size()];
		for (int i = 0; i < objects.size(); i++) {
			offsets[i] = pdf.length();
			pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
		}
		int xref = pdf.length();
		pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets)
			pdf.append(String.format("%010d 00000 n \n", offset));
		pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return pdf.toString().getBytes(Charset.forName("ISO-8859-1"));
	}

	/** A long value (an image, a recording) as its first 60 characters and its length. */
	private static String shorten(String value) {
		return value.length() <= 80 ? value : value.substring(0, 60) + "... (" + value.length() + " characters)";
	}

	/** A PDF string literal's content: \, ( and ) escaped, beyond Latin-1 as \\uXXXX. */
	private static String literal(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c == '\\' || c == '(' || c == ')')
				b.append('\\').append(c);
			else if (c < 32 || c > 255)
				b.append(String.format("\\\\u%04x", (int) c));
			else
				b.append(c);
		}
		return b.toString();
	}
}
