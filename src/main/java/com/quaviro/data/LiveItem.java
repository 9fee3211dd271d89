package com.quaviro.data;

import java.io.Serializable;

public class LiveItem implements Serializable {
}
