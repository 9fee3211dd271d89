package com.quaviro.data;

import java.io.Serializable;

public class ProStatusEntity implements Serializable {
}
