package com.quaviro.data;

import java.io.Serializable;

public class LivingInfo implements Serializable {
}
