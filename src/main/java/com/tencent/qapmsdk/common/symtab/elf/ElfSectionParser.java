/*
 * Reads the ELF section header table and returns, keyed by name, the few sections that the
 * build-id and arch steps need. parseSections opens a reader with the section table offset, skips
 * to the header table and reads sectionCount headers in file order. It then resolves each header's
 * name through an ElfStringParser over the section-name string table chosen by shstridx. The
 * reader lives in a field between openReader and closeReader, so an instance reads one table at a
 * time, and parseSections calls closeReader before each of its returns.
 */
package com.tencent.qapmsdk.common.symtab.elf;

import android.text.TextUtils;

import com.tencent.qapmsdk.common.symtab.data.ElfSection;
import com.tencent.qapmsdk.common.symtab.data.io.ElfReader;
import com.tencent.qapmsdk.common.logger.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class ElfSectionParser
{
    private String path = null;
    /**
     * Selects the 32- or 64-bit header layout in readSectionHeader; any other value makes every
     * header read fail.
     */
    private long elfClass = 0;
    private long sectionTableOffset = 0;
    /**
     * Open reader, or null when closed; openReader, readSectionHeader and closeReader all work
     * through this field.
     */
    private ElfReader reader = null;

    public ElfSectionParser(String filePath, long elf_class, long offset)
    {
        setPath(filePath);
        setElfClass(elf_class);
        setSectionTableOffset(offset);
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

    private void closeReader()
    {
        if (null == this.reader)
        {
            return;
        }

        // If close reports failure the field keeps the old reader, so a later openReader calls
        // closeReader on it again before replacing it.
        if (!this.reader.close())
        {
            return;
        }

        this.reader = null;
    }

    private boolean openReader()
    {
        if (null != this.reader)
        {
            closeReader();
        }

        try
        {
            this.reader = new ElfReader(this.path, this.sectionTableOffset);
        }
        catch (Exception e)
        {
            Logger.INSTANCE.e("QAPM_symtabtool_ElfSectionParser", e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Field widths follow the ELF class: 32 reads four-byte flags, address, offset, size,
     * alignment and entry size, 64 reads eight-byte ones; any other class returns null.
     */
    private SectionHeader readSectionHeader()
    {
        // A 32-bit header is ten 4-byte fields, 40 bytes; a 64-bit one is four 4-byte and six
        // 8-byte fields, 64 bytes, so consecutive calls step through headers packed at that size.
        SectionHeader header = new SectionHeader();

        try
        {
            header.setName(this.reader.readUInt32());
            header.setType(this.reader.readUInt32());

            if (32 == this.elfClass)
            {
                header.setFlags(this.reader.readUInt32());
                header.setAddress(this.reader.readUInt32());
                header.setOffset(this.reader.readUInt32());
                header.setSize(this.reader.readUInt32());
            }
            else if (64 == this.elfClass)
            {
                header.setFlags(this.reader.readUInt64());
                header.setAddress(this.reader.readUInt64());
                header.setOffset(this.reader.readUInt64());
                header.setSize(this.reader.readUInt64());
            }
            else
            {
                Logger.INSTANCE.e("QAPM_symtabtool_ElfSectionParser", "File format error");
                return null;
            }

            header.setLink(this.reader.readUInt32());
            header.setInfo(this.reader.readUInt32());

            if (32 == this.elfClass)
            {
                header.setAddrAlign(this.reader.readUInt32());
                header.setEntSize(this.reader.readUInt32());
            }
            else if (64 == this.elfClass)
            {
                header.setAddrAlign(this.reader.readUInt64());
                header.setEntSize(this.reader.readUInt64());
            }
            else
            {
                Logger.INSTANCE.e("QAPM_symtabtool_ElfSectionParser", "File format error");
                return null;
            }
        }
        catch (IOException e)
        {
            Logger.INSTANCE.e("QAPM_symtabtool_ElfSectionParser", e.getMessage());
            return null;
        }

        return header;
    }

    private HashMap<String, ElfSection> readSectionTable(long sectionCount, long shstridx)
    {
        Vector<SectionHeader> headers = new Vector<>();

        // Every header is read before any name is resolved, because the string table's location
        // comes from the header at shstridx, which may come after the others.
        for (int i = 0; i < sectionCount; i++)
        {
            SectionHeader header = readSectionHeader();
            // A failed header read fails the whole table; parseSections still closes the reader.
            if (null == header)
            {
                return null;
            }
            headers.add(header);
        }

        // shstridx must index one of the headers just read; a value outside 0 to sectionCount-1
        // makes Vector.get throw.
        SectionHeader strSection = headers.get((int) shstridx);
        ElfStringParser stringParser = new ElfStringParser(this.path,
                strSection.getOffset(), strSection.getSize());

        HashMap<String, ElfSection> map = new HashMap<>();
        for (Iterator<SectionHeader> headerIterator = headers.iterator(); headerIterator.hasNext(); )
        {
            SectionHeader header = headerIterator.next();
            // Name fields are offsets into the string table; an offset outside it gives null, and
            // a null or empty name skips the header.
            String name = stringParser.getString(header.getName());

            if (TextUtils.isEmpty(name))
            {
                continue;
            }

            if (!name.equals(".ARM.attributes")
                    && !name.equals(".note.gnu.build-id") && !name.equals(".text"))
            {
                continue;
            }

            ElfSection section = new ElfSection();

            section.setName(name);
            section.setOffset(header.getOffset());
            section.setAddress(header.getAddress());
            section.setSize(header.getSize());
            section.setEntSize(header.getEntSize());
            // If two headers share a name, the one read last replaces the earlier entry.
            map.put(name, section);
        }

        // Drops the mapped string table once every name has been resolved.
        stringParser.release();

        return map;
    }

    public HashMap<String, ElfSection> parseSections(long shoffset, long sectionCount, long shstridx)
    {
        if (!openReader())
        {
            closeReader();
            return null;
        }

        if (!this.reader.skip(shoffset))
        {
            closeReader();
            return null;
        }

        HashMap<String, ElfSection> map = readSectionTable(sectionCount, shstridx);
        closeReader();

        return map;
    }

    /**
     * One raw section header; name holds an offset into the section-name string table, not text,
     * and type, flags, link, info and addrAlign are stored but have no getters.
     */
    public static class SectionHeader
    {
        /**
         * 0xffffffff is an int literal equal to -1, so name, offset and address start as -1L until
         * set; getString returns null for a -1 name offset.
         */
        private long name = 0xffffffff;
        private long type = 0;
        private long flags = 0;
        private long offset = 0xffffffff;
        private long address = 0xffffffff;
        private long size = 0;
        private long link = 0;
        private long info = 0;
        private long addrAlign = 0;
        private long entSize = 0;

        public long getName()
        {
            return name;
        }

        public long getOffset()
        {
            return this.offset;
        }

        public long getAddress()
        {
            return this.address;
        }

        public long getSize()
        {
            return this.size;
        }

        public long getEntSize()
        {
            return this.entSize;
        }

        public void setName(long name)
        {
            this.name = name;
        }

        public void setType(long type)
        {
            this.type = type;
        }

        public void setFlags(long flags)
        {
            this.flags = flags;
        }

        public void setAddress(long address)
        {
            this.address = address;
        }

        public void setOffset(long offset)
        {
            this.offset = offset;
        }

        public void setSize(long size)
        {
            this.size = size;
        }

        public void setLink(long link)
        {
            this.link = link;
        }

        public void setInfo(long info)
        {
            this.info = info;
        }

        public void setAddrAlign(long addrAlign)
        {
            this.addrAlign = addrAlign;
        }

        public void setEntSize(long entSize)
        {
            this.entSize = entSize;
        }
    }
}
