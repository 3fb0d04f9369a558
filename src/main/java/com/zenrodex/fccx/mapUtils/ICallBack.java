/*
 * Callback contract whose only method receives an int audio id.
 */
package com.zenrodex.fccx.mapUtils;

public interface ICallBack {
    public abstract void onCompleted(int audioId);
}
