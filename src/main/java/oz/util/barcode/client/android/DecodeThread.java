/*
 * Decodes camera preview frames on a looper thread of its own. The constructor sets the reader's
 * hints once; run prepares the looper, creates the handler and opens the latch that getHandler
 * waits on. Each decode message carries the frame bytes, with the width in arg1 and the height in
 * arg2. Each frame's outcome goes back to resultHandler as decode_succeeded with the Result, or as
 * decode_failed. A quit message stops the loop, and the thread ends.
 */
package oz.util.barcode.client.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that reads preview frames (YUV, luminance first) for codes, and tells the capture
 * handler decode_succeeded with the result or decode_failed.
 */
final class DecodeThread extends Thread
{
	private final Handler resultHandler;
	private final MultiFormatReader reader = new MultiFormatReader();
	/**
	 * Counted down once run has created handler, which releases every getHandler call waiting on
	 * it.
	 */
	private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
	private Handler handler;

	/**
	 * Without formats every format is read.
	 */
	DecodeThread(Handler resultHandler, Collection decodeFormats, Map decodeHints, String characterSet)
	{
		this.resultHandler = resultHandler;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (decodeHints != null)
			hints.putAll((Map<DecodeHintType, Object>) decodeHints);
		if (decodeFormats != null && !decodeFormats.isEmpty())
			hints.put(DecodeHintType.POSSIBLE_FORMATS, (Collection<BarcodeFormat>) decodeFormats);
		if (characterSet != null)
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		reader.setHints(hints);
	}

	Handler getHandler()
	{
		try {
			handlerInitLatch.await();
		} catch (InterruptedException e) {
		}
		return handler;
	}

	@Override
	public void run()
	{
		// Prepared before the Handler is built, because a Handler made without a looper argument
		// binds to the looper of the current thread.
		Looper.prepare();
		handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
				case OZCaptureView.decode:
					decode((byte[]) message.obj, message.arg1, message.arg2);
					break;
				case OZCaptureView.quit:
					Looper.myLooper().quit();
					break;
				default:
					break;
				}
			}
		};
		handlerInitLatch.countDown();
		Looper.loop();
	}

	private void decode(byte[] data, int width, int height)
	{
		Result rawResult = null;
		try {
			// The crop covers the whole frame: left 0, top 0, the full width and height, not
			// mirrored.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
		} catch (IllegalArgumentException e) {
		} finally {
			// Runs after every frame, whether it was read or not; decodeWithState keeps the hints
			// set in the constructor.
			reader.reset();
		}
		if (rawResult != null)
			Message.obtain(resultHandler, OZCaptureView.decode_succeeded, rawResult).sendToTarget();
		else
			Message.obtain(resultHandler, OZCaptureView.decode_failed).sendToTarget();
	}
}
