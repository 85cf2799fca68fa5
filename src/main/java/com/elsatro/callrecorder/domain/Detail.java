/*
 * Actions offered for a recording, each carrying the string resource used as its row title.
 */
package com.elsatro.callrecorder.domain;

import com.elsatro.callrecorder.R;

public enum Detail {
    PLAY(R.string.action_play), DELETE(R.string.action_delete), SHARE(R.string.action_share),
    CALL(R.string.action_call), JOURNAL(R.string.action_journal), CONTACT(R.string.action_contact);

    private final int title;

    Detail(int title) {
        this.title = title;
    }

    /**
     * Indexes by zero-based ordinal, so 0 gives PLAY; an id outside 0..5 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Detail getActionById(int id) {
        return values()[id];
    }

    /**
     * One-based, so PLAY gives 1 and CONTACT gives 6.
     */
    public int getAction() {
        return ordinal() + 1;
    }

    public int getTitle() {
        return title;
    }
}
