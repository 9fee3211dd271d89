package com.quaviro.data;

import java.io.Serializable;

public class RelatedEntity implements Serializable {
}
