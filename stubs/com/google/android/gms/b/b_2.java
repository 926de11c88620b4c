/*
 * Stand-in for the task success listener that the remote-config stand-in calls.
 */
package com.google.android.gms.b;

public interface b_2<T> {
    void a(T result);
}
