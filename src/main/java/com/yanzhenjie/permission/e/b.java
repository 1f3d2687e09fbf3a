/*
 * Factory implementing f.a_2 that returns a new a_2 request for the given source.
 */
package com.yanzhenjie.permission.e;

/**
 * 提供权限请求的类
 *
 */
public class b implements f.a_2 {

    @Override
    public e a(com.yanzhenjie.permission.f.b source) {
        return new a_2(source);
    }

}
