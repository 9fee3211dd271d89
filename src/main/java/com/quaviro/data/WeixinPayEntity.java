package com.quaviro.data;

import java.io.Serializable;

public class WeixinPayEntity implements Serializable {
}
