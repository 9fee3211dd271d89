package com.quaviro.data;

import java.io.Serializable;

public class SearchAdEntity implements Serializable {
}
