package com.quaviro.data;

import java.io.Serializable;

public class ProgramEntity implements Serializable {
}
