/*
 * Opens a named font asset through the shared MainFrameView context and hands out its bytes in
 * caller-sized chunks. getFontStream must succeed before readBytes returns data, and close
 * releases the stream.
 */
package oz.util;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import oz.main.MainFrameView;

public class FontStream
{
	private InputStream input = null;
	
	public void close() {
		if (input != null) {
			try { input.close(); } catch (Exception e) { }
		}
	}

	public boolean getFontStream(String font_name)
	{
		boolean bRet = false;
		try {
			input = MainFrameView.s_context.getAssets().open(font_name);
			if (input != null) {
				bRet = true;
			}
		} catch (Exception e) {
			Log.d("OZViewer", "error getFontStream", e);
		}
		return bRet;
	}

	public int readBytes(byte[] dest_buffer) {
		// Returns -999 when no stream is open or the read throws; -1 still means end of stream.
		int read = -999;
		if (input != null) {
			try {
				read = input.read(dest_buffer, 0, dest_buffer.length);
			} catch (IOException e) {
				Log.e("OZViewer", "FontStream readByte error : "+e.getLocalizedMessage(), e);
			}
		}
		return read;
	}
}
