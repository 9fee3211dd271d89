package com.quaviro.data;

import java.io.Serializable;
import java.util.List;

public class LiveEntity implements Serializable {
    private boolean error;
    private boolean logined;
    private String message;
    private List<LiveItemEntity> lives;

    public void setError(boolean error) {
        this.error = error;
    }

    public void setLogined(boolean logined) {
        this.logined = logined;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLives(List<LiveItemEntity> lives) {
        this.lives = lives;
    }
}
