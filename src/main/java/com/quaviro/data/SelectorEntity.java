package com.quaviro.data;

import java.io.Serializable;

public class SelectorEntity implements Serializable {
}
