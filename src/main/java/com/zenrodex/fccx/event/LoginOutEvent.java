/*
 * Payload-free event that marks the user as logged out.
 */
package com.zenrodex.fccx.event;

/**
 * 退出登录事件
 */
public class LoginOutEvent {
    public LoginOutEvent() {
    }
}
