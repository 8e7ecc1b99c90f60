/*
 * Test helper that writes fields by reflection.
 */
package com.lorlabex;

import java.lang.reflect.Field;

/** Resets the singletons' state, which outlives a test in Robolectric's sandbox. */
public final class Statics {

    /** Sets a field of an object, or a static field when the owner is a class. */
    public static void set(Object owner, String name, Object value) throws ReflectiveOperationException {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        // getDeclaredField searches only the class itself, so an inherited field throws
        // NoSuchFieldException; a static final field also refuses the write.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner instanceof Class ? null : owner, value);
    }
}
