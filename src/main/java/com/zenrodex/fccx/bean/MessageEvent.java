/*
 * Empty event type with no fields; an instance carries meaning only through its class.
 */
package com.zenrodex.fccx.bean;

public class MessageEvent {
}
