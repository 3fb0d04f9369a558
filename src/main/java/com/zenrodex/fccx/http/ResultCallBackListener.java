package com.zenrodex.fccx.http;

/**
 * 数据返回
 **/

public interface ResultCallBackListener<T> {
    /**
     * 成功的返回
     *
     * @param object
     */
    void onSuccess(EntityObject<T> object);

    /**
     * 失败的返回
     *
     * @param msg
     */
    void onFailure(int code, String msg);
}
