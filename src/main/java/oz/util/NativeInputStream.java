package oz.util;

import java.nio.ByteBuffer;

/**
 * A stream over bytes the engine holds, such as a GIF it hands to the video player: the engine
 * wraps its memory in a direct buffer and passes this stream in.
 */
public class NativeInputStream extends OZDirectByteBufferInputStream {

	public NativeInputStream(ByteBuffer buffer) {
		super(buffer, 0, buffer.capacity());
	}
}
