/*
 * Payload-free event that signals a successful payment.
 */
package com.zenrodex.fccx.event;

/**
 * 支付成功
 */
public class PaySuccEvent {
    public PaySuccEvent(){}
}
