/*
 * Receives the requests and responses routed to the app through IWXAPIEventHandler and writes each
 * one to the log through LogUtil. Neither callback changes any state or finishes the activity.
 */
package com.torvinor.shuimian.m.wxapi;

import androidx.appcompat.app.AppCompatActivity;

import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtil.log(baseReq);

    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.log(baseResp);

    }
}
