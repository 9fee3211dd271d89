/*
 * Describes one playable format of a video: a display name, a URL and a profile type string. It
 * implements Serializable so it can be stored or passed as a whole. equal compares two formats by
 * name and URL only, and the three is*Type checks test the profile against fixed strings.
 */
package com.quaviro.startv.video.entity;

import java.io.Serializable;

public class VideoUrl implements Serializable {

    private String profileType;
    private String formatUrl;
    private String formatName;

    /**
     * Returns false for a null argument; otherwise it calls equals on this object's own name and
     * URL, so both must be set.
     */
    public boolean equal(VideoUrl videoUrl) {
        if (videoUrl != null && getFormatName().equals(videoUrl.getFormatName())
            && getFormatUrl().equals(videoUrl.getFormatUrl())) {
            return true;
        }
        return false;
    }

    public String getFormatName() {
        return formatName;
    }

    public String getFormatUrl() {
        return formatUrl;
    }

    /**
     * The match is exact and case-sensitive, so a null or any other profile matches none of the
     * three checks.
     */
    public boolean isBseType() {
        if ("BASE".equals(this.profileType)) {
            return true;
        }
        return false;
    }

    public boolean isHighType() {
        if ("HIGH".equals(this.profileType)) {
            return true;
        }
        return false;
    }

    public boolean isMainType() {
        if ("MAIN".equals(this.profileType)) {
            return true;
        }
        return false;
    }

    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    public void setFormatUrl(String formatUrl) {
        this.formatUrl = formatUrl;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

}
