/*
 * Carries one video's entry in a period ranking: identity and display fields (id, title,
 * description, images, artists, type, video types, extend data), per-channel counts, string
 * scores, rank positions, a set of break flags and an ad marker. It is a plain Serializable bean:
 * every getter returns its field and every setter stores its argument, with no checks or derived
 * values. It defines no equals, hashCode or toString, so instances compare by identity.
 */
package com.quaviro.task.entity;

import java.io.Serializable;
import java.util.List;

public class PeriodRankVideoEntity implements Serializable
{
    
    /**
     * Stored and returned as given; this class treats entries with this flag set no differently
     * from others.
     */
    private boolean ad;
    
    /**
     * The view counts viewsReal, totalView, mobileViews and baiduViews are independent fields;
     * none is computed from another here.
     */
    private int viewsReal;
    
    private String albumImg;
    
    /**
     * Scores here are Strings, not numbers, so summing or ranking by them needs parsing first, and
     * parsing can fail on text that is not numeric; extraScore is the only score held as a double.
     */
    private String favoriteScore;
    
    private int downloadsReal;
    
    private String desc;
    
    private String downloadScore;
    
    private String viewScore;
    
    private double extraScore;//额外得分
    
    /**
     * Kept as raw text; no date parsing happens in this class.
     */
    private String regdate;
    
    private String posterPic;
    
    /**
     * Most break flags sit beside a matching count, such as breakMobileViews with mobileViews, but
     * each is set separately and nothing here keeps them consistent; breakComments has no count in
     * this class.
     */
    private boolean breakMobileViews;
    
    /**
     * A String here, unlike the int kind held by NavigationPrefectureDataEntity.
     */
    private String type;
    
    private boolean breakViews;
    
    private String repasteScore;
    
    /**
     * Positions are Strings, so comparing them as text puts 10 before 9; parse both bestPosition
     * and prePosition before any numeric comparison.
     */
    private String bestPosition;
    
    private boolean breakMobileDownloads;
    
    private int videoId;
    
    private int mobileDownloads;
    
    private int mobileViews;
    
    /**
     * Stored as a String, unlike the int counts around it.
     */
    private String historyCount;
    
    private boolean breakMobileShare;
    
    private int mobileShares;
    
    private int baiduViews;
    
    private String mobileDownloadScore;
    
    private int favorites;
    
    /**
     * getArtists and getVideoTypes hand out the stored lists themselves, so a caller's edits
     * change this entity.
     */
    private List<ArtistsEntity> artists;
    
    private String mobileShareScore;
    
    private String mobileRankViewScore;
    
    private int repastesReal;
    
    private boolean breakDownloads;
    
    private String baiduScore;
    
    private boolean breakRepastes;
    
    private String title;
    
    private int totalView;
    
    private String prePosition;
    
    private VExtendEntity extend;
    
    private boolean breakFavorites;
    
    private boolean breakComments;
    
    private boolean breakBaiduViews;
    
    /**
     * Holds boxed Integers, so an entry can be null and must be checked before unboxing.
     */
    private List<Integer> videoTypes;
    
    public String getAlbumImg()
    {
        return albumImg;
    }
    
    public List<ArtistsEntity> getArtists()
    {
        return artists;
    }
    
    public String getBaiduScore()
    {
        return baiduScore;
    }
    
    public int getBaiduViews()
    {
        return baiduViews;
    }
    
    public String getBestPosition()
    {
        return bestPosition;
    }
    
    public String getDesc()
    {
        return desc;
    }
    
    public String getDownloadScore()
    {
        return downloadScore;
    }
    
    public int getDownloadsReal()
    {
        return downloadsReal;
    }
    
    public VExtendEntity getExtend()
    {
        return extend;
    }
    
    public double getExtraScore()
    {
        return extraScore;
    }
    
    public String getFavoriteScore()
    {
        return favoriteScore;
    }
    
    public int getFavorites()
    {
        return favorites;
    }
    
    public String getHistoryCount()
    {
        return historyCount;
    }
    
    public String getMobileDownloadScore()
    {
        return mobileDownloadScore;
    }
    
    public int getMobileDownloads()
    {
        return mobileDownloads;
    }
    
    public String getMobileRankViewScore()
    {
        return mobileRankViewScore;
    }
    
    public String getMobileShareScore()
    {
        return mobileShareScore;
    }
    
    public int getMobileShares()
    {
        return mobileShares;
    }
    
    public int getMobileViews()
    {
        return mobileViews;
    }
    
    public String getPosterPic()
    {
        return posterPic;
    }
    
    public String getPrePosition()
    {
        return prePosition;
    }
    
    public String getRegdate()
    {
        return regdate;
    }
    
    public String getRepasteScore()
    {
        return repasteScore;
    }
    
    public int getRepastesReal()
    {
        return repastesReal;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public int getTotalView()
    {
        return totalView;
    }
    
    public String getType()
    {
        return type;
    }
    
    public int getVideoId()
    {
        return videoId;
    }
    
    public List<Integer> getVideoTypes()
    {
        return videoTypes;
    }
    
    public String getViewScore()
    {
        return viewScore;
    }
    
    public int getViewsReal()
    {
        return viewsReal;
    }
    
    /**
     * The boolean getters use the is prefix, so bean-based mappers expose these properties as ad,
     * breakViews and so on.
     */
    public boolean isAd()
    {
        return ad;
    }
    
    public boolean isBreakBaiduViews()
    {
        return breakBaiduViews;
    }
    
    public boolean isBreakComments()
    {
        return breakComments;
    }
    
    public boolean isBreakDownloads()
    {
        return breakDownloads;
    }
    
    public boolean isBreakFavorites()
    {
        return breakFavorites;
    }
    
    public boolean isBreakMobileDownloads()
    {
        return breakMobileDownloads;
    }
    
    public boolean isBreakMobileShare()
    {
        return breakMobileShare;
    }
    
    public boolean isBreakMobileViews()
    {
        return breakMobileViews;
    }
    
    public boolean isBreakRepastes()
    {
        return breakRepastes;
    }
    
    public boolean isBreakViews()
    {
        return breakViews;
    }
    
    public void setAd(boolean ad)
    {
        this.ad = ad;
    }
    
    public void setAlbumImg(String albumImg)
    {
        this.albumImg = albumImg;
    }
    
    public void setArtists(List<ArtistsEntity> artists)
    {
        this.artists = artists;
    }
    
    public void setBaiduScore(String baiduScore)
    {
        this.baiduScore = baiduScore;
    }
    
    public void setBaiduViews(int baiduViews)
    {
        this.baiduViews = baiduViews;
    }
    
    public void setBestPosition(String bestPosition)
    {
        this.bestPosition = bestPosition;
    }
    
    public void setBreakBaiduViews(boolean breakBaiduViews)
    {
        this.breakBaiduViews = breakBaiduViews;
    }
    
    public void setBreakComments(boolean breakComments)
    {
        this.breakComments = breakComments;
    }
    
    public void setBreakDownloads(boolean breakDownloads)
    {
        this.breakDownloads = breakDownloads;
    }
    
    public void setBreakFavorites(boolean breakFavorites)
    {
        this.breakFavorites = breakFavorites;
    }
    
    public void setBreakMobileDownloads(boolean breakMobileDownloads)
    {
        this.breakMobileDownloads = breakMobileDownloads;
    }
    
    public void setBreakMobileShare(boolean breakMobileShare)
    {
        this.breakMobileShare = breakMobileShare;
    }
    
    public void setBreakMobileViews(boolean breakMobileViews)
    {
        this.breakMobileViews = breakMobileViews;
    }
    
    public void setBreakRepastes(boolean breakRepastes)
    {
        this.breakRepastes = breakRepastes;
    }
    
    public void setBreakViews(boolean breakViews)
    {
        this.breakViews = breakViews;
    }
    
    public void setDesc(String desc)
    {
        this.desc = desc;
    }
    
    public void setDownloadScore(String downloadScore)
    {
        this.downloadScore = downloadScore;
    }
    
    public void setDownloadsReal(int downloadsReal)
    {
        this.downloadsReal = downloadsReal;
    }
    
    public void setExtend(VExtendEntity extend)
    {
        this.extend = extend;
    }
    
    /**
     * Accepts any double, including negatives or NaN, without a check.
     */
    public void setExtraScore(double extraScore)
    {
        this.extraScore = extraScore;
    }
    
    public void setFavoriteScore(String favoriteScore)
    {
        this.favoriteScore = favoriteScore;
    }
    
    public void setFavorites(int favorites)
    {
        this.favorites = favorites;
    }
    
    public void setHistoryCount(String historyCount)
    {
        this.historyCount = historyCount;
    }
    
    public void setMobileDownloadScore(String mobileDownloadScore)
    {
        this.mobileDownloadScore = mobileDownloadScore;
    }
    
    public void setMobileDownloads(int mobileDownloads)
    {
        this.mobileDownloads = mobileDownloads;
    }
    
    public void setMobileRankViewScore(String mobileRankViewScore)
    {
        this.mobileRankViewScore = mobileRankViewScore;
    }
    
    public void setMobileShareScore(String mobileShareScore)
    {
        this.mobileShareScore = mobileShareScore;
    }
    
    public void setMobileShares(int mobileShares)
    {
        this.mobileShares = mobileShares;
    }
    
    public void setMobileViews(int mobileViews)
    {
        this.mobileViews = mobileViews;
    }
    
    public void setPosterPic(String posterPic)
    {
        this.posterPic = posterPic;
    }
    
    public void setPrePosition(String prePosition)
    {
        this.prePosition = prePosition;
    }
    
    public void setRegdate(String regdate)
    {
        this.regdate = regdate;
    }
    
    public void setRepasteScore(String repasteScore)
    {
        this.repasteScore = repasteScore;
    }
    
    public void setRepastesReal(int repastesReal)
    {
        this.repastesReal = repastesReal;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public void setTotalView(int totalView)
    {
        this.totalView = totalView;
    }
    
    public void setType(String type)
    {
        this.type = type;
    }
    
    public void setVideoId(int videoId)
    {
        this.videoId = videoId;
    }
    
    public void setVideoTypes(List<Integer> videoTypes)
    {
        this.videoTypes = videoTypes;
    }
    
    public void setViewScore(String viewScore)
    {
        this.viewScore = viewScore;
    }
    
    /**
     * Stores the value as given; negative counts are not rejected here or in the other count
     * setters.
     */
    public void setViewsReal(int viewsReal)
    {
        this.viewsReal = viewsReal;
    }
}
