package com.brabeza;

import net.sf.mpxj.utility.RTFUtility;

/**
 * Holds the notes of a task, which arrive as RTF.
 *
 */
public class NotesHolder {
    private final String text;

    /**
     * @param notes the notes in RTF (from .mpp files) or plain text, or null
     */
    public NotesHolder(String notes) {
        // Only text starting with {\rtf is stripped. Other text is kept as is, and null becomes
        // "".
        if (null == notes)
            text = "";
        else if (!notes.startsWith("{\\rtf"))
            text = notes;
        else
            text = new RTFUtility().strip(notes);
    }

    /**
     * @return the notes as plain text, "" when there are none
     */
    public String getText() {
        return text;
    }
}
