package com.quaviro.data;

import java.io.Serializable;

public class TokenEntity implements Serializable {
}
