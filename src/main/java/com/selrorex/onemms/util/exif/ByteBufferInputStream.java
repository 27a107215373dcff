/*
 * Adapts a ByteBuffer to the InputStream interface by reading from the buffer's current position
 * and advancing it, so the stream and any other holder of the same buffer share one position.
 */
package com.selrorex.onemms.util.exif;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Wraps a ByteBuffer to make it look like an InputStream;
 *
 *
 */
class ByteBufferInputStream extends InputStream {
    private final ByteBuffer mBuf;

    public ByteBufferInputStream(final ByteBuffer buf) {
        mBuf = buf;
    }

    @Override
    public int read() {
        // Masking with 0xff returns bytes above 127 as 128..255 instead of negative values, which
        // keeps -1 free to mean end of data.
        return !mBuf.hasRemaining() ? -1 : mBuf.get() & 0xff;
    }

    @Override
    public int read(final byte[] bytes, final int off, final int len) {
        if (!mBuf.hasRemaining()) {
            return -1;
        }

        // Reads fewer bytes than asked when fewer remain; for example, asking for 10 with 4 left
        // copies and returns 4.
        final int actualLen = Math.min(len, mBuf.remaining());
        mBuf.get(bytes, off, actualLen);
        return actualLen;
    }
}
