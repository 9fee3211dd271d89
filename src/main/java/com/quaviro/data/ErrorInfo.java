package com.quaviro.data;

import java.io.Serializable;

public class ErrorInfo implements Serializable {
}
