package com.quaviro.data;

import java.io.Serializable;

public class ProgramVideoEntity implements Serializable {
}
