package com.tencent.qapmsdk.common.symtab.elf;

import com.tencent.qapmsdk.common.logger.Logger;

import java.io.RandomAccessFile;

/**
 * The ELF file header: class (32 or 64 bit), machine and where the section header table is.
 */
public class ElfHeader {
    private long elfClass;
    private int machine;
    private long sectionHeaderOffset;
    private long sectionCount;
    private long sectionNameIndex;

    public static boolean isElf(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] magic = new byte[4];
            file.readFully(magic);
            // The four ELF magic bytes: 0x7f, then "ELF".
            return magic[0] == 0x7f && magic[1] == 'E' && magic[2] == 'L' && magic[3] == 'F';
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Null when the file is not a little-endian 32- or 64-bit ELF file or cannot be read.
     */
    public static ElfHeader parse(String path) {
        if (!isElf(path)) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] h = new byte[64];
            // 52 bytes is the whole 32-bit header. The 12 more a 64-bit header has are read only
            // once the class is known, so a short 32-bit file still parses.
            file.readFully(h, 0, 52);
            // Byte 5 is the data encoding. Only 1 (little-endian) is taken, because every read
            // here assumes that order.
            if (h[5] != 1) {
                return null;
            }
            ElfHeader header = new ElfHeader();
            // e_machine sits at offset 18 in both classes.
            header.machine = (int) le(h, 18, 2);
            // Byte 4 is the class. Fields after the entry point move because addresses widen from
            // 4 to 8 bytes in 64-bit files.
            if (h[4] == 1) {
                header.elfClass = 32;
                header.sectionHeaderOffset = le(h, 32, 4);
                header.sectionCount = le(h, 48, 2);
                header.sectionNameIndex = le(h, 50, 2);
            } else if (h[4] == 2) {
                file.readFully(h, 52, 12);
                header.elfClass = 64;
                header.sectionHeaderOffset = le(h, 40, 8);
                header.sectionCount = le(h, 60, 2);
                header.sectionNameIndex = le(h, 62, 2);
            } else {
                return null;
            }
            return header;
        } catch (Exception e) {
            Logger.INSTANCE.e("QAPM_symtabtool_ElfHeader", e.getMessage());
            return null;
        }
    }

    private static long le(byte[] b, int off, int n) {
        long v = 0;
        for (int i = 0; i < n; i++) {
            // Masking with 0xff keeps bytes of 0x80 and above from sign-extending into the higher
            // bits.
            v |= (b[off + i] & 0xffL) << (8 * i);
        }
        return v;
    }

    public long getElfClass() {
        return elfClass;
    }

    /**
     * Where the ELF image starts in the file, the base of every offset in it: 0 for a .so file.
     */
    public long getSectionTableOffset() {
        return 0;
    }

    public long getSectionHeaderOffset() {
        return sectionHeaderOffset;
    }

    public long getSectionCount() {
        return sectionCount;
    }

    public long getSectionNameIndex() {
        return sectionNameIndex;
    }

    /**
     * The Android ABI of the machine; "armeabi" for any 32-bit ARM file.
     */
    public String getArch() {
        // ELF machine numbers: 40 ARM, 183 AArch64, 3 x86, 62 x86-64, 8 MIPS. The class splits
        // MIPS into 32- and 64-bit.
        switch (machine) {
            case 40:
                // Telling armeabi-v7a apart takes the .ARM.attributes check in
                // ArmAttributesParser.
                return "armeabi";
            case 183:
                return "arm64-v8a";
            case 3:
                return "x86";
            case 62:
                return "x86_64";
            case 8:
                return elfClass == 64 ? "mips64" : "mips";
            default:
                return "unknown";
        }
    }
}
