package com.quaviro.data;

import java.io.Serializable;

public class CommentItem implements Serializable {
}
