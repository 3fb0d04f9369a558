package com.zenrodex.fccx.http;

/**
 * Used by OkUtils.downLoadFile, which passes the file name as the tag to onFailure.
 */
public interface ReqProgressCallBack<T> {
    /**
     * 响应进度更新
     */
    void onProgress(float progress, long total);

    /**
     * 成功
     *
     * @param object
     */
    void onSuccess(T object);

    /**
     * 失败
     *
     * @param msg
     */
    void onFailure(String tag, String msg);
}
