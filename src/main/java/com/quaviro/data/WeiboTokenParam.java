package com.quaviro.data;

import java.io.Serializable;

public class WeiboTokenParam implements Serializable {
}
