/*
 * Static reflection helpers that turn any Exception into a null result instead of throwing, so
 * callers must check for null. Field and method lookups also make the member accessible before
 * returning it.
 */
package dravelio.cgapi.inapp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectionUtils {
    /**
     * Uses the caller's class loader and initialises the class; a failed lookup returns null.
     */
    public static Class<?> getClass(String className) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (Exception e) {
        }
        return clazz;
    }

    public static Class<?> getClass(String className, boolean shouldInitialize, ClassLoader classLoader) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className, shouldInitialize, classLoader);
        } catch (Exception e) {
        }
        return clazz;
    }

    /**
     * Looks only at fields declared directly on clazz, not inherited ones. A null clazz or a
     * missing name yields null.
     */
    public static Field getDeclaredField(Class<?> clazz, String name) {
        Field f = null;
        try {
            f = clazz.getDeclaredField(name);
            f.setAccessible(true);
        } catch (Exception e) {
            f = null;
        }
        return f;
    }

    /**
     * The param types must match the declaration exactly, because getDeclaredMethod does no
     * overload resolution.
     */
    public static Method getDeclaredMethod(Class<?> clazz, String name, Class<?>... param) {
        Method m = null;
        try {
            m = clazz.getDeclaredMethod(name, param);
            m.setAccessible(true);
        } catch (Exception e) {
            m = null;
        }
        return m;
    }

    /**
     * Reads a static field by passing null as the receiver. returnType is only null-checked; the
     * cast is unchecked, so a type mismatch shows up as a ClassCastException where the caller uses
     * the result.
     */
    public static <C,T> T stealStaticField(Class<C> clazzName, Class<T> returnType, String fieldName) {
        T t = null;
        try {
            if(clazzName == null || returnType == null) return null;
            Field f = clazzName.getDeclaredField(fieldName);
            f.setAccessible(true);
            t = (T)f.get(null);
        } catch (Exception e) {
        }
        return t;
    }

    /**
     * Same as stealStaticField but reads the field from object; a null object for an instance
     * field throws inside the try and yields null.
     */
    public static <C,T> T stealField(Class<C> clazzName, Class<T> returnType, String fieldName, C object) {
        T t = null;
        try {
            if(clazzName == null || returnType == null) return null;
            Field f = clazzName.getDeclaredField(fieldName);
            f.setAccessible(true);
            t = (T)f.get(object);
        } catch (Exception e) {
        }
        return t;
    }

    /**
     * Resets every non-static, non-final field declared on clazz to false, zero or null. Inherited
     * fields are untouched. A failure on one field is ignored and the loop moves on. Example:
     * fields int count = 5 and String name = "a" become 0 and null.
     */
    public static void purgeObject(Class<?> clazz, Object instance) {
        Field[] fields = clazz.getDeclaredFields();
        for (Field f : fields) {
            final int mod = f.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
                continue;
            }
            f.setAccessible(true);
            Class<?> type = f.getType();
            try {
                if (type.isPrimitive()) {
                    if (boolean.class == type) {
                        f.setBoolean(instance, false);
                    } else if (byte.class == type) {
                        f.setByte(instance, (byte) 0);
                    } else if (char.class == type) {
                        f.setChar(instance, (char) 0);
                    } else if (int.class == type) {
                        f.setInt(instance, 0);
                    } else if (short.class == type) {
                        f.setShort(instance, (short) 0);
                    } else if (long.class == type) {
                        f.setLong(instance, (long) 0);
                    } else if (float.class == type) {
                        f.setFloat(instance, 0.0f);
                    } else if (double.class == type) {
                        f.setDouble(instance, 0.0d);
                    }
                } else {
                    f.set(instance, null);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
