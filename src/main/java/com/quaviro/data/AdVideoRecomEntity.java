package com.quaviro.data;

import java.io.Serializable;

public class AdVideoRecomEntity implements Serializable {
}
