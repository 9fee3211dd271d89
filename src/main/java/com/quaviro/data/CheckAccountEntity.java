package com.quaviro.data;

import java.io.Serializable;

public class CheckAccountEntity implements Serializable {
}
