/*
 * Default factory implementing f.a_2 that returns a new c request for the given source.
 */
package com.yanzhenjie.permission.e;

/**
 * 处理权限的默认工厂类
 *
 */
public class d implements f.a_2 {

    @Override
    public e a(com.yanzhenjie.permission.f.b source) {
        return new c(source);
    }

}
