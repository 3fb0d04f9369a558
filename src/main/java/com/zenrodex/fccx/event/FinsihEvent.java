package com.zenrodex.fccx.event;

/**
 * Posted when the phone change is done; type true closes the screens of that flow.
 */
public class FinsihEvent {
    private boolean type;

    public FinsihEvent(boolean type) {
        this.type = type;
    }

    public boolean getType() {
        return type;
    }
}
