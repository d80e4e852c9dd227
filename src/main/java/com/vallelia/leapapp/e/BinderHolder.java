/*
 * Holds one ServiceType passed to the constructor, in a final field.
 */
package com.vallelia.leapapp.e;

import com.vallelia.leapapp.constants.ServiceType;

public class BinderHolder {

    private final ServiceType binding;

    public BinderHolder(ServiceType binding) {
        this.binding = binding;
    }
}
