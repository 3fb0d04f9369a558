/*
 * Declares a single setPresenter method for views to implement.
 */
package com.zenrodex.fccx.base;

public interface BaseView {
    void setPresenter();
}
