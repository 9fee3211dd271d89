package com.quaviro.data;

import java.io.Serializable;

public class MsgEntity implements Serializable {
}
