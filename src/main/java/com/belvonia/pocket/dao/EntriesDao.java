/*
 * Maps Entries objects to rows of the ENTRIES table for greenDAO. createTable and dropTable hold
 * the DDL that DaoMaster runs. bindValues writes an entity into a prepared statement, readEntity
 * and readKey rebuild entities and keys from a cursor, and updateKeyAfterInsert stores the new row
 * id back in the entity. Column order is shared by the Properties ordinals, the DDL, the bind
 * indexes and the cursor offsets, so adding or reordering a column means changing all four
 * together. Text fields move in their stored, encrypted form in both directions.
 */
package com.belvonia.pocket.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "ENTRIES".
 */
public class EntriesDao extends AbstractDao<Entries, Long> {

    public static final String TABLENAME = "ENTRIES";

    /**
     * Properties of entity Entries.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is column n of the table and bind index n plus one. For example, Remindertime
         * has ordinal 4 and binds at index 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Notes = new Property(2, String.class, "notes", false, "NOTES");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
        public final static Property Remindertime = new Property(4, Long.class, "remindertime", false, "REMINDERTIME");
        public final static Property Group_id = new Property(5, long.class, "group_id", false, "GROUP_ID");
    }


    public EntriesDao(DaoConfig config) {
        super(config);
    }

    public EntriesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TITLE and NOTES are NOT NULL, so an entity must have both set before it is saved.
        db.execSQL("CREATE TABLE " + constraint + "'ENTRIES' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'TITLE' TEXT NOT NULL ," + // 1: title
                "'NOTES' TEXT NOT NULL ," + // 2: notes
                "'IMAGE' TEXT," + // 3: image
                "'REMINDERTIME' INTEGER," + // 4: remindertime
                "'GROUP_ID' INTEGER NOT NULL );"); // 5: group_id
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ENTRIES'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Entries entity) {
        // The statement is reused between entities. Without clearing, a null field would keep the
        // previous entity's bound value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, and therefore NULL, which lets SQLite assign the next key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // bindString throws on null, so title and notes need values here.
        stmt.bindString(2, entity.getTitle());
        stmt.bindString(3, entity.getNotes());

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }

        Long remindertime = entity.getRemindertime();
        if (remindertime != null) {
            stmt.bindLong(5, remindertime);
        }
        stmt.bindLong(6, entity.getGroup_id());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the cursor, so with offset 3 the key
        // is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Entries readEntity(Cursor cursor, int offset) {
        Entries entity = new Entries( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // title
                cursor.getString(offset + 2), // notes
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // remindertime
                cursor.getLong(offset + 5), // group_id
                false
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Entries entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.getString(offset + 1));
        entity.setNotes(cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemindertime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setGroup_id(cursor.getLong(offset + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(Entries entity, long rowId) {
        // For an INTEGER PRIMARY KEY the SQLite row id is the _id value, so the entity now carries
        // its stored key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Entries entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
