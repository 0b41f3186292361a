/*
 * Each step returns a new immutable wrapper of a class and an optional object; method's result
 * becomes the next wrapper, so calls chain until get unwraps the value.
 */
package com.gs.sdk.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wraps a class or an object for reflective calls: reflect(name).newInstance().method(...).get().
 */
public final class ReflectUtils {
    private final Class<?> type;
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectUtils reflect(String className) throws ClassNotFoundException {
        return new ReflectUtils(Class.forName(className), null);
    }

    public ReflectUtils newInstance() throws ReflectiveOperationException {
        // Needs a no-argument constructor accessible from here; otherwise a
        // ReflectiveOperationException such as NoSuchMethodException is thrown.
        return new ReflectUtils(type, type.getDeclaredConstructor().newInstance());
    }

    /**
     * Calls the public method of that name whose parameters accept args; wraps its result (null
     * for void).
     */
    public ReflectUtils method(String name, Object... args) throws ReflectiveOperationException {
        // getMethods lists public methods including inherited ones; the first whose name and
        // arguments fit is called, so which overload wins follows that list's order.
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                try {
                    Object result = method.invoke(object, args);
                    // After a void call the next wrapper has Object.class and a null object.
                    return new ReflectUtils(result == null ? Object.class : result.getClass(), result);
                } catch (InvocationTargetException e) {
                    throw new ReflectiveOperationException(e.getCause());
                }
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    private static boolean accepts(Class<?>[] parameters, Object[] args) {
        if (parameters.length != args.length) {
            return false;
        }
        for (int i = 0; i < args.length; i++) {
            // Null arguments fit any parameter and primitive parameters are not checked, so a
            // wrong boxed type is found only by invoke.
            if (args[i] != null && !parameters[i].isPrimitive() && !parameters[i].isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
