package com.quaviro.data;

import java.io.Serializable;

public class CodeEntity implements Serializable {
}
