package com.quaviro.data;

import java.io.Serializable;

public class ShareWordEntity implements Serializable {
}
