package com.tencent.qapmsdk.common.symtab.elf;

import com.tencent.qapmsdk.common.logger.Logger;
import com.tencent.qapmsdk.common.symtab.data.io.ElfReader;
import com.tencent.qapmsdk.common.symtab.leb128.Leb128Reader;

/**
 * Reads Tag_CPU_arch from the "aeabi" file attributes of an .ARM.attributes section to tell
 * armeabi-v7a from armeabi.
 */
public class ArmAttributesParser {

    /**
     * "armeabi-v7a" for an ARMv7 or later CPU arch, otherwise null.
     */
    public static String parseArch(String path, long baseOffset, long sectionOffset) {
        ElfReader reader = null;
        try {
            reader = new ElfReader(path, baseOffset + sectionOffset);
            // The section must begin with the format version byte 'A'.
            if (reader.readByte() != 'A') {
                return null;
            }
            long length = reader.readUInt32();
            StringBuilder vendor = new StringBuilder();
            for (byte b; (b = reader.readByte()) != 0; ) {
                vendor.append((char) b);
            }
            if (!"aeabi".equals(vendor.toString())) {
                return null;
            }
            // The subsection length counts its own 4 length bytes and the vendor name with its
            // NUL. For "aeabi" that is 4 + 5 + 1 = 10 bytes already read.
            long left = length - 4 - vendor.length() - 1;
            while (left > 0) {
                byte tag = reader.readByte();
                long size = reader.readUInt32();
                // Each subsubsection's size counts its 1 tag byte and 4 size bytes, hence size - 5
                // for the body.
                left -= size;
                if (tag != 1) {
                    reader.skip(size - 5);
                    continue;
                }
                // Tag_File: attributes of the whole file, each a ULEB128 tag, then a ULEB128 value or
                // a NUL-terminated string (tags 4, 5 and odd tags above 32; 32 has both).
                for (long rest = size - 5; rest > 0; ) {
                    long attr = Leb128Reader.readUleb128(reader);
                    rest -= ulebSize(attr);
                    if (attr == 6) {
                        // Tag_CPU_arch values 10 and up mean ARMv7 or later. A lower value answers
                        // at once with null.
                        return Leb128Reader.readUleb128(reader) >= 10 ? "armeabi-v7a" : null;
                    }
                    boolean isString = attr == 4 || attr == 5 || (attr > 32 && attr % 2 == 1);
                    if (!isString) {
                        rest -= ulebSize(Leb128Reader.readUleb128(reader));
                    }
                    // Tag 32 holds a number and then a string, so it passes through both branches.
                    if (isString || attr == 32) {
                        do {
                            rest--;
                        } while (reader.readByte() != 0);
                    }
                }
            }
        } catch (Exception e) {
            Logger.INSTANCE.e("QAPM_symtabtool_ArmAttributesParser", e.getMessage());
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return null;
    }

    /**
     * Bytes a ULEB128 number takes at 7 bits each: 300 has 9 significant bits, so (9 + 6) / 7 = 2.
     * 0 still takes 1 byte.
     */
    private static long ulebSize(long value) {
        return Math.max(1, (64 - Long.numberOfLeadingZeros(value) + 6) / 7);
    }
}
