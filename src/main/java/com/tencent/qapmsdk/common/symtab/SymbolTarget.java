package com.tencent.qapmsdk.common.symtab;

import java.io.File;

/**
 * A native library whose "[arch::buildId]" is wanted.
 */
public class SymbolTarget {
    /**
     * The library file the arch and build id are read from.
     */
    private final File file;

    public SymbolTarget(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
