package com.quaviro.data;

import java.io.Serializable;

public class ShareHtmlEntity implements Serializable {
}
