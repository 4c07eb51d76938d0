package com.brabeza;

import net.sf.mpxj.utility.RTFUtility;

/**
 * Holds the notes of a task, which arrive as RTF.
 *
 */
public class NotesHolder {
    private final String notes;

    /**
     * @param notes the notes in RTF (from .mpp files) or plain text, or null
     */
    public NotesHolder(String notes) {
        this.notes = notes;
    }

    /**
     * @return the notes as plain text, "" when there are none
     */
    public String getText() {
        if (null == notes)
            return "";
        if (!notes.startsWith("{\\rtf"))
            return notes;
        return new RTFUtility().strip(notes);
    }
}
