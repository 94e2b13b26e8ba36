/*
 * Holds one row of the GROUPS table: an encrypted title, an icon name, two flags saying whether
 * the group asks for an image and a reminder, and a built-in set of default groups. Only the title
 * goes through the Secret singleton, encrypted by the isNewInsert constructor or setEncryptTitle
 * and decrypted by getDecryptTitle, while the icon is stored as given. getTitle and setTitle pass
 * the stored form that GroupsDao reads and writes.
 */
package com.belvonia.pocket.dao;

import com.belvonia.pocket.Secret;

import java.util.ArrayList;

public class Groups {

	private Long id;
	private String title;
	private String icon;
	private boolean is_image_required;
	private boolean is_reminder_required;

	public Groups() {
	}

	public Groups(Long id) {
		this.id = id;
	}

	public Groups(Long id, String title, String icon, boolean is_image_required, boolean is_reminder_required, boolean isNewInsert) {
		this.id = id;
		// True encrypts a plain-text title, and false keeps a title already in stored form, such
		// as one loaded by GroupsDao.
		if (isNewInsert) {
			this.title = Secret.getInstance().encrypt(title);
		} else {
			this.title = title;
		}
		this.icon = icon;
		this.is_image_required = is_image_required;
		this.is_reminder_required = is_reminder_required;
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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean getIs_image_required() {
		return is_image_required;
	}

	public void setIs_image_required(boolean is_image_required) {
		this.is_image_required = is_image_required;
	}

	public boolean getIs_reminder_required() {
		return is_reminder_required;
	}

	public void setIs_reminder_required(boolean is_reminder_required) {
		this.is_reminder_required = is_reminder_required;
	}

	/**
	 * Unlike the default group fields, these defaults carry fixed ids 1L to 22L, which
	 * GroupFields.getDefaultGroupFields refers to by group_id. Storing them under other ids would
	 * leave those references pointing elsewhere. Each call builds new objects and encrypts every
	 * title again.
	 */
	public static ArrayList<Groups> getDefaultGroups() {

		ArrayList<Groups> groups = new ArrayList<Groups>();
		groups.add(new Groups(1L, "Curriculum Vitae", "icon01", false, false, true));
		groups.add(new Groups(2L, "My Family", "icon02", false, false, true));
		groups.add(new Groups(3L, "Bank Accounts", "icon03", false, false, true));
		groups.add(new Groups(4L, "Cars", "icon04", false, false, true));
		groups.add(new Groups(5L, "Combination Locks", "icon05", false, false, true));
		groups.add(new Groups(6L, "Computers", "icon06", false, false, true));
		// The fourth and fifth arguments set is_image_required and is_reminder_required. For
		// example, Credit Cards asks for both, Insurance asks only for a reminder, and Memberships
		// asks only for an image.
		groups.add(new Groups(7L, "Credit Cards", "icon07", true, true, true));
		groups.add(new Groups(8L, "Email Accounts", "icon08", false, false, true));
		groups.add(new Groups(9L, "Frequent Fliers", "icon09", false, false, true));
		groups.add(new Groups(10L, "Glasses/Contacts", "icon10", false, false, true));
		groups.add(new Groups(11L, "Inoculations", "icon11", false, false, true));
		groups.add(new Groups(12L, "Insurance", "icon12", false, true, true));
		groups.add(new Groups(13L, "Driving License", "icon13", true, true, true));
		groups.add(new Groups(14L, "Logins", "icon14", false, false, true));
		groups.add(new Groups(15L, "Memberships", "icon15", true, false, true));
		groups.add(new Groups(16L, "Notes", "icon16", false, false, true));
		groups.add(new Groups(17L, "Passports", "icon17", true, true, true));
		groups.add(new Groups(18L, "Prescriptions", "icon18", false, false, true));
		groups.add(new Groups(19L, "Serial Numbers", "icon19", false, false, true));
		groups.add(new Groups(20L, "Tax", "icon20", false, false, true));
		groups.add(new Groups(21L, "Web Logins", "icon21", false, false, true));
		groups.add(new Groups(22L, "Blood Group", "icon22", false, false, true));

		return groups;

	}

	@Override
	public String toString() {
		// The title is decrypted for display, and the icon is shown as stored.
		return "Groups [id=" + id + ", title=" + Secret.getInstance().decrypt(this.title) + ", icon=" + icon + ", is_image_required="
				+ is_image_required + ", is_reminder_required=" + is_reminder_required + "]";
	}

}
