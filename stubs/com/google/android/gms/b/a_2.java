/*
 * Stand-in for the task failure listener that the remote-config stand-in calls.
 */
package com.google.android.gms.b;

public interface a_2 {
    void a(Exception e);
}
