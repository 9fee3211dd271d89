package com.quaviro.data;

import java.io.Serializable;

public class UserEntity implements Serializable {
}
