/*
 * Pairs a stream type string with a list of StreamsEntity entries and is carried as the payload of
 * PlayStreamModel.
 */
package com.quaviro.task.entity.startv;

import java.io.Serializable;
import java.util.List;

/**
* 直播流host
 */
public class PlayStreamEntity implements Serializable{
    private String streamType;
    /**
     * The list is stored and returned by reference, so changes made through getStreams show up
     * here.
     */
    private List<StreamsEntity> streams;

    public String getStreamType() {
        return streamType;
    }

    public List<StreamsEntity> getStreams() {
        return streams;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public void setStreams(List<StreamsEntity> streams) {
        this.streams = streams;
    }
}
