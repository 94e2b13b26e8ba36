/*
 * Maps Fields objects to the FIELDS SQLite table for greenDAO. createTable and dropTable manage
 * the schema, bindValues writes an object's fields into an insert or update statement, and readKey
 * and the two readEntity methods rebuild a key or an object from a cursor row. One column order is
 * shared by the Properties ordinals, the CREATE TABLE statement, the bind indexes (ordinal + 1)
 * and the cursor offsets, so a column change must be made in all four. Title and value pass
 * through in their stored encrypted form, and no method here encrypts or decrypts.
 */
package com.belvonia.pocket.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table FIELDS.
 */
public class FieldsDao extends AbstractDao<Fields, Long> {

    public static final String TABLENAME = "FIELDS";

    /**
     * Properties of entity Fields.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 6 are the column positions that readKey and readEntity add to the cursor
         * offset, and the last argument is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        public final static Property Entry_id = new Property(3, long.class, "entry_id", false, "ENTRY_ID");
        public final static Property Group_id = new Property(4, long.class, "group_id", false, "GROUP_ID");
        public final static Property Groupfield_id = new Property(5, long.class, "groupfield_id", false, "GROUPFIELD_ID");
        public final static Property Is_hidden = new Property(6, boolean.class, "is_hidden", false, "IS_HIDDEN");
    };


    public FieldsDao(DaoConfig config) {
        super(config);
    }
    
    public FieldsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FIELDS' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'TITLE' TEXT NOT NULL ," + // 1: title
                "'VALUE' TEXT NOT NULL ," + // 2: value
                "'ENTRY_ID' INTEGER NOT NULL ," + // 3: entry_id
                "'GROUP_ID' INTEGER NOT NULL ," + // 4: group_id
                "'GROUPFIELD_ID' INTEGER NOT NULL ," + // 5: groupfield_id
                "'IS_HIDDEN' INTEGER NOT NULL );"); // 6: is_hidden
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FIELDS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Fields entity) {
        // Clearing first means parameter 1 stays NULL when the id is null, so SQLite assigns a new
        // AUTOINCREMENT rowid instead of keeping a value bound for a previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Title and value must be non-null, because bindString rejects null and both columns are
        // NOT NULL.
        stmt.bindString(2, entity.getTitle());
        stmt.bindString(3, entity.getValue());
        stmt.bindLong(4, entity.getEntry_id());
        stmt.bindLong(5, entity.getGroup_id());
        stmt.bindLong(6, entity.getGroupfield_id());
        // Booleans are stored as 1 or 0, and readEntity turns them back with getShort != 0.
        stmt.bindLong(7, entity.getIs_hidden() ? 1l: 0l);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Fields readEntity(Cursor cursor, int offset) {
        // The final false keeps the stored title and value as read, since they are already
        // encrypted.
        Fields entity = new Fields( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // title
            cursor.getString(offset + 2), // value
            cursor.getLong(offset + 3), // entry_id
            cursor.getLong(offset + 4), // group_id
            cursor.getLong(offset + 5), // groupfield_id
            cursor.getShort(offset + 6) != 0, // is_hidden
            false
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Fields entity, int offset) {
        // Refills an existing object through the plain setters, so stored values are again not
        // re-encrypted.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.getString(offset + 1));
        entity.setValue(cursor.getString(offset + 2));
        entity.setEntry_id(cursor.getLong(offset + 3));
        entity.setGroup_id(cursor.getLong(offset + 4));
        entity.setGroupfield_id(cursor.getLong(offset + 5));
        entity.setIs_hidden(cursor.getShort(offset + 6) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Fields entity, long rowId) {
        // After an insert the new rowid becomes the entity's id, so a later update or delete
        // targets the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Fields entity) {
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
