/*
 * Wraps Spring's NamedThreadLocal, whose name appears in its toString, to hold a separate value
 * for each thread. Without a supplier, get returns null until set is called in that thread. remove
 * discards the current thread's value.
 */
package com.aldenex.acloud.base.core;

import java.util.function.Supplier;

import org.springframework.core.NamedThreadLocal;

public class NamedThreadLocalWrapper<T> {
    private final NamedThreadLocal<T> namedThreadLocal;

    public NamedThreadLocalWrapper(String name) {
        this.namedThreadLocal = new NamedThreadLocal<T>(name);
    }

    /**
     * The supplier runs on a thread's first get, and again on the first get after remove.
     */
    public NamedThreadLocalWrapper(String name, final Supplier<T> supplier) {
        this.namedThreadLocal = new NamedThreadLocal<T>(name) {
            protected T initialValue() {
                return supplier.get();
            }
        };
    }

    public T get() {
        return namedThreadLocal.get();
    }

    public void set(T value) {
        namedThreadLocal.set(value);
    }

    public void remove() {
        namedThreadLocal.remove();
    }
}
