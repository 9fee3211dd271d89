package com.quaviro.data;

import java.io.Serializable;

public class PeriodEntity implements Serializable {
}
