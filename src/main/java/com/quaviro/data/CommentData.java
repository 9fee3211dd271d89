package com.quaviro.data;

import java.io.Serializable;

public class CommentData implements Serializable {
}
