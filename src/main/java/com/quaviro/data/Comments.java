package com.quaviro.data;

import java.io.Serializable;

public class Comments implements Serializable {
}
