package engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the absent native engine: what the natives that the app and its tests reach do, each as
 * "Class.method" (the class that declares the native). The viewer's natives act on its Report;
 * the natives through which an input component hands back its value store it under the
 * component's name. Any native not named here answers plainly (Engine.dispatch).
 */
final class Natives {
	private Natives() {
	}

	static Report report(Object viewer) {
		synchronized (Report.viewers) {
			return Report.viewers.get(viewer);
		}
	}

	/** The page frame of a page view. */
	static Report.Sheet sheet(Object pageView) {
		for (Report r : Tools.reports())
			for (Report.Sheet s : r.sheets)
				if (s.pageView == pageView)
					return s;
		return null;
	}

	/** The report of a viewer frame, of an overlay controller (its frame's), or of a pager adapter. */
	static Report reportOf(Object frameOrController) throws Exception {
		for (Report r : Tools.reports())
			if (r.frame == frameOrController || r.adapter == frameOrController)
				return r;
		Object frame = Jni.call(Jni.call(frameOrController, "getOZParent"), "getMainFrameView");
		for (Report r : Tools.reports())
			if (r.frame == frame)
				return r;
		return null;
	}

	static Report.Comp comp(Object view) {
		synchronized (Report.viewers) {
			return Report.comps.get(view);
		}
	}

	/** Stores what the component self hands back. */
	static void store(Object self, String value) {
		Report.Comp c = comp(self);
		if (c != null)
			c.report.store(c, value);
	}

	static String dataUrl(String type, byte[] bytes) {
		return "data:" + type + ";base64," + Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	static String png(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return dataUrl("image/png", out.toByteArray());
	}

	/** The ID kinds the engine lists for an ID-card camera: name, and the card's width and height (mm). */
	static final Object[][] ID_KINDS = { { "주민등록증", 85.6f, 54f }, { "운전면허증", 85.6f, 54f }, { "여권", 125f, 88f } };

	/**
	 * The card that the guide held in an NV21 preview frame, as the screen showed it: the camera's frame (landscape,
	 * as a camera's preview sizes are) turned clockwise by idFrame[2] degrees and stretched to the shown frame
	 * (idFrame[3] x idFrame[4]), in which the guide lies.
	 */
	static Bitmap idCard(Report.Comp c, byte[] frame) {
		int w = Math.max(c.idFrame[0], c.idFrame[1]), h = Math.min(c.idFrame[0], c.idFrame[1]), turn = c.idFrame[2];
		int uprightW = turn % 180 == 0 ? w : h, uprightH = turn % 180 == 0 ? h : w;
		Rect g = c.idGuide;
		int[] argb = new int[g.width() * g.height()];
		for (int i = 0; i < argb.length; i++) {
			// The point of the upright frame under the guide's pixel, and the camera's pixel that the turn put there.
			int ux = (g.left + i % g.width()) * uprightW / c.idFrame[3], uy = (g.top + i / g.width()) * uprightH / c.idFrame[4];
			int x = turn == 0 ? ux : turn == 90 ? uy : turn == 180 ? w - 1 - ux : w - 1 - uy;
			int y = turn == 0 ? uy : turn == 90 ? h - 1 - ux : turn == 180 ? h - 1 - uy : ux;
			// NV21: the luma of each pixel, then V and U for each 2 x 2 pixels.
			int uv = w * h + y / 2 * w + (x & ~1);
			float luma = frame[y * w + x] & 0xFF, v = (frame[uv] & 0xFF) - 128, u = (frame[uv + 1] & 0xFF) - 128;
			argb[i] = Color.rgb(channel(luma + 1.402f * v), channel(luma - 0.344f * u - 0.714f * v), channel(luma + 1.772f * u));
		}
		return Bitmap.createBitmap(argb, g.width(), g.height(), Bitmap.Config.ARGB_8888);
	}

	/** A colour channel, within 0..255. */
	static int channel(float value) {
		return Math.max(0, Math.min(255, Math.round(value)));
	}

	static void register() {
		// The viewer (OZReportViewerImpl).
		Engine.on("OZReportViewerImpl.initInstance", (self, a) -> {
			Report r = new Report(self);
			synchronized (Report.viewers) {
				Report.viewers.put(self, r);
			}
			return null;
		});
		Engine.on("OZReportViewerImpl.CreateReportEx", (self, a) -> {
			report(self).create((String) a[0], (String) a[1]);
			return null;
		});
		Engine.on("OZReportViewerImpl.GetInformation", (self, a) -> report(self).information((String) a[0]));
		Engine.on("OZReportViewerImpl.ExportStream", (self, a) -> {
			Report r = report(self);
			r.exported = r.export((String) a[1], (String) a[2]);
			for (Map.Entry<String, byte[]> e : r.exported.entrySet())
				Jni.call(self, "enumExportedStream", e.getKey(), e.getValue().length);
			return null;
		});
		Engine.on("OZReportViewerImpl.copyExportedDirectBuffer", (self, a) -> {
			((ByteBuffer) a[1]).put(report(self).exported.get(a[0]), 0, (Integer) a[2]);
			return null;
		});
		Engine.on("OZReportViewerImpl.nativeOnDispose", (self, a) -> {
			synchronized (Report.viewers) {
				Report r = Report.viewers.remove(self);
				for (Iterator<Report.Comp> i = Report.comps.values().iterator(); i.hasNext();)
					if (i.next().report == r)
						i.remove();
			}
			return null;
		});

		// The page view: blank pages; components follow scrolls and zooms; the toolbar's page status and scroll bars.
		Engine.on("OZPageView.nativeOnDraw", (self, a) -> {
			Report.Sheet s = sheet(self);
			if (s != null) {
				Report.draw(s, (Canvas) a[0]);
				Tools.drawPlayers(s, (Canvas) a[0], (Float) a[2], (Float) a[3], (Float) a[4], (Float) a[5], (Float) a[6]);
			}
			return null;
		});
		Engine.on("OZPageView.nativeOnDrawPage", (self, a) -> {
			Report.Sheet s = sheet(self);
			if (s != null)
				Report.draw(s, (Canvas) a[0]);
			return s != null;
		});
		Engine.Native place = (self, a) -> {
			final Report.Sheet s = sheet(self);
			if (s != null)
				s.report.frame.post(() -> {
					try {
						s.report.place();
						Tools.scrolled(s.report);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				});
			return null;
		};
		Engine.on("OZPageView.nativeOnScroll", place);
		Engine.on("OZPageView.nativeOnEndScroll", place);
		Engine.on("OZPageView.nativeOnZoom", place);
		Engine.on("OZPageView.nativeOnEndZoom", place);
		// Zoom by double tap where the report asks for it (doubletap): twice the scale (at most the
		// largest) around the point, back to the fit (the least scale) when zoomed; the scroll size
		// and the components follow, as after a pinch.
		Engine.on("OZPageView.nativeIsZoomByDoubleTap", (self, a) -> sheet(self) != null && sheet(self).report.desc.optBoolean("doubletap"));
		Engine.on("OZPageView.nativeOnDoubleTap", (self, a) -> {
			Report.Sheet s = sheet(self);
			if (s != null) {
				float x = (Float) a[0], y = (Float) a[1], scale = s.scale();
				float fit = ((Number) Jni.call(self, "getMinZoomSacle")).floatValue();
				float to = scale > fit ? fit : Math.min(scale * 2, ((Number) Jni.call(self, "getMaxZoomScale")).floatValue());
				float sx = ((Number) Jni.call(self, "getScrollPositionX")).floatValue();
				float sy = ((Number) Jni.call(self, "getScrollPositionY")).floatValue();
				Jni.call(self, "setZoomScale", to);
				Jni.call(self, "setScrollPositionX", (sx + x) * to / scale - x);
				Jni.call(self, "setScrollPositionY", (sy + y) * to / scale - y);
				s.report.place();
			}
			return null;
		});
		// Paging: the adapter hands out the page frames, one page each.
		Engine.on("ViewPagerAdapter.nativeGetView", (self, a) -> reportOf(self).sheets.get((Integer) a[0]).frame);
		Engine.on("ViewPagerAdapter.nativeGetPosition", (self, a) -> a[0]);
		// Print: the pages, each with its inputs' values.
		Engine.on("OZPageView.nativeGetPrintTotalPages", (self, a) -> Tools.pageCount(sheet(self).report));
		Engine.on("OZPageView.nativeGetPrintJobName", (self, a) -> sheet(self).report.title);
		Engine.on("OZPageView.nativeOnPrintPage", (self, a) -> {
			Tools.printPage(sheet(self).report, (Canvas) a[0], (Integer) a[1], (Integer) a[2], (Integer) a[3]);
			return null;
		});

		// The comment layer: ink drawn with the pens of the comment tools.
		Engine.on("ACommentView.nativeTouchStart", (self, a) -> (Integer) a[1] == 1 && Tools.touchStart(Tools.sheetOfComment(self), (Float) a[2], (Float) a[3]));
		Engine.on("ACommentView.nativeTouchMove", (self, a) -> (Integer) a[1] == 1 && Tools.touchMove(Tools.sheetOfComment(self), (Float) a[2], (Float) a[3]));
		Engine.on("ACommentView.nativeTouchEnd", (self, a) -> {
			Tools.sheetOfComment(self).report.stroke = null;
			return true;
		});
		Engine.on("ACommentView.nativeOnDraw", (self, a) -> {
			Tools.drawInk(Tools.sheetOfComment(self), (Canvas) a[0]);
			return null;
		});

		// The overlays (ANativeController): toolbar, navigator, search, comment tools.
		Engine.on("ANativeController.toolbarButtonClick", (self, a) -> {
			Tools.click(reportOf(self), (Integer) a[0]);
			return null;
		});
		Engine.on("ANativeController.searchText", (self, a) -> {
			Tools.search(reportOf(self), (String) a[0], (Integer) a[1]);
			return null;
		});
		Engine.on("ANativeController.screenToolModeChanged", (self, a) -> {
			reportOf(self).tool = (Integer) a[0];
			Tools.interaction(reportOf(self), (Integer) a[0] == 1 || (Integer) a[0] == 2);
			return null;
		});
		// The memo tool (mode 3): a tap on a page opens a new memo there; its text comes back from the memo dialog.
		Engine.on("OZPageView.nativeOnSingleTap", (self, a) -> {
			Report.Sheet s = sheet(self);
			if (s != null && s.report.tool == 3)
				Tools.openMemo(s, (Float) a[0], (Float) a[1]);
			return null;
		});
		Engine.on("ANativeController.memoIsMemoType", (self, a) -> true);
		Engine.on("ANativeController.memoSetLabelText", (self, a) -> {
			Tools.memoText(reportOf(self), (String) a[0]);
			return null;
		});
		// The tree and thumbnail panel: a row goes to its page (row 0 is the tree's title); a page drawn small.
		Engine.on("ANativeController.onTreeItemSelected", (self, a) -> {
			Tools.goToPage(reportOf(self), (Integer) a[0] - 1);
			return null;
		});
		Engine.on("ANativeController.onThumbnailItemSelected", (self, a) -> {
			Tools.goToPage(reportOf(self), (Integer) a[0]);
			return null;
		});
		Engine.on("ANativeController.drawThumbnail", (self, a) -> Tools.drawThumbnail(reportOf(self), (Bitmap) a[0], (Integer) a[1], (Float) a[2]));
		Engine.on("ANativeController.commentSetUserInteractionEnabled", (self, a) -> {
			Tools.interaction(reportOf(self), (Boolean) a[0]);
			return null;
		});
		Engine.on("ANativeController.commentSetShow", (self, a) -> {
			for (Report.Sheet s : reportOf(self).sheets)
				s.comment.setVisibility((Boolean) a[0] ? View.VISIBLE : View.INVISIBLE);
			return null;
		});
		Engine.on("ANativeController.commentGetOption", (self, a) -> true);
		Engine.on("ANativeController.commentSelectedPen", (self, a) -> {
			reportOf(self).pen = (Integer) a[0];
			return null;
		});
		Engine.on("ANativeController.commentColorValue", (self, a) -> {
			reportOf(self).penColors.put((Integer) a[0], (Integer) a[1]);
			return null;
		});
		Engine.on("ANativeController.commentThickValue", (self, a) -> {
			reportOf(self).penThicks.put((Integer) a[0], (Integer) a[1]);
			return null;
		});
		Engine.on("ANativeController.commentConfirmClear", (self, a) -> {
			for (Report.Sheet s : reportOf(self).sheets) {
				s.ink.clear();
				Tools.drawInk(s);
			}
			return null;
		});

		// The viewer frame: password and login prompts, an OZD picked in the file browser, sign images of the input history.
		Engine.on("MainFrameView.nativOnPasswordConfirm", (self, a) -> (Integer) a[0] == 1 && reportOf(self).desc.optString("password").equals(a[1]));
		Engine.on("MainFrameView.nativOnPasswordOK", (self, a) -> {
			if ((Boolean) a[0])
				reportOf(self).show();
			return null;
		});
		// Called off the UI thread (OZNovitalQueue): the report is read again with the login, on the UI thread.
		Engine.on("MainFrameView.nativOnSetIDPassword", (self, a) -> {
			final Report r = reportOf(self);
			if (!(Boolean) a[0]) {
				final String id = (String) a[1], password = (String) a[2];
				r.frame.post(() -> {
					try {
						r.load(id, password);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				});
			}
			return null;
		});
		Engine.on("MainFrameView.nativeOnOpenFile", (self, a) -> {
			Tools.openFile(reportOf(self), (String) a[0]);
			return null;
		});
		Engine.on("MainFrameView.nativeGetSignImage", (self, a) -> Tools.signImage((String) a[0], (Integer) a[1], (Integer) a[2]));

		// Every input component.
		Engine.on("OZInputComponent.nativeEnableInputAll", (self, a) -> true);
		Engine.on("OZInputComponent.nativeGetCompType", (self, a) -> Jni.call(self, "getComponentType"));
		Engine.on("OZInputComponent.nativeGetCompWidth", (self, a) -> comp(self) == null ? 0f : comp(self).rect[2] - comp(self).rect[0]);
		Engine.on("OZInputComponent.nativeGetCompHeight", (self, a) -> comp(self) == null ? 0f : comp(self).rect[3] - comp(self).rect[1]);
		// A closed component (a sign pad closes through its own native) is rendered for input again (the same view, no
		// longer disposed), so prev/next or the next tap can reopen it.
		Engine.Native reopen = (self, a) -> {
			Jni.set(self, "_isDispose", false);
			return null;
		};
		Engine.on("OZInputComponent.nativeOnCloseInputComponent", reopen);
		Engine.on("ICSignPadWnd.nativeOnCloseSignPad", reopen);
		// Check box, radio button, toggle button: the new state. A radio button clears the others of its group.
		Engine.on("OZInputComponent.nativeOnClick", (self, a) -> {
			Report.Comp c = comp(self);
			if (c == null || !(c.kind.equals("check") || c.kind.equals("radio") || c.kind.equals("toggle")))
				return null;
			c.report.store(c, String.valueOf(a[0]));
			if (c.kind.equals("radio") && (Boolean) a[0])
				for (Report.Comp o : c.report.list)
					if (o != c && o.kind.equals("radio") && o.group.equals(c.group)) {
						o.value = "false";
						Jni.call(o.view, "setComponentChecked", false);
						Jni.call(o.view, "repaint");
					}
			return null;
		});
		// A text box that the host edits: OZTextBoxCommand mode 0 when it opens, mode 1 when it closes otherwise than by endEdit.
		Engine.on("OZInputComponent.nativeOnFocus", (self, a) -> {
			Report.Comp c = comp(self);
			if (c == null || !c.kind.equals("text") || !Integer.valueOf(6).equals(Jni.get(self, "m_keyboardType")))
				return null;
			Object listener = c.report.listener();
			if (c.cmd == null) {
				c.cmd = Jni.make("oz.api.OZRTextBoxCmdImpl");
				synchronized (Report.viewers) {
					Report.comps.put(c.cmd, c);
				}
			}
			if ((Boolean) a[0] || c.hostEditing) {
				c.hostEditing = (Boolean) a[0];
				if (listener != null)
					Jni.call(listener, "OZTextBoxCommand", c.cmd, c.hostEditing ? 0 : 1);
			}
			return null;
		});

		// Prev/next: the components in the report's order; a move shows the target's page and opens it.
		Engine.on("OZInputComponent.nativeFindPrevNextComponent", (self, a) -> {
			Report.Comp c = comp(self);
			if (c == null)
				return null;
			List<Report.Comp> order = new ArrayList<Report.Comp>();
			for (Report.Comp o : c.report.list)
				if (!o.kind.equals("button") && !o.kind.equals("video"))
					order.add(o);
			int i = order.indexOf(c);
			Jni.call(self, "setPrevCompId", i > 0 ? order.get(i - 1).name : "");
			Jni.call(self, "setNextCompId", i >= 0 && i < order.size() - 1 ? order.get(i + 1).name : "");
			return null;
		});
		// The argument is true for Prev (every caller passes it so).
		Engine.on("OZInputComponent.nativePrevNextComponentClick", (self, a) -> {
			Report.Comp c = comp(self);
			Report.Comp target = c == null ? null : c.report.comp((String) Jni.call(self, (Boolean) a[0] ? "getPrevCompId" : "getNextCompId"));
			if (target != null) {
				if (target.page != Tools.currentPage(c.report))
					Tools.goToPage(c.report, target.page);
				Jni.call(target.view, "OnShowPrevNextClick");
			}
			return null;
		});

		Engine.on("ICEditWnd.nativeOnChange", (self, a) -> {
			store(self, (String) a[0]);
			Jni.call(self, "setComponentText", a[0]);
			return null;
		});
		Engine.on("ICButtonWnd.nativeOnClick", (self, a) -> {
			Report.Comp c = comp(self);
			if (c != null && c.report.listener() != null)
				Jni.call(c.report.listener(), "OZUserActionCommand", c.name, "0");
			return null;
		});
		// Date/time picker: the time picked, or empty (second argument), shown in the component's pattern.
		Engine.on("ICDateTimePickerWnd.nativeOnClick", (self, a) -> {
			String pattern = (String) Jni.get(self, "m_pattern");
			boolean empty = (Boolean) a[1];
			store(self, empty ? "" : new SimpleDateFormat(pattern).format(new Date((Long) a[0])));
			Jni.call(self, "setComponentText", pattern, a[0], empty);
			return null;
		});
		Engine.on("ICNumericUpDownWnd.nativeOnClick", (self, a) -> {
			store(self, (String) a[0]);
			Jni.call(self, "setComponentText", a[0]);
			return null;
		});
		Engine.on("ICVoiceRecorderWnd.nativeGetRecordTimeLimit", (self, a) -> comp(self) == null ? 0 : comp(self).desc.optInt("limit"));
		Engine.on("ICVideoPlayerWnd.nativeSetIsPlaying", (self, a) -> {
			if (comp(self) != null)
				comp(self).playing = (Boolean) a[0];
			return null;
		});
		Engine.on("ICVideoPlayerWnd.nativeIsPlaying", (self, a) -> comp(self) != null && comp(self).playing);
		Engine.on("ICVoiceRecorderWnd.nativeOnVoiceRecorderData", (self, a) -> {
			store(self, (String) a[0]);
			return null;
		});
		// Sign pads: the pads of its group ([itself] without one), the path fitted to the frame as it is.
		Engine.Native group = (self, a) -> {
			Report.Comp c = comp(self);
			if (c != null)
				return c.report.signGroup(c, false);
			Object pads = java.lang.reflect.Array.newInstance(Jni.type("oz.client.shape.ui.ICSignPadWnd"), 1);
			java.lang.reflect.Array.set(pads, 0, self);
			return pads;
		};
		Engine.on("ICSignPadWnd.nativeGetSignGroup", group);
		Engine.on("ICSignPadWnd.nativeGetSignGroupSort", (self, a) -> comp(self) == null ? group.call(self, a) : comp(self).report.signGroup(comp(self), true));
		Engine.on("ICSignPadWnd.nativeMakeFitToFrame", (self, a) -> a[0]);
		// The draw / erase buttons when the description asks for them ("erase"); the eraser takes the points it passes over.
		Engine.on("ICSignPadWnd.nativeShowEraseButton", (self, a) -> comp(self) != null && comp(self).desc.optBoolean("erase"));
		Engine.on("ICSignPadWnd.nativeErasePath", (self, a) -> Tools.erasePath((String) a[0], (Float) a[2], (Float) a[3], (Float) a[4], (Float) a[5]));
		// The sign area of a keypad-like pad's window: the engine lays the pads of the group out in it.
		Engine.on("ICSignPadWnd.nativeSetSignPadLayoutSize", (self, a) -> {
			if (comp(self) != null)
				comp(self).report.layoutSignGroup(comp(self), (Float) a[0], (Float) a[1]);
			return null;
		});
		// The keypad raised the keyboard and asks to be moved clear of it: the engine opens the pad's
		// window (screen wide, in the keyboard's place) while the pad shows.
		Engine.on("ICSignPadWnd.nativeOnMoveComponent", (self, a) -> {
			if ((Boolean) Jni.call(self, "isShow"))
				Jni.call(self, "showWindow", (float) ((android.graphics.Point) Jni.call(Jni.type("oz.main.OZStorage"), "getScreenSize", ((View) self).getContext())).x);
			return null;
		});
		Engine.on("ICSignPadWnd.nativeOnImageData", (self, a) -> {
			store(self, (String) a[0]);
			return null;
		});
		Engine.on("ICSignPadWnd.nativeOnImageBitmap", (self, a) -> {
			store(self, a[0] == null ? "" : png((Bitmap) a[0]));
			return null;
		});
		// The guide lines the description gives a sign pad (2 a base line, 3 a box; 0 none).
		Engine.on("ICSignPadWnd.nativeGetGuideLineShapeType", (self, a) -> comp(self) == null ? 0 : comp(self).desc.optInt("guideline"));
		// Image picker: a photo or a gallery image is shown in the picker (setComponentBitmap) and kept as its value.
		// No image (the editor cleared) also drops what the editor kept.
		Engine.on("ICImagePickerWnd.nativeOnImageBitmap", (self, a) -> {
			store(self, a[0] == null ? "" : png((Bitmap) a[0]));
			if (a[0] == null && comp(self) != null)
				comp(self).json = "";
			return null;
		});
		// What the image editor keeps for the picker, handed back when it opens again.
		Engine.on("ICImagePickerWnd.nativeSetJsonObject", (self, a) -> {
			if (comp(self) != null)
				comp(self).json = (String) a[0];
			return null;
		});
		Engine.on("ICImagePickerWnd.nativeGetCompJson", (self, a) -> comp(self) == null ? "" : comp(self).json);
		// An ID card's shot is the last preview frame: the card is what its guide held.
		Engine.on("ICImagePickerWnd.nativeCameraPicture", (self, a) -> {
			byte[] image = (byte[]) a[0];
			Bitmap picture = (Integer) a[8] == 7 ? idCard(comp(self), image) : BitmapFactory.decodeByteArray(image, 0, image.length);
			Jni.call(self, "setComponentBitmap", picture, false);
			store(self, png(picture));
			return null;
		});
		Engine.on("ICImagePickerWnd.nativeOnSelectedGallery", (self, a) -> {
			if (comp(self) != null)
				comp(self).report.galleryPicker = self;
			return null;
		});
		Engine.on("OZReportViewerImpl.SetImagePickerImage", (self, a) -> {
			Report r = report(self);
			byte[] image = (byte[]) a[1];
			if (r != null && r.galleryPicker != null && !(Boolean) a[0]) {
				Bitmap picture = BitmapFactory.decodeByteArray(image, 0, image.length);
				Jni.call(r.galleryPicker, "setComponentBitmap", picture, false);
				store(r.galleryPicker, png(picture));
			}
			// Back in the picker's window that stayed open for the gallery: its flag goes.
			if (r != null && r.galleryPicker != null && (Boolean) Jni.get(Jni.type("oz.client.shape.ui.ICImagePickerWnd"), "isStartGallayForNotClosePopup"))
				Jni.call(r.galleryPicker, "clickForGallery", true);
			return null;
		});
		// The save button: the picture shown, as a JPEG at the path given (without extension); the file written, or "".
		Engine.on("ICImagePickerWnd.nativeSave", (self, a) -> {
			Bitmap shown = (Bitmap) Jni.get(self, "bitmap");
			if (shown == null)
				return "";
			java.io.File file = new java.io.File(a[0] + ".jpg");
			java.io.OutputStream out = new java.io.FileOutputStream(file);
			shown.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file.getPath();
		});
		Engine.on("ICImagePickerWnd.nativeOnSaveImagePicker", (self, a) -> {
			Bitmap shown = (Bitmap) Jni.get(self, "bitmap");
			store(self, (Boolean) a[0] || shown == null ? "" : png(shown));
			return null;
		});

		// ID-card camera (camera 7): the ID kinds to choose from; the kind chosen opens the camera, none (-1) closes the picker.
		// A choice cancelled leaves the kinds listed in the picker; a kind chosen empties its list.
		Engine.on("ICImagePickerWnd.nativeChoiceID", (self, a) -> {
			List<?> listed = (List<?>) Jni.get(self, "paperIds");
			if (listed == null || listed.isEmpty())
				for (int i = 0; i < ID_KINDS.length; i++)
					Jni.call(self, "addPaperIdText", i + 1, ID_KINDS[i][0]);
			Jni.call(self, "addPaperIdTextFlush", "신분증 선택", true, "");
			return null;
		});
		Engine.on("ICImagePickerWnd.nativeOnSelectePaperIds", (self, a) -> {
			if ((Integer) a[0] < 0) {
				Jni.call(self, "closeInputComponentDialog");
			} else if (comp(self) != null) {
				comp(self).idKind = (Integer) a[0];
				Jni.call(self, "addPaperIdTextFlush", "", false, "");
			}
			return null;
		});
		// Each preview frame (the frame's width and height, in either order; the part the picker shows: left, top, width,
		// height, upright, within the shown frame that the same margins surround; the turn): the guide of the chosen
		// kind's card, centred in that part, goes to the picker relative to it.
		Engine.on("ICImagePickerWnd.nativeCameraPreview", (self, a) -> {
			Report.Comp c = comp(self);
			if (c == null || (Integer) a[9] != 7)
				return null;
			int left = (Integer) a[4], top = (Integer) a[5], w = (Integer) a[6], h = (Integer) a[7];
			Object[] kind = ID_KINDS[c.idKind - 1];
			float ratio = (Float) kind[1] / (Float) kind[2];
			int gw = (int) Math.min(w * 0.8f, h * 0.8f * ratio), gh = (int) (gw / ratio);
			Rect guide = new Rect((w - gw) / 2, (h - gh) / 2, (w + gw) / 2, (h + gh) / 2);
			Jni.call(self, "SetIDGuideInfo", guide.left, guide.top, guide.right, guide.bottom, 1);
			c.idFrame = new int[] { (Integer) a[2], (Integer) a[3], (Integer) a[8], w + 2 * left, h + 2 * top };
			c.idGuide = new Rect(guide);
			c.idGuide.offset(left, top);
			return null;
		});
		// The frame the user's shutter waits for is taken as it is.
		Engine.on("ICImagePickerWnd.nativeGetForceShutterResult", (self, a) -> 1);

		// The save dialog (OZSaveView) and its option panels: the engine reads the panels back, then writes the file.
		Engine.on("OZSaveView.nativeOnOK", (self, a) -> Tools.save(self, (String) a[0]));
		Engine.on("*.nativeOnOK", (self, a) -> Tools.panelOK(self));
		Engine.on("OZBasicOptionView.nativeOnRangeEnable", (self, a) -> {
			Jni.call(self, "setComponentEnable", 29, Jni.call(self, "getComponentChecked", 22));
			return null;
		});
		Engine.on("OZHDMOptionView.nativeGetFormat", (self, a) -> "csv");
		Engine.on("OZActivity.nativeOnManageDialog", (self, a) -> {
			Tools.manageDialog((Integer) a[0], (String) a[1]);
			return null;
		});
		// The OZD options sheet: mode 1 reads the option, mode 0 keeps the one given.
		for (final String option : new String[] { "nativePassword1", "nativePassword2", "nativeIsMemo", "nativeIsSaveAll", "nativeIsSaveImage" })
			Engine.on("OZOZDView." + option, (self, a) -> {
				for (Report r : Tools.reports())
					if (r.ozdView == self) {
						if ((Integer) a[0] == 0)
							r.ozdOptions.put(option, a[1]);
						return r.ozdOptions.containsKey(option) ? r.ozdOptions.get(option) : a[1];
					}
				return a[1];
			});

		// The text box command handed to the host with OZTextBoxCommand.
		Engine.on("OZRTextBoxCmdImpl.getWnd", (self, a) -> comp(self) == null ? null : comp(self).view);
		Engine.on("OZRTextBoxCmdImpl.endEdit", (self, a) -> {
			Report.Comp c = comp(self);
			if (c != null) {
				c.hostEditing = false;
				if ((Boolean) Jni.call(c.view, "isShow"))
					Jni.call(c.view, "closeComponent");
			}
			return null;
		});
		Engine.on("OZRTextBoxCmdImpl.setText", (self, a) -> {
			Report.Comp c = comp(self);
			if (c != null) {
				c.report.store(c, (String) a[0]);
				Jni.call(c.view, "setComponentText", a[0]);
				c.view.postInvalidate();
			}
			return null;
		});
		Engine.on("OZRTextBoxCmdImpl.isFromClick", (self, a) -> true);
	}
}
