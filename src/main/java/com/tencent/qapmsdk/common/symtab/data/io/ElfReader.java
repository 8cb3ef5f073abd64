package com.tencent.qapmsdk.common.symtab.data.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads a file front to back as little-endian ELF data, starting at a given offset.
 */
public class ElfReader {
    private final RandomAccessFile file;

    public ElfReader(String path) throws IOException {
        this(path, 0);
    }

    public ElfReader(String path, long startOffset) throws IOException {
        file = new RandomAccessFile(path, "r");
        // Every read begins at startOffset, so a reader can start right at a section.
        file.seek(startOffset);
    }

    /**
     * Moves n bytes on; false when that leaves the file.
     */
    public boolean skip(long n) {
        try {
            long pos = file.getFilePointer() + n;
            // Seeking to exactly the end is allowed. Past it or before the start is refused and
            // the position stays.
            if (pos < 0 || pos > file.length()) {
                return false;
            }
            file.seek(pos);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Throws IllegalStateException at the end of the file.
     */
    public byte readByte() {
        try {
            return file.readByte();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public long readUInt32() throws IOException {
        return readLittleEndian(4);
    }

    public long readUInt64() throws IOException {
        return readLittleEndian(8);
    }

    /**
     * Byte i goes into bits 8*i and up, least significant first: bytes 01 02 00 00 give 0x0201 =
     * 513. For n = 8 a set top bit makes the long negative.
     */
    private long readLittleEndian(int n) throws IOException {
        long value = 0;
        for (int i = 0; i < n; i++) {
            int b = file.read();
            // Running out in the middle of a value throws rather than returning part of a number.
            if (b < 0) {
                throw new EOFException();
            }
            value |= ((long) b) << (8 * i);
        }
        return value;
    }

    /**
     * True when dst was filled.
     */
    public boolean readBytes(byte[] dst) {
        try {
            file.readFully(dst);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean close() {
        try {
            file.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
