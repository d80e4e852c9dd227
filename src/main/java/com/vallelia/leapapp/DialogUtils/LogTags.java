/*
 * Derives log tags from simple class names. The Object overload uses the runtime class.
 */
package com.vallelia.leapapp.DialogUtils;

public class LogTags {
    public static String getTag(Class<?> cls) {
        return cls.getSimpleName();
    }

    public static String getTag(Object obj) {
        return getTag(obj.getClass());
    }
}
