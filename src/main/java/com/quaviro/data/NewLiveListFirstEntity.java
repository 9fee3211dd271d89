package com.quaviro.data;

import java.io.Serializable;

public class NewLiveListFirstEntity implements Serializable {
}
