/*
 * Declares a single start method for presenters to implement.
 */
package com.zenrodex.fccx.base;

public interface BasePresenter {
    void start();
}
