// Stand-in for the Tencent IM SDK class com.tencent.TIMCustomElem (a message element of app data).
package com.tencent;

public class TIMCustomElem extends TIMElem {
    private byte[] data;

    public TIMElemType getType() { return TIMElemType.Custom; }

    public byte[] getData() { return data; }

    public void setData(byte[] data) { this.data = data; }
}
