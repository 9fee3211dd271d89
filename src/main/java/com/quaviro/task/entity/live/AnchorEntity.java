package com.quaviro.task.entity.live;

import java.io.Serializable;

public class AnchorEntity implements Serializable {
}
