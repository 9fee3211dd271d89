/*
 * Holds one DAO per table for a single session over the shared SQLiteDatabase, built by
 * DatabaseMaster.newSession from the master's per-DAO configuration map. The constructor clones
 * each template DaoConfig and gives the clone an identity scope of the requested type. It then
 * builds the DAO on that clone with this session and registers it under its entity class, so the
 * base class can find a DAO by entity type. clear() empties every identity scope, so later loads
 * read rows again instead of returning objects held in memory.
 */
package com.quaviro.task.database;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private final DaoConfig urlConfig;
    private final DaoConfig localPlayHistoryConfig;
    private final DaoConfig userPlayHistoryConfig;
    private final DaoConfig tokenConfig;
    private final DaoConfig userDetailConfig;
    private final DaoConfig productStatusConfig;

    private final UrlEntityDao urlEntityDao;
    private final LocalPlayHistoryModelDao localPlayHistoryModelDao;
    private final UserPlayHistoryModelDao userPlayHistoryModelDao;
    private final TokenEntityDao tokenEntityDao;
    private final UserDetailEntityDao userDetailEntityDao;
    private final ProductStatusEntityDao productStatusEntityDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope private to this session, because the map entry is a
        // template shared by every session the master creates. A DAO class missing from the map
        // makes get return null, and the clone call then throws NullPointerException.
        urlConfig = daoConfigMap.get(UrlEntityDao.class).clone();
        urlConfig.initIdentityScope(type);

        localPlayHistoryConfig = daoConfigMap.get(LocalPlayHistoryModelDao.class).clone();
        localPlayHistoryConfig.initIdentityScope(type);

        userPlayHistoryConfig = daoConfigMap.get(UserPlayHistoryModelDao.class).clone();
        userPlayHistoryConfig.initIdentityScope(type);

        tokenConfig = daoConfigMap.get(TokenEntityDao.class).clone();
        tokenConfig.initIdentityScope(type);

        userDetailConfig = daoConfigMap.get(UserDetailEntityDao.class).clone();
        userDetailConfig.initIdentityScope(type);

        productStatusConfig = daoConfigMap.get(ProductStatusEntityDao.class).clone();
        productStatusConfig.initIdentityScope(type);

        urlEntityDao = new UrlEntityDao(urlConfig, this);
        localPlayHistoryModelDao = new LocalPlayHistoryModelDao(localPlayHistoryConfig, this);
        userPlayHistoryModelDao = new UserPlayHistoryModelDao(userPlayHistoryConfig, this);
        tokenEntityDao = new TokenEntityDao(tokenConfig, this);
        userDetailEntityDao = new UserDetailEntityDao(userDetailConfig, this);
        productStatusEntityDao = new ProductStatusEntityDao(productStatusConfig, this);

        registerDao(UrlEntity.class, urlEntityDao);
        registerDao(LocalPlayHistoryModel.class, localPlayHistoryModelDao);
        // The user play-history DAO is registered under PlayHistoryRecord and the user-detail DAO
        // under UserInfoRecord, so lookups by entity class must use those types.
        registerDao(PlayHistoryRecord.class, userPlayHistoryModelDao);
        registerDao(TokenEntity.class, tokenEntityDao);
        registerDao(UserInfoRecord.class, userDetailEntityDao);
        registerDao(ProductStatusEntity2.class, productStatusEntityDao);
    }

    /**
     * Only the in-memory identity caches are emptied; no table rows are deleted.
     */
    public void clear() {
        urlConfig.getIdentityScope().clear();
        localPlayHistoryConfig.getIdentityScope().clear();
        userPlayHistoryConfig.getIdentityScope().clear();
        tokenConfig.getIdentityScope().clear();
        userDetailConfig.getIdentityScope().clear();
        productStatusConfig.getIdentityScope().clear();
    }

    public LocalPlayHistoryModelDao getLocalPlayHistoryModelDao() {
        return localPlayHistoryModelDao;
    }

    public ProductStatusEntityDao getProductStatusEntityDao() {
        return productStatusEntityDao;
    }

    public TokenEntityDao getTokenEntityDao() {
        return tokenEntityDao;
    }

    public UrlEntityDao getUrlEntityDao() {
        return urlEntityDao;
    }

    public UserDetailEntityDao getUserDetailEntityDao() {
        return userDetailEntityDao;
    }

    public UserPlayHistoryModelDao getUserPlayHistoryModelDao() {
        return userPlayHistoryModelDao;
    }


}
