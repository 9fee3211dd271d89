package com.quaviro.task.entity;

import java.io.Serializable;

public class ArEntity implements Serializable {
}
