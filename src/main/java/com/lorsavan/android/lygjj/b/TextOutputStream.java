/*
 * Buffered byte stream that can also write strings by encoding them with its CharsetEncoder.
 */
package com.lorsavan.android.lygjj.b;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;

public class TextOutputStream extends BufferedOutputStream {

    private CharsetEncoder encoder;

    public TextOutputStream writeText(final String text) throws IOException {
        final ByteBuffer bytes = encoder.encode(CharBuffer.wrap(text));
        // Writes only up to limit(), since the encoder's backing array can be longer than the
        // encoded bytes.
        super.write(bytes.array(), 0, bytes.limit());

        return this;
    }

    protected TextOutputStream() {
        super(null);
    }
}
