/*
 * Reads an ELF file once to get a build identifier as a 32-character lowercase hex string and an
 * architecture name. The static parse method runs the steps in a fixed order. The header supplies
 * the ELF class and the section table offset, which set up the section-table read. The build id
 * needs the resulting section map, and the arch step may look up the ARM attributes section in
 * that same map. A failure before the arch step makes parse return null, while an arch failure is
 * only logged.
 */
package com.tencent.qapmsdk.common.symtab.elf;

import com.tencent.qapmsdk.common.symtab.data.ElfSection;
import com.tencent.qapmsdk.common.symtab.data.io.ElfReader;
import com.tencent.qapmsdk.common.logger.Logger;

import java.util.HashMap;

public class ElfParser
{
    private String path = null;
    /**
     * ELF class copied from the header; ElfSectionParser compares it with 32 and 64 to choose the
     * header field widths.
     */
    private long elfClass = 0;
    /**
     * Offset passed to the ElfSectionParser reader and to ArmAttributesParser; it is set from the
     * header before the section table is read.
     */
    private long sectionTableOffset = 0;
    private String buildId = null;
    private String arch = null;
    /**
     * Filled only by parseSectionTable and stays null when that step fails, which parseBuildId
     * checks before using it.
     */
    private HashMap<String, ElfSection> sections = null;

    /**
     * Private, so instances come only from parse, which returns null rather than a parser whose
     * steps failed.
     */
    private ElfParser(String filePath)
    {
        setPath(filePath);
    }

    public String getBuildId()
    {
        return this.buildId;
    }

    public String getArch()
    {
        return this.arch;
    }

    public static boolean isElf(String filePath)
    {
        return ElfHeader.isElf(filePath);
    }

    private void setPath(String path)
    {
        this.path = path;
    }

    private void setElfClass(long elf_class)
    {
        this.elfClass = elf_class;
    }

    private void setSectionTableOffset(long offset)
    {
        this.sectionTableOffset = offset;
    }

    /**
     * Copies the class and table offset into fields before returning, because parseSectionTable
     * reads them from the fields rather than from the header.
     */
    private ElfHeader parseElfHeader()
    {
        ElfHeader header = ElfHeader.parse(this.path);
        if (null == header)
        {
            return null;
        }
        setElfClass(header.getElfClass());
        setSectionTableOffset(header.getSectionTableOffset());
        return header;
    }

    /**
     * Only sections named ".ARM.attributes", ".note.gnu.build-id" or ".text" end up in the map.
     */
    private boolean parseSectionTable(ElfHeader header)
    {
        ElfSectionParser parser = new ElfSectionParser(this.path, this.elfClass, this.sectionTableOffset);
        HashMap<String, ElfSection> elfSections = parser.parseSections(header.getSectionHeaderOffset(),
                header.getSectionCount(), header.getSectionNameIndex());
        if (null == elfSections)
        {
            return false;
        }
        this.sections = elfSections;
        return true;
    }

    private boolean parseArch(ElfHeader header)
    {
        this.arch = header.getArch();

        // Only "armeabi" is refined; a missing attributes section keeps that generic name and
        // still counts as success, as does a null result from ArmAttributesParser.
        if (this.arch.equals("armeabi"))
        {
            ElfSection attributesSection = this.sections.get(".ARM.attributes");
            if (null == attributesSection)
            {
                Logger.INSTANCE.w("QAPM_symtabtool_ElfParser", "No .ARM.attributes section in the elf file");
                return true;
            }

            String armArch = ArmAttributesParser.parseArch(this.path, this.sectionTableOffset, attributesSection.getOffset());
            if (null != armArch)
            {
                this.arch = armArch;
            }
        }

        return true;
    }

    private boolean parseAll()
    {
        Logger.INSTANCE.i("QAPM_symtabtool_ElfParser", "Begin to parse file: " + this.path);

        ElfHeader header = parseElfHeader();
        if (null == header)
        {
            Logger.INSTANCE.e("QAPM_symtabtool_ElfParser", "Failed to parse elf header");
            return false;
        }

        if (!parseSectionTable(header))
        {
            Logger.INSTANCE.e("QAPM_symtabtool_ElfParser", "Failed to parse section table");
            return false;
        }

        if (!parseBuildId())
        {
            Logger.INSTANCE.e("QAPM_symtabtool_ElfParser", "Failed to parse SHA-1");
            return false;
        }

        // A failed arch step is only a warning, so parse still returns the parser with whatever
        // arch was set.
        if (!parseArch(header))
        {
            Logger.INSTANCE.w("QAPM_symtabtool_ElfParser", "Failed to parse arch");
        }

        return true;
    }

    public static ElfParser parse(String filePath)
    {
        ElfParser parser = new ElfParser(filePath);
        if (!parser.parseAll())
        {
            return null;
        }
        return parser;
    }

    /**
     * Each byte becomes two lowercase hex digits: b & 0xff turns byte -1 into 255, giving "ff",
     * and 10 gets a leading zero to become "0a", so 16 bytes yield 32 characters.
     */
    private static String toHex(byte[] hash)
    {
        StringBuilder builder = new StringBuilder();
        for (byte b : hash) {
            int i = b & 0xff;
            if (i < 16) {
                builder.append('0');
            }
            builder.append(Integer.toHexString(i));
        }
        return builder.toString();
    }

    /**
     * Fills a 16-byte buffer either from the build-id note or from the start of .text, then stores
     * its hex form; any exception is logged and yields false, and the finally block closes the
     * reader whichever way the method exits.
     */
    private boolean parseBuildId()
    {
        if (null == this.sections)
        {
            return false;
        }

        ElfReader reader = null;

        try
        {
            reader = new ElfReader(this.path);

            byte[] hash = new byte[16];

            ElfSection buildIdSection = this.sections.get(".note.gnu.build-id");
            if (null == buildIdSection)
            {
                // Without a ".note.gnu.build-id" section, up to 4 KB from the
                // beginning of the .text section are XOR-folded into the id.
                ElfSection textSection = this.sections.get(".text");
                if (null == textSection)
                {
                    return false;
                }

                // The loop runs in whole 16-byte rounds, so a 20-byte .text still runs two rounds
                // (fileOffset 0, then 16) and reads 32 bytes, while a 10 KB one stops after 4096
                // bytes, 256 rounds.
                long batchSize = 4 * 1024;
                long fileOffset = 0;
                long batchLength;

                if (textSection.getSize() > batchSize)
                {
                    batchLength = batchSize;
                }
                else
                {
                    batchLength = textSection.getSize();
                }

                reader.skip(textSection.getOffset());

                while (fileOffset < batchLength)
                {
                    for (int i = 0; i < 16; i++)
                    {
                        byte b = reader.readByte();
                        hash[i] ^= b;
                    }

                    fileOffset += 16;
                }
            }
            else
            {
                reader.skip(buildIdSection.getOffset());

                // A note starts with three 32-bit words read in this order: name size, descriptor
                // size and type.
                long namesz = reader.readUInt32();
                long descsz = reader.readUInt32();
                long type = reader.readUInt32();

                // 3 == NT_GNU_BUILD_ID
                if (3 != type)
                {
                    Logger.INSTANCE.w("QAPM_symtabtool_ElfParser", "GNU note type is not GNU_NOTE_TYPE_BUILD_ID(3).");
                    return false;
                }

                // The name is padded to a 4-byte boundary: namesz 4 skips 4 bytes, namesz 5 skips
                // 8.
                reader.skip((namesz + 3) & (~3));

                // For a descriptor longer than 16 bytes the leading bytes are skipped so the last
                // 16 are kept; a 20-byte descriptor skips 4.
                if (descsz > 16)
                {
                    reader.skip(descsz - 16);
                }

                if (!reader.readBytes(hash))
                {
                    return false;
                }
            }

            this.buildId = toHex(hash);
        }
        catch (Exception e)
        {
            Logger.INSTANCE.e("QAPM_symtabtool_ElfParser", e.getMessage());
            return false;
        }
        finally
        {
            if (null != reader)
            {
                reader.close();
            }
        }

        return true;
    }
}
