/*
 * Entity for one row of the ENTRIES table, with title, notes and image held in their stored,
 * encrypted form. The plain getters and setters move that form unchanged, which is what EntriesDao
 * uses when reading and writing rows. The getDecrypt and setEncrypt variants convert through the
 * Secret singleton for display and editing. The seven-argument constructor does either, depending
 * on its encrypt flag. Equality and hashing use only the id.
 */
package com.belvonia.pocket.dao;

import com.belvonia.pocket.Secret;

/**
 * Entity mapped to table "ENTRIES".
 */
public class Entries {

    private Long id;
    private String title;
    private String notes;
    private String image;
    private Long remindertime;
    /**
     * Primitive, so never null; the no-argument and id-only constructors leave it at 0.
     */
    private long group_id;

    public Entries() {
    }

    public Entries(Long id) {
        this.id = id;
    }

    // When encrypt is true the given plain values are encrypted before being stored.
    public Entries(Long id, String title, String notes, String image, Long remindertime, long group_id, boolean encrypt) {
        this.id = id;
        if (encrypt) {
            this.title = Secret.getInstance().encrypt(title);
            this.notes = Secret.getInstance().encrypt(notes);
            // A null image stays null, matching the nullable IMAGE column; title and notes are
            // passed to encrypt as given.
            this.image = (image != null) ? Secret.getInstance().encrypt(image) : null;
        } else {
            this.title = title;
            this.notes = notes;
            this.image = image;
        }
        this.remindertime = remindertime;
        this.group_id = group_id;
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

    /**
     * Decrypts on every call; the result is not cached.
     */
    public String getDecryptTitle() {
        return Secret.getInstance().decrypt(title);
    }

    public void setEncryptTitle(String title) {
        this.title = Secret.getInstance().encrypt(title);
    }

    /**
     * Stores the value as given, with no encryption; EntriesDao uses it when loading an already
     * encrypted value.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotes() {
        return notes;
    }

    public String getDecryptNotes() {
        return Secret.getInstance().decrypt(notes);
    }

    public void setEncryptNotes(String notes) {
        this.notes = Secret.getInstance().encrypt(notes);
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getImage() {
        return image;
    }

    public String getDecryptImage() {
        return (image != null) ? Secret.getInstance().decrypt(image) : null;
    }

    public void setEncryptImage(String image) {
        this.image = Secret.getInstance().encrypt(image);
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Long getRemindertime() {
        return remindertime;
    }

    public void setRemindertime(Long remindertime) {
        this.remindertime = remindertime;
    }

    public long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Entries)) {
            return false;
        }
        Entries entry = (Entries) o;
        // Two unsaved entries, both with a null id, are equal. An entry with id 5 equals any other
        // entry with id 5.
        return getId() == null ? entry.getId() == null : getId().equals(entry.getId());
    }

    @Override
    public int hashCode() {
        // Equal entries have equal ids, so the id's hash is theirs.
        return getId() == null ? 0 : getId().hashCode();
    }

    @Override
    public String toString() {
        // Prints the decrypted values, unlike the stored fields.
        return "Entries [id=" + id + ", title=" + Secret.getInstance().decrypt(title)
                + ", notes=" + Secret.getInstance().decrypt(notes)
                + ", image=" + ((image != null) ? Secret.getInstance().decrypt(image) : null)
                + ", remindertime=" + remindertime
                + ", group_id=" + group_id + "]";
    }
}
