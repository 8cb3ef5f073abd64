package com.tencent.qapmsdk.common.symtab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SymbolExtractorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String hex(byte[] b, int from, int to) {
        StringBuilder s = new StringBuilder();
        for (int i = from; i < to; i++) {
            s.append(String.format("%02x", b[i] & 0xff));
        }
        return s.toString();
    }

    private static String symbol(File f) {
        return SymbolExtractor.getInstance().getSymbol(new SymbolTarget(f));
    }

    @Test
    public void aJdkLibraryGivesItsArchAndGnuBuildId() throws Exception {
        // The host JDK's libjava.so serves as a real ELF file. Its arch must match os.arch.
        File lib = new File(System.getProperty("java.home"), "lib/libjava.so");
        byte[] elf = Files.readAllBytes(lib.toPath());
        String arch = System.getProperty("os.arch").equals("aarch64") ? "arm64-v8a" : "x86_64";
        // The GNU build-id note: namesz 4, descsz 20, type 3 (NT_GNU_BUILD_ID), "GNU\0"; the
        // symbol carries the last 16 bytes of the 20-byte id.
        byte[] head = {4, 0, 0, 0, 20, 0, 0, 0, 3, 0, 0, 0, 'G', 'N', 'U', 0};
        int at = -1;
        for (int i = 0; at < 0 && i + head.length + 20 <= elf.length; i++) {
            if (ByteBuffer.wrap(elf, i, head.length).equals(ByteBuffer.wrap(head))) {
                at = i + head.length;
            }
        }
        // Expected form: "[arch::" followed by 32 hex digits, then "]".
        assertEquals("[" + arch + "::" + hex(elf, at + 4, at + 20) + "]", symbol(lib));
    }

    /**
     * A 64-bit little-endian x86_64 ELF file with the sections .shstrtab, .note.gnu.build-id (when
     * withNote) and .text, each with a load address that differs from its file offset.
     */
    private File elf(boolean withNote) throws Exception {
        ByteBuffer b = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN);
        // e_ident: magic bytes, class 2 (64-bit), data 1 (little-endian), version 1.
        b.put(new byte[]{0x7f, 'E', 'L', 'F', 2, 1, 1});
        // e_type 3 (ET_DYN) at 16, e_machine 62 (x86-64) at 18, e_version at 20, section headers
        // at offset 256.
        b.putShort(16, (short) 3).putShort(18, (short) 62).putInt(20, 1).putLong(40, 256);
        // Header size 64, section entry size 64, 4 entries (index 0 stays the zeroed null
        // section), names in section 1.
        b.putShort(52, (short) 64).putShort(58, (short) 64).putShort(60, (short) 4).putShort(62, (short) 1);
        byte[] names = "\0.shstrtab\0.note.gnu.build-id\0.text\0".getBytes("US-ASCII");
        b.position(64);
        b.put(names);
        b.position(128);
        // Note at file offset 128: namesz 4, descsz 20, type 3, "GNU\0", then id bytes 0..19. The
        // symbol keeps bytes 4..19, i.e. 04..13.
        b.putInt(4).putInt(20).putInt(3).put(new byte[]{'G', 'N', 'U', 0});
        for (int i = 0; i < 20; i++) {
            b.put((byte) i);
        }
        for (int i = 0; i < 32; i++) {
            // 32 .text bytes at offset 192, byte i holding i*7.
            b.put(192 + i, (byte) (i * 7));
        }
        section(b, 1, 1, 3, 0, 64, names.length);
        // Name offset 11 is ".note.gnu.build-id" in the name table. Offset 0 is the empty name, so
        // no note is found. Type 7 is SHT_NOTE. Size 36 is the 16-byte header plus the 20-byte id.
        section(b, 2, withNote ? 11 : 0, 7, 0x400080, 128, 36);
        // Name offset 30 is ".text". Type 1 is SHT_PROGBITS.
        section(b, 3, 30, 1, 0x4000c0, 192, 32);
        File f = tmp.newFile();
        Files.write(f.toPath(), b.array());
        return f;
    }

    private static void section(ByteBuffer b, int index, int name, int type, long addr, long offset, long size) {
        // Entries start at 256, 64 bytes each. Index 3 ends at 512, the end of the buffer.
        int at = 256 + index * 64;
        // Elf64_Shdr fields: sh_name at 0, sh_type 4, sh_addr 16, sh_offset 24, sh_size 32.
        b.putInt(at, name).putInt(at + 4, type).putLong(at + 16, addr).putLong(at + 24, offset).putLong(at + 32, size);
    }

    @Test
    public void theBuildIdIsReadAtTheNoteFileOffsetNotItsAddress() throws Exception {
        assertEquals("[x86_64::0405060708090a0b0c0d0e0f10111213]", symbol(elf(true)));
    }

    @Test
    public void withoutBuildIdTheTextSectionIsFoldedIntoTheId() throws Exception {
        byte[] id = new byte[16];
        for (int i = 0; i < 32; i++) {
            // The 32 .text bytes are XOR-folded into 16: byte i goes into slot i % 16.
            id[i % 16] ^= (byte) (i * 7);
        }
        assertEquals("[x86_64::" + hex(id, 0, 16) + "]", symbol(elf(false)));
    }

    @Test
    public void filesThatAreNotElfOrMissingGiveNull() throws Exception {
        File text = tmp.newFile();
        Files.write(text.toPath(), "not an elf file, just some text".getBytes("US-ASCII"));
        assertNull(symbol(text));
        assertNull(symbol(new File(tmp.getRoot(), "missing.so")));
        // Cut inside the section header table.
        File cut = elf(true);
        // 448 = 256 + 3 * 64. This keeps entries 0 to 2 and drops the .text entry.
        Files.write(cut.toPath(), Arrays.copyOf(Files.readAllBytes(cut.toPath()), 448));
        assertNull(symbol(cut));
    }
}
