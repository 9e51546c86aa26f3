/*
 * Keeps one process-wide map from type codes to fragment classes. register lets a callback fill a
 * scratch map, which is then merged in, adding each class again under its TypeTag value.
 * newFragment looks a class up and creates it reflectively. All map access goes through
 * synchronized methods on the single instance.
 */
package com.bralevan.base.utils;

import com.bralevan.base.annotation.TypeTag;
import com.framework.lib.fragment.BaseFrameworkFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide map from type codes (home tab codes) to fragment classes. Sources fill it through
 * register; a class is found under its key and under its own {@link TypeTag} value.
 */
public class FragmentRegistry {

    public interface RegistryCallback {
        void onRegister(Map<String, Class<? extends BaseFrameworkFragment>> map);
    }

    private final Map<String, Class<? extends BaseFrameworkFragment>> fragmentClasses = new HashMap<>(5);

    private static class SingletonHolder {
        static final FragmentRegistry INSTANCE = new FragmentRegistry();
    }

    public static FragmentRegistry getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private FragmentRegistry() {}

    /**
     * On the same key, a later registration overwrites an earlier one.
     */
    public synchronized FragmentRegistry register(RegistryCallback callback) {
        // The callback fills a fresh map, so it never sees or edits the registry's entries
        // directly.
        Map<String, Class<? extends BaseFrameworkFragment>> map = new HashMap<>(5);
        callback.onRegister(map);
        for (Map.Entry<String, Class<? extends BaseFrameworkFragment>> entry : map.entrySet()) {
            Class<? extends BaseFrameworkFragment> clz = entry.getValue();
            // Null classes are skipped, so a key mapped to null leaves any earlier entry in place.
            if (clz == null) continue;
            fragmentClasses.put(entry.getKey(), clz);
            TypeTag tag = clz.getAnnotation(TypeTag.class);
            if (tag != null) {
                // The tag key may replace a class registered earlier under that code: registering
                // "home" to a class tagged "TAB_MINE" maps both keys to it.
                fragmentClasses.put(tag.value(), clz);
            }
        }
        return this;
    }

    /** Returns null for an unknown type. */
    public synchronized Class<? extends BaseFrameworkFragment> getFragmentClass(String type) {
        // A null type returns null without a lookup, even if a null key was registered.
        return type == null ? null : fragmentClasses.get(type);
    }

    /** A new instance of the fragment registered for the type, or null when none is. */
    public BaseFrameworkFragment newFragment(String type) {
        Class<? extends BaseFrameworkFragment> clz = getFragmentClass(type);
        if (clz == null) return null;
        try {
            // Needs an accessible no-argument constructor; when creation throws, the caller gets
            // null, just as for an unknown type.
            return clz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
