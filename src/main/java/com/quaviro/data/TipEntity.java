package com.quaviro.data;

import java.io.Serializable;

public class TipEntity implements Serializable {
}
