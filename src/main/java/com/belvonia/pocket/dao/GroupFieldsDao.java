/*
 * Maps GroupFields objects to the GROUP_FIELDS SQLite table for greenDAO. Static methods create
 * and drop the table, and the overrides bind an object into a statement and rebuild it from a
 * cursor row. The four columns keep one order everywhere: Properties ordinal, CREATE TABLE
 * position, bind index minus one and cursor offset. Titles are written and read in their encrypted
 * stored form.
 */
package com.belvonia.pocket.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table GROUP_FIELDS.
 */
public class GroupFieldsDao extends AbstractDao<GroupFields, Long> {

    public static final String TABLENAME = "GROUP_FIELDS";

    /**
     * Properties of entity GroupFields.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Group_id = new Property(2, long.class, "group_id", false, "GROUP_ID");
        public final static Property Is_hidden = new Property(3, boolean.class, "is_hidden", false, "IS_HIDDEN");
    };


    public GroupFieldsDao(DaoConfig config) {
        super(config);
    }
    
    public GroupFieldsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GROUP_ID holds the owning group's id with no foreign-key constraint declared, so the
        // link is kept only by the values the caller stores.
        db.execSQL("CREATE TABLE " + constraint + "'GROUP_FIELDS' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'TITLE' TEXT NOT NULL ," + // 1: title
                "'GROUP_ID' INTEGER NOT NULL ," + // 2: group_id
                "'IS_HIDDEN' INTEGER NOT NULL );"); // 3: is_hidden
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUP_FIELDS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupFields entity) {
        // Clearing bindings leaves the id parameter NULL for a new object, which lets SQLite pick
        // the next AUTOINCREMENT rowid.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // A null title cannot be stored here, since bindString rejects null and the column is NOT
        // NULL.
        stmt.bindString(2, entity.getTitle());
        stmt.bindLong(3, entity.getGroup_id());
        stmt.bindLong(4, entity.getIs_hidden() ? 1l: 0l);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupFields readEntity(Cursor cursor, int offset) {
        // Passing false keeps the title as read, so it is not encrypted a second time.
        GroupFields entity = new GroupFields( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // title
            cursor.getLong(offset + 2), // group_id
            cursor.getShort(offset + 3) != 0, // is_hidden
            false
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupFields entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.getString(offset + 1));
        entity.setGroup_id(cursor.getLong(offset + 2));
        // is_hidden comes back true for any nonzero value, which matches the 1 or 0 written by
        // bindValues.
        entity.setIs_hidden(cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GroupFields entity, long rowId) {
        // The rowid from the insert is copied into the object so that its id matches the new row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupFields entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
