/*
 * Holds one ranking period: year, date code, period label, begin and end date texts, neighbouring
 * date codes and the ranked videos. toPeroidEntity turns it into a PeriodEntity without the video
 * list, shortening the date texts on the way. Two pairs of setters write the same field:
 * setDateTimeEn and setPeriods both set periods, and setPreDateCode and setPrevDateCode both set
 * preDateCode, so whichever is called last wins.
 */
package com.quaviro.task.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class PeriodRankEntity implements Serializable
{
    private int year;
    private int dateCode;
    private String periods;
    private String beginDateText;
    private String endDateText;
    private int preDateCode;
    private int nextDateCode;
    private List<PeriodRankVideoEntity> videos;
    
    public String getBeginDateText()
    {
        return beginDateText;
    }
    
    public int getDateCode()
    {
        return dateCode;
    }
    
    public String getEndDateText()
    {
        return endDateText;
    }
    
    public int getNextDateCode()
    {
        return nextDateCode;
    }
    
    public String getPeriods()
    {
        return periods;
    }
    
    public int getPreDateCode()
    {
        return preDateCode;
    }
    
    public List<PeriodRankVideoEntity> getVideos()
    {
        return videos;
    }
    
    public int getYear()
    {
        return year;
    }
    
    public void setBeginDateText(String beginDateText)
    {
        this.beginDateText = beginDateText;
    }
    
    public void setDateCode(int dateCode)
    {
        this.dateCode = dateCode;
    }
    
    public void setDateTimeEn(String periods)
    {
        this.periods = periods;
    }
    
    public void setEndDateText(String endDateText)
    {
        this.endDateText = endDateText;
    }
    
    public void setNextDateCode(int nextDateCode)
    {
        this.nextDateCode = nextDateCode;
    }
    
    public void setPeriods(String periods)
    {
        this.periods = periods;
    }
    
    public void setPreDateCode(int preDateCode)
    {
        this.preDateCode = preDateCode;
    }
    
    public void setPrevDateCode(int preDateCode)
    {
        this.preDateCode = preDateCode;
    }
    
    public void setVideos(List<PeriodRankVideoEntity> videos)
    {
        this.videos = videos;
    }
    
    public void setYear(int year)
    {
        this.year = year;
    }
    
    public PeriodEntity toPeroidEntity()
    {
        PeriodEntity entity = new PeriodEntity();
        entity.setYear(this.year);
        entity.setDateCode(this.dateCode);
        entity.setPeriods(this.periods);
        // A begin text is shortened only when it is non-empty and contains the year's digits
        // anywhere. Everything up to and including the first dot is then cut, so with year 2015
        // the text 2015.03.02 becomes 03.02.
        if (!TextUtils.isEmpty(this.beginDateText)
                && this.beginDateText.contains(String.valueOf(year)))
        {
            int index = this.beginDateText.indexOf(".");
            // If the year is present but there is no dot, no begin text is set at all, so the
            // PeriodEntity keeps its own default instead of receiving the original text.
            if (index != -1)
            {
                entity.setBeginDateText(this.beginDateText.substring(index + 1));
            }
        }
        else
        {
            // Null, empty or year-free texts are copied unchanged.
            entity.setBeginDateText(this.beginDateText);
        }
        
        // The end text goes through the same three outcomes as the begin text.
        if (!TextUtils.isEmpty(this.endDateText) && this.endDateText.contains(String.valueOf(year)))
        {
            int index = this.endDateText.indexOf(".");
            if (index != -1)
            {
                entity.setEndDateText(this.endDateText.substring(index + 1));
            }
        }
        else
        {
            entity.setEndDateText(this.endDateText);
        }
        entity.setPreDateCode(this.preDateCode);
        entity.setNextDateCode(this.nextDateCode);
        return entity;
    }
}
