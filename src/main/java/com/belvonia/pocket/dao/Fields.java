/*
 * Holds one row of the FIELDS table: a title and value kept in encrypted form, the ids of the
 * entry, group and group field it belongs to, and a hidden flag. Title and value are encrypted on
 * the way in by the isNewInsert constructor or the setEncrypt setters, and decrypted on the way
 * out by the getDecrypt getters, all through the Secret singleton. The plain getters and setters
 * pass the stored form through unchanged, and FieldsDao uses them to read and write rows.
 */
package com.belvonia.pocket.dao;

import com.belvonia.pocket.Secret;

public class Fields {

	private Long id;
	private String title;
	private String value;
	private long entry_id;
	private long group_id;
	private long groupfield_id;
	private boolean is_hidden;

	public Fields() {
	}

	public Fields(Long id) {
		this.id = id;
	}

	public Fields(Long id, String title, String value, long entry_id,
			long group_id, long groupfield_id, boolean is_hidden,
			boolean isNewInsert) {
		this.id = id;
		// True means title and value arrive as plain text and are encrypted here. False means they
		// are already in stored form, as when FieldsDao builds the object from a cursor, and
		// encrypting them again would wrap them twice.
		if (isNewInsert) {
			this.title = Secret.getInstance().encrypt(title);
			this.value = Secret.getInstance().encrypt(value);
		} else {
			this.title = title;
			this.value = value;
		}
		this.entry_id = entry_id;
		this.group_id = group_id;
		this.groupfield_id = groupfield_id;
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

	public String getValue() {
		return value;
	}

	public String getDecryptValue() {
		return Secret.getInstance().decrypt(this.value);
	}

	public void setEncryptValue(String value) {
		this.value = Secret.getInstance().encrypt(value);
	}

	public void setValue(String value) {
		this.value = value;
	}

	public long getEntry_id() {
		return entry_id;
	}

	public void setEntry_id(long entry_id) {
		this.entry_id = entry_id;
	}

	public long getGroup_id() {
		return group_id;
	}

	public void setGroup_id(long group_id) {
		this.group_id = group_id;
	}

	public long getGroupfield_id() {
		return groupfield_id;
	}

	public void setGroupfield_id(long groupfield_id) {
		this.groupfield_id = groupfield_id;
	}

	public boolean getIs_hidden() {
		return is_hidden;
	}

	public void setIs_hidden(boolean is_hidden) {
		this.is_hidden = is_hidden;
	}

	@Override
	public String toString() {
		// Title and value are shown decrypted, not in their stored form.
		return "Fields [id=" + id + ", title=" + Secret.getInstance().decrypt(this.title) + ", value="
				+ Secret.getInstance().decrypt(this.value) + ", entry_id=" + entry_id + ", group_id=" + group_id
				+ ", groupfield_id=" + groupfield_id + ", is_hidden=" + is_hidden + "]";
	}

}
