package com.quaviro.data;

import java.io.Serializable;

public class StartAdEntity implements Serializable {
}
