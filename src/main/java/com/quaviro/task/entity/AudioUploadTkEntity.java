/*
 * Plain holder of two strings, field and server, each null until its setter runs and returned
 * unchanged by its getter.
 */
package com.quaviro.task.entity;

public class AudioUploadTkEntity {
    private String field;

    private String server;

    public String getField() {
        return field;
    }

    public String getServer() {
        return server;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setServer(String server) {
        this.server = server;
    }
}
