/*
 * Fronts the local userlogin table, reached through UserLoginDao, and a second account store
 * reached through OutDbUserDao. Saves and deletes always hit the local table first and are
 * repeated in OutDbUserDao only when canUseOutDb returns false. Password, fastoken and existence
 * checks read the local table alone. When canUseOutDb is false, getAllUsers merges both stores,
 * removes repeated usernames and writes the result back locally. A separate per-username login
 * flag lives in SharedPreferences.
 */
package com.game.sdk.db.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.game.sdk.domain.UserInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class UserLoginInfoDao {
    private String marker = "huoshu";
    public final static String TABLE_NAME = "userlogin";
    // 列名
    public final static String USERNAME_COLUMN = "username";
    public final static String PASSWORD_COLUMN = "password";
    public final static String FASTOKEN_COLUMN = "fastoken";
    private static UserLoginInfoDao instance;
    private Context context;
    private UserLoginDao userLoginDao;
    private final static String DAO_NAME = "UserLoginInfodao";
    private final static String LOGIN_FLAG_KEY = "loginFlag";

    private UserLoginInfoDao(Context context) {
        this.context = context;
        userLoginDao = UserLoginDao.getInstance(context);
    }

    public static synchronized UserLoginInfoDao getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton does not hold a short-lived
            // context such as an Activity.
            instance = new UserLoginInfoDao(context.getApplicationContext());
        }
        return instance;
    }

    // 获取所有的用户信息
    public List<UserInfo> getAllUsers() {
        List<UserInfo> users = userLoginDao.getAllUsers();
        if (userLoginDao.canUseOutDb()) {
            LogUtils.i("can use out db!");
            return users;
        }
        // Local accounts come first, newest first, followed by those from OutDbUserDao. The loop
        // below keeps the first copy of each name, so a local entry wins. For example, local [C,
        // B] plus outside [B, D] gives [C, B, B, D], which becomes [C, B, D].
        List<UserInfo> dbusers = OutDbUserDao.getAllUsers(context);
        if (dbusers != null) {
            users.addAll(dbusers);
        }
        Set<String> names = new HashSet<String>();
        Iterator<UserInfo> iterator = users.iterator();
        UserInfo duser;
        while (iterator.hasNext()) {
            duser = iterator.next();
            if (names.contains(duser.username)) {
                iterator.remove();
            } else {
                names.add(duser.username);
            }
        }
        // saveUsers writes from the end of the list, so C is again the last row. D, which was only
        // in the outside store, is now stored locally as well.
        userLoginDao.saveUsers(users);
        return users;
    }

    // 获取用户fastoken
    public String getFastoken(String username) {

        return userLoginDao.getFastoken(username);
    }

    // 获取用户password
    public String getPassword(String username) {

        return userLoginDao.getPassword(username);
    }

    public static int getLoginFlag(Context context, String username) {
        // Each username gets its own preferences file. The value is 0 until setLoginFlag stores
        // something else.
        SharedPreferences sp = context.getSharedPreferences(username, Context.MODE_PRIVATE);
        return sp.getInt(LOGIN_FLAG_KEY, 0);
    }

    public static void setLoginFlag(Context context, String username, int value) {
        SharedPreferences sp = context.getSharedPreferences(username, Context.MODE_PRIVATE);
        // commit writes synchronously, so a getLoginFlag call made right after returns the new
        // value.
        sp.edit().putInt(LOGIN_FLAG_KEY, value).commit();
    }

    // 添加用户
    public void saveUser(String username, String password, String fastoken) {
        userLoginDao.insertUser(username, password, fastoken);
        if (userLoginDao.canUseOutDb()) {
            LogUtils.i("can use out db!");
            return;
        }
        OutDbUserDao.saveUser(context, username, password, fastoken);
    }

    // 删除某个用户
    public void deleteUser(String username) {
        userLoginDao.deleteUser(username);
        if (userLoginDao.canUseOutDb()) {
            LogUtils.i("can use out db!");
            return;
        }
        OutDbUserDao.deleteUser(context, username);
    }

    // 查询用户是否存在
    public boolean hasUser(String username) {
        return userLoginDao.hasUser(username);
    }

    //获取用户上次登录信息
    public UserInfo getLastUser() {
        UserInfo user = userLoginDao.getLastUser();
        // userLoginDao.getLastUser never returns null; an empty local table gives a user with no
        // name, and then OutDbUserDao's last user is taken.
        if (user != null && !TextUtils.isEmpty(user.username)) return user;
        LogUtils.e("调用了：getUserInfoLast");
        // Reached when the local table gave no username; the last user is then taken from the
        // outside store.
        return OutDbUserDao.getLastUser(context);
    }
}
