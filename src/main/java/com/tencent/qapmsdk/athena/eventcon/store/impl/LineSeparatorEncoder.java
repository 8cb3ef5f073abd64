/*
 * Frames plain records as text lines by appending a line separator, and uses an empty header, so
 * unencrypted files are plain newline-separated text.
 */
package com.tencent.qapmsdk.athena.eventcon.store.impl;

import com.tencent.qapmsdk.athena.eventcon.store.api.RecordEncoder;
import com.tencent.qapmsdk.common.util.AndroidVersion;

import java.util.Arrays;

/**
 * add <SEPARATOR> for unencrypted mode
 *
 */
public class LineSeparatorEncoder implements RecordEncoder {


    @Override
    public byte[] encode(byte[] plain) {

        // System.lineSeparator is available from KitKat onward, so older devices take a fixed '\n'
        // instead.
        if (AndroidVersion.isKitKatOrAbove()) {
            byte[] split = System.lineSeparator().getBytes();

            // E.g. plain "ab" with separator "\n" gives three bytes: 'a', 'b', '\n'.
            byte[] result = new byte[plain.length + split.length];

            System.arraycopy(plain, 0, result, 0, plain.length);
            System.arraycopy(split, 0, result, plain.length, split.length);

            return result;
        }

        // Before KitKat the record takes Android's line separator, a single '\n'.
        byte[] result = Arrays.copyOf(plain, plain.length + 1);
        result[plain.length] = '\n';
        return result;
    }

    @Override
    public byte[] header() {
        return new byte[0];
    }

}
