/*
 * Reads unsigned bytes from an InputStream and joins them into ints of one to four bytes, in the
 * big- or little-endian order given with the input. It counts every byte it consumes or skips. A
 * stream must be set through setInput, or the two-argument constructor, before any read. A read
 * that reaches end of stream throws EOFException, and close resets the reader after closing the
 * stream.
 */
package com.ss.android.socialbase.appdownloader.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class StreamReader {
    private boolean bigEndian;
    /**
     * Number of bytes read or skipped since the last setInput, which resets it to zero.
     */
    private int bytesRead;
    private InputStream input;

    public StreamReader() {
    }

    public StreamReader(InputStream input, boolean bigEndian) {
        setInput(input, bigEndian);
    }

    public final void setInput(InputStream input, boolean bigEndian) {
        this.input = input;
        this.bigEndian = bigEndian;
        this.bytesRead = 0;
    }

    public final void close() {
        if (input != null) {
            try {
                input.close();
            } catch (IOException e){}
            // Runs even when close threw, so the reader never keeps a closed stream.
            setInput(null, false);
        }
    }

    public final int readInt() throws IOException {
        return readValue(4);
    }

    /**
     * n of 0 reads nothing and returns 0. For bytes 0x12 0x34 and n of 2, big-endian shifts the
     * first by 8 to give 0x1234, while little-endian gives 0x3412. With n of 4, a top byte of 0x80
     * or more sets the sign bit, so the result is negative.
     */
    public final int readValue(int n)
            throws IOException {
        if (n < 0 || n > 4)
            throw new IllegalArgumentException();
        int result = 0;

        if (bigEndian) {
            // most significant byte first
            for (int bit = (n - 1) * 8; bit >= 0; bit -= 8) {
                int b = input.read();
                if (b == -1)
                    throw new EOFException();
                bytesRead += 1;
                result |= b << bit;
            }
        } else {
            // least significant byte first
            for (int bit = 0; bit != n * 8; bit += 8) {
                int b = input.read();
                if (b == -1)
                    throw new EOFException();
                bytesRead += 1;
                result |= b << bit;
            }
        }
        return result;
    }

    public final int[] readIntArray(int count)
            throws IOException {
        int[] result = new int[count];
        fillIntArray(result, 0, count);
        return result;
    }

    public final void fillIntArray(int[] array, int offset, int length)
            throws IOException {
        // Fills length slots from offset onward, one readInt each; a length of zero or less reads
        // nothing.
        for (int i = offset; length > 0; --length, ++i) {
            array[i] = readInt();
        }
    }

    public final void skipBytes(int n)
            throws IOException {
        if (n > 0) {
            long skipped = input.skip(n);
            // A short skip still adds what was skipped before the EOFException is thrown.
            bytesRead += skipped;
            if (skipped != n)
                throw new EOFException();
        }
    }

    public final void skipInt()
            throws IOException {
        skipBytes(4);
    }
}
