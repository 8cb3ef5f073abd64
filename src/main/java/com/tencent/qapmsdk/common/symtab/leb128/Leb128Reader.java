/*
 * Decodes one unsigned LEB128 value: seven low bits per byte, least significant first, until a
 * byte lacks 0x80; E5 8E 26 gives 624485.
 */
package com.tencent.qapmsdk.common.symtab.leb128;

import com.tencent.qapmsdk.common.symtab.data.io.ElfReader;

public class Leb128Reader
{
    public static long readUleb128(ElfReader reader) {
        long data = 0;
        long shifter = 0;
        byte current = 0;

        do {
            current = reader.readByte();
            data |= ((current & (long) 0x7f) << shifter);
            shifter += 7L;
        } while ((current & 0x80) != 0);

        return data;
    }
}
