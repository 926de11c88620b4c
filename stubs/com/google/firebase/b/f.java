/*
 * Stand-in for the remote-config settings and their builder: developer mode stays off.
 */
package com.google.firebase.b;

public class f {
    private final boolean developerMode;

    private f(boolean developerMode) {
        this.developerMode = developerMode;
    }

    public boolean a() {
        return developerMode;
    }

    public static class a_2 {
        public f a() {
            return new f(false);
        }
    }
}
