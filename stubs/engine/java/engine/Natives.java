package engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * Stands in for the absent native engine: what the natives that the jobs reach do, each as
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

	static Report reportOfPage(Object pageView) {
		synchronized (Report.viewers) {
			for (Report r : Report.viewers.values())
				if (r.pageView == pageView)
					return r;
		}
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
			c.value = value;
	}

	static String dataUrl(String type, byte[] bytes) {
		return "data:" + type + ";base64," + Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	static String png(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return dataUrl("image/png", out.toByteArray());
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

		// The page view: blank pages; components follow scrolls and zooms.
		Engine.on("OZPageView.nativeOnDraw", (self, a) -> {
			Report r = reportOfPage(self);
			if (r != null)
				r.draw((Canvas) a[0]);
			return null;
		});
		Engine.Native place = (self, a) -> {
			final Report r = reportOfPage(self);
			if (r != null)
				r.frame.post(() -> {
					try {
						r.place();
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

		// Every input component.
		Engine.on("OZInputComponent.nativeEnableInputAll", (self, a) -> true);
		Engine.on("OZInputComponent.nativeGetCompType", (self, a) -> Jni.call(self, "getComponentType"));
		Engine.on("OZInputComponent.nativeGetCompWidth", (self, a) -> comp(self) == null ? 0f : comp(self).rect[2] - comp(self).rect[0]);
		Engine.on("OZInputComponent.nativeGetCompHeight", (self, a) -> comp(self) == null ? 0f : comp(self).rect[3] - comp(self).rect[1]);
		// Check box, radio button, toggle button: the new state. A radio button clears the others of its group.
		Engine.on("OZInputComponent.nativeOnClick", (self, a) -> {
			Report.Comp c = comp(self);
			if (c == null || !(c.kind.equals("check") || c.kind.equals("radio") || c.kind.equals("toggle")))
				return null;
			c.value = String.valueOf(a[0]);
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
		Engine.on("ICSignPadWnd.nativeOnImageData", (self, a) -> {
			store(self, (String) a[0]);
			return null;
		});
		Engine.on("ICSignPadWnd.nativeOnImageBitmap", (self, a) -> {
			store(self, a[0] == null ? "" : png((Bitmap) a[0]));
			return null;
		});
		// Image picker: a photo or a gallery image is shown in the picker (setComponentBitmap); saving it stores it.
		Engine.on("ICImagePickerWnd.nativeOnImageBitmap", (self, a) -> {
			store(self, a[0] == null ? "" : png((Bitmap) a[0]));
			return null;
		});
		Engine.on("ICImagePickerWnd.nativeCameraPicture", (self, a) -> {
			byte[] image = (byte[]) a[0];
			Jni.call(self, "setComponentBitmap", BitmapFactory.decodeByteArray(image, 0, image.length), false);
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
			if (r != null && r.galleryPicker != null && !(Boolean) a[0])
				Jni.call(r.galleryPicker, "setComponentBitmap", BitmapFactory.decodeByteArray(image, 0, image.length), false);
			return null;
		});
		Engine.on("ICImagePickerWnd.nativeOnSaveImagePicker", (self, a) -> {
			Bitmap shown = (Bitmap) Jni.get(self, "bitmap");
			store(self, (Boolean) a[0] || shown == null ? "" : png(shown));
			return null;
		});

		// Export options (OZSaveView and its option panels): the engine takes them, so the dialog closes.
		Engine.on("*.nativeOnOK", (self, a) -> true);
		Engine.on("OZOZDView.nativeOnApply", (self, a) -> true);

		// The text box command handed to the host with OZTextBoxCommand.
		Engine.on("OZRTextBoxCmdImpl.getWnd", (self, a) -> comp(self) == null ? null : comp(self).view);
		Engine.Native endEdit = (self, a) -> {
			Report.Comp c = comp(self);
			if (c != null) {
				c.hostEditing = false;
				if ((Boolean) Jni.call(c.view, "isShow"))
					Jni.call(c.view, "closeComponent");
			}
			return null;
		};
		Engine.on("OZRTextBoxCmdImpl.endEdit", endEdit);
		Engine.on("OZRTextBoxCmdImpl.endEditPrev", endEdit);
		Engine.on("OZRTextBoxCmdImpl.endEditNext", endEdit);
		Engine.on("OZRTextBoxCmdImpl.setText", (self, a) -> {
			Report.Comp c = comp(self);
			if (c != null) {
				c.value = (String) a[0];
				Jni.call(c.view, "setComponentText", a[0]);
				((View) c.view).postInvalidate();
			}
			return null;
		});
		Engine.on("OZRTextBoxCmdImpl.getText", (self, a) -> comp(self) == null ? "" : comp(self).value);
		Engine.on("OZRTextBoxCmdImpl.getComponentName", (self, a) -> comp(self) == null ? "" : comp(self).name);
		Engine.on("OZRTextBoxCmdImpl.nativeGetFormID", (self, a) -> comp(self) == null ? "" : comp(self).name);
		Engine.on("OZRTextBoxCmdImpl.getParameter", (self, a) -> comp(self) == null ? "" : comp(self).parameter);
		Engine.on("OZRTextBoxCmdImpl.setParameter", (self, a) -> {
			if (comp(self) != null)
				comp(self).parameter = (String) a[0];
			return null;
		});
		Engine.on("OZRTextBoxCmdImpl.isFromClick", (self, a) -> true);
	}
}
