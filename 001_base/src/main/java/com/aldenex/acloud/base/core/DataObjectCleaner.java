/*
 * Resets objects in place, except for the attribute names the caller asks to keep. clean
 * dispatches on the runtime type. A map loses every key that is not in the keep list, and each
 * element of a list is cleaned recursively. For any other object, each public one-argument setter
 * gets a zero or null value unless its derived attribute name is kept. getInstance returns one
 * shared instance, and the class holds no state.
 */
package com.aldenex.acloud.base.core;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.springframework.util.ReflectionUtils;

public class DataObjectCleaner {
    private static final DataObjectCleaner DATA_OBJECT_CLEANER = new DataObjectCleaner();

    public static DataObjectCleaner getInstance() {
        return DATA_OBJECT_CLEANER;
    }

    public void clean(Object obj, String... ignoredAttr) {
        // A null varargs array becomes an empty list, which keeps nothing, so a map passed this
        // way is emptied completely.
        clean(obj, Arrays.asList(ignoredAttr == null ? new String[0] : ignoredAttr));
    }

    public void clean(Object obj, Collection<String> ignoredAttr) {
        if (obj == null) return;
        if (obj instanceof Map) {
            cleanMap((Map) obj, ignoredAttr);
        } else if (obj instanceof List) {
            cleanList((List) obj, ignoredAttr);
        } else {
            cleanObject(obj, ignoredAttr);
        }
    }

    /**
     * Each element goes back through clean, so nested maps and lists are handled by their own
     * rules.
     */
    public void cleanList(Collection<Object> list, Collection<String> ignoredAttr) {
        list.forEach(obj -> clean(obj, ignoredAttr));
    }

    public void cleanMap(Map<Object, Object> obj, Collection<String> ignoredAttr) {
        // With no names to keep, the map is cleared at once, and the loop below then finds no
        // keys.
        if (ignoredAttr == null || ignoredAttr.size() == 0) obj.clear();
        // Keys are collected first and removed afterwards, because removing through the map while
        // iterating its keySet would throw ConcurrentModificationException for standard maps.
        // Removal uses the key's string form, so only keys equal to their toString, such as
        // strings, are actually removed.
        List<String> removedAttrs = new ArrayList<>();
        obj.keySet().forEach(name -> {
            if (!isIgnoreAttr(name.toString(), ignoredAttr)) {
                removedAttrs.add(name.toString());
            }
        });
        if (!removedAttrs.isEmpty()) {
            removedAttrs.forEach(name -> obj.remove(name));
        }
    }

    public void cleanObject(Object obj, Collection<String> ignoredAttr) {
        Method[] methods = ReflectionUtils.getUniqueDeclaredMethods(obj.getClass());
        for (Method method : methods) {
            if (isSetter(method)) {
                String name = parseAttrName(method);
                if (!isIgnoreAttr(name, ignoredAttr)) {
                    cleanValue(method, obj);
                }
            }
        }
    }

    protected boolean isIgnoreAttr(String name, Collection<String> ignoredAttr) {
        return ignoredAttr.contains(name);
    }

    /**
     * getUniqueDeclaredMethods also returns inherited methods, so setters declared in superclasses
     * are cleaned too.
     */
    protected boolean isSetter(Method method) {
        int modifiers = method.getModifiers();
        return Modifier.isPublic(modifiers)
                && !Modifier.isStatic(modifiers)
                && method.getName().startsWith("set")
                && method.getParameterTypes().length == 1;
    }

    /**
     * Drops "set" and lowercases the first remaining letter: setUserName gives userName, and
     * setURL gives uRL. The keep list has to use that form.
     */
    protected String parseAttrName(Method method) {
        String name = method.getName().substring(3);
        return name.substring(0, 1).toLowerCase(Locale.ENGLISH) + name.substring(1);
    }

    protected Class<?> getParameterType(Method method) {
        return method.getParameterTypes()[0];
    }

    /**
     * int, long and boolean get 0, 0L and false, and the other primitives their zero value, because
     * a primitive parameter cannot take null. Every other type is set to null.
     */
    protected void cleanValue(Method method, Object obj) {
        Class<?> clazz = getParameterType(method);
        if (clazz == int.class) {
            ReflectionUtils.invokeMethod(method, obj, 0);
        } else if (clazz == long.class) {
            ReflectionUtils.invokeMethod(method, obj, 0L);
        } else if (clazz == boolean.class) {
            ReflectionUtils.invokeMethod(method, obj, false);
        } else if (clazz.isPrimitive()) {
            // A new one-element array of a primitive type starts at that type's default value,
            // which Array.get returns boxed, for example 0.0 for double.
            ReflectionUtils.invokeMethod(method, obj, Array.get(Array.newInstance(clazz, 1), 0));
        } else {
            // The cast makes the varargs call pass a single null argument instead of a null
            // argument array.
            ReflectionUtils.invokeMethod(method, obj, (Object) null);
        }
    }
}
