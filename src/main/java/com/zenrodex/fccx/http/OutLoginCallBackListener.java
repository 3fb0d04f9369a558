/*
 * Callback OkUtils fires instead of onSuccess or onFailure when a reply carries code 3000.
 */
package com.zenrodex.fccx.http;

/**
 * 登出
 **/

public interface OutLoginCallBackListener {
    void onOutLogin();
}
