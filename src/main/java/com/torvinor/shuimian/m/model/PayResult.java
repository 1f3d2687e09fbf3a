/*
 * Copies two keys of the raw result map into fields. A key missing from the map gives null, and a
 * null map throws NullPointerException in the constructor.
 */
package com.torvinor.shuimian.m.model;

import java.util.Map;

/**
 * The result map the Alipay SDK returns.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
