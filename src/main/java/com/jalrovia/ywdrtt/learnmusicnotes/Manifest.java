/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.jalrovia.ywdrtt.learnmusicnotes;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.jalrovia.ywdrtt.learnmusicnotes.permission.C2D_MESSAGE";
    }
}
