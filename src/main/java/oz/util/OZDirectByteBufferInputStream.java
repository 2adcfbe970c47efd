/*
 * Presents a fixed window of a ByteBuffer as an InputStream, reading by absolute offset: each read
 * first sets the buffer's position to m_position, so the buffer's own position is neither relied
 * on nor preserved between calls. The window is clamped at construction so that it ends no later
 * than the buffer's capacity, and reset returns to the starting offset.
 */
package oz.util;

import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class OZDirectByteBufferInputStream extends InputStream {
    ByteBuffer m_byteBuffer;
    int m_position;
    int m_size;
    
    int m_oriPosition;
    int m_oriSize;

    
    public OZDirectByteBufferInputStream(ByteBuffer byteBuffer, int position, int size)
    {
        m_byteBuffer = byteBuffer;
        m_position = position;
        m_size = Math.min(size, m_byteBuffer.capacity() - m_position);
        
        m_oriPosition = m_position;
        m_oriSize = m_size;
    }

    @Override
	public int available()
    {
        // Bytes left in the window; e.g. start 10, size 5 and current offset 12 give 3.
        return m_oriPosition + m_size - m_position;
    }

    @Override
	public int read()
    {
        if (available() <= 0)
            return -1;
        ((Buffer) m_byteBuffer).position(m_position);
        int c = m_byteBuffer.get() & 0xFF;
        m_position += 1;
        return c;
    }

    @Override
	public int read(byte[] buffer, int byteOffset, int byteCount)
    {
        int readBytes = Math.min(byteCount, available());
        if (readBytes > 0) {
            ((Buffer) m_byteBuffer).position(m_position);
            m_byteBuffer.get(buffer, byteOffset, readBytes);
            m_position += readBytes;
        }
        else {
            // Also reached when byteCount is 0, so an empty request returns -1.
            readBytes = -1;
        }
        return readBytes;
    }
    
    @Override
	public synchronized void reset() {
    	m_position = this.m_oriPosition;
    	m_size = this.m_oriSize;
    }

    @Override
	public long skip(long byteCount)
    {
        long downByteCount = Math.min(byteCount, available());
        m_position += downByteCount;
        return downByteCount;
    }
}
