/*
 * Abstract holder for a wrapped value, raw, which subclasses read directly and can replace through
 * setRaw; subclasses must supply operation.
 */
package com.aldenex.acloud.base.core;

/**
 * 装饰器模式
 */
@Deprecated
public abstract class Decorator<T> {
    protected T raw;
    public Decorator(T raw) {
        this.raw = raw;
    }

    protected abstract void operation();

    public T getRaw() {
        return raw;
    }

    public void setRaw(T raw) {
        this.raw = raw;
    }
}
