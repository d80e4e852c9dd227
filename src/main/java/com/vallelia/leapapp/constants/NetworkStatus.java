package com.vallelia.leapapp.constants;

/**
 * Internet connectivity state kept by LeapApplication and posted to the dashboard.
 */
public enum NetworkStatus {
    UNKNOWN("Unknown"),
    AVAILABLE("Available"),
    WAITING_FOR_RECONNECT("Waiting for reconnect"),
    UNAVAILABLE("Unavailable");

    private final String label;

    NetworkStatus(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
