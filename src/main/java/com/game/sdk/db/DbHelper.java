package com.game.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own login database, holding the "userlogin" table that UserLoginDao reads and writes.
 */
public class DbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "userlogin.db";
    /**
     * When true, UserLoginInfoDao keeps to this database and leaves OutDbUserDao out.
     */
    public static boolean outDbUsable = false;
    /**
     * The "userlogin" table, here and in OutDbUserDao's copy.
     */
    public static final String CREATE_TABLE = "create table if not exists userlogin(_id integer primary key autoincrement,"
            + " username text, password text, fastoken text)";

    public DbHelper(Context context, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DB_NAME, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
