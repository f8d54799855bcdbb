package com.ys7.enterprise.core.event;

/** Shows or hides the intel tab. */
public class ChangeMainTabEvent {
    public boolean show;

    public ChangeMainTabEvent() {
    }

    public ChangeMainTabEvent(boolean show) {
        this.show = show;
    }
}
