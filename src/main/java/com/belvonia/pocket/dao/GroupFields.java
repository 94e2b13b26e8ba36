/*
 * Holds one row of the GROUP_FIELDS table: an encrypted title, the id of the group it belongs to
 * and a hidden flag, plus a built-in list of default field definitions. The title is encrypted by
 * the isNewInsert constructor or setEncryptTitle and decrypted by getDecryptTitle through the
 * Secret singleton. getTitle and setTitle carry the stored form that GroupFieldsDao uses.
 * getDefaultGroupFields builds a fresh list of new, unsaved definitions each time it is called.
 */
package com.belvonia.pocket.dao;

import com.belvonia.pocket.Secret;

import java.util.ArrayList;

public class GroupFields {

	private Long id;
	private String title;
	private long group_id;
	private boolean is_hidden;

	public GroupFields() {
	}

	public GroupFields(Long id) {
		this.id = id;
	}

	public GroupFields(Long id, String title, long group_id,
			boolean is_hidden, boolean isNewInsert) {
		this.id = id;
		// Pass true for a plain-text title that must be encrypted, and false for a title already
		// in stored form, such as one read by GroupFieldsDao.
		if (isNewInsert) {
			this.title = Secret.getInstance().encrypt(title);
		} else {
			this.title = title;
		}
		this.group_id = group_id;
		this.is_hidden = is_hidden;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getDecryptTitle() {
		return Secret.getInstance().decrypt(this.title);
	}

	public void setEncryptTitle(String title) {
		this.title = Secret.getInstance().encrypt(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getGroup_id() {
		return group_id;
	}

	public void setGroup_id(long group_id) {
		this.group_id = group_id;
	}

	public boolean getIs_hidden() {
		return is_hidden;
	}

	public void setIs_hidden(boolean is_hidden) {
		this.is_hidden = is_hidden;
	}

	/**
	 * Every default has a null id, so the database assigns one on insert, and each title is
	 * encrypted as its object is built. The group_id values 1 to 22 match the fixed ids given in
	 * Groups.getDefaultGroups, so these links only line up if the groups are stored under those
	 * ids. For example, the "PIN" entry with group_id 3 belongs to the group created with id 3L,
	 * "Bank Accounts".
	 */
	public static ArrayList<GroupFields> getDefaultGroupFields() {

		ArrayList<GroupFields> groupfields = new ArrayList<GroupFields>();
		// Titles repeat across groups, as "Name" does for groups 1 and 2, and nothing here
		// requires a title to be unique.
		groupfields.add(new GroupFields(null, "Name", 1, false, true));
		groupfields.add(new GroupFields(null, "Name", 2, false, true));
		groupfields.add(new GroupFields(null, "Relation With Me", 2, false, true));
		groupfields.add(new GroupFields(null, "Account Number", 3, false, true));
		groupfields.add(new GroupFields(null, "Branch Number", 3, false, true));
		// The fourth argument marks a field as hidden. It is true for every PIN, VIN and Password
		// entry and false for all the others.
		groupfields.add(new GroupFields(null, "PIN", 3, true, true));
		groupfields.add(new GroupFields(null, "License Plate", 4, false, true));
		groupfields.add(new GroupFields(null, "Engine Number", 4, false, true));
		groupfields.add(new GroupFields(null, "VIN", 4, true, true));
		groupfields.add(new GroupFields(null, "Code", 5, false, true));
		groupfields.add(new GroupFields(null, "Username", 6, false, true));
		groupfields.add(new GroupFields(null, "Password", 6, true, true));
		groupfields.add(new GroupFields(null, "Card Number", 7, false, true));
		groupfields.add(new GroupFields(null, "Issue Date", 7, false, true));
		groupfields.add(new GroupFields(null, "Expiry Date", 7, false, true));
		groupfields.add(new GroupFields(null, "Security Code", 7, false, true));
		groupfields.add(new GroupFields(null, "PIN", 7, true, true));
		groupfields.add(new GroupFields(null, "Username", 8, false, true));
		groupfields.add(new GroupFields(null, "Password", 8, true, true));
		groupfields.add(new GroupFields(null, "Number", 9, false, true));
		groupfields.add(new GroupFields(null, "Optician", 10, false, true));
		groupfields.add(new GroupFields(null, "OS", 10, false, true));
		groupfields.add(new GroupFields(null, "OD", 10, false, true));
		groupfields.add(new GroupFields(null, "Date", 11, false, true));
		groupfields.add(new GroupFields(null, "Drug", 11, false, true));
		groupfields.add(new GroupFields(null, "Dose", 11, false, true));
		groupfields.add(new GroupFields(null, "Company", 12, false, true));
		groupfields.add(new GroupFields(null, "Policy", 12, false, true));
		groupfields.add(new GroupFields(null, "Expires", 12, false, true));
		groupfields.add(new GroupFields(null, "Number", 12, false, true));
		groupfields.add(new GroupFields(null, "Number", 13, false, true));
		groupfields.add(new GroupFields(null, "Expires", 13, false, true));
		groupfields.add(new GroupFields(null, "Username", 14, false, true));
		groupfields.add(new GroupFields(null, "Password", 14, true, true));
		groupfields.add(new GroupFields(null, "Number", 15, false, true));
		groupfields.add(new GroupFields(null, "Description", 16, false, true));
		groupfields.add(new GroupFields(null, "Number", 17, false, true));
		groupfields.add(new GroupFields(null, "Issue Date", 17, false, true));
		groupfields.add(new GroupFields(null, "Expiry Date", 17, false, true));
		groupfields.add(new GroupFields(null, "Drug", 18, false, true));
		groupfields.add(new GroupFields(null, "Amount", 18, false, true));
		groupfields.add(new GroupFields(null, "Take", 18, false, true));
		groupfields.add(new GroupFields(null, "Serial Number", 19, false, true));
		groupfields.add(new GroupFields(null, "Tax Number", 20, false, true));
		groupfields.add(new GroupFields(null, "URL", 21, false, true));
		groupfields.add(new GroupFields(null, "Username", 21, false, true));
		groupfields.add(new GroupFields(null, "Password", 21, true, true));
		groupfields.add(new GroupFields(null, "Blood Group", 22, false, true));

		return groupfields;

	}

	@Override
	public String toString() {
		// toString shows the decrypted title, not the stored form.
		return "GroupFields [id=" + id + ", title=" + Secret.getInstance().decrypt(this.title) + ", group_id=" + group_id
				+ ", is_hidden=" + is_hidden + "]";
	}

}
