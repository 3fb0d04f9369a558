/*
 * Exposes the app's custom permission name as a string constant.
 */
package com.zenrodex.fccx;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.zenrodex.fccx.permission.JPUSH_MESSAGE";
  }
}
