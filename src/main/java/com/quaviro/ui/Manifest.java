/*
 * Holds an app permission name as a string constant.
 */
package com.quaviro.ui;

public final class Manifest {
  public static final class permission {
    public static final String ui="getui.permission.GetuiService.com.yinyuetai.ui";
  }
}
