package com.quaviro.data;

import java.io.Serializable;

public class BindEntity implements Serializable {
}
