package oz.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OZMonoBitmapConvertorTest {
	private static int dword(byte[] b, int at) {
		return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
	}

	@Test
	public void smallBitmapBecomesAOneBitBmpBottomUpWithWhitePadding() {
		// 10 x 2: row 0 is white but for a black first pixel and a red (dark) last one,
		// row 1 is black but for a green (light) second pixel
		Bitmap bmp = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 10; x++) {
			bmp.setPixel(x, 0, Color.WHITE);
			bmp.setPixel(x, 1, Color.BLACK);
		}
		bmp.setPixel(0, 0, Color.BLACK);
		bmp.setPixel(9, 0, Color.RED);
		bmp.setPixel(1, 1, Color.GREEN);

		byte[] b = OZMonoBitmapConvertor.monoBitmapConvertorToByteArray(bmp, 10, 2);
		assertEquals('B', b[0]);
		assertEquals('M', b[1]);
		assertEquals(62 + 2 * 4, b.length);
		assertEquals(b.length, dword(b, 2));
		assertEquals(62, dword(b, 10));
		assertEquals(10, dword(b, 18));
		assertEquals(2, dword(b, 22));
		assertEquals(1, b[28]); // bits per pixel
		assertEquals(0xFF000000, dword(b, 54)); // palette: entry 0 black, entry 1 white
		assertEquals(0xFFFFFFFF, dword(b, 58));
		// the bottom row (1) comes first: 0100 0000 | 00 then padding ones
		assertEquals(0x40, b[62] & 0xFF);
		assertEquals(0x3F, b[63] & 0xFF);
		assertEquals(0xFF, b[64] & 0xFF);
		assertEquals(0xFF, b[65] & 0xFF);
		// then row 0: 0111 1111 | 10 then padding ones
		assertEquals(0x7F, b[66] & 0xFF);
		assertEquals(0xBF, b[67] & 0xFF);

		// another target size is scaled to: 40 x 3 takes 8 bytes a row
		byte[] scaled = OZMonoBitmapConvertor.monoBitmapConvertorToByteArray(bmp, 40, 3);
		assertEquals(40, dword(scaled, 18));
		assertEquals(3, dword(scaled, 22));
		assertEquals(62 + 3 * 8, scaled.length);
		assertEquals(10, bmp.getWidth());
		assertNull(OZMonoBitmapConvertor.monoBitmapConvertorToByteArray(null, 1, 1));
	}
}
