package com.quaviro.data;

import java.io.Serializable;

public class ErrorEntity implements Serializable {
}
