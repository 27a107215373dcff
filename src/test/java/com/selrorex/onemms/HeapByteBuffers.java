/*
 * Supplies Fresco's pooled byte buffers from plain Java arrays. The factory returns itself as the
 * PoolFactory's byte-buffer factory, and Out collects written bytes in a growing stream.
 * toByteBuffer wraps a copy of those bytes in a Buffer that reads straight from its array. Size
 * hints are ignored, because each array is sized by the data it gets.
 */
package com.selrorex.onemms;

import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.facebook.imagepipeline.memory.PooledByteBufferFactory;
import com.facebook.imagepipeline.memory.PooledByteBufferOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Fresco 0.10 keeps encoded images in native memory (libmemchunk), which the JVM host lacks:
 * this pool factory keeps them on the Java heap instead.
 */
public class HeapByteBuffers extends PoolFactory implements PooledByteBufferFactory {
    /**
     * The pools come from Fresco's default PoolConfig.
     */
    public HeapByteBuffers() {
        super(PoolConfig.newBuilder().build());
    }

    @Override
    public PooledByteBufferFactory getPooledByteBufferFactory() {
        // Returning this routes every encoded-image buffer through the heap methods below.
        return this;
    }

    /**
     * Wraps one array. close drops the reference, and isClosed reports true after that.
     */
    static final class Buffer implements PooledByteBuffer {
        private byte[] mBytes;

        Buffer(byte[] bytes) {
            mBytes = bytes;
        }

        @Override public int size() { return mBytes.length; }
        @Override public byte read(int offset) { return mBytes[offset]; }
        @Override public void read(int offset, byte[] buffer, int bufferOffset, int length) {
            System.arraycopy(mBytes, offset, buffer, bufferOffset, length);
        }
        /**
         * A heap buffer has no native address to give.
         */
        @Override public long getNativePtr() { throw new UnsupportedOperationException(); }
        @Override public void close() { mBytes = null; }
        @Override public boolean isClosed() { return mBytes == null; }
    }

    static final class Out extends PooledByteBufferOutputStream {
        private final ByteArrayOutputStream mOut = new ByteArrayOutputStream();
        @Override public void write(int b) { mOut.write(b); }
        @Override public void write(byte[] b, int off, int len) { mOut.write(b, off, len); }
        /**
         * ByteArrayOutputStream.toByteArray copies, so later writes do not change a buffer already
         * made.
         */
        @Override public PooledByteBuffer toByteBuffer() { return new Buffer(mOut.toByteArray()); }
        @Override public int size() { return mOut.size(); }
    }

    @Override public PooledByteBuffer newByteBuffer(int size) { return new Buffer(new byte[size]); }
    /**
     * Copies the array, so later changes by the caller leave the buffer as it was.
     */
    @Override public PooledByteBuffer newByteBuffer(byte[] bytes) { return new Buffer(Arrays.copyOf(bytes, bytes.length)); }
    @Override public PooledByteBuffer newByteBuffer(InputStream in) throws IOException { return newByteBuffer(in, 0); }
    /**
     * The size hint is ignored. The stream is read in 16 KB chunks until read returns -1.
     */
    @Override public PooledByteBuffer newByteBuffer(InputStream in, int size) throws IOException {
        Out out = new Out();
        byte[] chunk = new byte[16 * 1024];
        for (int n; (n = in.read(chunk)) != -1; ) out.write(chunk, 0, n);
        return out.toByteBuffer();
    }
    @Override public PooledByteBufferOutputStream newOutputStream() { return new Out(); }
    /**
     * The size hint is ignored here too.
     */
    @Override public PooledByteBufferOutputStream newOutputStream(int size) { return new Out(); }
}
