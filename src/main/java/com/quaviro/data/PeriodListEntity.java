package com.quaviro.data;

import java.io.Serializable;

public class PeriodListEntity implements Serializable {
}
