/*
 * Keeps app-wide state in the Application object, shared by every activity: a mute flag that
 * starts false, and a notation text that stays null until set.
 */
package com.jalrovia.ywdrtt.learnmusicnotes;

import android.app.Application;

public class MyApplication extends Application {
    private Boolean muted = false;
    private String NoteType;

    public String getNoteType() {
        return NoteType;
    }
    public void setNoteType(String _NoteType) {
        this.NoteType = _NoteType;
    }


    public Boolean Muted() {
        return muted;
    }
    public void setMuted(Boolean m) {
        this.muted = m;
    }
}
