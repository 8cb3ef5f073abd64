package com.game.sdk.db.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.game.sdk.db.DbHelper;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.util.CipherUtil;
import com.zenrotor.sdkjar.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The second copy of the saved logins, a database under StorageUtils.getRootPath() outside the app's
 * own database folder. Values are stored through CipherUtil; the last row is the latest login.
 */
public class OutDbUserDao {
    private static final String DB_FILE = "db" + File.separator + "userlogin.db";

    private static SQLiteDatabase open() {
        File file = new File(StorageUtils.getRootPath(), DB_FILE);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL(DbHelper.CREATE_TABLE);
        return db;
    }

    /**
     * Latest login first; null when the store cannot be read.
     */
    public static List<UserInfo> getAllUsers(Context context) {
        try {
            SQLiteDatabase db = open();
            Cursor cursor = db.rawQuery("select * from userlogin order by _id desc", null);
            List<UserInfo> users = new ArrayList<UserInfo>();
            while (cursor.moveToNext()) {
                users.add(read(cursor));
            }
            cursor.close();
            db.close();
            return users;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveUser(Context context, String username, String password, String fastoken) {
        try {
            SQLiteDatabase db = open();
            String name = CipherUtil.encrypt(username);
            db.execSQL("delete from userlogin where username=?", new Object[]{name});
            db.execSQL("insert into userlogin(username,password,fastoken) values(?,?,?)",
                    new Object[]{name, CipherUtil.encrypt(password), CipherUtil.encrypt(fastoken)});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteUser(Context context, String username) {
        try {
            SQLiteDatabase db = open();
            db.execSQL("delete from userlogin where username=?", new Object[]{CipherUtil.encrypt(username)});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The latest login; like UserLoginDao.getLastUser, a user with no fields set when there is none.
     */
    public static UserInfo getLastUser(Context context) {
        List<UserInfo> users = getAllUsers(context);
        return users == null || users.isEmpty() ? new UserInfo() : users.get(0);
    }

    private static UserInfo read(Cursor cursor) {
        UserInfo user = new UserInfo();
        user.username = CipherUtil.decrypt(cursor.getString(cursor.getColumnIndex("username")));
        user.password = CipherUtil.decrypt(cursor.getString(cursor.getColumnIndex("password")));
        user.fastoken = CipherUtil.decrypt(cursor.getString(cursor.getColumnIndex("fastoken")));
        return user;
    }
}
