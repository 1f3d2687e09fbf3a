/*
 * Builds a payment request from values collected in PayParams and sends it through the shared API
 * object that MainFragment holds. Callers fill a PayParams with its chained setters and call
 * build() to get a PayManager wrapping it. They then call pay(), which copies the values into a
 * PayReq and sends it off the caller's thread. The API object is read from a static field that is
 * set only in MainFragment.onLazyInitView, so that must have run before pay() is called.
 */
package com.torvinor.shuimian.m.wxapi;

import android.content.Context;

import com.torvinor.shuimian.main.v.MainFragment;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class PayManager {

    private PayParams params;

    /**
     * Every setter returns this, so all values can be set in one chained expression that ends in
     * build().
     */
    public static class PayParams {
        public String appId;
        public String partnerId;
        public String prepayId;
        public String packageValue;
        public String nonceStr;
        public String timeStamp;
        public String sign;

        /**
         * The new PayManager holds this same object, not a copy, so setter calls made after
         * build() still change what pay() sends.
         */
        public PayManager build () {
            return new PayManager(this);
        }

        public String getAppId () {
            return appId;
        }

        public PayParams setAppId (String appId) {
            this.appId = appId;
            return this;
        }

        public String getPartnerId () {
            return partnerId;
        }

        public PayParams setPartnerId (String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public String getPrepayId () {
            return prepayId;
        }

        public PayParams setPrepayId (String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public PayParams setPackageValue (String packageValue) {
            this.packageValue = packageValue;
            return this;
        }

        public String getNonceStr () {
            return nonceStr;
        }

        public PayParams setNonceStr (String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public String getTimeStamp () {
            return timeStamp;
        }

        public PayParams setTimeStamp (String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public String getSign () {
            return sign;
        }

        public PayParams setSign (String sign) {
            this.sign = sign;
            return this;
        }
    }

    /**
     * Private, so instances come only from PayParams.build().
     */
    private PayManager(PayParams params) {
        this.params = params;
    }

    public void pay(final Context context, String count){
       // The request is built and sent inside subscribe, which subscribeOn(Schedulers.io()) moves
       // to an IO thread. The emitter never emits or completes, and the final subscribe() is given
       // no callbacks.
       Observable.create(new ObservableOnSubscribe<Object>() {
           @Override
           public void subscribe(ObservableEmitter<Object> e) throws Exception {
               PayReq req = new PayReq();
               req.appId = params.getAppId();
               req.partnerId = params.getPartnerId();
               req.prepayId = params.getPrepayId();
               // The package field is set to this constant rather than taken from PayParams.
               req.packageValue = "Sign=WXPay";
               req.nonceStr = params.getNonceStr();
               req.timeStamp = params.getTimeStamp();
               req.sign = params.getSign();
               // The request is sent through MainFragment's static API object, which stays null
               // until that fragment's onLazyInitView has run.
               MainFragment.getWxApi().sendReq(req);
           }
       }).subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe();
}
}
