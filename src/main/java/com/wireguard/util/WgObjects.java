/*
 * Returns the object unchanged or throws NullPointerException carrying the message.
 */
package com.wireguard.util;

import java.util.Objects;

public class WgObjects {
    public static <T> T requireNonNull(final T object, final String message) {
        return Objects.requireNonNull(object, message);
    }
}
