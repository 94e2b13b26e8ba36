/*
 * Snapshots every row of the groups, group-field, field and entry tables into public lists when
 * constructed, so one object carries all four tables together for export.
 */
package com.belvonia.pocket.pojo;

import com.belvonia.pocket.dao.Entries;
import com.belvonia.pocket.dao.Fields;
import com.belvonia.pocket.dao.GroupFields;
import com.belvonia.pocket.dao.Groups;
import com.belvonia.pocket.db.DbHelper;

import java.util.List;

public class ExportObject {
    public List<Groups> groups;
    public List<GroupFields> groupFields;
    public List<Fields> fields;
    public List<Entries> entries;

    public ExportObject() {
        groups = DbHelper.daoGroups.loadAll();
        groupFields = DbHelper.daoGroupfields.loadAll();
        fields = DbHelper.daoFields.loadAll();
        entries = DbHelper.daoEntries.loadAll();
    }


}
