/*
 * Builds one database session that owns a DAO for each entity table, all sharing the
 * SQLiteDatabase passed to the base class. The constructor copies each table's DaoConfig from the
 * shared map and gives each copy an identity scope of the requested type. It then builds the DAO
 * on that copy and registers it under its entity class, so the base session's generic calls reach
 * it. Callers get a DAO through its getter, and clear() empties the identity caches while leaving
 * the stored rows untouched.
 */
package com.quaviro.database;

import android.database.sqlite.SQLiteDatabase;

import com.quaviro.data.VideoEntity;
import com.quaviro.task.database.UrlEntity;
import com.quaviro.task.database.UrlEntityDao;
import com.quaviro.task.entity.DownloadMvEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * One config per table, cloned in the constructor so the identity scope set up here belongs to
     * this session alone; clear() reaches each cache through these fields.
     */
    private final DaoConfig adListDaoConfig;
    private final DaoConfig playHisDaoConfig;
    private final DaoConfig searchHisDaoConfig;
    private final DaoConfig downloadMvEntityDaoConfig;
    private final DaoConfig urlEntityDaoConfig;
    private final DaoConfig configEntityDaoConfig;
    private final DaoConfig vrankAreaEntityDaoConfig;
    private final DaoConfig typeAreaEntityDaoConfig;
    private final DaoConfig recommendEntityDaoConfig;
    private final DaoConfig mVListEntityDaoConfig;
    private final DaoConfig videoEntityDaoConfig;
    private final DaoConfig mvStatusListDaoConfig;
    private final DaoConfig msgModelDaoConfig;
    private final DaoConfig msgNodeDaoConfig;

    /**
     * DAOs built on the cloned configs above with this session as their owner; each is created
     * once and returned by its getter for the life of the session.
     */
    private final AdListDao adListDao;
    private final PlayHisDao playHisDao;
    private final SearchHisDao searchHisDao;
    private final DownloadMvEntityDao downloadMvEntityDao;
    private final UrlEntityDao urlEntityDao;
    private final ConfigEntityDao configEntityDao;
    private final VrankAreaEntityDao vrankAreaEntityDao;
    private final TypeAreaEntityDao typeAreaEntityDao;
    private final RecommendEntityDao recommendEntityDao;
    private final MVListEntityDao mVListEntityDao;
    private final VideoEntityDao videoEntityDao;
    private final MvStatusListDao mvStatusListDao;
    private final MsgModelDao msgModelDao;
    private final MsgNodeDao msgNodeDao;
    
    /**
     * daoConfigMap must hold an entry for every DAO class used below; a missing entry makes get
     * return null and the clone call throw, so a table added here also needs its config in that
     * map.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Passing db to the base class lets its generic insert, load and query methods run on the
        // same connection as the DAOs built below.
        super(db);

        // Cloning leaves the map's config unchanged, so two sessions made from the same map keep
        // separate identity caches; initIdentityScope then attaches a cache of the given type to
        // this copy only.
        adListDaoConfig = daoConfigMap.get(AdListDao.class).clone();
        adListDaoConfig.initIdentityScope(type);

        playHisDaoConfig = daoConfigMap.get(PlayHisDao.class).clone();
        playHisDaoConfig.initIdentityScope(type);

        searchHisDaoConfig = daoConfigMap.get(SearchHisDao.class).clone();
        searchHisDaoConfig.initIdentityScope(type);

        downloadMvEntityDaoConfig = daoConfigMap.get(DownloadMvEntityDao.class).clone();
        downloadMvEntityDaoConfig.initIdentityScope(type);

        urlEntityDaoConfig = daoConfigMap.get(UrlEntityDao.class).clone();
        urlEntityDaoConfig.initIdentityScope(type);

        configEntityDaoConfig = daoConfigMap.get(ConfigEntityDao.class).clone();
        configEntityDaoConfig.initIdentityScope(type);

        vrankAreaEntityDaoConfig = daoConfigMap.get(VrankAreaEntityDao.class).clone();
        vrankAreaEntityDaoConfig.initIdentityScope(type);

        typeAreaEntityDaoConfig = daoConfigMap.get(TypeAreaEntityDao.class).clone();
        typeAreaEntityDaoConfig.initIdentityScope(type);

        recommendEntityDaoConfig = daoConfigMap.get(RecommendEntityDao.class).clone();
        recommendEntityDaoConfig.initIdentityScope(type);

        mVListEntityDaoConfig = daoConfigMap.get(MVListEntityDao.class).clone();
        mVListEntityDaoConfig.initIdentityScope(type);

        videoEntityDaoConfig = daoConfigMap.get(VideoEntityDao.class).clone();
        videoEntityDaoConfig.initIdentityScope(type);

        mvStatusListDaoConfig = daoConfigMap.get(MvStatusListDao.class).clone();
        mvStatusListDaoConfig.initIdentityScope(type);

        msgModelDaoConfig = daoConfigMap.get(MsgModelDao.class).clone();
        msgModelDaoConfig.initIdentityScope(type);

        msgNodeDaoConfig = daoConfigMap.get(MsgNodeDao.class).clone();
        msgNodeDaoConfig.initIdentityScope(type);

        // Each DAO is built on the clone prepared above, so it works with this session's identity
        // cache rather than one shared with other sessions.
        adListDao = new AdListDao(adListDaoConfig, this);
        playHisDao = new PlayHisDao(playHisDaoConfig, this);
        searchHisDao = new SearchHisDao(searchHisDaoConfig, this);
        downloadMvEntityDao = new DownloadMvEntityDao(downloadMvEntityDaoConfig, this);
        urlEntityDao = new UrlEntityDao(urlEntityDaoConfig, this);
        configEntityDao = new ConfigEntityDao(configEntityDaoConfig, this);
        vrankAreaEntityDao = new VrankAreaEntityDao(vrankAreaEntityDaoConfig, this);
        typeAreaEntityDao = new TypeAreaEntityDao(typeAreaEntityDaoConfig, this);
        recommendEntityDao = new RecommendEntityDao(recommendEntityDaoConfig, this);
        mVListEntityDao = new MVListEntityDao(mVListEntityDaoConfig, this);
        videoEntityDao = new VideoEntityDao(videoEntityDaoConfig, this);
        mvStatusListDao = new MvStatusListDao(mvStatusListDaoConfig, this);
        msgModelDao = new MsgModelDao(msgModelDaoConfig, this);
        msgNodeDao = new MsgNodeDao(msgNodeDaoConfig, this);

        // registerDao ties each entity class to its DAO, which is how the base session's generic
        // methods choose the table for an object; for example, a VideoEntity passed to the
        // session's insert is routed to videoEntityDao.
        registerDao(AdList.class, adListDao);
        registerDao(PlayHis.class, playHisDao);
        registerDao(SearchHis.class, searchHisDao);
        registerDao(DownloadMvEntity.class, downloadMvEntityDao);
        registerDao(UrlEntity.class, urlEntityDao);
        registerDao(ConfigEntity.class, configEntityDao);
        registerDao(VrankAreaEntity.class, vrankAreaEntityDao);
        registerDao(TypeAreaEntity.class, typeAreaEntityDao);
        registerDao(RecommendEntity.class, recommendEntityDao);
        registerDao(MVListEntity.class, mVListEntityDao);
        registerDao(VideoEntity.class, videoEntityDao);
        registerDao(MvStatusList.class, mvStatusListDao);
        registerDao(MsgModel.class, msgModelDao);
        registerDao(MsgNode.class, msgNodeDao);
    }
    
    /**
     * Empties the identity cache of all fourteen tables, so later loads read rows back from the
     * database instead of returning cached objects; no rows are deleted.
     */
    public void clear() {
        adListDaoConfig.getIdentityScope().clear();
        playHisDaoConfig.getIdentityScope().clear();
        searchHisDaoConfig.getIdentityScope().clear();
        downloadMvEntityDaoConfig.getIdentityScope().clear();
        urlEntityDaoConfig.getIdentityScope().clear();
        configEntityDaoConfig.getIdentityScope().clear();
        vrankAreaEntityDaoConfig.getIdentityScope().clear();
        typeAreaEntityDaoConfig.getIdentityScope().clear();
        recommendEntityDaoConfig.getIdentityScope().clear();
        mVListEntityDaoConfig.getIdentityScope().clear();
        videoEntityDaoConfig.getIdentityScope().clear();
        mvStatusListDaoConfig.getIdentityScope().clear();
        msgModelDaoConfig.getIdentityScope().clear();
        msgNodeDaoConfig.getIdentityScope().clear();
    }

    /**
     * Every getter returns the same DAO instance created in the constructor, so any state a DAO
     * holds is shared by all callers of this session.
     */
    public AdListDao getAdListDao() {
        return adListDao;
    }

    public PlayHisDao getPlayHisDao() {
        return playHisDao;
    }

    public SearchHisDao getSearchHisDao() {
        return searchHisDao;
    }

    public DownloadMvEntityDao getDownloadMvEntityDao() {
        return downloadMvEntityDao;
    }

    public UrlEntityDao getUrlEntityDao() {
        return urlEntityDao;
    }

    public ConfigEntityDao getConfigEntityDao() {
        return configEntityDao;
    }

    public VrankAreaEntityDao getVrankAreaEntityDao() {
        return vrankAreaEntityDao;
    }

    public TypeAreaEntityDao getTypeAreaEntityDao() {
        return typeAreaEntityDao;
    }

    public RecommendEntityDao getRecommendEntityDao() {
        return recommendEntityDao;
    }

    public MVListEntityDao getMVListEntityDao() {
        return mVListEntityDao;
    }

    public VideoEntityDao getVideoEntityDao() {
        return videoEntityDao;
    }

    public MvStatusListDao getMvStatusListDao() {
        return mvStatusListDao;
    }

    public MsgModelDao getMsgModelDao() {
        return msgModelDao;
    }

    public MsgNodeDao getMsgNodeDao() {
        return msgNodeDao;
    }

}
