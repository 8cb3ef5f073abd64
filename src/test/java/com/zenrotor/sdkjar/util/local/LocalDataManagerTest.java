package com.zenrotor.sdkjar.util.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalDataManagerTest {

    // What InnerSdkManager does at init: flag checked and reset, log read, log cleared after upload.
    @Test
    public void errorLogIsWrittenFlaggedReadAndCleared() {
        Utils.init(RuntimeEnvironment.getApplication());
        LocalDataManager m = LocalDataManager.getInstance();
        // Clearing and resetting first keeps the test independent of what an earlier test stored.
        m.clearErrorLog();
        m.resetErrorLogFlag();
        assertFalse(m.hasErrorLog());

        m.writeDataFile("first error;");
        // Writes are joined with no separator; the ";" in the result comes from the first string.
        m.writeDataFile("second error");
        assertTrue(m.hasErrorLog());
        // Resetting the flag leaves the log in place; only clearErrorLog empties it.
        m.resetErrorLogFlag();
        assertFalse(m.hasErrorLog());
        assertEquals("first error;second error", m.getErrorLog());

        m.clearErrorLog();
        assertEquals("", m.getErrorLog());
        assertFalse(m.hasErrorLog());
    }
}
