package com.belvonia.pocket.helper;

import android.text.TextUtils;

import com.belvonia.pocket.dao.Entries;
import com.belvonia.pocket.dao.Fields;
import com.belvonia.pocket.dao.Groups;
import com.belvonia.pocket.db.DbHelper;

public class HTMLUtil {

    /**
     * The entry's group, title, notes and stored fields as HTML, for sharing.
     */
    public static String generateHTML(Groups group, Entries entry) {
        StringBuilder html = new StringBuilder();
        html.append("<h3>").append(TextUtils.htmlEncode(group.getDecryptTitle())).append("</h3>");
        html.append("<h2>").append(TextUtils.htmlEncode(entry.getDecryptTitle())).append("</h2>");
        html.append("<p>").append(TextUtils.htmlEncode(entry.getDecryptNotes())).append("</p>");
        for (Fields field : DbHelper.getAllFieldsByEntryID(entry.getId())) {
            html.append("<p><b>").append(TextUtils.htmlEncode(field.getDecryptTitle())).append(":</b> ")
                    .append(TextUtils.htmlEncode(field.getDecryptValue())).append("</p>");
        }
        return html.toString();
    }
}
