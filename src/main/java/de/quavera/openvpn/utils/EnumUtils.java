package de.quavera.openvpn.utils;

/**
 * Static helpers only; the constructor throws so no instance is ever created.
 */
public class EnumUtils {
    private EnumUtils() {
        throw new RuntimeException();
    }

    /**
     * Produces "canonical.ClassName#CONSTANT". For an enum constant with a body, the declaring enum
     * class is used rather than its anonymous subclass, so the prefix still matches
     * deserialize.
     */
    public static <T extends Enum<T>> String serialize(T t) {
        return t.getDeclaringClass().getCanonicalName()+"#"+t.name();
    }

    /**
     * Returns null for null input, a wrong class prefix, or an unknown constant name; it never
     * throws.
     */
    public static <T extends Enum<T>> T deserialize(Class<T> enumClass, String fqStr) {
        String prefix = enumClass.getCanonicalName()+"#";
        if (fqStr == null || !fqStr.startsWith(prefix)) {
            return null;
        }
        String name = fqStr.substring(prefix.length());
        try {
            return Enum.valueOf(enumClass, name);
        }
        catch (Exception e) {
            return null;
        }
    }

}
