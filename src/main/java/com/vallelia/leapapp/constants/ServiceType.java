package com.vallelia.leapapp.constants;

/**
 * Data source the app reads from.
 */
public enum ServiceType {
    SERVICES("Services");

    private final String label;

    ServiceType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
