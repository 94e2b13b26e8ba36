/*
 * Per-session holder of the four DAOs, each built on its own copy of the config that DaoMaster
 * registered. The constructor clones every config and gives the clone an identity scope of the
 * requested type. It then creates the DAO on that clone and registers it under its entity class,
 * so generic session calls can find it. Getters expose the DAOs, and clear empties all four entity
 * caches.
 */
package com.belvonia.pocket.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig groupsDaoConfig;
    private final DaoConfig groupFieldsDaoConfig;
    private final DaoConfig fieldsDaoConfig;
    private final DaoConfig entriesDaoConfig;

    private final GroupsDao groupsDao;
    private final GroupFieldsDao groupFieldsDao;
    private final FieldsDao fieldsDao;
    private final EntriesDao entriesDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from those of other sessions built
        // from the same map.
        groupsDaoConfig = daoConfigMap.get(GroupsDao.class).clone();
        groupsDaoConfig.initIdentityScope(type);

        groupFieldsDaoConfig = daoConfigMap.get(GroupFieldsDao.class).clone();
        groupFieldsDaoConfig.initIdentityScope(type);

        fieldsDaoConfig = daoConfigMap.get(FieldsDao.class).clone();
        fieldsDaoConfig.initIdentityScope(type);

        entriesDaoConfig = daoConfigMap.get(EntriesDao.class).clone();
        entriesDaoConfig.initIdentityScope(type);

        // Each DAO receives its scoped config and a back reference to this session.
        groupsDao = new GroupsDao(groupsDaoConfig, this);
        groupFieldsDao = new GroupFieldsDao(groupFieldsDaoConfig, this);
        fieldsDao = new FieldsDao(fieldsDaoConfig, this);
        entriesDao = new EntriesDao(entriesDaoConfig, this);

        registerDao(Groups.class, groupsDao);
        registerDao(GroupFields.class, groupFieldsDao);
        registerDao(Fields.class, fieldsDao);
        registerDao(Entries.class, entriesDao);
    }

    public void clear() {
        // Later loads read the rows again instead of returning cached objects; objects already
        // held by callers are not changed.
        groupsDaoConfig.getIdentityScope().clear();
        groupFieldsDaoConfig.getIdentityScope().clear();
        fieldsDaoConfig.getIdentityScope().clear();
        entriesDaoConfig.getIdentityScope().clear();
    }

    public GroupsDao getGroupsDao() {
        return groupsDao;
    }

    public GroupFieldsDao getGroupFieldsDao() {
        return groupFieldsDao;
    }

    public FieldsDao getFieldsDao() {
        return fieldsDao;
    }

    public EntriesDao getEntriesDao() {
        return entriesDao;
    }

}
