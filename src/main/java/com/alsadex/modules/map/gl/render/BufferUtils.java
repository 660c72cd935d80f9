/*
 * Copies float and short arrays into new direct buffers in native byte order, each rewound to
 * position 0 so GL reads from the first value.
 */
package com.alsadex.modules.map.gl.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Direct buffers in native order, as GL reads vertex and index arrays.
 */
public class BufferUtils {

    public static FloatBuffer toFloatBuffer(float[] values) {
        // Four bytes a float, so 10 values take 40 bytes; an empty array gives an empty buffer.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public static ShortBuffer toShortBuffer(short[] values) {
        ShortBuffer buffer = ByteBuffer.allocateDirect(values.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
