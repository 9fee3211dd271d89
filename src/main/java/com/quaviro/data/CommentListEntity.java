package com.quaviro.data;

import java.io.Serializable;

public class CommentListEntity implements Serializable {
}
