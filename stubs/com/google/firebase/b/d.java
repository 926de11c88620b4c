/*
 * Stand-in for the remote-config info: it hands back the settings in force.
 */
package com.google.firebase.b;

public class d {
    private final f settings;

    d(f settings) {
        this.settings = settings;
    }

    public f a() {
        return settings;
    }
}
