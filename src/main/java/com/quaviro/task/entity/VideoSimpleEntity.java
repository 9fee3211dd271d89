package com.quaviro.task.entity;

import java.io.Serializable;

public class VideoSimpleEntity implements Serializable {
}
