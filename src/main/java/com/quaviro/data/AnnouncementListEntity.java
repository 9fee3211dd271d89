package com.quaviro.data;

import java.io.Serializable;

public class AnnouncementListEntity implements Serializable {
}
