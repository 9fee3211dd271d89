// Stand-in for the China Mobile music SDK class com.cmsc.cmmusic.init.Result (result code of an SDK call).
package com.cmsc.cmmusic.init;

public class Result {
    private final String resCode;

    public Result(String resCode) { this.resCode = resCode; }

    public String getResCode() { return resCode; }
}
