/*
 * Immutable record of one stored call, serializable so it can travel in Intent extras and fragment
 * arguments, as RecordViewActivity and JournalFragment use it. Its constructor argument order
 * matches the column order of DataManager's history table, which DataManager reads by position.
 */
package com.elsatro.callrecorder.core;

import java.io.Serializable;

public class History implements Serializable {
    /**
     * objectId is also the recording's file name under Constants.CALL_RECORDER_Folder, as
     * DataManager.deleteHistory relies on.
     */
    private final String objectId, name, number, imagePath;
    /**
     * JournalFragment treats date as epoch milliseconds and duration as milliseconds when
     * formatting them.
     */
    private final long date, duration, contactId;
    private final int coming;

    public History(String objectId, String name, String number, String imagePath, long date, long duration,
                   int coming, long contactId) {
        this.objectId = objectId;
        this.name = name;
        this.number = number;
        this.imagePath = imagePath;
        this.date = date;
        this.duration = duration;
        this.coming = coming;
        this.contactId = contactId;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getImagePath() {
        return imagePath;
    }

    public long getDate() {
        return date;
    }

    public long getDuration() {
        return duration;
    }

    public int getComing() {
        return coming;
    }

    public long getContactId() {
        return contactId;
    }
}
