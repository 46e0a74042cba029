/*
 * Holds the app's JPush message permission name as a string constant in a nested permission class.
 */
package com.briterel.cheyouhui;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.briterel.cheyouhui.permission.JPUSH_MESSAGE";
  }
}
