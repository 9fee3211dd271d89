package com.quaviro.data;

import java.io.Serializable;

public class AppsModel implements Serializable {
}
