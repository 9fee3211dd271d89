package com.quaviro.data;

import java.io.Serializable;

public class UploadPicEntity implements Serializable {
}
