/*
 * Names the three kinds of change an event can report.
 */
package com.aldenex.acloud.base.core.event;

/**
 * 事件类型。
 */
public enum EventType {

    DELETE,
    ADD,
    UPDATE
}
