/*
 * Serializable record of one video rank entry: its current, last and best rank, rise, counts and
 * percentages, poster, artist, buyer list and a period type. The period type is the one field that
 * drives behaviour: it defaults to the current period, can be changed through setPeriodType, and
 * getModelType folds it into one of the two period codes. Through HasModelType, callers can then
 * tell current entries from past ones. Every other member just stores or returns its field.
 */
package com.quaviro.task.entity;

import com.quaviro.task.model.HasModelType;

import java.io.Serializable;
import java.util.List;

public class AlbumPeriodRankVideoEntity implements HasModelType, Serializable {

    /**
     * Period codes shared by the periodType field and getModelType; as static fields they hold one
     * value for all instances.
     */
    public static int CURRENT_PERIOD = 1;
    public static int PAST_PERIOD = 2;
    private int rank;
    private String rankStr;
    private String title;
    private int lastRank;
    private int rise;
    /**
     * Reached through two getter/setter pairs, getAId/setAId and getaId/setaId, which all read or
     * write this one field.
     */
    private int aId;
    /**
     * Holds the list reference passed to setBuyUsers, and the getter returns that same list; it is
     * null until set.
     */
    private List<BuyUsers> buyUsers;
    private String posterPic;
    private String com;
    private String url;
    private String pubDate;
    private int goodsId;
    private int artistId;
    private String artistName;
    private int totalCount;
    private String sn;
    private int bestRank;
    private int totalRankCount;
    private double totalCountPercent;
    private int weekCount;
    private double weekCountPercent;
    private double yearCountPercent;
    private boolean latest;
    /**
     * Starts at the current-period code, so an entity never given a period type reports
     * CURRENT_PERIOD from getModelType.
     */
    private int periodType = CURRENT_PERIOD;

    public int getAId() {
        return aId;
    }

    public int getArtistId() {
        return artistId;
    }

    public String getArtistName() {
        return artistName;
    }

    public int getBestRank() {
        return bestRank;
    }

    public List<BuyUsers> getBuyUsers() {
        return buyUsers;
    }

    public String getCom() {
        return com;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public int getLastRank() {
        return lastRank;
    }

    /**
     * Returns CURRENT_PERIOD only when periodType equals it, and PAST_PERIOD for every other
     * value. A periodType of 2 gives 2, and so do 0 or 5, so any unknown code is treated as past.
     */
    @Override
    public int getModelType() {
        return periodType == CURRENT_PERIOD ? CURRENT_PERIOD : PAST_PERIOD;
    }

    public int getPeriodType() {
        return periodType;
    }

    public String getPosterPic() {
        return posterPic;
    }

    public String getPubDate() {
        return pubDate;
    }

    public int getRank() {
        return rank;
    }

    public String getRankStr() {
        return rankStr;
    }

    public int getRise() {
        return rise;
    }

    public String getSn() {
        return sn;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public double getTotalCountPercent() {
        return totalCountPercent;
    }

    public int getTotalRankCount() {
        return totalRankCount;
    }

    public String getUrl() {
        return url;
    }

    public int getWeekCount() {
        return weekCount;
    }

    public double getWeekCountPercent() {
        return weekCountPercent;
    }

    public double getYearCountPercent() {
        return yearCountPercent;
    }

    public int getaId() {
        return aId;
    }

    public boolean isLatest() {
        return latest;
    }

    public void setAId(int aId) {
        this.aId = aId;
    }

    public void setArtistId(int artistId) {
        this.artistId = artistId;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setBestRank(int bestRank) {
        this.bestRank = bestRank;
    }

    public void setBuyUsers(List<BuyUsers> buyUsers) {
        this.buyUsers = buyUsers;
    }

    public void setCom(String com) {
        this.com = com;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setLastRank(int lastRank) {
        this.lastRank = lastRank;
    }

    public void setLatest(boolean latest) {
        this.latest = latest;
    }

    /**
     * Accepts any int; values other than the two period codes are not rejected here and later read
     * as past by getModelType.
     */
    public void setPeriodType(int periodType) {
        this.periodType = periodType;
    }

    public void setPosterPic(String posterPic) {
        this.posterPic = posterPic;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRankStr(String rankStr) {
        this.rankStr = rankStr;
    }

    public void setRise(int rise) {
        this.rise = rise;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalCountPercent(double totalCountPercent) {
        this.totalCountPercent = totalCountPercent;
    }

    public void setTotalRankCount(int totalRankCount) {
        this.totalRankCount = totalRankCount;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWeekCount(int weekCount) {
        this.weekCount = weekCount;
    }

    public void setWeekCountPercent(double weekCountPercent) {
        this.weekCountPercent = weekCountPercent;
    }

    public void setYearCountPercent(double yearCountPercent) {
        this.yearCountPercent = yearCountPercent;
    }

    /**
     * Writes the same aId field as setAId, so whichever of the two runs last decides the value.
     */
    public void setaId(int aId) {
        this.aId = aId;
    }
}
