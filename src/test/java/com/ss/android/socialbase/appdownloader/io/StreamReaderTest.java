package com.ss.android.socialbase.appdownloader.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.EOFException;

public class StreamReaderTest {
    private static final byte[] DATA = {0x12, 0x34, 0x56, 0x78, (byte) 0x9a, (byte) 0xbc, (byte) 0xde, (byte) 0xf0, 0x01, 0x02};

    @Test
    public void readsBothByteOrders() throws Exception {
        StreamReader little = new StreamReader(new ByteArrayInputStream(DATA), false);
        // In little-endian order, bytes 12 34 56 78 read as 0x78563412.
        assertEquals(0x78563412, little.readInt());
        // The next two bytes, 9a bc, read as 0xbc9a. A width of 0 reads nothing and gives 0.
        assertEquals(0xbc9a, little.readValue(2));
        assertEquals(0, little.readValue(0));
        StreamReader big = new StreamReader(new ByteArrayInputStream(DATA), true);
        assertArrayEquals(new int[]{0x12345678, 0x9abcdef0}, big.readIntArray(2));
        // After two big-endian ints (8 bytes), the last two bytes 01 02 read as 0x0102.
        assertEquals(0x0102, big.readValue(2));
    }

    @Test
    public void shortStreamsAndBadSizesAreErrors() throws Exception {
        StreamReader r = new StreamReader(new ByteArrayInputStream(DATA), true);
        r.skipBytes(8);
        try {
            // After skipping 8 of the 10 bytes only 2 remain, fewer than an int needs.
            r.readInt();
            fail();
        } catch (EOFException expected) {
        }
        try {
            // Skipping past the end raises EOFException instead of stopping short.
            new StreamReader(new ByteArrayInputStream(DATA), true).skipBytes(11);
            fail();
        } catch (EOFException expected) {
        }
        try {
            // A width above 4 is an argument error, not an EOF.
            r.readValue(5);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
