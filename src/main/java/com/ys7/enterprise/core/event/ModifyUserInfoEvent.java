package com.ys7.enterprise.core.event;

/** type: 1 nickname, 2 portrait, 3 gender, 4 face photo URL (in content). */
public class ModifyUserInfoEvent {
    public int type;
    public String content;

    public ModifyUserInfoEvent() {
    }

    public ModifyUserInfoEvent(int type, String content) {
        this.type = type;
        this.content = content;
    }
}
