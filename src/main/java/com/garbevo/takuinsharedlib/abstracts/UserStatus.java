/*
 * Carries the online flag and a last-event map that DevicePreferences writes as a device's status;
 * a new instance starts with Collections.emptyMap(), which cannot be modified, until setLast_event
 * replaces it.
 */
package com.garbevo.takuinsharedlib.abstracts;

import java.util.Map;

import java.util.Collections;

class UserStatus {

    boolean online;
    Map<String, String> last_event;

    public UserStatus(boolean online){
        this.online = online;
        this.last_event = Collections.emptyMap();
    }

    public Map<String, String> getLast_event() {
        return last_event;
    }

    public boolean isOnline() {
        return online;
    }

    public void setLast_event(Map<String, String> last_event) {
        this.last_event = last_event;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
