/*
 * Wraps one preferences file, "youcard_sp", for simple values and a JSON-serialised People list.
 * Every accessor except the People list methods first calls init, which opens the file once in
 * multi-process mode and caches it statically, so callers need no setup step. The People list
 * methods open the same file by name on each call instead. Writes use commit, so they finish
 * before the call returns.
 */
package com.nj.syz.youcard.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nj.syz.youcard.bean.People;

import java.util.ArrayList;
import java.util.List;

public class SharedPrefUtil {

    private static SharedPreferences prefs;

    public static String spFileName = "youcard_sp";

    /**
     * Only the first call, while prefs is still null, opens the file; the context passed on later
     * calls is ignored.
     */
    public static void init(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(spFileName, Context.MODE_MULTI_PROCESS);
        }
    }

    public static void putInt2(Context context, String str, int i) {
        init(context);
        prefs.edit().putInt(str, i).commit();
    }

    public static void putString2(Context context, String str, String str2) {
        init(context);
        prefs.edit().putString(str, str2).commit();
    }

    public static void putPeopleList(Context context, String nema, List<People> list) {

        // Opened by name rather than through the cached prefs, but it is the same file as the
        // other accessors use.
        SharedPreferences.Editor mEdit1 = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).edit();

        // A null list writes nothing, leaving any earlier value under the key.
        if (null != list) {
            Gson gson = new Gson();
            //转换成json数据，再保存
            String strJson = gson.toJson(list);
            mEdit1.putString(nema, strJson);
            mEdit1.commit();
        }
    }


    public static void putBoolean2(Context context, String str, boolean z) {
        init(context);
        prefs.edit().putBoolean(str, z).commit();
    }

    public static boolean getBoolean(Context context, String str) {
        init(context);
        return prefs.getBoolean(str, false);
    }

    public static String getString(Context context, String str) {
        init(context);
        return prefs.getString(str, null);
    }

    public static boolean getBooleanOrDefault(Context context, String str, boolean z) {
        init(context);
        return prefs.getBoolean(str, z);
    }

    public static int getInt(Context context, String str) {
        init(context);
        // Returns -1 for a missing key, which callers such as the badge counter treat as unset.
        return prefs.getInt(str, -1);
    }

    public static void remove2(Context context, String str) {
        init(context);
        prefs.edit().remove(str).commit();
    }

    public static List<People> getPeopleList(Context context, String key) {

        SharedPreferences sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        List<People> saveList = new ArrayList<>();
        String strJson = sp.getString(key, null);
        Gson gson = new Gson();
        // A missing key yields an empty list rather than null.
        if (null != strJson) {
            saveList = gson.fromJson(strJson, new TypeToken<List<People>>() {
            }.getType());
        }
        return saveList;

    }

}
