/*
 * Holds an optional subtitle and message for an event; ClockFragment reads only the message,
 * putting it in its header or clearing the header when null.
 */
package com.valbezo.alwayson.display.digitalclock.amoled.on.screen.event;

public class MessageEvent {
    private String subtitle;

    public MessageEvent() {}

    public String getSubtitle() {
        return subtitle;
    }

    public void setCode(int color){
    }

    private String message;

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
