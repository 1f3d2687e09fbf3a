/*
 * Stores and reads simple values in one SharedPreferences file chosen by init, which must run
 * before any other method. put and get choose the typed accessor from the runtime type of the
 * value or the default. Every write goes through EditorCompat, which looks up Editor.apply once by
 * reflection and uses commit when apply is missing or fails.
 */
package com.torvinor.shuimian.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.lang.reflect.Method;

public class SpUtils {

    private static SharedPreferences preferences;

    /**
     * 初始化SpUtils
     *
     * @param context
     * @param spName
     */
    public static void init(Context context, String spName) {
        // Calling init again points all later calls at the new file.
        preferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * 存
     *
     * @param key
     * @param value
     */
    public static void put(String key, Object value) {
        Editor editor = preferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is saved as its toString text, so a Double 1.5 is stored as the
            // string "1.5" and must be read back with a String default. A null value throws
            // NullPointerException here.
            editor.putString(key, value.toString());
        }
        EditorCompat.apply(editor);
    }

    /**
     * 取
     *
     * @param key
     * @param defValue
     * @return
     */
    public static Object get(String key, Object defValue) {
        // The default's type picks the getter, so reading a key stored as a different type throws
        // ClassCastException from SharedPreferences.
        if (defValue instanceof String) {
            return preferences.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return preferences.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return preferences.getLong(key, (Long) defValue);
        }
        // A null default, or a default of an unlisted type such as Double, returns null without
        // reading the file.
        return null;
    }

    /**
     * 移除
     *
     * @param key
     */
    public static void remove(String key) {
        Editor editor = preferences.edit();
        editor.remove(key);
        EditorCompat.apply(editor);
    }

    /**
     * 是否包含键值
     *
     * @param key
     * @return
     */
    public static boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * 对SharedPreferences.Editor进行一次包装，优先使用apply提交
     */
    private static class EditorCompat {
        /**
         * This is resolved once, when the nested class first loads; null means every write falls
         * back to commit.
         */
        private final static Method applyMethod = findApplyMethod();

        /**
         * 通过反射获取apply方法
         *
         * @return Method
         */
        private static Method findApplyMethod() {
            try {
                Class clz = Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        /**
         * 优化后的commitCompat
         *
         * @param editor Editor
         */
        public static void apply(Editor editor) {
            try {
                if (applyMethod != null) {
                    // apply updates the in-memory values at once and writes to disk in the
                    // background.
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (Exception e) {
            }

            //回退为同步的commit
            editor.commit();
        }
    }
}
