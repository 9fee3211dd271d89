package com.quaviro.data;

import java.io.Serializable;

public class AnnouncementEntity implements Serializable {
}
