/*
 * Wraps one NetworkStatus fixed at construction and exposes it through a read-only getter.
 */
package com.vallelia.leapapp.e;

import com.vallelia.leapapp.constants.NetworkStatus;

public class ModelWrapper {

    private final NetworkStatus model;

    public ModelWrapper(NetworkStatus model) {
        this.model = model;
    }

    public NetworkStatus getModel() {
        return model;
    }

}
