package com.quaviro.data;

import java.io.Serializable;

public class UpdateEntity implements Serializable {
}
