/*
 * Supplies fixed option lists for the selector filters: area, artist kind, video type, theme
 * category and time range. Each getter builds its list on first use and afterwards returns the
 * same stored list, rebuilding it only when it is null or empty. Every list starts with an "ALL"
 * entry flagged true, followed by entries flagged false, and every entry passes 1 as its first
 * constructor argument. The getters are not synchronized, unlike getInstance.
 */
package com.quaviro.controller;

import com.quaviro.data.SelectorEntity;

import java.util.ArrayList;
import java.util.List;

public class SelectorDataController {

    private static SelectorDataController mInstance;

    /**
     * Cached lists, null until their getter first runs.
     */
    private List<SelectorEntity> AreaList;
    private List<SelectorEntity> StarList;
    private List<SelectorEntity> TypeList;
    private List<SelectorEntity> timeList;
    private List<SelectorEntity> KindTypeList;

    public synchronized static SelectorDataController getInstance() {
        if (mInstance == null) {
            mInstance = new SelectorDataController();
        }
        return mInstance;
    }

    /**
     * 地区
     */
    public List<SelectorEntity> getAreaList() {
        // Callers receive the stored list itself, so changes they make to it or its entries
        // persist for later callers. Emptying it makes the next call rebuild the defaults.
        if (AreaList == null || AreaList.size() <= 0) {
            AreaList = new ArrayList<SelectorEntity>();
            SelectorEntity entity;

            // The default "ALL" entry goes first; the order of the add calls below is the order of
            // the returned list, eight entries in all.
            entity = new SelectorEntity(1, "全部", "ALL", true);
            SelectorEntity area_ML = new SelectorEntity(1, "内地", "ML", false);
            SelectorEntity area_HT = new SelectorEntity(1, "港台", "HT", false);
            SelectorEntity area_US = new SelectorEntity(1, "欧美", "US", false);
            SelectorEntity area_KR = new SelectorEntity(1, "韩国", "KR", false);
            SelectorEntity area_JP = new SelectorEntity(1, "日本", "JP", false);
            SelectorEntity area_ACG = new SelectorEntity(1, "二次元", "ACG", false);
            SelectorEntity area_Other = new SelectorEntity(1, "其他", "Other", false);
            AreaList.add(entity);
            AreaList.add(area_ML);
            AreaList.add(area_HT);
            AreaList.add(area_US);
            AreaList.add(area_KR);
            AreaList.add(area_JP);
            AreaList.add(area_ACG);
            AreaList.add(area_Other);
        }
        return AreaList;
    }

    /**
     * 艺人
     */
    public List<SelectorEntity> getStarList() {
        // Same lazy pattern, with five entries: ALL, Male, Female, Band and Other.
        if (StarList == null || StarList.size() <= 0) {
            StarList = new ArrayList<SelectorEntity>();
            SelectorEntity entity;
            entity = new SelectorEntity(1, "全部", "ALL", true);
            SelectorEntity star_Male = new SelectorEntity(1, "男艺人", "Male", false);
            SelectorEntity star_Female = new SelectorEntity(1, "女艺人", "Female", false);
            SelectorEntity star_Band = new SelectorEntity(1, "乐队组合", "Band", false);
            SelectorEntity star_Other = new SelectorEntity(1, "其他", "Other", false);

            StarList.add(entity);
            StarList.add(star_Male);
            StarList.add(star_Female);
            StarList.add(star_Band);
            StarList.add(star_Other);
        }
        return StarList;
    }

    /**
     * 类型
     */
    public List<SelectorEntity> getTypeList() {
        // Seven entries. The code "Others" here is a different string from the "Other" code used
        // in the area and star lists.
        if(TypeList == null || TypeList.size()<=0){
            TypeList = new ArrayList<SelectorEntity>();
            SelectorEntity entity;
            entity = new SelectorEntity(1, "全部", "ALL", true);

            SelectorEntity type_Official = new SelectorEntity(1, "官方版", "Official", false);
            SelectorEntity type_Concert = new SelectorEntity(1, "演唱会", "Concert", false);
            SelectorEntity type_Live = new SelectorEntity(1, "现场版", "Live", false);
            SelectorEntity type_Fans = new SelectorEntity(1, "饭团视频", "Fans", false);
            SelectorEntity type_Subtitles = new SelectorEntity(1, "字幕版", "Subtitles", false);
            SelectorEntity type_Others = new SelectorEntity(1, "竖屏视频", "Others", false);

            TypeList.add(entity);
            TypeList.add(type_Official);
            TypeList.add(type_Concert);
            TypeList.add(type_Live);
            TypeList.add(type_Fans);
            TypeList.add(type_Subtitles);
            TypeList.add(type_Others);
        }
        return TypeList;
    }

    /**
     * 主题分类
     */
    public List<SelectorEntity> getKindTypeList() {
        // Six entries ending with "Other", which repeats a code from the area and star lists, so
        // codes are unique only within a single list.
        if(KindTypeList == null || KindTypeList.size()<=0){
            KindTypeList = new ArrayList<SelectorEntity>();
            SelectorEntity entity;
            entity = new SelectorEntity(1, "全部", "ALL", true);

            SelectorEntity type_Xinqingriji = new SelectorEntity(1, "心情日记", "Xinqingriji", false);
            SelectorEntity type_Quanxintuijian = new SelectorEntity(1, "全新推荐", "Quanxintuijian", false);
            SelectorEntity type_Gerenzhuanji = new SelectorEntity(1, "个人专辑", "Gerenzhuanji", false);
            SelectorEntity type_Huaijiuqinghuai = new SelectorEntity(1, "怀旧情怀", "Huaijiuqinghuai", false);
            SelectorEntity type_Other = new SelectorEntity(1, "其他", "Other", false);

            KindTypeList.add(entity);
            KindTypeList.add(type_Xinqingriji);
            KindTypeList.add(type_Quanxintuijian);
            KindTypeList.add(type_Gerenzhuanji);
            KindTypeList.add(type_Huaijiuqinghuai);
            KindTypeList.add(type_Other);
        }
        return KindTypeList;
    }

    /**
     * 秀场时间
     */
    public List<SelectorEntity> getTimeList() {
        // Four entries: ALL followed by the lowercase codes "week", "month" and "year", unlike the
        // capitalized codes in the other lists.
        if(timeList == null || timeList.size()<=0) {
            timeList = new ArrayList<SelectorEntity>();
            SelectorEntity entity;
            entity = new SelectorEntity(1, "全部", "ALL", true);

            SelectorEntity Weekinner = new SelectorEntity(1, "一周之内", "week", false);
            SelectorEntity MonthInner = new SelectorEntity(1, "一月之内", "month", false);
            SelectorEntity YearInner = new SelectorEntity(1, "一年之内", "year", false);

            timeList.add(entity);
            timeList.add(Weekinner);
            timeList.add(MonthInner);
            timeList.add(YearInner);
        }
        return timeList;
    }
}
