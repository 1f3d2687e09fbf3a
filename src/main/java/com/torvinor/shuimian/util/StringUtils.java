/*
 * Treats null, empty and whitespace-only strings (after trim) as empty.
 */
package com.torvinor.shuimian.util;

public class StringUtils {

    /**
     * 判断给定字符串字否为空
     *
     * @param s
     * @return
     */
    public static boolean isEmpty(String s){
        if(s == null || s.trim().equals("")){
            return true;
        }else{
            return false;
        }
    }
}
