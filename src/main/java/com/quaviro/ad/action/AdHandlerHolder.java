/*
 * Keeps one process-wide AdActionHandler: getTask returns null until initialize runs, and each
 * later initialize replaces it.
 */
package com.quaviro.ad.action;

public class AdHandlerHolder {

    private static AdActionHandler handler;

    public static AdActionHandler getTask() {
        return AdHandlerHolder.handler;
    }

    public static void initialize(AdActionHandler handler) {
        AdHandlerHolder.handler = handler;
    }
}
