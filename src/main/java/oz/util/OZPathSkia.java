package oz.util;

import android.graphics.Path;

/**
 * The sign pad's stroke path. Besides its geometry it carries the handle of the engine's own copy
 * of the path, which the sign pad attaches before copying the geometry in; the engine reads it back
 * from m_native.
 */
public class OZPathSkia extends Path {

	private long m_native = 0;

	public void setNative(long nativeObject) {
		m_native = nativeObject;
	}
}
