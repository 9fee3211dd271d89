package com.quaviro.data;

import java.io.Serializable;

public class VrankEntity implements Serializable {
}
