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

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the absent native engine: one report viewer as the engine keeps it. initInstance
 * builds the viewer frame; CreateReportEx reads the report that the parameters name from the
 * server (connection.servlet, connection.reportname) as a JSON description, shows its pages blank
 * (one page view, the pages one under the other) and creates its input components through their
 * own constructors and setters, placed on the pages. The values the components hand back are kept
 * per component name; from them come GetInformation and ExportStream.
 */
final class Report {
	/** Gap between two pages, in page units. */
	static final float PAGE_GAP = 16;

	static final Map<Object, Report> viewers = new IdentityHashMap<Object, Report>();
	/** A component (or the text box command handed out for it) to its record. */
	static final Map<Object, Comp> comps = new IdentityHashMap<Object, Comp>();

	/** One input component of the report. */
	static final class Comp {
		final Report report;
		final View view;
		final String kind, name, group;
		final boolean required;
		final float[] rect;
		final float pageTop;
		/** The component's entry in the report's description. */
		final JSONObject desc;
		String value;
		/** A video player plays (nativeSetIsPlaying). */
		boolean playing;
		/** The host edits this text box (OZTextBoxCommand mode 0 went out). */
		boolean hostEditing;
		/** The text box command (OZRTextBoxCmdImpl) handed to the host for this text box. */
		Object cmd;
		String parameter = "";

		Comp(Report report, View view, JSONObject d, float pageTop) throws JSONException {
			this.report = report;
			this.view = view;
			kind = d.getString("kind");
			name = d.getString("name");
			group = d.optString("group");
			required = d.optBoolean("required");
			value = d.optString("value");
			JSONArray r = d.getJSONArray("rect");
			rect = new float[] { (float) r.getDouble(0), (float) r.getDouble(1), (float) r.getDouble(2), (float) r.getDouble(3) };
			this.pageTop = pageTop;
			desc = d;
		}
	}

	final Object viewer;
	final FrameLayout frame;
	final Map<String, String> params = new LinkedHashMap<String, String>();
	final List<Comp> list = new ArrayList<Comp>();
	final List<float[]> pages = new ArrayList<float[]>();
	String title = "";
	/** The streams of the last ExportStream, by name, for copyExportedDirectBuffer. */
	Map<String, byte[]> exported;
	/** The image picker that went to the gallery (nativeOnSelectedGallery), for SetImagePickerImage. */
	Object galleryPicker;
	View pageView;
	FrameLayout container;
	/** The pages' width and height together, in page units. */
	float width, height;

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
		String servlet = params.get("connection.servlet"), name = params.get("connection.reportname");
		Object http = Jni.make("oz.util.HttpClient");
		String body = null;
		if (servlet != null && name != null && (Boolean) Jni.call(http, "DoGet", servlet + "?report=" + URLEncoder.encode(name, "UTF-8")))
			body = (String) Jni.call(http, "GetResponseBodyAsString");
		Jni.call(http, "close");
		JSONObject report;
		try {
			report = new JSONObject(body);
		} catch (Exception e) {
			if (listener != null)
				Jni.call(listener, "OZErrorCommand", "0", "1", "report not found: " + name, text);
			return;
		}
		title = report.optString("title");
		layoutPages(report.getJSONArray("pages"));
		if (listener != null)
			Jni.call(listener, "OZProgressCommand", "load", "100", "0");
	}

	/**
	 * The page frame (0 page view, 1 spare layer, 2 comment layer, 3 components) at index 0 of the
	 * viewer frame; the pages fit the screen's width.
	 */
	private void layoutPages(JSONArray list) throws Exception {
		Context context = frame.getContext();
		FrameLayout page = new FrameLayout(context);
		pageView = (View) Jni.make("oz.main.OZPageView", context);
		page.addView(pageView);
		page.addView(new View(context));
		FrameLayout comments = new FrameLayout(context);
		Object commentView = Jni.make("oz.viewer.ui.main.ACommentView", context);
		Jni.call(commentView, "setPageView", pageView);
		comments.addView((View) commentView);
		page.addView(comments);
		container = new FrameLayout(context);
		page.addView(container);
		frame.addView(page, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		float top = 0;
		for (int i = 0; i < list.length(); i++) {
			JSONObject p = list.getJSONObject(i);
			float w = (float) p.getDouble("width"), h = (float) p.getDouble("height");
			pages.add(new float[] { top, w, h });
			width = Math.max(width, w);
			JSONArray cs = p.getJSONArray("components");
			for (int c = 0; c < cs.length(); c++)
				add(cs.getJSONObject(c), top);
			top += h + PAGE_GAP;
		}
		float scale = ((Number) Jni.get(Jni.type("oz.main.OZStorage"), "m_screenWidth")).floatValue() / Math.max(1, width);
		Jni.call(pageView, "setColor", 0xC0C0C0);
		Jni.call(pageView, "setMinMaxZoomScale", scale, scale * 4);
		Jni.call(pageView, "setZoomScale", scale);
		height = top - PAGE_GAP;
		place();
	}

	/** Creates one component of the description through its constructor and setters. */
	private void add(JSONObject d, float pageTop) throws Exception {
		String kind = d.getString("kind");
		Context context = frame.getContext();
		String caption = d.optString("caption");
		View v;
		if (kind.equals("text")) {
			v = (View) Jni.make("oz.client.shape.ui.ICEditWnd", context);
			Jni.call(v, "setComponentText", d.optString("value"));
			// A text box that asks for the barcode command is edited by the host (OZTextBoxCommand).
			Jni.call(v, "setKeyboardType", d.optBoolean("barcode") ? 6 : 0);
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
			String format = d.optString("format", "yyyy-MM-dd"), value = d.optString("value");
			long millis = value.length() > 0 ? new SimpleDateFormat(format).parse(value).getTime() : System.currentTimeMillis();
			Jni.call(v, "setComponentText", format, millis, value.length() == 0);
			Jni.call(v, "setAllowedEmpty", !d.optBoolean("required"));
		} else if (kind.equals("numeric")) {
			v = (View) Jni.make("oz.client.shape.ui.ICNumericUpDownWnd", context);
			Jni.call(v, "setComponentText", d.optString("value"));
			Jni.call(v, "setMinValue", d.optDouble("min", 0));
			Jni.call(v, "setMaxValue", d.optDouble("max", 100));
			Jni.call(v, "setUpDownValue", d.optDouble("step", 1));
		} else if (kind.equals("signpad")) {
			v = (View) Jni.make("oz.client.shape.ui.ICSignPadWnd", context);
			Jni.call(v, "setSignPadType", signMode(params.get("eform.signpad_type")), 0);
		} else if (kind.equals("imagepicker")) {
			v = (View) Jni.make("oz.client.shape.ui.ICImagePickerWnd", context);
			Jni.call(v, "setCameraType", 0);
		} else if (kind.equals("voice")) {
			v = (View) Jni.make("oz.client.shape.ui.ICVoiceRecorderWnd", context);
		} else if (kind.equals("video")) {
			v = (View) Jni.make("oz.client.shape.ui.ICVideoPlayerWnd", context);
			Jni.call(v, "setSource", d.optString("value"));
		} else {
			throw new IllegalArgumentException("no such kind of input component: " + kind);
		}
		Jni.call(v, "setComponentId", d.getString("name"));
		Jni.call(v, "setComponentEnabled", true);
		Jni.call(v, "setComponentColor", 0xFFFFFF, 0);
		Jni.call(v, "setIsEform", true);
		Jni.call(v, "setInputRender", true);
		Comp comp = new Comp(this, v, d, pageTop);
		list.add(comp);
		comps.put(v, comp);
		container.addView(v, new FrameLayout.LayoutParams(0, 0));
	}

	/** The sign pad mode of the eform.signpad_type parameter (pad when it names none). */
	static int signMode(String type) {
		String[] modes = { "", "pad", "direct", "zoom", "dialog", "external", "embedded" };
		for (int i = 1; i < modes.length; i++)
			if (modes[i].equals(type))
				return i;
		return 1;
	}

	/**
	 * Sets the scroll size and each component's bounds (setComponentBounds) and place from the page
	 * view's scale and scroll position, as the engine does after each scroll or zoom.
	 */
	void place() throws Exception {
		float scale = ((Number) Jni.call(pageView, "getZoomScale")).floatValue();
		Jni.call(pageView, "setScrollSize", width * scale, height * scale);
		float sx = ((Number) Jni.call(pageView, "getScrollPositionX")).floatValue();
		float sy = ((Number) Jni.call(pageView, "getScrollPositionY")).floatValue();
		for (Comp c : list) {
			float l = c.rect[0] * scale - sx, t = (c.pageTop + c.rect[1]) * scale - sy;
			float r = c.rect[2] * scale - sx, b = (c.pageTop + c.rect[3]) * scale - sy;
			Jni.call(c.view, "setComponentBounds", l, t, r, b, scale);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) c.view.getLayoutParams();
			lp.width = Math.round(r - l);
			lp.height = Math.round(b - t);
			lp.leftMargin = Math.round(l);
			lp.topMargin = Math.round(t);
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
	void draw(android.graphics.Canvas canvas) {
		android.graphics.Paint paint = new android.graphics.Paint();
		paint.setColor(Color.WHITE);
		for (float[] p : pages)
			canvas.drawRect(0, p[0], p[1], p[0] + p[2], paint);
	}
}
