/*
 * Wraps a single greenDAO session over the "pocketdb" database and exposes static queries for
 * groups, group fields, entries and fields. getInstance must run before any other static method,
 * because only the private constructor fills the static DAO fields, which are null until then.
 * Group, field and group-field lists can be sorted by decrypted title according to string
 * preferences. Keyword search encrypts the keyword before matching it against stored columns.
 * importPocket and resetPocket bulk-write all four tables, and newSetUp seeds default groups and
 * group fields into an empty store.
 */
package com.belvonia.pocket.db;

import com.belvonia.pocket.BaseApplication;
import com.belvonia.pocket.Secret;
import com.belvonia.pocket.dao.DaoMaster;
import com.belvonia.pocket.dao.DaoSession;
import com.belvonia.pocket.dao.Entries;
import com.belvonia.pocket.dao.EntriesDao;
import com.belvonia.pocket.dao.Fields;
import com.belvonia.pocket.dao.FieldsDao;
import com.belvonia.pocket.dao.GroupFields;
import com.belvonia.pocket.dao.GroupFieldsDao;
import com.belvonia.pocket.dao.Groups;
import com.belvonia.pocket.dao.GroupsDao;
import com.belvonia.pocket.helper.Debug;
import com.belvonia.pocket.helper.ImportExportUtil;
import com.belvonia.pocket.helper.PrefHelper;
import com.belvonia.pocket.pojo.ExportObject;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class DbHelper {


    /**
     * Created by getInstance on its first call and kept in this static field afterwards.
     */
    private static DbHelper mInstance;

    /**
     * All four DAOs below come from this one session; resetPocket clears its cached entities.
     */
    private static DaoSession daoSession;
    public static EntriesDao daoEntries;
    public static FieldsDao daoFields;
    public static GroupsDao daoGroups;
    public static GroupFieldsDao daoGroupfields;



    private DbHelper() {
        Debug.trace("DbHelper new instance");
        // DevOpenHelper opens or creates the database file; getWritableDatabase is called once
        // here and the session keeps that connection.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(BaseApplication.getInstance(), "pocketdb", null);
        DaoMaster master = new DaoMaster(helper.getWritableDatabase());
        daoSession = master.newSession();
        daoGroups = daoSession.getGroupsDao();
        daoGroupfields = daoSession.getGroupFieldsDao();
        daoFields = daoSession.getFieldsDao();
        daoEntries = daoSession.getEntriesDao();
    }


    public static DbHelper getInstance() {
        if (DbHelper.mInstance == null) {
            DbHelper.mInstance = new DbHelper();
        }
        return DbHelper.mInstance;
    }

    public static void newSetUp() {
        // Seeding runs only when both tables are empty; if either one already has rows, nothing is
        // inserted into either.
        if (daoGroups.count() == 0 && daoGroupfields.count() == 0) {
            daoGroups.insertInTx(Groups.getDefaultGroups());
            daoGroupfields.insertInTx(GroupFields.getDefaultGroupFields());
        }
        printData();
    }

    public  static void printData() {
        List<Groups> groups = daoGroups.loadAll();
        for (Groups group : groups) {
            Debug.trace(group.toString());
        }
        List<GroupFields> groupFields = daoGroupfields.loadAll();
        for (GroupFields gf : groupFields) {
            Debug.trace(gf.toString());
        }
        List<Entries> entryList = daoEntries.loadAll();
        for (Entries entry : entryList) {
            Debug.trace(entry.toString());
        }
        List<Fields> fieldList = daoFields.loadAll();
        for (Fields field : fieldList) {
            Debug.trace(field.toString());
        }
    }


    /**
     * Returns true only when an import is available and all four inserts finish, in the order
     * groups, group fields, fields, entries; each insertInTx is its own transaction, so an
     * exception partway leaves the earlier tables written.
     */
    public static boolean importPocket() {
        boolean isSuccess = false;
        if (ImportExportUtil.importAvailable()) {
            Debug.trace("isAvailable");
            ExportObject exportObject = ImportExportUtil.importPocket();
            Debug.trace("Object Received successfully");
            daoGroups.insertInTx(exportObject.groups);
            daoGroupfields.insertInTx(exportObject.groupFields);
            daoFields.insertInTx(exportObject.fields);
            daoEntries.insertInTx(exportObject.entries);
            isSuccess = true;
        }
        Debug.trace("isSuccess " + isSuccess);
        return isSuccess;
    }

    public static void resetPocket() {
        daoGroups.deleteAll();
        daoGroupfields.deleteAll();
        daoFields.deleteAll();
        daoEntries.deleteAll();
        // Clears the session's cached entity instances so objects loaded before the deletes are
        // not handed back by later loads.
        daoSession.clear();

        PrefHelper.clearPreference();
        // Preferences are cleared first, then the first-launch flag is set to true.
        PrefHelper.markFirstLaunched(true);
    }


    public static List<Groups> getAllGroups() {
        // Boolean.valueOf is true only for the string "true" in any case; any other stored value,
        // or the default "false", leaves the list in query order.
        boolean sort = Boolean.valueOf(PrefHelper.getString(PrefHelper.PREF_GROUP_SORT, "false"));
        List<Groups> groups = daoGroups.queryBuilder().build().list();
        if (sort) {
            Collections.sort(groups, new Comparator<Groups>() {
                @Override
                public int compare(Groups lhs, Groups rhs) {
                    // String.compareTo is case-sensitive, so a title "Zeta" sorts before "alpha".
                    return lhs.getDecryptTitle().compareTo(rhs.getDecryptTitle());
                }
            });
        }
        return groups;
    }

    public static boolean isCV(Groups group){
        // Matches only the row with id 1 whose decrypted title equals "Curriculum Vitae" ignoring
        // case; a renamed group 1, or that title on another id, returns false.
        if(group.getId()==1 && group.getDecryptTitle().equalsIgnoreCase("Curriculum Vitae")){
            return true;
        }
        return false;

    }

    public static List<Fields> getAllFieldsByEntryID(long entry_id){
        boolean sort = Boolean.valueOf(PrefHelper.getString(PrefHelper.PREF_FIELD_SORT, "false"));
        List<Fields> fields = daoFields.queryBuilder().where(FieldsDao.Properties.Entry_id.eq(entry_id)).build().list();
        if (sort) {
            Collections.sort(fields, new Comparator<Fields>() {
                @Override
                public int compare(Fields lhs, Fields rhs) {
                    return lhs.getDecryptTitle().compareTo(rhs.getDecryptTitle());
                }
            });
        }
        return fields;
    }

    public static List<GroupFields> getAllGroupFieldsByGroupID(long group_id){
        // Uses the same PREF_FIELD_SORT key as getAllFieldsByEntryID, so one setting orders both
        // lists.
        boolean sort = Boolean.valueOf(PrefHelper.getString(PrefHelper.PREF_FIELD_SORT, "false"));
        List<GroupFields> groupFields=daoGroupfields.queryBuilder().where(GroupFieldsDao.Properties.Group_id.eq(group_id)).build().list();
        if (sort) {
            Collections.sort(groupFields, new Comparator<GroupFields>() {
                @Override
                public int compare(GroupFields lhs, GroupFields rhs) {
                    return lhs.getDecryptTitle().compareTo(rhs.getDecryptTitle());
                }
            });
        }
        return groupFields;
    }


    public static List<Entries> getAllEntriesByGroupID(long id){
        return daoEntries.queryBuilder().where(EntriesDao.Properties.Group_id.eq(id)).build().list();
    }

    /**
     * Counts by loading every matching entry and taking the list size.
     */
    public static int getItemCountByGroupId(long id){
        return daoEntries.queryBuilder().where(EntriesDao.Properties.Group_id.eq(id)).build().list().size();
    }


    /**
     * Returns entries whose title or notes contain the encrypted keyword, plus entries owning any
     * field whose value contains it; matching is done on the stored encrypted text, not on
     * decrypted text.
     */
    public static List<Entries> searchEntryByKeyword(String keyword){
        QueryBuilder<Entries> queryBuilder=daoEntries.queryBuilder();
        queryBuilder.where(queryBuilder.or(EntriesDao.Properties.Notes.like("%"+ Secret.getInstance().encrypt(keyword)+"%"), EntriesDao.Properties.Title.like("%"+ Secret.getInstance().encrypt(keyword)+"%")));
        List<Entries> listResult=queryBuilder.build().list();

        QueryBuilder<Fields> fQueryBuilder=daoFields.queryBuilder();
        fQueryBuilder.where(FieldsDao.Properties.Value.like("%"+ Secret.getInstance().encrypt(keyword)+"%"));
        List<Fields> flistResult=fQueryBuilder.build().list();

        // Used as a set: several matching fields in one entry collapse to a single key.
        HashMap<Long,Long> map=new HashMap<>();
        for(Fields field:flistResult){
            map.put(field.getEntry_id(),field.getEntry_id());
        }

        QueryBuilder<Entries> eQueryBuilder=daoEntries.queryBuilder();
        eQueryBuilder.where(EntriesDao.Properties.Id.in(map.keySet()));
        List<Entries> elistResult=eQueryBuilder.build().list();
        for(Entries entry:elistResult){
            // Entries for which contains already returns true are not added again, so this pass
            // only appends entries found through their fields.
            if(!listResult.contains(entry)){
                listResult.add(entry);
            }
        }

        return listResult;
    }



}
