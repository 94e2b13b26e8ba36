/*
 * Maps Groups objects to the GROUPS SQLite table for greenDAO. The static methods create and drop
 * the table, bindValues writes an object into an insert or update statement, and readKey and the
 * two readEntity methods turn a cursor row back into a key or an object. All five columns share
 * one order across the Properties ordinals, the CREATE TABLE statement, the bind indexes (ordinal
 * + 1) and the cursor offsets. The title is stored and loaded in encrypted form, and the icon as
 * plain text.
 */
package com.belvonia.pocket.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table GROUPS.
 */
public class GroupsDao extends AbstractDao<Groups, Long> {

    public static final String TABLENAME = "GROUPS";

    /**
     * Properties of entity Groups.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Icon = new Property(2, String.class, "icon", false, "ICON");
        public final static Property Is_image_required = new Property(3, boolean.class, "is_image_required", false, "IS_IMAGE_REQUIRED");
        public final static Property Is_reminder_required = new Property(4, boolean.class, "is_reminder_required", false, "IS_REMINDER_REQUIRED");
    };


    public GroupsDao(DaoConfig config) {
        super(config);
    }

    public GroupsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ICON is NOT NULL, so every saved Groups needs an icon name, as each default group has.
        db.execSQL("CREATE TABLE " + constraint + "'GROUPS' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'TITLE' TEXT NOT NULL ," + // 1: title
                "'ICON' TEXT NOT NULL ," + // 2: icon
                "'IS_IMAGE_REQUIRED' INTEGER NOT NULL ," + // 3: is_image_required
                "'IS_REMINDER_REQUIRED' INTEGER NOT NULL );"); // 4: is_reminder_required
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUPS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Groups entity) {
        // Clearing drops values bound for an earlier entity. With a null id nothing is bound at
        // index 1, so it stays NULL and SQLite assigns the next rowid, while a set id such as the
        // default 1L is bound and kept.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getTitle());
        stmt.bindString(3, entity.getIcon());
        // Flags go in as 1 or 0 and come back through getShort != 0, so any nonzero value reads as
        // true.
        stmt.bindLong(4, entity.getIs_image_required() ? 1l: 0l);
        stmt.bindLong(5, entity.getIs_reminder_required() ? 1l: 0l);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Groups readEntity(Cursor cursor, int offset) {
        // The final false tells the constructor that the title is already encrypted.
        Groups entity = new Groups( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // title
            cursor.getString(offset + 2), // icon
            cursor.getShort(offset + 3) != 0, // is_image_required
            cursor.getShort(offset + 4) != 0, // is_reminder_required
            false
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Groups entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.getString(offset + 1));
        entity.setIcon(cursor.getString(offset + 2));
        entity.setIs_image_required(cursor.getShort(offset + 3) != 0);
        entity.setIs_reminder_required(cursor.getShort(offset + 4) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Groups entity, long rowId) {
        // Stores the rowid that SQLite chose, or the explicit id that was bound, back into the
        // object.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Groups entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates on loaded groups, for example after
        // setEncryptTitle changes a title.
        return true;
    }

}
