package oz.client.shape.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import engine.Engine;
import oz.util.OZButton;
import support.Screen;

/**
 * The claim's receipt picker takes a photo from the camera, saves it, takes a picture
 * from the gallery, and hands each to the engine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class ICImagePickerWndTest {
	private static final int CLAIM = 1;
	@Rule
	public final Screen screen = new Screen();
	private Activity activity;

	@Before
	public void aCamera() {
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		// The device plays the ID camera's beep.
		Screen.playsAnySound();
	}

	private static void idle() {
		Screen.idleFor(300);
	}

	private static void tap(OZInputComponent c) {
		Screen.tap(c);
		idle();
	}

	/** A button of the picker's window, by what it does (its description). */
	private static void click(ICImagePickerWnd picker, String action) {
		for (OZButton b : views(picker.pw.getContentView(), OZButton.class))
			if (action.equals(String.valueOf(b.getContentDescription()))) {
				b.performClick();
				idle();
				return;
			}
		throw new AssertionError("no button " + action);
	}

	/** The camera's preview surface comes up. */
	private static void surface(ICImagePickerWnd picker) {
		for (SurfaceView preview : views(picker, SurfaceView.class)) {
			ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
				callback.surfaceCreated(holder);
				callback.surfaceChanged(holder, 0, 640, 480);
			}
		}
	}

	/** One preview frame from the camera (NV21): dark grey, with a red rectangle over x 15-85 % and y 20-60 %. */
	private static void frame(ICImagePickerWnd picker) {
		Camera.Size size = picker.mCamera.getParameters().getPreviewSize();
		int w = size.width, h = size.height;
		byte[] nv21 = new byte[w * h * 3 / 2];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				boolean red = x >= w * 15 / 100 && x < w * 85 / 100 && y >= h * 20 / 100 && y < h * 60 / 100;
				int uv = w * h + y / 2 * w + (x & ~1);
				nv21[y * w + x] = (byte) (red ? 76 : 64);
				nv21[uv] = (byte) (red ? 255 : 128);
				nv21[uv + 1] = (byte) (red ? 85 : 128);
			}
		picker.onPreviewFrame(nv21, picker.mCamera);
	}

	private static boolean red(Bitmap b, int x, int y) {
		int pixel = b.getPixel(x, y);
		return Color.red(pixel) > 200 && Color.green(pixel) < 50;
	}

	/** The main looper runs until the engine has had the call (the picker's worker hands frames on in its own thread). */
	private static void await(String call) throws InterruptedException {
		for (int i = 0; i < 200 && Engine.calls(call).isEmpty(); i++) {
			Thread.sleep(10);
			Screen.idle();
		}
		idle();
	}

	private static Bitmap picture(String value) {
		byte[] png = Base64.decode(value.substring("data:image/png;base64,".length()), Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(png, 0, png.length);
	}

	@Test
	public void b3APhotoAndAGalleryPictureReachTheEngineAndThePhotoIsSaved() throws Exception {
		activity = screen.open(CLAIM);
		ICImagePickerWnd receipt = Screen.comp(activity, "receipt");
		tap(receipt);
		assertTrue(receipt.pw.isShowing());
		// The camera's preview surface comes up, then the shutter: the camera focuses and takes the picture.
		surface(receipt);
		click(receipt, "shutter");
		shadowOf(receipt.mCamera).invokeAutoFocusCallback(true, receipt.mCamera);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		receipt.mPictureListener.onPictureTaken(jpeg.toByteArray(), receipt.mCamera);
		idle();
		assertArrayEquals(jpeg.toByteArray(), (byte[]) Engine.calls("ICImagePickerWnd.nativeCameraPicture").get(0).args[0]);
		assertEquals(64, picture(Screen.value(activity, "receipt")).getWidth());

		click(receipt, "save");
		assertEquals("The image has been saved.", Screen.message());
		assertTrue(new File(Engine.calls("ICImagePickerWnd.nativeSave").get(0).args[0] + ".jpg").isFile());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		click(receipt, "choose");
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		File file = new File(activity.getCacheDir(), "receipt.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		idle();
		assertEquals(30, picture(Screen.value(activity, "receipt")).getWidth());

		// Closed, the picker opens again on the next tap.
		click(receipt, "close");
		assertNull(receipt.pw);
		assertNull(receipt.getPageView().getOpenComponent());
		assertFalse(Engine.calls("OZInputComponent.nativeOnCloseInputComponent").isEmpty());
		tap(receipt);
		assertTrue(receipt.pw.isShowing());
	}

	@Test
	public void b3AGalleryPictureFromAProviderWithNoMimeTypeWhoseStreamTellsNoBytesAvailableReachesTheEngine() throws Exception {
		activity = screen.open(CLAIM);
		ICImagePickerWnd receipt = Screen.comp(activity, "receipt");
		tap(receipt);
		surface(receipt);
		click(receipt, "choose");
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://gallery/images/7");
		// The provider's one row has a mime_type column whose value is null.
		BaseCursor row = new BaseCursor() {
			boolean closed;
			public boolean moveToFirst() { return true; }
			public int getColumnIndex(String column) { return column.equals("mime_type") ? 0 : -1; }
			public String getString(int column) { return null; }
			public void close() { closed = true; }
			public boolean isClosed() { return closed; }
		};
		shadowOf(activity.getContentResolver()).setCursor(uri, row);
		shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()) {
			@Override
			public synchronized int available() {
				return 0;
			}
		});
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		idle();
		assertEquals(30, picture(Screen.value(activity, "receipt")).getWidth());
		assertTrue(row.isClosed());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp") // a phone: its camera's preview is turned 90 degrees
	public void b3AnIdCardOfTheKindChosenIsShotWithinItsGuide() throws Exception {
		activity = screen.open(CLAIM);
		ICImagePickerWnd card = Screen.comp(activity, "id_card");
		tap(card);
		// The engine lists the ID kinds: cancelled, the choice shows again on the next tap; the user picks the driving licence, and the camera opens.
		views(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(11230), OZButton.class).get(0).performClick();
		idle();
		tap(card);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ListView kinds = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
		assertEquals(3, kinds.getAdapter().getCount());
		assertEquals("운전면허증", kinds.getAdapter().getItem(1));
		kinds.performItemClick(kinds.getChildAt(1), 1, 1);
		idle();
		assertEquals(2, Engine.calls("ICImagePickerWnd.nativeOnSelectePaperIds").get(1).args[0]);
		assertTrue(card.pw.isShowing());
		surface(card);
		// Each frame gets the card's guide; the shutter takes the next frame, and the card within the guide is the value.
		frame(card);
		await("ICImagePickerWnd.nativeCameraPreview");
		assertTrue(card.gX1 > 0 && card.gX2 > card.gX1 && card.gY2 > card.gY1);
		click(card, "shutter");
		frame(card);
		await("ICImagePickerWnd.nativeCameraPicture");
		Bitmap shot = picture(Screen.value(activity, "id_card"));
		int w = shot.getWidth(), h = shot.getHeight();
		assertEquals(85.6 / 54, (double) w / h, 0.05);
		// As the screen showed it: the rectangle turned upright fills the card from top to bottom, and the guide
		// passes its left and right borders (the left one past a third of the card's width).
		assertTrue(red(shot, w / 2, 2) && red(shot, w / 2, h - 3) && red(shot, w * 3 / 4, h / 2));
		assertFalse(red(shot, w / 4, h / 2) || red(shot, w - 3, h / 2));
		click(card, "close");
		assertNull(card.pw);
		assertNull(card.getPageView().getOpenComponent());
	}
}
