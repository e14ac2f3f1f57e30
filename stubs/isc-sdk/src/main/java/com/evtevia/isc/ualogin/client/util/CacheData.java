/*
 * Stand-in for the ISC login client: its in-memory caches.
 */
package com.evtevia.isc.ualogin.client.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpSession;

public final class CacheData {

    /**
     * The session of each signed-in user, by login name (iscUserSourceId); filled on ticket validation.
     */
    public static final Map<String, HttpSession> USER_SESSIONS = new ConcurrentHashMap<>();

    private CacheData() {
    }
}
