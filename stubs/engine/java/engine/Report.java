package engine;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the absent native engine: one report viewer as the engine keeps it. initInstance
 * builds the viewer frame; CreateReportEx reads the report that the parameters name from the
 * server (connection.servlet, connection.reportname) as a JSON description, asks for its password
 * or a login first when it needs one, shows its pages blank and creates its input components
 * through their own constructors and setters, placed on the pages. The pages stand one under the
 * other in one page frame when viewer.pagedisplay is "continuous", else each in its own page frame
 * of an AViewPager. The values the components hand back are kept per component name; from them
 * come GetInformation, ExportStream and the input history.
 */
final class Report {
	/** Gap between two pages, in page units. */
	static final float PAGE_GAP = 16;

	static final Map<Object, Report> viewers = new IdentityHashMap<Object, Report>();
	/** A component (or the text box command handed out for it) to its record. */
	static final Map<Object, Comp> comps = new IdentityHashMap<Object, Comp>();

	/**
	 * One page frame (0 page view, 1 spare layer, 2 comment layer, 3 components) and the pages it
	 * shows: each {top, width, height, page index}, in page units.
	 */
	static final class Sheet {
		final Report report;
		final FrameLayout frame, container;
		final View pageView, comment;
		final List<float[]> pages = new ArrayList<float[]>();
		/** The ink of the comment layer (Tools.Stroke), in page units. */
		final List<Object> ink = new ArrayList<Object>();
		/** The memos of the comment layer, each with its text. */
		final List<Tools.Memo> memos = new ArrayList<Tools.Memo>();
		float width, height;

		Sheet(Report report) throws Exception {
			this.report = report;
			Context context = report.frame.getContext();
			frame = new FrameLayout(context);
			pageView = (View) Jni.make("oz.main.OZPageView", context);
			frame.addView(pageView);
			frame.addView(new View(context));
			FrameLayout comments = new FrameLayout(context);
			comment = (View) Jni.make("oz.viewer.ui.main.ACommentView", context);
			Jni.call(comment, "setPageView", pageView);
			comments.addView(comment);
			frame.addView(comments);
			container = new FrameLayout(context);
			frame.addView(container);
		}

		float scale() throws Exception {
			return ((Number) Jni.call(pageView, "getZoomScale")).floatValue();
		}
	}

	/** One input component of the report. */
	static final class Comp {
		final Report report;
		final View view;
		final String kind, name, group;
		final boolean required;
		final float[] rect;
		final Sheet sheet;
		final float pageTop;
		final int page;
		/** The component's entry in the report's description. */
		final JSONObject desc;
		String value;
		/** What the image editor keeps for an image picker (nativeSetJsonObject). */
		String json = "";
		/** A video player plays (nativeSetIsPlaying). */
		boolean playing;
		/** The ID kind chosen for an ID-card camera (nativeOnSelectePaperIds, from 1). */
		int idKind;
		/** Its last preview frame: {width, height (either order), turn, shown width, shown height}, and the card's guide in the shown frame. */
		int[] idFrame;
		android.graphics.Rect idGuide;
		/** The host edits this text box (OZTextBoxCommand mode 0 went out). */
		boolean hostEditing;
		/** The text box command (OZRTextBoxCmdImpl) handed to the host for this text box. */
		Object cmd;

		Comp(Report report, View view, JSONObject d, Sheet sheet, float pageTop, int page) throws JSONException {
			this.report = report;
			this.view = view;
			kind = d.getString("kind");
			name = d.getString("name");
			group = d.optString("group");
			required = d.optBoolean("required");
			value = d.optString("value");
			JSONArray r = d.getJSONArray("rect");
			rect = new float[] { (float) r.getDouble(0), (float) r.getDouble(1), (float) r.getDouble(2), (float) r.getDouble(3) };
			this.sheet = sheet;
			this.pageTop = pageTop;
			this.page = page;
			desc = d;
		}
	}

	final Object viewer;
	final FrameLayout frame;
	final Map<String, String> params = new LinkedHashMap<String, String>();
	final List<Comp> list = new ArrayList<Comp>();
	final List<Sheet> sheets = new ArrayList<Sheet>();
	/** The pager of the page frames and its adapter, or null in continuous display. */
	View pager;
	Object adapter;
	/** The toolbar shows (with the page status and the scroll bars). */
	boolean toolbar;
	/** The report's description, once read. */
	JSONObject desc;
	String title = "";
	/** The streams of the last ExportStream, by name, for copyExportedDirectBuffer. */
	Map<String, byte[]> exported;
	/** The image picker that went to the gallery (nativeOnSelectedGallery), for SetImagePickerImage. */
	Object galleryPicker;
	/** The values handed back, in order: {comp, value, version}; each starts a new version. */
	final List<Object[]> history = new ArrayList<Object[]>();
	/** The component the last search found, or null. */
	Comp found;
	/** The pen of the comment tools (commentSelectedPen), the colour (BGR) and thickness of each pen, the stroke drawn. */
	int pen;
	final Map<Integer, Integer> penColors = new HashMap<Integer, Integer>(), penThicks = new HashMap<Integer, Integer>();
	Tools.Stroke stroke;
	/** The screen tool mode (screenToolModeChanged), and the memo whose dialog is open. */
	int tool;
	Tools.Memo memo;
	/** The option panels of the open save dialog (with their tab titles) and the values read back from them. */
	final Map<Object, String> savePanels = new IdentityHashMap<Object, String>();
	final Map<String, String> saveOptions = new LinkedHashMap<String, String>();
	/** The OZD options sheet shown, and its options (password1, password2, memo, saveall, saveimage). */
	Object ozdView;
	final Map<String, Object> ozdOptions = new HashMap<String, Object>();
	/** Values that wait for the components of the report being opened (an OZD's). */
	final Map<String, String> pending = new LinkedHashMap<String, String>();

	/** initInstance: the frame, as MainFrameView's comment says, in the viewer's parent view. */
	Report(Object viewer) throws Exception {
		this.viewer = viewer;
		ViewGroup parent = (ViewGroup) Jni.call(viewer, "getParentView");
		frame = (FrameLayout) Jni.make("oz.main.MainFrameView", parent.getContext());
		parent.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	Object listener() throws Exception {
		return Jni.call(viewer, "getListener");
	}

	/** The parameter's value, or dflt when it is not given. */
	String param(String name, String dflt) {
		return params.containsKey(name) ? params.get(name) : dflt;
	}

	/** CreateReportEx(text, brk). */
	void create(String text, String brk) throws Exception {
		for (String p : text.split(java.util.regex.Pattern.quote(brk))) {
			int eq = p.indexOf('=');
			if (eq > 0)
				params.put(p.substring(0, eq).trim(), p.substring(eq + 1));
		}
		Object listener = listener();
		if (listener != null)
			Jni.call(listener, "OZProgressCommand", "load", "0", "0");
		load(null, null);
	}

	/**
	 * Reads the description from the server (with the login given, if any): a report that needs a
	 * login gets the ID/password prompt, one with a password the password prompt, before its pages.
	 */
	void load(String id, String password) throws Exception {
		String servlet = params.get("connection.servlet"), name = params.get("connection.reportname");
		String body = null;
		if (servlet != null && name != null) {
			String query = "?report=" + URLEncoder.encode(name, "UTF-8");
			if (id != null)
				query += "&id=" + URLEncoder.encode(id, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
			byte[] got = download(servlet + query);
			body = got == null ? null : new String(got, "UTF-8");
		}
		JSONObject report;
		try {
			report = new JSONObject(body);
		} catch (Exception e) {
			Object listener = listener();
			if (listener != null)
				Jni.call(listener, "OZErrorCommand", "0", "1", "report not found: " + name, "");
			return;
		}
		if (report.has("login")) {
			Tools.prompt(this, "oz.viewer.ui.dlg.OZIDPasswordUI");
		} else {
			desc = report;
			if (report.has("password"))
				Tools.prompt(this, "oz.viewer.ui.dlg.OZPasswordUI");
			else
				show();
		}
	}

	/** The body of a GET through the viewer's HTTP client, or null. */
	static byte[] download(String url) throws Exception {
		Object http = Jni.make("oz.util.HttpClient");
		ByteArrayOutputStream out = null;
		if ((Boolean) Jni.call(http, "Download", url)) {
			out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = (Integer) Jni.call(http, "readBytes", buffer)) >= 0;)
				out.write(buffer, 0, n);
		}
		Jni.call(http, "close");
		return out == null ? null : out.toByteArray();
	}

	/** Shows the pages of the description, then the toolbar the parameters ask for. */
	void show() throws Exception {
		title = desc.optString("title");
		layoutPages(desc.getJSONArray("pages"));
		Object listener = listener();
		if (listener != null)
			Jni.call(listener, "OZProgressCommand", "load", "100", "0");
		Tools.applyPending(this);
		Tools.toolbar(this);
		Tools.table(this);
	}

	/**
	 * The page frames go in at index 0 of the viewer frame (one, or an AViewPager whose adapter
	 * hands them out); the pages fit the screen's width.
	 */
	private void layoutPages(JSONArray pageList) throws Exception {
		boolean paging = !"continuous".equals(params.get("viewer.pagedisplay"));
		Sheet sheet = null;
		float top = 0;
		for (int i = 0; i < pageList.length(); i++) {
			if (sheet == null || paging) {
				sheet = new Sheet(this);
				sheets.add(sheet);
				top = 0;
			}
			JSONObject p = pageList.getJSONObject(i);
			float w = (float) p.getDouble("width"), h = (float) p.getDouble("height");
			sheet.pages.add(new float[] { top, w, h, i });
			sheet.width = Math.max(sheet.width, w);
			JSONArray cs = p.getJSONArray("components");
			for (int c = 0; c < cs.length(); c++)
				add(cs.getJSONObject(c), sheet, top, i);
			sheet.height = top + h;
			top += h + PAGE_GAP;
		}
		for (Sheet s : sheets) {
			float scale = ((Number) Jni.get(Jni.type("oz.main.OZStorage"), "m_screenWidth")).floatValue() / Math.max(1, s.width);
			Jni.call(s.pageView, "setColor", 0xC0C0C0);
			Jni.call(s.pageView, "setMinMaxZoomScale", scale, scale * 4);
			Jni.call(s.pageView, "setZoomScale", scale);
		}
		for (Comp c : list)
			Jni.call(c.view, "initProp");
		// Paged, a tap opens a component only when its preview position is the page view's page.
		if (paging)
			for (Comp c : list)
				Jni.call(c.view, "setPreviewPosition", c.page);
		for (Comp c : list)
			if (c.kind.equals("imagepicker"))
				Jni.call(c.view, "setZoomScaleAndPosition", c.sheet.scale(), 0f, Math.max(0, c.pageTop + c.rect[1] - PAGE_GAP));
		ViewGroup.LayoutParams match = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		if (paging) {
			Context context = frame.getContext();
			adapter = Jni.make("oz.viewer.ui.main.ViewPagerAdapter", context);
			for (int i = 0; i < sheets.size(); i++)
				Jni.call(adapter, "addCount", false, false, 0);
			pager = (View) Jni.make("oz.viewer.ui.main.AViewPager", context);
			Jni.call(pager, "setAdapter", adapter);
			((android.support.v4.view.ViewPager) pager).addOnPageChangeListener(new android.support.v4.view.ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					try {
						Tools.pageChanged(Report.this);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
			frame.addView(pager, 0, match);
		} else {
			frame.addView(sheets.get(0).frame, 0, match);
		}
		place();
	}

	/**
	 * Creates one component of the description through its constructor and setters. Its fields:
	 * kind, name, rect (page units), required, value; caption (check, radio, toggle, button); group
	 * (radio, sign pad); keyboard 0..6 or barcode, multiline, maxlength (text); format (datetime);
	 * min, max, step (numeric); mode (sign pad: pad, zoom, dialog, embedded; else the
	 * eform.signpad_type parameter) and erase (draw / erase buttons);
	 * edit (an image picker that only edits its image), gallery (its gallery button), camera
	 * (its camera type: 7 an ID card, whose kind the user chooses first; else a photo); guideline
	 * (sign pad: its guide lines, 2 a base line, 3 a box); limit
	 * (voice, seconds); a data:image/gif;base64 value (video: a GIF). The report's own fields:
	 * prevnext (prev/next buttons), doubletap (zoom by double tap, Natives).
	 */
	private void add(JSONObject d, Sheet sheet, float pageTop, int page) throws Exception {
		String kind = d.getString("kind");
		Context context = frame.getContext();
		String caption = d.optString("caption");
		float w = (float) (d.getJSONArray("rect").getDouble(2) - d.getJSONArray("rect").getDouble(0));
		float h = (float) (d.getJSONArray("rect").getDouble(3) - d.getJSONArray("rect").getDouble(1));
		View v;
		if (kind.equals("text")) {
			v = (View) Jni.make("oz.client.shape.ui.ICEditWnd", context);
			Jni.call(v, "setComponentText", d.optString("value"));
			// 0 soft keyboard .. 6 edited by the host (OZTextBoxCommand); "barcode" asks for 6.
			Jni.call(v, "setKeyboardType", d.optInt("keyboard", d.optBoolean("barcode") ? 6 : 0));
			Jni.call(v, "setMultiLine", d.optBoolean("multiline"));
			Jni.call(v, "setMaxLength", d.optInt("maxlength"));
		} else if (kind.equals("check") || kind.equals("radio") || kind.equals("toggle")) {
			v = (View) Jni.make(kind.equals("check") ? "oz.client.shape.ui.ICCheckWnd" : kind.equals("radio") ? "oz.client.shape.ui.ICRadioWnd" : "oz.client.shape.ui.ICToggleButtonWnd", context);
			Jni.call(v, "setComponentText", caption);
			Jni.call(v, "setComponentChecked", filled(d.optString("value")));
		} else if (kind.equals("button")) {
			v = (View) Jni.make("oz.client.shape.ui.ICButtonWnd", context);
			Jni.call(v, "setComponentText", caption);
			Jni.call(v, "setComponentGravity", Gravity.CENTER, true);
		} else if (kind.equals("datetime")) {
			v = (View) Jni.make("oz.client.shape.ui.ICDateTimePickerWnd", context);
			SimpleDateFormat format = new SimpleDateFormat(d.optString("format", "yyyy-MM-dd"));
			String value = d.optString("value");
			long millis = value.length() > 0 ? format.parse(value).getTime() : System.currentTimeMillis();
			Jni.call(v, "setComponentText", format.toPattern(), millis, value.length() == 0);
			Jni.call(v, "setMaxDate", format.format(new GregorianCalendar(9998, 11, 31).getTime()));
			Jni.call(v, "setMinDate", format.format(new GregorianCalendar(1753, 0, 1).getTime()));
			Jni.call(v, "setAllowedEmpty", !d.optBoolean("required"));
		} else if (kind.equals("numeric")) {
			v = (View) Jni.make("oz.client.shape.ui.ICNumericUpDownWnd", context);
			Jni.call(v, "setComponentText", d.optString("value"));
			Jni.call(v, "setMinValue", d.optDouble("min", 0));
			Jni.call(v, "setMaxValue", d.optDouble("max", 100));
			Jni.call(v, "setUpDownValue", d.optDouble("step", 1));
		} else if (kind.equals("signpad")) {
			v = (View) Jni.make("oz.client.shape.ui.ICSignPadWnd", context);
			int mode = signMode(d.optString("mode", params.get("eform.signpad_type")));
			// The view type under which the mode's window makes its sign view: the dialog's fits its
			// frame (2), the keypad's and the embedded pad's keep the pad's ratio (1); the zoom window
			// makes its own whatever the type.
			Jni.call(v, "setSignPadType", mode, mode == 4 ? 2 : mode == 1 || mode == 6 ? 1 : 0);
			Jni.call(v, "setComponentSize", w, h);
		} else if (kind.equals("imagepicker")) {
			v = (View) Jni.make("oz.client.shape.ui.ICImagePickerWnd", context);
			Jni.call(v, "setCameraType", d.optInt("camera"));
			Jni.call(v, "setCompSize", w, h);
			// The gallery button when the description asks for it.
			Jni.call(v, "setShowChooseButton", d.optBoolean("gallery"));
			// An image picker that only edits its image opens the image editor (edit type 2).
			if (d.optBoolean("edit"))
				Jni.call(v, "setComponentEdit", 2, "");
		} else if (kind.equals("voice")) {
			v = (View) Jni.make("oz.client.shape.ui.ICVoiceRecorderWnd", context);
		} else if (kind.equals("video")) {
			v = (View) Jni.make("oz.client.shape.ui.ICVideoPlayerWnd", context);
			String value = d.optString("value"), gif = "data:image/gif;base64,";
			// A GIF (given as a data URL) plays from its bytes; any other source is the player's.
			if (value.startsWith(gif)) {
				byte[] bytes = android.util.Base64.decode(value.substring(gif.length()), android.util.Base64.DEFAULT);
				ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
				buffer.put(bytes).flip();
				Jni.call(v, "setGIFImage", Jni.make("oz.util.NativeInputStream", buffer));
			} else {
				Jni.call(v, "setSource", value);
			}
			Jni.call(v, "setControllerVisible", true);
		} else {
			throw new IllegalArgumentException("no such kind of input component: " + kind);
		}
		Jni.call(v, "setComponentId", d.getString("name"));
		Jni.call(v, "setComponentEnabled", true);
		Jni.call(v, "setComponentColor", 0xFFFFFF, 0);
		Jni.call(v, "setIsEform", true);
		Jni.call(v, "setInputRender", true);
		// Prev/next buttons when the report asks for them (initProp: nativeFindPrevNextComponent names the targets).
		if (desc.optBoolean("prevnext") && !kind.equals("button") && !kind.equals("video"))
			Jni.call(v, "setShowPrevNextBtn", true);
		Comp comp = new Comp(this, v, d, sheet, pageTop, page);
		list.add(comp);
		comps.put(v, comp);
		sheet.container.addView(v, new FrameLayout.LayoutParams(0, 0));
	}

	/** The sign pad mode named (pad when it names none). */
	static int signMode(String type) {
		String[] modes = { "", "pad", "direct", "zoom", "dialog", "external", "embedded" };
		for (int i = 1; i < modes.length; i++)
			if (modes[i].equals(type))
				return i;
		return 1;
	}

	/** The sign pads of the component's group ([the pad] when it has no group), sorted by place when asked. */
	Object signGroup(Comp c, boolean sorted) throws Exception {
		List<Comp> group = new ArrayList<Comp>();
		for (Comp o : list)
			if (o == c || (c.group.length() > 0 && o.kind.equals("signpad") && o.group.equals(c.group)))
				group.add(o);
		if (sorted)
			java.util.Collections.sort(group, new java.util.Comparator<Comp>() {
				public int compare(Comp a, Comp b) {
					float d = a.page != b.page ? a.page - b.page : a.rect[1] != b.rect[1] ? a.rect[1] - b.rect[1] : a.rect[0] - b.rect[0];
					return d < 0 ? -1 : d > 0 ? 1 : 0;
				}
			});
		Object pads = Array.newInstance(Jni.type("oz.client.shape.ui.ICSignPadWnd"), group.size());
		for (int i = 0; i < group.size(); i++)
			Array.set(pads, i, group.get(i).view);
		return pads;
	}

	/**
	 * Lays the pads of c's group out in a keypad's sign area of width x height (setGroupPadRect):
	 * side by side in place order, each as large as its ratio lets in its share, centred there.
	 */
	void layoutSignGroup(Comp c, float width, float height) throws Exception {
		Object pads = signGroup(c, true);
		int n = Array.getLength(pads);
		float share = width / n;
		for (int i = 0; i < n; i++) {
			Comp p = comps.get(Array.get(pads, i));
			float w = p.rect[2] - p.rect[0], h = p.rect[3] - p.rect[1];
			float fit = Math.min(share / w, height / h);
			Jni.call(p.view, "setGroupPadRect", share * i + (share - w * fit) / 2, (height - h * fit) / 2, w * fit, h * fit);
		}
	}

	/**
	 * Sets the scroll size and each component's bounds (setComponentBounds) and place from the page
	 * view's scale and scroll position, as the engine does after each scroll or zoom.
	 */
	void place() throws Exception {
		for (Sheet s : sheets) {
			float scale = s.scale();
			Jni.call(s.pageView, "setScrollSize", s.width * scale, s.height * scale);
			Tools.drawInk(s);
		}
		for (Comp c : list) {
			float scale = c.sheet.scale();
			float sx = ((Number) Jni.call(c.sheet.pageView, "getScrollPositionX")).floatValue();
			float sy = ((Number) Jni.call(c.sheet.pageView, "getScrollPositionY")).floatValue();
			float l = c.rect[0] * scale - sx, t = (c.pageTop + c.rect[1]) * scale - sy;
			float r = c.rect[2] * scale - sx, b = (c.pageTop + c.rect[3]) * scale - sy;
			Jni.call(c.view, "setComponentBounds", l, t, r, b, scale);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) c.view.getLayoutParams();
			lp.width = Math.round(r - l);
			lp.height = Math.round(b - t);
			lp.leftMargin = Math.round(l);
			lp.topMargin = Math.round(t);
			// An image picker, a video player and a zoom sign pad span the page frame: the camera
			// window (child bounds), the player and the zoom window's sign view stand at the
			// component's rect there.
			if (c.kind.equals("imagepicker") || c.kind.equals("video") || c.kind.equals("signpad") && (Boolean) Jni.call(c.view, "isSignModeZoom"))
				lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			if (c.kind.equals("imagepicker")) {
				int[] at = new int[2];
				frame.getLocationInWindow(at);
				Jni.call(c.view, "setMainFrameLeftTop", at[0], at[1]);
				Jni.call(c.view, "setChildComponentBounds", l, t, r, b);
			}
			c.view.setLayoutParams(lp);
		}
	}

	/** A value counts as given unless it is empty or "false" (an unchecked box). */
	static boolean filled(String value) {
		return value != null && value.length() > 0 && !value.equals("false");
	}

	Comp comp(String name) {
		for (Comp c : list)
			if (c.name.equals(name))
				return c;
		return null;
	}

	/** Keeps what a component hands back, as a new version of the input history. */
	void store(Comp c, String value) {
		c.value = value;
		history.add(new Object[] { c, value, history.size() + 1 });
	}

	/** GetInformation: INPUT_CHECK_VALIDITY ("valid" when every required input has a value), INPUT_JSON_ALL. */
	String information(String what) {
		if (what.equals("INPUT_CHECK_VALIDITY")) {
			for (Comp c : list)
				if (c.required && !filled(c.value))
					return "invalid";
			return "valid";
		}
		if (what.equals("INPUT_JSON_ALL"))
			return json(values());
		return "";
	}

	Map<String, String> values() {
		Map<String, String> values = new LinkedHashMap<String, String>();
		for (Comp c : list)
			if (!c.kind.equals("button") && !c.kind.equals("video"))
				values.put(c.name, c.value);
		return values;
	}

	static String json(Map<String, String> map) {
		StringBuilder b = new StringBuilder("{");
		for (Map.Entry<String, String> e : map.entrySet())
			b.append(b.length() > 1 ? "," : "").append(JSONObject.quote(e.getKey())).append(':').append(JSONObject.quote(e.getValue()));
		return b.append('}').toString();
	}

	/**
	 * ExportStream: one stream per format of export.format (ozd, pdf), in that order, named
	 * export.filename with the format's extension, each handed to the viewer's enumExportedStream.
	 */
	Map<String, byte[]> export(String options, String brk) throws Exception {
		Map<String, String> o = new LinkedHashMap<String, String>();
		for (String p : options.split(java.util.regex.Pattern.quote(brk))) {
			int eq = p.indexOf('=');
			if (eq > 0)
				o.put(p.substring(0, eq).trim(), p.substring(eq + 1).trim());
		}
		String file = o.containsKey("export.filename") ? o.get("export.filename") : "export";
		Map<String, byte[]> streams = new LinkedHashMap<String, byte[]>();
		for (String format : o.containsKey("export.format") ? o.get("export.format").split(",") : new String[0]) {
			format = format.trim().toLowerCase();
			String name = file.endsWith("." + format) ? file : file.replaceAll("\\.[^.]*$", "") + "." + format;
			if (format.equals("ozd"))
				streams.put(name, ozd());
			else if (format.equals("pdf"))
				streams.put(name, Pdf.of(title, params, values()));
		}
		return streams;
	}

	/** The OZD stream: the report, its parameters and the values, as JSON. */
	byte[] ozd() {
		return ("{\"report\":" + JSONObject.quote(params.containsKey("connection.reportname") ? params.get("connection.reportname") : "")
				+ ",\"parameters\":" + json(params) + ",\"values\":" + json(values()) + "}").getBytes(Charset.forName("UTF-8"));
	}

	/** The page frame's background: the page colour around the blank pages, drawn in page units. */
	static void draw(Sheet s, android.graphics.Canvas canvas) {
		android.graphics.Paint paint = new android.graphics.Paint();
		paint.setColor(Color.WHITE);
		for (float[] p : s.pages)
			canvas.drawRect(0, p[0], p[1], p[0] + p[2], paint);
	}
}
