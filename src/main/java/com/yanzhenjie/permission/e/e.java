package com.yanzhenjie.permission.e;

import java.util.List;

/**
 * 进行权限请求的封装的核心接口
 *
 */
public interface e {

    /**
     * 请求的单个或者多个权限.
     *
     * @param permission 权限.
     * @return {@link e}.
     */
    e a(String... permission);

    /**
     * 设置监听授权回调.
     *
     * @param grant {@link com.yanzhenjie.permission.a_2}.
     * @return {@link e}.
     */
    e a(com.yanzhenjie.permission.a_2<List<String>> grant);

    /**
     * 设置监听拒绝授权回调.
     *
     * @param denied {@link com.yanzhenjie.permission.a_2}.
     * @return {@link e}.
     */
    e b(com.yanzhenjie.permission.a_2<List<String>> denied);

    /**
     * 开始请求权限.
     */
    void r_();

}
