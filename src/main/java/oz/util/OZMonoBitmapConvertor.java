/*
 * Converts an Android Bitmap into the bytes of a 1-bit-per-pixel BMP file. The bitmap is scaled if
 * needed, and each pixel is thresholded on its weighted grey value. The resulting flags are packed
 * eight to a byte, with each row padded to a multiple of four bytes. The file header, info header
 * and two-entry palette are written before the rows. The helpers encode ints as little-endian 4-
 * or 2-byte fields.
 */
package oz.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

public class OZMonoBitmapConvertor {
	private static final int BITMAPFILEHEADER_SIZE = 14;
	private static final int BITMAPINFOHEADER_SIZE = 40;
	private static int bfReserved1 = 0;
	private static int bfReserved2 = 0; 
	/**
	 * Pixel data starts after both headers and the 8-byte palette: 14 + 40 + 8 = 62.
	 */
	private static int bfOffBits = BITMAPFILEHEADER_SIZE + BITMAPINFOHEADER_SIZE + 8; 
	private static int biSize = BITMAPINFOHEADER_SIZE; 
	private static int biPlanes = 1; 
	private static int biBitCount = 1; 
	private static int biCompression = 0; 
	private static int biSizeImage = 0; 
	private static int biXPelsPerMeter = 0;
	private static int biYPelsPerMeter = 0; 
	private static int biClrUsed = 2; 
	private static int biClrImportant = 2;
	/**
	 * Two 4-byte palette entries: index 0 is black and index 1 is white, matching the 0 and 1
	 * flags stored per pixel.
	 */
	private static byte[] colorPalette = {0, 0, 0, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255};

	//int --> DWord byte array
	private static byte[] intToDWord(int parameValue) {
		byte[] retValue = new byte[4];
		retValue[0] = (byte)(parameValue & 0x000000FF);
		retValue[1] = (byte)((parameValue >> 8) & 0x000000FF);
		retValue[2] = (byte)((parameValue >> 16) & 0x000000FF);
		retValue[3] = (byte)((parameValue >> 24) & 0x000000FF);
		return retValue;
	}

	//int --> Word byte array
	private static byte[] intToWord(int parameValue) {
		byte[] retValue = new byte[2];
		retValue[0] = (byte)(parameValue & 0x00FF);
		retValue[1] = (byte)((parameValue >> 8) & 0x00FF);
		return retValue;
	}
	
	public static byte[] monoBitmapConvertorToByteArray(Bitmap bitmap, int dstW, int dstH) {
		byte[] data = null;
		// A scaled copy is made only when the size differs, and only that copy is recycled in the
		// finally block.
		if( bitmap == null || dstW < 0 || dstH < 0 )
			return data;
		boolean recycle = false;
		Bitmap bitmapTarget; 
		if (dstW != bitmap.getWidth() || dstH != bitmap.getHeight(  )) {
			bitmapTarget = Bitmap.createScaledBitmap(bitmap, dstW, dstH, true);
			recycle = true;
		}
		else
			bitmapTarget = bitmap;
		try {
			int width = bitmapTarget.getWidth();
			int height = bitmapTarget.getHeight();
			int index = 0;
			// bits per line, padded to a multiple of 32
			int lineBitSize = ((width + 31) / 32 * 4) * 8;
			// Holds one byte per bit, row padding included; e.g. width 10 gives lineBitSize 32,
			// leaving 22 padding flags per row.
			byte[] source = new byte[lineBitSize * height]; 
			byte[] sourceConvert = new byte[lineBitSize * height / 8];	
			for (int y = 0; y < height; ++y) {
				for (int x = 0; x < width; ++x) {
					int pixel = bitmapTarget.getPixel(x, y);
					int red = Color.red(pixel);
					int grey = (int)(Color.green(pixel) * 0.587 + red * 0.299 + Color.blue(pixel) * 0.114);
					// Grey below 128 selects palette index 0 (black), otherwise index 1 (white);
					// padding flags are also set to 1.
					if (grey < 128) {
						source[index] = (byte) 0x00;
					} else {
						source[index] = (byte) 0x01;
					}
					++index;
				}
				if (lineBitSize > width) {
					for (int over = width; over < lineBitSize; ++over) {
						source[index] = (byte) 0x01;
						++index;
					}
				}
			}
			// 8 --> 1, convert
			index = 0;
			// Packs each run of eight flags into one byte, with the first flag in the most
			// significant bit. The array length is a multiple of 8 because lineBitSize is a
			// multiple of 32.
			for (int i = 0; i < source.length; i += 8) {
				byte sumCode = source[i];  
				for(int j = 1; j < 8; ++j) {  
					sumCode = (byte) (sumCode << 1); 
					sumCode = (byte) (sumCode | source[i + j]);  
				}  
				sourceConvert[index] = sumCode;  
				index++;  
			}
			// byte[] -> bmp
			ByteArrayOutputStream os = new ByteArrayOutputStream();  
			// Equals the header offset plus padded row bytes times height; e.g. a 10x2 image gives
			// 62 + 4 * 2 = 70.
			int FILEREALSIZE = bfOffBits + ((width + 31) / 32 * 4 * height);
			int realBitPerPixel = 1;
			int realWidth = width * realBitPerPixel;
			int everyLineByteSize = ((realWidth + 31) / 32 * 4); 

			String sBM = "BM"; 
			os.write(new byte[]{(byte)sBM.charAt(0), (byte)sBM.charAt(1)}); 
			os.write(intToDWord(FILEREALSIZE));
			os.write(intToWord(bfReserved1)); 
			os.write(intToWord(bfReserved2)); 
			os.write(intToDWord(bfOffBits)); 
			os.write(intToDWord(biSize)); 
			os.write(intToDWord(width)); 
			os.write(intToDWord(height)); 
			os.write(intToWord(biPlanes)); 
			os.write(intToWord(biBitCount)); 
			os.write(intToDWord(biCompression)); 
			os.write(intToDWord(biSizeImage)); 
			os.write(intToDWord(biXPelsPerMeter)); 
			os.write(intToDWord(biYPelsPerMeter)); 
			os.write(intToDWord(biClrUsed)); 
			os.write(intToDWord(biClrImportant));
			os.write(colorPalette);
			// lines are written bottom-up
			for (int stopIndex = height; stopIndex > 0; --stopIndex) {
				// A positive height in the header means rows are stored bottom-up, so rows are
				// copied from last to first.
				int startIndex = (stopIndex - 1) * everyLineByteSize;
				for (int i = startIndex; i < startIndex + everyLineByteSize; i++) {	
					os.write(sourceConvert[i] & 0xFF);
				}
			}
			data = os.toByteArray();
		}
		catch (Exception e) {
			data = null;
			e.printStackTrace();
		}
		finally {
			if (bitmapTarget != null && recycle)
				bitmapTarget.recycle();
		}
		return data;
	}
}
