/*
 * Extends the JPush common service and adds nothing, so it behaves exactly like its parent.
 */
package com.torvinor.shuimian.m.service;

import cn.jpush.android.service.JCommonService;

public class MyService extends JCommonService {
}
