package oz.viewer.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.idle;
import static support.Screen.tap;
import static support.Screen.touch;
import static support.Screen.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import co.kr.obnora.sForm.CMB.OZViewerActivity;
import engine.Engine;
import oz.resource.OZAndroidResource;
import oz.util.OZButton;
import support.Screen;

/**
 * The image editor that the survey's edit-only image picker (damage) opens, from the
 * portal link as the app joins it: strokes, memos, photos, the selection frame, clear all, and
 * what Back hands to the engine (the rendered image as the value, the items as JSON, given back
 * when the editor opens again).
 */
@RunWith(RobolectricTestRunner.class)
public class AEditableBaseViewTest {
	private static final int SURVEY = 3, BACK = 2147418113, PEN = 1, CLEAR = 2, MEMO = 3, PHOTO = 4;
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Rule
	public final Screen screen = new Screen();
	private OZViewerActivity activity;

	private static <T extends View> T view(Dialog d, Class<T> type) {
		return views(d.getWindow().getDecorView(), type).get(0);
	}

	/** A finger put down at (x, y), moved by (dx, dy) and lifted. */
	private static void drag(View v, float x, float y, float dx, float dy) {
		Screen.stroke(v, x, y, x + dx / 2, y + dy / 2, x + dx, y + dy);
		idle();
	}

	/** The survey from the portal; then the editor that a tap on its damage picker opens. */
	private AEditableBaseView openEditor() throws Exception {
		activity = screen.open(SURVEY);
		return tapDamage();
	}

	private AEditableBaseView tapDamage() {
		tap(Screen.comp(activity, "damage"));
		return view(ShadowDialog.getLatestDialog(), AEditableBaseView.class);
	}

	private static void toolbar(AEditableBaseView editor, int button) {
		editor.getBottomBar().getToolbarButton(button).performClick();
		idle();
	}

	/** The button in a dialog's title slot (11210 left, 11230 right), or the index-th of the label dialog's menu row from the end (1 fill, 2 font, 3 paragraph). */
	private static void click(Dialog d, int slot) {
		List<OZButton> buttons = views(slot < 100 ? d.getWindow().getDecorView() : d.findViewById(slot), OZButton.class);
		buttons.get(slot < 100 ? buttons.size() - slot : 0).performClick();
		idle();
	}

	/** A pen of the tool popup (11103 pen, 11104 highlighter, 11105 eraser) and, unless swatch is -1, a colour of its palette. */
	private static void pen(AEditableBaseView editor, int pen, int swatch) {
		toolbar(editor, PEN);
		Dialog tools = ShadowDialog.getLatestDialog();
		tools.findViewById(pen).performClick();
		if (swatch >= 0)
			tools.findViewById(swatch).performClick();
		tools.dismiss();
	}

	/** The pen (in a colour of the palette unless swatch is -1), then a stroke from the middle of the canvas. */
	private static void stroke(AEditableBaseView editor, int swatch) {
		pen(editor, 11103, swatch);
		RectF dst = editor.getDstRect();
		drag(editor.m_imageEditor_middle_Layout, dst.centerX(), dst.centerY(), 40, 30);
	}

	/** A new memo with the caption, confirmed in its label dialog. */
	private static ACanvasMemoView memo(AEditableBaseView editor, String caption) {
		toolbar(editor, MEMO);
		confirmLabel(caption);
		return ((AControllerMemo) editor.m_ctrlArrayList.get(editor.m_ctrlArrayList.size() - 1)).getMemoView();
	}

	private static void confirmLabel(String caption) {
		Dialog label = ShadowDialog.getLatestDialog();
		view(label, EditText.class).setText(caption);
		click(label, 11230);
	}

	/** The screen draws the editor once (items take their place on their first draw). */
	private static void draw(AEditableBaseView editor) {
		View root = editor.getRootView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	private static void back(AEditableBaseView editor) {
		editor.findViewById(BACK).performClick();
		idle();
	}

	/** The items of the last JSON the editor handed to the engine, by type. */
	private static List<JSONObject> items(String type) throws Exception {
		List<Engine.Call> calls = Engine.calls("ICImagePickerWnd.nativeSetJsonObject");
		JSONArray items = new JSONObject((String) calls.get(calls.size() - 1).args[0]).getJSONArray("items");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < items.length(); i++)
			if (type.equals(items.getJSONObject(i).getString("type")))
				found.add(items.getJSONObject(i));
		return found;
	}

	private String damageValue() throws Exception {
		return Screen.value(activity, "damage");
	}

	@Test
	public void b4AStrokeAndAMemoReachTheEngineAsItemsWithTheRenderedImageAsTheValue() throws Exception {
		AEditableBaseView editor = openEditor();
		// The pen in the sixth colour of the palette (blue, 0x1E64DC).
		stroke(editor, 5);
		memo(editor, "긁힘");
		draw(editor);
		back(editor);

		List<JSONObject> comments = items("comment"), memos = items("memo");
		assertEquals(1, comments.size());
		assertEquals(3, comments.get(0).getJSONArray("path").length());
		assertEquals(0xdc641e, comments.get(0).getInt("pencolor"));
		assertEquals(1, memos.size());
		assertEquals("긁힘", memos.get(0).getString("text"));
		assertTrue(damageValue().startsWith("data:image/png;base64,"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theEraserTakesTheStrokesItCrossesAndTheHighlighterKeepsItsMode() throws Exception {
		AEditableBaseView editor = openEditor();
		stroke(editor, -1);
		RectF dst = editor.getDstRect();
		pen(editor, 11104, -1);
		drag(editor.m_imageEditor_middle_Layout, dst.centerX(), dst.centerY() + 60, 40, 0);
		// Down across the pen stroke only.
		pen(editor, 11105, -1);
		drag(editor.m_imageEditor_middle_Layout, dst.centerX() + 20, dst.centerY() - 20, 0, 60);
		back(editor);

		List<JSONObject> comments = items("comment");
		assertEquals(1, comments.size());
		assertEquals(1, comments.get(0).getInt("penmode"));
	}

	@Test
	public void aMemosFontFillAndAlignmentGoToTheEngineAndComeBackThroughItsSettings() throws Exception {
		AEditableBaseView editor = openEditor();
		toolbar(editor, MEMO);
		// Font: the second swatch (dark red); fill: the fourth (green); paragraph: right, bottom. Each leads back to the label.
		click(ShadowDialog.getLatestDialog(), 2);
		ShadowDialog.getLatestDialog().findViewById(1262).performClick();
		click(ShadowDialog.getLatestDialog(), 11210);
		click(ShadowDialog.getLatestDialog(), 1);
		ShadowDialog.getLatestDialog().findViewById(1264).performClick();
		click(ShadowDialog.getLatestDialog(), 11210);
		click(ShadowDialog.getLatestDialog(), 3);
		ShadowDialog.getLatestDialog().findViewById(1113).performClick();
		ShadowDialog.getLatestDialog().findViewById(1123).performClick();
		click(ShadowDialog.getLatestDialog(), 11210);
		confirmLabel("메모");
		draw(editor);
		back(editor);

		// The engine takes colours with red in the low byte.
		JSONObject sent = items("memo").get(0);
		assertEquals(0x0000c0, sent.getInt("fontcolor") & 0xffffff);
		assertEquals(0x50b000, sent.getInt("backcolor") & 0xffffff);
		assertEquals(2, sent.getInt("halign"));
		assertEquals(2, sent.getInt("valign"));

		// Opened again: the memo is back with its colours; its settings, confirmed unchanged, send the same.
		editor = tapDamage();
		ACanvasMemoView memo = ((AControllerMemo) editor.m_ctrlArrayList.get(0)).getMemoView();
		assertEquals("c00000", memo.getMemoInfo().getFontColor());
		assertEquals("00b050", memo.getMemoInfo().getFillColor());
		draw(editor);
		RectF r = memo.getRect();
		touch(editor.m_imageEditor_middle_Layout, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
		touch(editor.m_imageEditor_middle_Layout, MotionEvent.ACTION_UP, r.centerX(), r.centerY());
		// A single tap (no second one within the double-tap time) selects it.
		Screen.idleFor(1000);
		touch(editor.m_imageEditor_middle_Layout, MotionEvent.ACTION_DOWN, r.left, r.bottom);
		idle();
		confirmLabel("메모");
		back(editor);
		JSONObject again = items("memo").get(0);
		for (String key : new String[] { "fontcolor", "backcolor", "halign", "valign", "text" })
			assertEquals(key, sent.getString(key), again.getString(key));
	}

	@Test
	public void theSelectionFrameHasMemoAndImageHandlesThatMoveResizeAndDelete() throws Exception {
		AEditableBaseView editor = openEditor();
		ACanvasMemoView memo = memo(editor, "메모");
		draw(editor);
		ACanvasTrackerView frame = views(editor, ACanvasTrackerView.class).get(0);
		RectF r = new RectF(memo.getRect());
		assertEquals(ACanvasTrackerView.TOUCH_MOVE, frame.getTouchArea(r.centerX(), r.centerY()));
		assertEquals(ACanvasTrackerView.TOUCH_SIZE, frame.getTouchArea(r.right, r.bottom));
		assertEquals(ACanvasTrackerView.TOUCH_DELETE, frame.getTouchArea(r.left, r.top));
		assertEquals(ACanvasTrackerView.TOUCH_FOREGROUND, frame.getTouchArea(r.right, r.top));
		assertEquals(ACanvasTrackerView.TOUCH_SETTING, frame.getTouchArea(r.left, r.bottom));
		assertEquals(ACanvasTrackerView.TOUCH_NONE, frame.getTouchArea(r.centerX(), r.top - memo.m_icon_size));
		assertEquals(ACanvasTrackerView.TOUCH_NONE, frame.getTouchArea(r.right + 60, r.bottom + 60));
		View canvas = editor.m_imageEditor_middle_Layout;
		drag(canvas, r.centerX(), r.centerY(), 10, 20);
		assertEquals(r.left + 10, memo.getRect().left, 0.5f);
		assertEquals(r.top + 20, memo.getRect().top, 0.5f);

		// A photo from the gallery, cropped to the frame the crop screen offers.
		toolbar(editor, PHOTO);
		ShadowDialog.getLatestDialog().findViewById(2147422210).performClick();
		idle();
		File f = tmp.newFile("photo.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		idle();
		Dialog cropScreen = ShadowDialog.getLatestDialog();
		cropScreen.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
		for (TextView t : views(cropScreen.getWindow().getDecorView(), TextView.class))
			if (t.getText().toString().equals(OZAndroidResource.getResource("image.edit.crop.image")))
				t.performClick();
		idle();
		draw(editor);
		ACanvasImageView image = ((AControllerImage) editor.m_ctrlArrayList.get(1)).getImageView();
		frame = views(editor, ACanvasTrackerView.class).get(0);
		r = new RectF(image.getRect());
		assertEquals(ACanvasTrackerView.TOUCH_ROTATE, frame.getTouchArea(r.centerX(), r.top - image.m_icon_size));
		assertEquals(ACanvasTrackerView.TOUCH_SIZE_WIDTH, frame.getTouchArea(r.right, r.centerY()));
		assertEquals(ACanvasTrackerView.TOUCH_SIZE_HEIGHT, frame.getTouchArea(r.centerX(), r.bottom));
		assertEquals(ACanvasTrackerView.TOUCH_NONE, frame.getTouchArea(r.left, r.bottom));

		// The corner keeps an image's aspect; the delete icon removes it.
		drag(canvas, r.right, r.bottom, 40, 10);
		assertEquals(r.width() + 40, image.getRect().width(), 1f);
		assertEquals(image.getRect().width(), image.getRect().height(), 1f);
		touch(canvas, MotionEvent.ACTION_DOWN, image.getRect().left, image.getRect().top);
		assertEquals(1, editor.m_ctrlArrayList.size());
		assertEquals(-1, editor.m_imageEditor_middle_Layout.indexOfChild(image));
	}

	@Test
	public void clearAllAsksFirstThenBackEmptiesTheValueAndNothingComesBack() throws Exception {
		AEditableBaseView editor = openEditor();
		stroke(editor, -1);
		memo(editor, "메모");
		draw(editor);
		back(editor);
		editor = tapDamage();
		assertEquals(1, editor.m_ctrlArrayList.size());
		assertEquals(1, editor.m_imageEditor_middle_Layout.m_commentCanvas.m_commentPathLists.size());

		toolbar(editor, CLEAR);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(1, editor.m_ctrlArrayList.size());
		toolbar(editor, CLEAR);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, editor.m_ctrlArrayList.size());
		assertTrue(views(editor, ACanvasObjectView.class).isEmpty());
		assertEquals(0, editor.m_imageEditor_middle_Layout.m_commentCanvas.m_commentPathLists.size());

		int jsonSent = Engine.calls("ICImagePickerWnd.nativeSetJsonObject").size();
		back(editor);
		List<Engine.Call> images = Engine.calls("ICImagePickerWnd.nativeOnImageBitmap");
		assertNull(images.get(images.size() - 1).args[0]);
		assertEquals(jsonSent, Engine.calls("ICImagePickerWnd.nativeSetJsonObject").size());
		assertEquals("", damageValue());
		editor = tapDamage();
		assertEquals(0, editor.m_ctrlArrayList.size());
		assertEquals(0, editor.m_imageEditor_middle_Layout.m_commentCanvas.m_commentPathLists.size());
	}

	@Test
	public void theEraserTakesBothOfTwoStrokesThatOneMoveCrosses() throws Exception {
		AEditableBaseView editor = openEditor();
		RectF dst = editor.getDstRect();
		pen(editor, 11103, -1);
		drag(editor.m_imageEditor_middle_Layout, dst.centerX(), dst.centerY() + 20, 40, 0);
		drag(editor.m_imageEditor_middle_Layout, dst.centerX(), dst.centerY() + 40, 40, 0);
		// Down from above: the first half of the move reaches neither stroke, the second crosses both.
		pen(editor, 11105, -1);
		drag(editor.m_imageEditor_middle_Layout, dst.centerX() + 20, dst.centerY() - 40, 0, 100);
		assertEquals(0, editor.m_imageEditor_middle_Layout.m_commentCanvas.m_commentPathLists.size());
	}

	@Test
	public void aMemoOpenedAgainIsSentWithItsFontSizeBeforeItIsDrawn() throws Exception {
		AEditableBaseView editor = openEditor();
		memo(editor, "메모");
		draw(editor);
		back(editor);
		String fontSize = items("memo").get(0).getString("fontsize");
		editor = tapDamage();
		stroke(editor, -1);
		back(editor);
		assertEquals(fontSize, items("memo").get(0).getString("fontsize"));
	}
}
