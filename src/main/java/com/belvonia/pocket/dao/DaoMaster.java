/*
 * Sets up the schema for the four entity tables and hands out DAO sessions. createAllTables and
 * dropAllTables run each DAO's static DDL. OpenHelper builds the tables on a fresh database, and
 * DevOpenHelper handles a version change by dropping and recreating them. Constructing DaoMaster
 * registers each DAO class, so every session gets their configs.
 */
package com.belvonia.pocket.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvonia.pocket.helper.Debug;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper; raising it sends an existing database through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        GroupsDao.createTable(db, ifNotExists);
        GroupFieldsDao.createTable(db, ifNotExists);
        FieldsDao.createTable(db, ifNotExists);
        EntriesDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        GroupsDao.dropTable(db, ifExists);
        GroupFieldsDao.dropTable(db, ifExists);
        FieldsDao.dropTable(db, ifExists);
        EntriesDao.dropTable(db, ifExists);
    }

    /**
     * Left abstract because it does not implement onUpgrade, so subclasses must.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Debug.trace("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a database without tables yet, so no IF NOT EXISTS guard is
            // used.
            createAllTables(db, false);
        }

    }

    /**
     * Convenience {@link OpenHelper} that will re-create the schema instead of performing schema migrations.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Debug.trace("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in every table is lost on an upgrade. IF EXISTS lets this succeed even if
            // a table is missing.
            dropAllTables(db, true);
            onCreate(db);
        }

    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(GroupsDao.class);
        registerDaoClass(GroupFieldsDao.class);
        registerDaoClass(FieldsDao.class);
        registerDaoClass(EntriesDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities per key, so repeated loads in one session return
        // the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
