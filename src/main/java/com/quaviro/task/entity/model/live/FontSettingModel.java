/*
 * Carries a network response whose data payload is a single font setting: a color kept as a raw
 * string and an integer size. The model and its nested entity both declare Serializable.
 */
package com.quaviro.task.entity.model.live;

import com.quaviro.task.entity.model.BaseNetModel;

import java.io.Serializable;

public class FontSettingModel extends BaseNetModel implements Serializable
{
    private FontSettingEntity data;

    public FontSettingEntity getData()
    {
        return data;
    }

    public void setData(FontSettingEntity data)
    {
        this.data = data;
    }

    public static class FontSettingEntity implements Serializable
    {
        private String fontColor;
        /**
         * Primitive field, so it reads as 0 until setFontSize is called.
         */
        private int fontSize;

        public String getFontColor()
        {
            return fontColor;
        }

        public int getFontSize()
        {
            return fontSize;
        }

        public void setFontColor(String fontColor)
        {
            this.fontColor = fontColor;
        }

        public void setFontSize(int fontSize)
        {
            this.fontSize = fontSize;
        }
    }
}
