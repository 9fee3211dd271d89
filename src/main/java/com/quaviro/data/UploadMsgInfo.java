package com.quaviro.data;

import java.io.Serializable;

public class UploadMsgInfo implements Serializable {
}
