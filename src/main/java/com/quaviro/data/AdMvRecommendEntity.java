package com.quaviro.data;

import java.io.Serializable;

public class AdMvRecommendEntity implements Serializable {
}
