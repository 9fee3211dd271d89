package com.quaviro.data;

import java.io.Serializable;

public class UserShowEntity implements Serializable {
}
