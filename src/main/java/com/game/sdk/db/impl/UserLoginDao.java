/*
 * Keeps saved login accounts in the SQLite table "userlogin" through one shared DbHelper. Values
 * pass through CipherUtil.encrypt before they are written or used as a query key, and through
 * CipherUtil.decrypt when read. Password and fastoken also carry a one-character prefix that
 * readers strip. The methods treat the order rows come back in as login order: an account's old
 * row is deleted before it is inserted again, so the latest login is the last row, which
 * getLastUser reads and getAllUsers lists first. Each method opens its own database handle and
 * closes it before returning.
 */
package com.game.sdk.db.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.game.sdk.db.DbHelper;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.util.CipherUtil;

import java.util.ArrayList;
import java.util.List;

public class UserLoginDao {
    private String marker = "huoshu";
    public final static String TABLE_NAME = "userlogin";
    // 列名
    public final static String USERNAME_COLUMN = "username";
    public final static String PASSWORD_COLUMN = "password";
    public final static String FASTOKEN_COLUMN = "fastoken";
    /**
     * Created lazily by getInstance and shared by every caller in the process.
     */
    private static UserLoginDao instance;
    private DbHelper dbHelper = null;
    private final static String DAO_NAME = "UserLoginInfodao";
    private final static String LOGIN_FLAG_KEY = "loginFlag";

    private UserLoginDao(Context context) {
        // This one helper serves every method, and each method takes and closes its own database
        // handle from it.
        dbHelper = new DbHelper(context, null, 2);
    }

    /**
     * Synchronized so that two first calls cannot build two instances; the Context of the first
     * call is the one kept, and later ones are ignored.
     */
    public static synchronized UserLoginDao getInstance(Context context) {
        if (instance == null) {
            instance = new UserLoginDao(context);
        }
        return instance;
    }

    // 查询用户是否存在
    public boolean hasUser(String username) {
        // The username column holds encrypted text, so the key is encrypted the same way. A match
        // depends on encrypt giving the same output for the same input.
        username = CipherUtil.encrypt(username);
        String sql = "select * from " + TABLE_NAME + " where username=?";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        boolean bRet = false;
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{username});
            if (cursor.moveToNext()) {
                bRet = true;
            }
            cursor.close();
        }
        // The handle is closed whether or not it reported open.
        db.close();
        return bRet;
    }

    // 获取所有的用户信息
    public List<UserInfo> getAllUsers() {
        // Gives accounts newest first by starting at the last row and stepping back with
        // moveToPrevious. For example, rows A, B, C give the list [C, B, A]. It returns null if
        // getting the database throws before the list exists, and an empty list when the table has
        // no rows.
        SQLiteDatabase db;
        String sql = "select * from " + TABLE_NAME;
        List<UserInfo> users = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (db.isOpen()) {
                Cursor cursor = db.rawQuery(sql, null);

                users = new ArrayList<UserInfo>();
                // This inner try covers only the last row. If decoding that row throws, for
                // example at substring on a null column, the row is skipped and the walk still
                // continues backwards from it.
                try {
                    if (cursor.moveToLast()) {
                        UserInfo user = new UserInfo();
                        String username = cursor.getString(cursor.getColumnIndex(USERNAME_COLUMN));
                        String password = cursor.getString(cursor.getColumnIndex(PASSWORD_COLUMN));
                        String fastoken = cursor.getString(cursor.getColumnIndex(FASTOKEN_COLUMN));

                        user.username = username;
                        user.password = password;
                        user.fastoken = fastoken;

                        // Drops the "@" that insertUser and saveUsers put before the encrypted
                        // text, so that decrypt gets exactly what encrypt produced.
                        user.password = password.substring(1, password.length());

                        user.fastoken = user.fastoken.substring(1, user.fastoken.length());

                        user.username = CipherUtil.decrypt(user.username);
                        user.password = CipherUtil.decrypt(user.password);
                        user.fastoken = CipherUtil.decrypt(user.fastoken);

                        users.add(user);
                    }
                } catch (Exception e) {

                }
                // On an empty table moveToLast has already failed and moveToPrevious also returns
                // false, so this loop does not run. An exception here reaches the outer catch, and
                // the users gathered so far are returned.
                while (cursor.moveToPrevious()) {
                    UserInfo user = new UserInfo();
                    String username = cursor.getString(cursor.getColumnIndex(USERNAME_COLUMN));
                    String password = cursor.getString(cursor.getColumnIndex(PASSWORD_COLUMN));
                    String fastoken = cursor.getString(cursor.getColumnIndex(FASTOKEN_COLUMN));

                    user.username = username;
                    user.password = password;
                    user.fastoken = fastoken;

                    user.password = password.substring(1, password.length());

                    user.fastoken = user.fastoken.substring(1, user.fastoken.length());

                    user.username = CipherUtil.decrypt(user.username);
                    user.password = CipherUtil.decrypt(user.password);
                    user.fastoken = CipherUtil.decrypt(user.fastoken);

                    users.add(user);
                }
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return users;
    }

    // 获取用户password
    public String getPassword(String username) {
        // Reads only the first matching row; insertUser and saveUsers keep at most one row per
        // username.
        String password = "";
        username = CipherUtil.encrypt(username);
        String sql = "select * from " + TABLE_NAME + " where username =?";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{username});
            if (cursor.moveToNext()) {
                password = cursor.getString(cursor.getColumnIndex(PASSWORD_COLUMN));
                // Strips the stored "@" prefix before decrypting. When no row matches, the empty
                // initial value goes to decrypt unchanged.
                password = password.substring(1, password.length());
            }
            cursor.close();
        }
        db.close();
        return CipherUtil.decrypt(password);
    }

    // 获取用户fastoken
    public String getFastoken(String username) {
        String fastoken = "";
        username = CipherUtil.encrypt(username);
        String sql = "select * from " + TABLE_NAME + " where username =?";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{username});
            if (cursor.moveToNext()) {
                fastoken = cursor.getString(cursor.getColumnIndex(FASTOKEN_COLUMN));
                // Same prefix handling as getPassword, applied to the fastoken column.
                fastoken = fastoken.substring(1, fastoken.length());
            }
            cursor.close();
        }
        db.close();
        return CipherUtil.decrypt(fastoken);
    }

    // 添加用户
    public void insertUser(String username, String password, String fastoken) {

        try {
            // Given the plain username because deleteUser encrypts it itself. Deleting first keeps
            // one row per name and moves this account to the end, making it the last login.
            // deleteUser opens and closes its own handle before the writable one below is taken.
            deleteUser(username);
            username = CipherUtil.encrypt(username);
            password = CipherUtil.encrypt(password);
            fastoken = CipherUtil.encrypt(fastoken);
            // password和fastoken存储时加"@"前缀，读取时去掉第一个字符
            String sql = "insert into " + TABLE_NAME + "(" + USERNAME_COLUMN + "," + PASSWORD_COLUMN + "," + FASTOKEN_COLUMN + ")"
                    + " values(?,?,?)";
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                db.execSQL(sql, new Object[]{username, "@" + password, "@" + fastoken});
            }
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    // 添加用户
    public void saveUsers(List<UserInfo> users) {

        try {
            // One writable handle serves the whole list. Rows for names not in the list are left
            // as they are. A SQLException stops the remaining writes, and entries already written
            // stay.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The list comes latest first (getAllUsers), so it is written from its end: the latest
            // login is inserted last and stays the last row.
            for (int i = users.size() - 1; i >= 0; i--) {
                UserInfo user = users.get(i);
                String username = CipherUtil.encrypt(user.username);
                String password = CipherUtil.encrypt(user.password);
                String fastoken = CipherUtil.encrypt(user.fastoken);
                if (db.isOpen()) {
                    // The username here is already encrypted, so the delete is done inline.
                    // Calling deleteUser would encrypt it a second time, and no row would match.
                    String sqlDelete = "delete from " + TABLE_NAME + " where " + USERNAME_COLUMN + "=?";
                    db.execSQL(sqlDelete, new String[]{username});

                    String sql = "insert into " + TABLE_NAME + "(" + USERNAME_COLUMN + "," + PASSWORD_COLUMN + "," + FASTOKEN_COLUMN + ")" + " values(?,?,?)";
                    db.execSQL(sql, new Object[]{username, "@" + password, "@" + fastoken});
                }
            }
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 删除某个用户
    public void deleteUser(String username) {
        // Callers pass the plain username; the value is encrypted here to match the stored column.
        username = CipherUtil.encrypt(username);
        // 根据用户名删除其密码
        String sql = "delete from " + TABLE_NAME + " where " + USERNAME_COLUMN + "=?";
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.execSQL(sql, new String[]{username});
        }
        db.close();
    }

    //获取用户上次登录信息
    public UserInfo getLastUser() {
        // Returns this empty UserInfo when the table has no rows, never null. The last row is
        // taken as the latest login because both insert paths put an account's new row after
        // deleting its old one.
        UserInfo user = new UserInfo();
        String sql = "select * from  " + TABLE_NAME;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.moveToLast()) {
                String username = cursor.getString(cursor.getColumnIndex(USERNAME_COLUMN));
                String password = cursor.getString(cursor.getColumnIndex(PASSWORD_COLUMN));
                String fastoken = cursor.getString(cursor.getColumnIndex(FASTOKEN_COLUMN));

                user.username = username;
                user.password = password;
                user.fastoken = fastoken;

                user.password = password.substring(1, password.length());

                user.fastoken = user.fastoken.substring(1, user.fastoken.length());

                user.username = CipherUtil.decrypt(user.username);
                user.password = CipherUtil.decrypt(user.password);
                user.fastoken = CipherUtil.decrypt(user.fastoken);
            }
            cursor.close();
        }
        db.close();
        return user;
    }


    /**
     * Reads a static flag held by DbHelper. UserLoginInfoDao uses it to decide whether to skip
     * OutDbUserDao.
     */
    public boolean canUseOutDb() {
        return DbHelper.outDbUsable;
    }
}
