/*
 * Describes one playable stream entry, held in the stream lists of PlayStreamEntity and
 * VideoDetailEntity. It has a name, an int value, a URL, a profile type and a description.
 */
package com.quaviro.task.entity.startv;

import java.io.Serializable;

public class StreamsEntity implements Serializable {
    private String desc;
    private String streamName;
    /**
     * streamValue is an int that is 0 when never set; the string fields are null until set.
     */
    private int streamValue;
    private String url;
    private String profileType;

    public String getDesc() {
        return desc;
    }

    public String getProfileType() {
        return profileType;
    }

    public String getStreamName() {
        return streamName;
    }

    public int getStreamValue() {
        return streamValue;
    }

    public String getUrl() {
        return url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public void setStreamValue(int streamValue) {
        this.streamValue = streamValue;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
