package com.game.sdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.game.sdk.db.impl.UserLoginDao;
import com.game.sdk.db.impl.UserLoginInfoDao;
import com.game.sdk.domain.UserInfo;
import com.zenrotor.sdkjar.util.StorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserLoginInfoDaoTest {

    private static String names(List<UserInfo> users) {
        StringBuilder sb = new StringBuilder();
        for (UserInfo u : users) sb.append(u.username).append(',');
        return sb.toString();
    }

    private static String onDisk(File file) throws Exception {
        // ISO-8859-1 maps every byte to one char, so contains() scans the raw bytes and no byte
        // can fail to decode.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    // The DAOs are singletons holding the first context they get: each test starts and ends with none.
    @Before
    @After
    public void dropDaoInstances() throws Exception {
        // The field name "instance" must match both DAO classes, or getDeclaredField throws and
        // every test fails in setup.
        for (Class<?> c : new Class<?>[]{UserLoginInfoDao.class, UserLoginDao.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void savesListsFindsAndDeletesAccountsStoredEncrypted() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // utilcode's Utils gets the application before the DAO is first made.
        Utils.init(RuntimeEnvironment.getApplication());
        UserLoginInfoDao dao = UserLoginInfoDao.getInstance(ctx);
        dao.saveUser("alice", "pw-alice", "tok-alice");
        dao.saveUser("bob", "pw-bob", "tok-bob");
        // A repeated name updates the existing account. The list still reads alice, bob, but alice
        // becomes the last login with the newer token.
        dao.saveUser("alice", "pw-alice2", "tok-alice2");

        assertEquals("alice,bob,", names(dao.getAllUsers()));
        // listing writes the merged list back; the latest login stays the last one
        assertEquals("alice,bob,", names(dao.getAllUsers()));
        assertEquals("alice", dao.getLastUser().username);
        assertEquals("tok-alice2", dao.getLastUser().fastoken);
        assertEquals("pw-bob", dao.getPassword("bob"));
        assertEquals("tok-bob", dao.getFastoken("bob"));
        assertTrue(dao.hasUser("bob"));
        // An unknown account gives an empty string, not null.
        assertEquals("", dao.getPassword("nobody"));
        assertEquals("", dao.getFastoken("nobody"));

        File local = ctx.getDatabasePath(DbHelper.DB_NAME);
        File out = new File(StorageUtils.getRootPath(), "db/userlogin.db");
        // Both the app database and the copy under the storage root must exist and hold no name,
        // password or token in plain bytes.
        for (File f : new File[]{local, out}) {
            String raw = onDisk(f);
            assertTrue(f + " missing", raw.length() > 0);
            for (String plain : new String[]{"alice", "bob", "pw-bob", "tok-bob"}) {
                assertFalse(plain + " in " + f, raw.contains(plain));
            }
        }

        dao.deleteUser("alice");
        assertFalse(dao.hasUser("alice"));
        assertEquals("bob,", names(dao.getAllUsers()));
        assertEquals("bob", dao.getLastUser().username);

        // the local database lost (app data cleared): the outside copy still knows the accounts
        dao.saveUser("carol", "pw-carol", "tok-carol");
        // With the app database gone, every answer below comes from the outside copy. The newest
        // login, carol, is listed first.
        ctx.deleteDatabase(DbHelper.DB_NAME);
        assertEquals("carol", dao.getLastUser().username);
        assertEquals("carol,bob,", names(dao.getAllUsers()));
        assertEquals("pw-carol", dao.getPassword("carol"));
    }
}
