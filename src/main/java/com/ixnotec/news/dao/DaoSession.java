/*
 * Builds the greenDAO session for the chat table by copying the shared ChatEntityDao config,
 * giving the copy an identity scope of the requested type, creating the DAO on it and registering
 * it for ChatEntity. clear() empties that identity scope only.
 */
package com.ixnotec.news.dao;

import com.ixnotec.news.entity.ChatEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chatEntityDaoConfig;

    private final ChatEntityDao chatEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map; a map without a ChatEntityDao entry makes get return null and this line throw.
        chatEntityDaoConfig = daoConfigMap.get(ChatEntityDao.class).clone();
        chatEntityDaoConfig.initIdentityScope(type);

        chatEntityDao = new ChatEntityDao(chatEntityDaoConfig, this);

        registerDao(ChatEntity.class, chatEntityDao);
    }
    
    public void clear() {
        chatEntityDaoConfig.clearIdentityScope();
    }

    public ChatEntityDao getChatEntityDao() {
        return chatEntityDao;
    }

}
