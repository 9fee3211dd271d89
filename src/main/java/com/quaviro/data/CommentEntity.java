package com.quaviro.data;

import java.io.Serializable;

public class CommentEntity implements Serializable {
}
