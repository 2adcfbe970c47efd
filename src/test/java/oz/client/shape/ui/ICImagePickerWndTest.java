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
import android.hardware.Camera;
import android.net.Uri;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import engine.Engine;
import oz.main.MainFrameView;
import oz.util.OZButton;
import support.Screen;

/**
 * Job B3: the claim's receipt picker takes a photo from the camera, saves it, takes a picture
 * from the gallery, and hands each to the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class ICImagePickerWndTest {
	private static final int CLAIM = 1;
	@Rule
	public final Screen screen = new Screen();
	private Activity activity;

	@Before
	public void aCamera() {
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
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

	private static Bitmap picture(String value) {
		byte[] png = Base64.decode(value.substring("data:image/png;base64,".length()), Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(png, 0, png.length);
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void b3APhotoAndAGalleryPictureReachTheEngineAndThePhotoIsSaved() throws Exception {
		activity = screen.open(CLAIM);
		ICImagePickerWnd receipt = null;
		for (ICImagePickerWnd p : views(activity.findViewById(MainFrameView.FRAME_ID), ICImagePickerWnd.class))
			receipt = p;
		tap(receipt);
		assertTrue(receipt.pw.isShowing());
		// The camera's preview surface comes up, then the shutter: the camera focuses and takes the picture.
		for (SurfaceView preview : views(receipt, SurfaceView.class)) {
			ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
				callback.surfaceCreated(holder);
				callback.surfaceChanged(holder, 0, 640, 480);
			}
		}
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
}
