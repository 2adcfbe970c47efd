package engine;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the absent native engine: its viewer tools, each done plainly on a Report through
 * the viewer's own classes. The password and login prompts; the toolbar (buttons this engine
 * numbers SAVE..HISTORY, shown unless toolbar.NAME or toolbar.all is "false"), the navigator, the
 * page status and the scroll bars; the tree or thumbnail panel (viewer.table "tree" or
 * "thumbnail"); search; the save dialog with an option panel per format, which writes the PDF, OZD
 * or CSV file; the file browser that opens an OZD; the input history; print; and the ink and
 * memos of the comment layer.
 */
final class Tools {
	static final int SAVE = 1, OPEN = 2, PRINT = 3, FIND = 4, HISTORY = 5;
	static final String[] BUTTONS = { "", "save", "open", "print", "find", "history" };
	/** The navigator's command ids (ANavigatorButtonInfo). */
	static final int FIRST = 59152, PREV = 59151, NEXT = 59153, LAST = 59154, FIT_FRAME = 0x24, FIT_WIDTH = 0x25;
	/** The save dialog's tabs after the basic one: title, option panel, file extension. */
	static final String[][] FORMATS = { { "PDF", "OZPDFOptionView", "pdf" }, { "Excel", "OZExcelOptionView", "xls" },
			{ "Word", "OZWordOptionView", "doc" }, { "PPT", "OZPPTOptionView", "ppt" }, { "HWP", "OZHWPOptionView", "hwp" },
			{ "HML", "OZHMLOptionView", "hml" }, { "HTML", "OZHTMLOptionView", "html" }, { "MHT", "OZMHTOptionView", "mht" },
			{ "JPG", "OZJPGOptionView", "jpg" }, { "PNG", "OZPNGOptionView", "png" }, { "TIFF", "OZTIFFOptionView", "tif" },
			{ "SVG", "OZSVGOptionView", "svg" }, { "Text/CSV", "OZTextCSVOptionView", "csv" }, { "HDM", "OZHDMOptionView", "hdm" },
			{ "OZD", null, "ozd" } };

	private Tools() {
	}

	// Prompts

	/** The password (OZPasswordUI) or login (OZIDPasswordUI) prompt: a dialog without title that only its buttons close. */
	static void prompt(Report r, String cls) throws Exception {
		Context context = r.frame.getContext();
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView((View) Jni.make(cls, context, dialog, r.frame));
		dialog.show();
	}

	// Toolbar, navigator, page status, scroll bars

	static boolean on(Report r, String button) {
		String v = r.params.get("toolbar." + button);
		return v != null ? !v.equals("false") : !"false".equals(r.params.get("toolbar.all"));
	}

	static Object overlay(Report r) throws Exception {
		return Jni.call(r.frame, "getOverlayLayout");
	}

	/** The toolbar: a button per tool the parameters leave on, the comment buttons with comment.all. */
	static void toolbar(Report r) throws Exception {
		Object bar = Jni.call(overlay(r), "getIconToolbar");
		boolean comment = on(r, "comment") && !"false".equals(r.params.get("comment.all"));
		Jni.call(bar, "setButtonTypeVisibility", 0, comment);
		r.toolbar = comment;
		for (int id = SAVE; id < BUTTONS.length; id++)
			if (on(r, BUTTONS[id])) {
				Jni.call(bar, "addToolbarButton", id, id - 1);
				r.toolbar = true;
			}
		if (r.toolbar) {
			Jni.call(bar, "show");
			pageChanged(r);
		}
	}

	static int pageCount(Report r) {
		int n = 0;
		for (Report.Sheet s : r.sheets)
			n += s.pages.size();
		return n;
	}

	/** The page shown: the pager's, or the last page whose top is above the middle of the screen. */
	static int currentPage(Report r) throws Exception {
		if (r.pager != null)
			return ((ViewPager) r.pager).getCurrentItem();
		Report.Sheet s = r.sheets.get(0);
		float y = (((Number) Jni.call(s.pageView, "getScrollPositionY")).floatValue() + s.pageView.getHeight() / 2f) / s.scale();
		int page = 0;
		for (float[] p : s.pages)
			if (p[0] <= y)
				page = (int) p[3];
		return page;
	}

	static Report.Sheet sheetOf(Report r, int page) {
		for (Report.Sheet s : r.sheets)
			for (float[] p : s.pages)
				if (p[3] == page)
					return s;
		return r.sheets.get(0);
	}

	static float[] page(Report r, int page) {
		for (float[] p : sheetOf(r, page).pages)
			if (p[3] == page)
				return p;
		return null;
	}

	/** Shows the page (0-based), its top at the top of the screen. */
	static void goToPage(Report r, int page) throws Exception {
		page = Math.max(0, Math.min(pageCount(r) - 1, page));
		if (r.pager != null) {
			((ViewPager) r.pager).setCurrentItem(page);
		} else {
			Report.Sheet s = r.sheets.get(0);
			Jni.call(s.pageView, "setScrollPositionX", 0f);
			Jni.call(s.pageView, "setScrollPositionY", page(r, page)[0] * s.scale());
			r.place();
			s.pageView.invalidate();
			pageChanged(r);
		}
	}

	/** The page status ("page / pages") on the toolbar's frame. */
	static void pageChanged(Report r) throws Exception {
		if (!r.toolbar)
			return;
		Object status = Jni.call(overlay(r), "getStatus");
		Jni.call(status, "setPageStatusText", (currentPage(r) + 1) + " / " + pageCount(r));
		Jni.call(status, "show");
	}

	/** After a scroll: the scroll bars and the page status show. */
	static void scrolled(Report r) throws Exception {
		if (!r.toolbar)
			return;
		Jni.call(Jni.call(overlay(r), "getScrollManager"), "show");
		pageChanged(r);
	}

	/**
	 * The panel at the left edge that viewer.table asks for, open (its tab closes it): "tree", a
	 * row per page (its number) under the report's title; "thumbnail", the pages drawn small
	 * (drawThumbnail) under it.
	 */
	static void table(Report r) throws Exception {
		String mode = r.param("viewer.table", "");
		if (!mode.equals("tree") && !mode.equals("thumbnail"))
			return;
		Object table = Jni.call(overlay(r), "getTable");
		int pages = pageCount(r);
		if (mode.equals("tree")) {
			for (int i = 0; i < pages; i++)
				Jni.call(table, "setTreeData", String.valueOf(i + 1), i, pages);
			Jni.call(table, "setTreeTitle", r.title);
			Jni.call(table, "setTreeMode");
		} else {
			Jni.call(table, "setThumbnailInfo", 0, true, r.title, pages, false);
			for (int i = 0; i < pages; i++) {
				Object thumbnail = Jni.call(table, "createOrGetThumbnailView", i);
				Jni.call(thumbnail, "setPageLayout", page(r, i)[1], page(r, i)[2]);
				Jni.call(thumbnail, "setPageIndex", i);
			}
			Jni.call(table, "setThumbnailMode", true);
		}
		Jni.call(table, "show");
		Jni.call(table, "openTable");
	}

	/** ANativeController.drawThumbnail (off the UI thread): the page, blank as it is shown, into the bitmap at the scale. */
	static boolean drawThumbnail(Report r, Bitmap bitmap, int page, float scale) {
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(scale, scale);
		canvas.translate(0, -page(r, page)[0]);
		Report.draw(sheetOf(r, page), canvas);
		return true;
	}

	/** ANativeController.toolbarButtonClick. */
	static void click(Report r, int id) throws Exception {
		int page = currentPage(r);
		if (id == FIRST || id == PREV || id == NEXT || id == LAST) {
			goToPage(r, id == FIRST ? 0 : id == PREV ? page - 1 : id == NEXT ? page + 1 : pageCount(r) - 1);
		} else if (id == FIT_WIDTH || id == FIT_FRAME) {
			Report.Sheet s = sheetOf(r, page);
			float[] p = page(r, page);
			float scale = ((Number) Jni.get(Jni.type("oz.main.OZStorage"), "m_screenWidth")).floatValue() / p[1];
			if (id == FIT_FRAME)
				scale = Math.min(scale, ((Number) Jni.get(Jni.type("oz.main.OZStorage"), "m_screenHeight")).floatValue() / p[2]);
			Jni.call(s.pageView, "setZoomScale", scale);
			goToPage(r, page);
			r.place();
		} else if (id == SAVE) {
			saveDialog(r);
		} else if (id == OPEN) {
			r.frame.addView((View) Jni.make("oz.main.OZFileBrowser", r.frame.getContext(), r.frame, dir(r).getPath()),
					new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else if (id == PRINT) {
			// The print helper takes these as: hand-out, pages per sheet, page order, orientation, options locked, print once.
			Jni.call(sheetOf(r, page).pageView, "CreatePrint", false, 2, 0, 0, false, false);
		} else if (id == FIND) {
			Jni.call(Jni.call(overlay(r), "getSearch"), "show");
		} else if (id == HISTORY) {
			history(r);
		}
	}

	/**
	 * ANativeController.searchText: the next component (FLAG_DOWN 1, else the one before) whose
	 * value or caption holds the word (FLAG_WHOLEWORD 2: is the word; FLAG_MATCHCASE 4), from the
	 * last one found (FLAG_FINDNEXT 8); its page is shown.
	 */
	static void search(Report r, String word, int flags) throws Exception {
		boolean down = (flags & 1) != 0, whole = (flags & 2) != 0, matchCase = (flags & 4) != 0;
		int n = r.list.size(), at = (flags & 8) != 0 && r.found != null ? r.list.indexOf(r.found) : (down ? -1 : n);
		for (int i = at + (down ? 1 : -1); word.length() > 0 && i >= 0 && i < n; i += down ? 1 : -1) {
			Report.Comp c = r.list.get(i);
			for (String text : new String[] { c.value, c.desc.optString("caption") }) {
				String t = matchCase ? text : text.toLowerCase(), w = matchCase ? word : word.toLowerCase();
				if (whole ? t.equals(w) : t.contains(w)) {
					r.found = c;
					goToPage(r, c.page);
					return;
				}
			}
		}
		r.found = null;
	}

	// Save dialog (OZSaveView) and export to a file

	/** Where files are saved and opened: export.path, else the app's files folder. */
	static File dir(Report r) {
		String path = r.params.get("export.path");
		return path != null && new File(path).isDirectory() ? new File(path) : r.frame.getContext().getFilesDir();
	}

	/**
	 * The save dialog of the shown page's page view: the basic panel, then a panel per format
	 * (those export.format names, by extension, else all).
	 */
	static void saveDialog(Report r) throws Exception {
		Context context = r.frame.getContext();
		Object fl = Jni.call(Jni.get(sheetOf(r, currentPage(r)).pageView, "svf"), "createSaveView");
		r.savePanels.clear();
		r.saveOptions.clear();
		Object basic = Jni.make("oz.viewer.ui.dlg.OZBasicOptionView", context);
		Jni.call(basic, "init");
		Jni.call(basic, "setComponentChecked", 19, true);
		Jni.call(basic, "showDialog");
		Jni.call(fl, "addOptionView", "Basic", basic);
		r.savePanels.put(basic, "Basic");
		String offered = "," + r.param("export.format", "").replace(" ", "").toLowerCase() + ",";
		for (String[] f : FORMATS) {
			if (offered.length() > 2 && !offered.contains("," + f[2] + ","))
				continue;
			Object p;
			if (f[1] == null) {
				p = new FrameLayout(context);
			} else {
				String cls = "oz.viewer.ui.dlg." + f[1];
				p = f[2].equals("hdm") ? Jni.make(cls, context, fl) : Jni.make(cls, context);
				if (has(p, "init", 0))
					Jni.call(p, "init");
				if (f[2].equals("pdf"))
					Jni.call(p, "setComponentText", 1, r.title);
				Jni.call(p, "showDialog");
			}
			Jni.call(fl, "addOptionView", f[0], p);
			r.savePanels.put(p, f[0]);
		}
		Jni.call(fl, "setFilePath", new File(dir(r), (r.title.length() > 0 ? r.title : "export") + ".pdf").getPath());
		Jni.call(fl, "showDialog");
	}

	/** Whether the object has a public method of that name with that many parameters. */
	static boolean has(Object o, String method, int params) {
		for (Method m : o.getClass().getMethods())
			if (m.getName().equals(method) && m.getParameterTypes().length == params)
				return true;
		return false;
	}

	/** A panel's nativeOnOK: the engine reads back each of its controls (ids 1..31), keeping the ones set (text, or checked). */
	static boolean panelOK(Object panel) throws Exception {
		for (Report r : reports()) {
			String title = r.savePanels.get(panel);
			if (title == null)
				continue;
			for (String get : new String[] { "getComponentText", "getComponentChecked" })
				for (int id = 1; id <= 31 && has(panel, get, 1); id++) {
					Object v = Jni.call(panel, get, id);
					if (v != null && !"".equals(v) && !Boolean.FALSE.equals(v))
						r.saveOptions.put(title + "." + id, String.valueOf(v));
				}
		}
		return true;
	}

	/**
	 * OZSaveView.nativeOnOK: writes the document in the format of the format tab to the path (in
	 * it, when m_isFolder), then tells the host (OZExportCommand). OZD first asks its own options.
	 */
	static boolean save(final Object saveView, String path) throws Exception {
		final Report r = ofSaveView(saveView);
		if (r == null)
			return true;
		int tab = (Integer) Jni.get(saveView, "m_formatTab");
		String title = tab < 0 ? "" : r.savePanels.get(((List<?>) Jni.get(saveView, "m_panels")).get(tab));
		String[] chosen = FORMATS[0];
		for (String[] f : FORMATS)
			if (f[0].equals(title))
				chosen = f;
		final String[] format = chosen;
		File file = new File(path);
		String base = r.title.length() > 0 ? r.title : "export";
		if ((Boolean) Jni.get(saveView, "m_isFolder"))
			file = new File(file, base + "." + format[2]);
		else if (!file.getName().toLowerCase().endsWith("." + format[2]))
			file = new File(file.getParentFile(), file.getName().replaceAll("\\.[^.]*$", "") + "." + format[2]);
		final File target = file;
		if (format[2].equals("ozd")) {
			Context context = r.frame.getContext();
			final Dialog dialog = (Dialog) Jni.make("oz.viewer.ui.dlg.OZDialogBase", context);
			Object view = Jni.make("oz.viewer.ui.dlg.OZOZDView", context);
			r.ozdView = view;
			Jni.call(view, "setOptionDialog", dialog);
			Jni.call(view, "init");
			Jni.call(view, "UpdateData", false);
			Jni.call(view, "showDialog");
			dialog.setContentView((View) view);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface d) {
					try {
						// The sheet's OK leaves m_selected false, its other (back) button sets it.
						if (!(Boolean) Jni.get(dialog, "m_selected"))
							write(r, format, target);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
			dialog.show();
		} else {
			write(r, format, target);
		}
		return true;
	}

	static void write(Report r, String[] format, File file) throws Exception {
		byte[] data = null;
		if (format[2].equals("pdf")) {
			data = Pdf.of(r.title, r.params, r.values());
		} else if (format[2].equals("ozd")) {
			data = r.ozd();
			for (Map.Entry<String, Object> e : r.ozdOptions.entrySet())
				r.saveOptions.put("OZD." + e.getKey().substring("native".length()), String.valueOf(e.getValue()));
		} else if (format[2].equals("csv")) {
			data = csv(r).getBytes("UTF-8");
		}
		StringBuilder options = new StringBuilder();
		for (Map.Entry<String, String> e : r.saveOptions.entrySet())
			options.append(options.length() > 0 ? "\n" : "").append(e.getKey()).append('=').append(e.getValue());
		Object listener = r.listener();
		if (data != null) {
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
		}
		if (listener != null)
			Jni.call(listener, "OZExportCommand", data != null ? "1" : "0", file.getParent(), file.getName(), options.toString(), "");
	}

	/**
	 * The Text/CSV text from the options of its panel (Text/CSV.id): a line per input, page by
	 * page, its name and value joined by the separator (1, named; Other is the text of 2). Remove
	 * lines (6) drops the lines From (7) To (8) of each page, but not of the first with Except the
	 * first page (9); Separate pages by (3) ends each page with that line, n its number and
	 * <PAGE> the text of 4.
	 */
	static String csv(Report r) {
		String name = csvOption(r, 1), pageLine = csvOption(r, 3);
		String sep = name.equals("tab") ? "\t" : name.equals("space") ? " " : name.equals("comma") ? "," : name.equals("empty") ? ""
				: name.equals("Other") ? csvOption(r, 2) : name;
		String from = csvOption(r, 7), to = csvOption(r, 8);
		boolean remove = csvOption(r, 6).equals("true") && from.matches("\\d+") && to.matches("\\d+");
		StringBuilder b = new StringBuilder();
		for (int page = 0; page < pageCount(r); page++) {
			boolean removing = remove && !(page == 0 && csvOption(r, 9).equals("true"));
			int line = 0;
			for (Report.Comp c : r.list)
				if (c.page == page && !c.kind.equals("button") && !c.kind.equals("video")) {
					line++;
					if (!removing || line < Integer.parseInt(from) || line > Integer.parseInt(to))
						b.append(c.name).append(sep).append(c.value).append('\n');
				}
			if (pageLine.length() > 0 && !pageLine.equals("None"))
				b.append(pageLine.replace("n", String.valueOf(page + 1)).replace("<PAGE>", csvOption(r, 4))).append('\n');
		}
		return b.toString();
	}

	/** The option of the Text/CSV panel's control id, as the engine read it back ("" when unset). */
	static String csvOption(Report r, int id) {
		String v = r.saveOptions.get("Text/CSV." + id);
		return v == null ? "" : v;
	}

	static List<Report> reports() {
		synchronized (Report.viewers) {
			return new ArrayList<Report>(Report.viewers.values());
		}
	}

	static Report ofSaveView(Object saveView) throws Exception {
		for (Report r : reports())
			for (Report.Sheet s : r.sheets)
				if (Jni.call(Jni.get(s.pageView, "svf"), "getSaveView") == saveView)
					return r;
		return null;
	}

	/** OZActivity.nativeOnManageDialog: the text an option field's dialog returned goes into the open panel. */
	static void manageDialog(int ctl, String data) throws Exception {
		for (Report r : reports())
			for (Report.Sheet s : r.sheets) {
				Object saveView = Jni.call(Jni.get(s.pageView, "svf"), "getSaveView");
				if (saveView != null) {
					List<?> panels = (List<?>) Jni.get(saveView, "m_panels");
					Jni.call(panels.get((Integer) Jni.get(saveView, "m_selectedTab")), "setComponentText", ctl, data);
				}
			}
	}

	// Opening an OZD (OZFileBrowser)

	/** MainFrameView.nativeOnOpenFile: the report the OZD's parameters name, shown with its values. */
	static void openFile(Report r, String path) throws Exception {
		JSONObject ozd = new JSONObject(new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), "UTF-8"));
		r.frame.removeView(r.pager != null ? r.pager : r.sheets.get(0).frame);
		synchronized (Report.viewers) {
			for (Report.Comp c : r.list)
				Report.comps.remove(c.view);
		}
		r.list.clear();
		r.sheets.clear();
		r.history.clear();
		r.pager = null;
		r.adapter = null;
		r.params.clear();
		JSONObject params = ozd.getJSONObject("parameters"), values = ozd.getJSONObject("values");
		for (Iterator<String> k = params.keys(); k.hasNext();) {
			String name = k.next();
			r.params.put(name, params.getString(name));
		}
		for (Iterator<String> k = values.keys(); k.hasNext();) {
			String name = k.next();
			r.pending.put(name, values.getString(name));
		}
		r.load(null, null);
	}

	/** Gives the components the values waiting for them (an opened OZD's), through their setters. */
	static void applyPending(Report r) throws Exception {
		for (Map.Entry<String, String> e : r.pending.entrySet()) {
			Report.Comp c = r.comp(e.getKey());
			if (c == null)
				continue;
			String v = e.getValue();
			c.value = v;
			if (c.kind.equals("text") || c.kind.equals("numeric"))
				Jni.call(c.view, "setComponentText", v);
			else if (c.kind.equals("check") || c.kind.equals("radio") || c.kind.equals("toggle"))
				Jni.call(c.view, "setComponentChecked", Report.filled(v));
			else if (c.kind.equals("datetime") && v.length() > 0)
				Jni.call(c.view, "setComponentText", (String) Jni.get(c.view, "m_pattern"),
						new SimpleDateFormat((String) Jni.get(c.view, "m_pattern")).parse(v).getTime(), false);
			c.view.postInvalidate();
		}
		r.pending.clear();
	}

	// Input history

	/** The input history: a revision per value handed back, and each value with its version. */
	static void history(Report r) throws Exception {
		Object manager = Jni.make("oz.viewer.ui.history.HistoryNavigationManager", r.frame);
		for (Object[] h : r.history)
			Jni.call(manager, "addRevision", (Integer) h[2]);
		for (Object[] h : r.history) {
			Report.Comp c = (Report.Comp) h[0];
			int z = r.list.indexOf(c);
			Object data = Jni.make("oz.viewer.ui.history.HistoryNavigationCompData", c.page, z);
			Jni.set(data, "id", z);
			Jni.set(data, "compType", Jni.call(c.view, "getComponentType"));
			Jni.set(data, "name", c.name);
			Jni.set(data, "value", h[1]);
			Jni.set(data, "version", h[2]);
			Jni.call(manager, "addItem", data);
		}
		Jni.call(manager, "show");
	}

	/**
	 * After the pages, the video players of the page frame (realDraw), in screen coordinates:
	 * a player takes its place, a GIF draws its frame.
	 */
	static void drawPlayers(Report.Sheet s, Canvas canvas, float scale, float scrollX, float scrollY, float offX, float offY) throws Exception {
		canvas.save();
		canvas.scale(1 / scale, 1 / scale);
		canvas.translate(scrollX - offX, scrollY - offY);
		for (Report.Comp c : s.report.list)
			if (c.sheet == s && c.kind.equals("video")) {
				android.graphics.RectF r = (android.graphics.RectF) Jni.call(c.view, "getCompRect");
				Jni.call(c.view, "realDraw", canvas, r.left, r.top, r.right, r.bottom, scale, 0, null);
			}
		canvas.restore();
	}

	/**
	 * ICSignPadWnd.nativeErasePath: the sign path value without the points that the eraser, moved
	 * from (sx, sy) to (x, y) (fractions of the pad), passes over; a stroke cut there goes on with
	 * a new M. "" when no point is left.
	 */
	static String erasePath(String value, float sx, float sy, float x, float y) {
		int start = value.indexOf('M');
		if (start < 0)
			return "";
		StringBuilder kept = new StringBuilder();
		boolean cut = true;
		for (String point : value.substring(start).trim().split(" +")) {
			String[] xy = point.substring(1).split("[,:]");
			float px = Float.parseFloat(xy[0]), py = Float.parseFloat(xy[1]);
			float dx = x - sx, dy = y - sy, len = dx * dx + dy * dy;
			float t = len == 0 ? 0 : Math.max(0, Math.min(1, ((px - sx) * dx + (py - sy) * dy) / len));
			if (Math.hypot(px - sx - t * dx, py - sy - t * dy) < 0.05) {
				cut = true;
			} else {
				kept.append(cut ? "M" : point.substring(0, 1)).append(point.substring(1)).append(' ');
				cut = false;
			}
		}
		return kept.length() == 0 ? "" : value.substring(0, start) + kept;
	}

	/** MainFrameView.nativeGetSignImage: the strokes of a sign path value ("M x,y L x,y", fractions of the pad) as a PNG. */
	static byte[] signImage(String value, int width, int height) {
		Matcher m = Pattern.compile("(?:^|\\s)([ML])(-?[0-9.]+),(-?[0-9.]+)").matcher(value);
		Path path = new Path();
		boolean any = false;
		while (m.find()) {
			float x = Float.parseFloat(m.group(2)) * width, y = Float.parseFloat(m.group(3)) * height;
			if (m.group(1).equals("M"))
				path.moveTo(x, y);
			else
				path.lineTo(x, y);
			any = true;
		}
		if (!any)
			return null;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(Math.max(2, width / 100f));
		new Canvas(bitmap).drawPath(path, paint);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	// Print

	/** OZPageView.nativeOnPrintPage: the page (0-based) fitted to the sheet, its inputs' values in their places. */
	static void printPage(Report r, Canvas canvas, int page, int width, int height) {
		float[] p = page(r, page);
		if (p == null)
			return;
		float scale = Math.min(width / p[1], height / p[2]);
		canvas.save();
		canvas.scale(scale, scale);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		canvas.drawRect(0, 0, p[1], p[2], paint);
		paint.setColor(Color.BLACK);
		paint.setTextSize(12);
		for (Report.Comp c : r.list)
			if (c.page == page && c.value.length() > 0 && !c.value.startsWith("data:"))
				canvas.drawText(c.value, c.rect[0] + 2, c.rect[3] - 4, paint);
		canvas.restore();
	}

	// Ink and memos of the comment layer (ACommentView)

	/** One stroke, in page units, with its pen's paint. */
	static final class Stroke {
		final Path path = new Path();
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		final List<float[]> points = new ArrayList<float[]>();
	}

	static Report.Sheet sheetOfComment(Object comment) {
		for (Report r : reports())
			for (Report.Sheet s : r.sheets)
				if (s.comment == comment)
					return s;
		return null;
	}

	/** A touch of the comment view in page units. */
	static float[] pagePoint(Report.Sheet s, float x, float y) throws Exception {
		float scale = s.scale();
		return new float[] { (x + ((Number) Jni.call(s.pageView, "getScrollPositionX")).floatValue()) / scale,
				(y + ((Number) Jni.call(s.pageView, "getScrollPositionY")).floatValue()) / scale };
	}

	/** nativeTouchStart: a new stroke with the pen chosen, or (eraser, pen 2) the strokes near the point go. */
	static boolean touchStart(Report.Sheet s, float x, float y) throws Exception {
		Report r = s.report;
		float[] p = pagePoint(s, x, y);
		if (r.pen == 2) {
			erase(s, p);
			return true;
		}
		Stroke stroke = new Stroke();
		Integer bgr = r.penColors.get(r.pen), thick = r.penThicks.get(r.pen);
		int rgb = bgr == null ? 0x0000FF : ((bgr & 0xFF) << 16) | (bgr & 0xFF00) | ((bgr >> 16) & 0xFF);
		stroke.paint.setColor(0xFF000000 | rgb);
		if (r.pen == 1)
			stroke.paint.setAlpha(128);
		stroke.paint.setStyle(Paint.Style.STROKE);
		stroke.paint.setStrokeWidth(thick == null ? 2 : thick);
		stroke.path.moveTo(p[0], p[1]);
		stroke.points.add(p);
		s.ink.add(stroke);
		r.stroke = stroke;
		return true;
	}

	static boolean touchMove(Report.Sheet s, float x, float y) throws Exception {
		float[] p = pagePoint(s, x, y);
		if (s.report.pen == 2) {
			erase(s, p);
		} else if (s.report.stroke != null) {
			s.report.stroke.path.lineTo(p[0], p[1]);
			s.report.stroke.points.add(p);
		}
		return true;
	}

	static void erase(Report.Sheet s, float[] at) {
		for (Iterator<Object> i = s.ink.iterator(); i.hasNext();)
			for (float[] p : ((Stroke) i.next()).points)
				if (Math.abs(p[0] - at[0]) < 8 && Math.abs(p[1] - at[1]) < 8) {
					i.remove();
					break;
				}
	}

	/** A memo of the comment layer: where it stands, in page units, and its text. */
	static final class Memo {
		final Report.Sheet sheet;
		final float[] at;
		String text = "";

		Memo(Report.Sheet sheet, float[] at) {
			this.sheet = sheet;
			this.at = at;
		}
	}

	/**
	 * OZPageView.nativeOnSingleTap in memo mode: a new memo where the page was tapped, its dialog
	 * (AMemoController) opened for its text, on white.
	 */
	static void openMemo(Report.Sheet s, float x, float y) throws Exception {
		s.report.memo = new Memo(s, pagePoint(s, x, y));
		Object dialog = Jni.call(overlay(s.report), "getMemoController");
		Jni.call(dialog, "setLabelCaption", s.report.memo.text);
		Jni.call(dialog, "setFill", false, 0xFFFFFF, 255);
		Jni.call(dialog, "setProperties", false, true, false);
		Jni.call(dialog, "openMenuDialog");
	}

	/** ANativeController.memoSetLabelText: the text of the memo whose dialog is open, shown on its page's comment layer. */
	static void memoText(Report r, String text) throws Exception {
		r.memo.text = text;
		if (!r.memo.sheet.memos.contains(r.memo))
			r.memo.sheet.memos.add(r.memo);
		drawInk(r.memo.sheet);
	}

	/** nativeOnDraw of the comment view, and after each scroll or zoom: the strokes and memos where the page now stands. */
	static void drawInk(Report.Sheet s, Canvas canvas) throws Exception {
		if (canvas == null)
			return;
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		float scale = s.scale();
		canvas.save();
		canvas.translate(-((Number) Jni.call(s.pageView, "getScrollPositionX")).floatValue(), -((Number) Jni.call(s.pageView, "getScrollPositionY")).floatValue());
		canvas.scale(scale, scale);
		for (Object o : s.ink)
			canvas.drawPath(((Stroke) o).path, ((Stroke) o).paint);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(12);
		for (Memo m : s.memos) {
			paint.setColor(Color.WHITE);
			canvas.drawRect(m.at[0], m.at[1], m.at[0] + paint.measureText(m.text) + 8, m.at[1] + 20, paint);
			paint.setColor(Color.BLACK);
			canvas.drawText(m.text, m.at[0] + 4, m.at[1] + 14, paint);
		}
		canvas.restore();
	}

	static void drawInk(Report.Sheet s) throws Exception {
		drawInk(s, (Canvas) Jni.get(s.comment, "bufferCanvas"));
		s.comment.postInvalidate();
	}

	/** The comment views take touches (their ink) while the pens are on. */
	static void interaction(Report r, boolean enabled) throws Exception {
		for (Report.Sheet s : r.sheets)
			Jni.call(s.comment, "setUserInteractionEnabled", enabled);
	}
}
