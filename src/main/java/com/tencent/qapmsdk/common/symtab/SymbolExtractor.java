/*
 * Builds a short "[arch::buildId]" description of the ELF file named by a SymbolTarget, parsing
 * each file once and caching the result by absolute path in a process-wide map. getInstance lazily
 * creates the single instance with double-checked locking, and the constructor creates the cache,
 * so getSymbol works only on an instance obtained through getInstance.
 */
package com.tencent.qapmsdk.common.symtab;

import android.text.TextUtils;

import com.tencent.qapmsdk.common.logger.Logger;
import com.tencent.qapmsdk.common.symtab.SymbolTarget;
import com.tencent.qapmsdk.common.symtab.elf.ElfParser;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class SymbolExtractor {

    private static volatile SymbolExtractor instance = null;
    private static ConcurrentHashMap<String, String> symbolCache = null;

    private SymbolExtractor() {
        symbolCache = new ConcurrentHashMap<>();
    }

    public static SymbolExtractor getInstance() {
        if (null == instance) {
            synchronized (SymbolExtractor.class) {
                if (null == instance) {
                    instance = new SymbolExtractor();
                }
            }
        }
        return instance;
    }

    /**
     * 提取符号表元信息
     *
     * @param symbolTarget 符号表目标
     * @return 返回符号表元信息字串
     */
    public String getSymbol(SymbolTarget symbolTarget) {
        if (null == symbolTarget) return null;
        String ret = null;
        File file = symbolTarget.getFile();
        // Missing or unreadable files return null before the cache is consulted or any parsing
        // happens.
        if (!file.exists() || !file.canRead()) return null;
        ret = symbolCache.get(file.getAbsolutePath());
        // Only successful parses are stored, so a file that fails to parse is parsed again on
        // every call.
        if (!TextUtils.isEmpty(ret)) return ret;

        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            Logger.INSTANCE.e("QAPM_symtabtool_SymbolExtractor",
                    e.getMessage());
            return null;
        }

        // Parsing uses the canonical path while the cache key is the absolute path, so two
        // symlinks to one file get separate cache entries.
        ElfParser elf = ElfParser.parse(canonicalPath);
        if (null != elf) {
            ret = "[" + elf.getArch() + "::" + elf.getBuildId() + "]";
            symbolCache.put(file.getAbsolutePath(), ret);
        }
        return ret;
    }
}
