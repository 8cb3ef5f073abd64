/*
 * Namer that is never dynamic and yields null, which the recorder treats as empty: it logs an
 * error and skips the write.
 */
package com.tencent.qapmsdk.athena.eventcon.store.api;

final class NullFileNamer implements FileNamer {

    @Override
    public boolean isDynamic() {
      return false;
    }

    @Override
    public String nextFileName() {
      return null;
    }
}
