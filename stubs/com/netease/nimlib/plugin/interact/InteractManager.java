package com.netease.nimlib.plugin.interact;

import com.netease.nimlib.log.NimLog;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the IM SDK's registry of plugin interfaces: one instance of the registered class each. */
public class InteractManager {
    private static final InteractManager instance = new InteractManager();
    private final Map<Class<?>, Object> interacts = new HashMap<>();

    public static InteractManager getInstance() {
        return instance;
    }

    public synchronized void register(Class<?> type, Class<?> impl) {
        try {
            interacts.put(type, impl.newInstance());
        } catch (Exception e) {
            NimLog.warn("interact " + impl + " not created: " + e);
        }
    }

    public synchronized Object getInteract(Class<?> type) {
        return interacts.get(type);
    }
}
