/*
 * Keeps a shared selection among a video's format list: getDefaultFormatIndex picks the index when
 * a video loads, setCurrentIndex records a user choice and saves its name to preferences, and
 * later loads look that name up first.
 */
package com.quaviro.startv.video.util;

import com.quaviro.AppPreferences;
import com.quaviro.startv.video.entity.VideoUrl;

import java.util.List;

/**
 * 视频格式管理
 */
public class VideoFormatManager {

    /**
     * Created on the first getInstance call and shared from then on.
     */
    private static VideoFormatManager instance;

    private List<VideoUrl> formatList;

    private String pixelName="清晰度";// 显示的名称

    private int currentIndex = 0; // 当前选中的格式坐标


    private VideoFormatManager() {
    }

    public static VideoFormatManager getInstance() {
        if (instance == null)
            instance = new VideoFormatManager();
        return instance;
    }

    /**
     * @param videoUrls 解析视频格式列表添加到菜单
     * @return 返回视频格式列表主键索引
     */
    public int getDefaultFormatIndex(List<VideoUrl> videoUrls) {
        // The saved name is checked first, then the main format, then the previous index.
        boolean findCachePixel = false;
        this.formatList = videoUrls;

        final int size = formatList.size();

        // 首先查找用户之前设置的格式
        for (int i = 0; i < size; i++) {

             // No break here, so when several formats share the saved name the last one wins.
             // Example: formats A, C, C with C saved gives index 2.
             if (!"".equals(AppPreferences.getPixelName()) && formatList.get(i).getFormatName()
                     .equals(AppPreferences.getPixelName())) {

                 pixelName=formatList.get(i).getFormatName();
                 currentIndex = i;

                findCachePixel = true;
            }
        }

        // 如果没有，再查找主播放格式
        if (!findCachePixel) {
            for (int i = 0; i < size; i++) {
                // The first format flagged as main is taken.
                if (formatList.get(i).isMainType()) {

                    pixelName=formatList.get(i).getFormatName();
                    currentIndex = i;
                    findCachePixel = true;
                    break;
                }
            }
        }

        // 如果都没有，沿用当前索引的分辨率名称
        if (!findCachePixel&& size > 0) {

            // With no match, the index from the previous call is kept (or reset to the first
            // format when it is past the end) and only its name is refreshed.
            if (currentIndex >= size) {
                currentIndex = 0;
            }
            pixelName=formatList.get(currentIndex).getFormatName();
        }

        // With an empty list nothing changes and the previous index is returned.
        return currentIndex;
    }

    public String getPixelName() {
        return pixelName;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Needs formatList from an earlier getDefaultFormatIndex call; saving the name lets the next
     * video prefer the same format.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        pixelName=formatList.get(currentIndex).getFormatName();
        AppPreferences.setPixelName( pixelName);
    }

    /**
     * @return 获取selectIndex 选择列表
     */
    public int getSelectedResolutionIndex() {
        // The index is found again by name; with no match, or no list yet, the old index is kept.
        if (formatList != null) {
            for (int i = 0; i < formatList.size(); i++) {
                final VideoUrl info = formatList.get(i);
                if (pixelName.equals(info.getFormatName())) {
                    currentIndex = i;
                    break;
                }
            }
            return currentIndex;
        }
        return currentIndex;
    }

    /**
     * Resets only the name and index; the list and the saved preference stay.
     */
    public void onRestoreDefault() {

        pixelName="清晰度";
        currentIndex = 0;
    }

}
