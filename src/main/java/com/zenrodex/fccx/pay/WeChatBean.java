/*
 * Holds a WeChat prepay answer as text: merchant id, prepay id, nonce, key and timestamp, read
 * only through getters.
 */
package com.zenrodex.fccx.pay;

/**
 * The WeChat prepay order of Payment/getRealOrderInfoWx.
 */
public class WeChatBean {
    private String mch_id;
    private String prepay_id;
    private String nonce_str;
    private String key;
    /**
     * Kept as the text received, not as a number.
     */
    private String timestamp;

    public String getMch_id() {
        return mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getKey() {
        return key;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
