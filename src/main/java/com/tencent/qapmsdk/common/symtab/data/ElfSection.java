package com.tencent.qapmsdk.common.symtab.data;

/**
 * One section of an ELF file: its name, file offset, address when loaded, size and entry size.
 */
public class ElfSection {
    private String name;
    /**
     * offset is where the section's bytes start in the file. address is where they sit once
     * loaded, which can differ.
     */
    private long offset;
    private long address;
    private long size;
    /**
     * entSize is the size of one table entry, or 0 for sections that hold no table.
     */
    private long entSize;

    public void setName(String name) {
        this.name = name;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setAddress(long address) {
        this.address = address;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setEntSize(long entSize) {
        this.entSize = entSize;
    }

    public long getOffset() {
        return offset;
    }

    public long getSize() {
        return size;
    }
}
