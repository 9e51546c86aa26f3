/*
 * A process-wide registry that maps type codes to class names for menu widgets, group header views
 * and request widgets. Sources are merged in through register. Lookups then load the class by
 * name, and return null for a null code, an unmapped code or a class that cannot be found.
 */
package com.bralevan.common.view;

import com.bralevan.common.view.menu.MenuWidget;
import com.bralevan.common.view.menu.GroupServiceView;
import com.bralevan.common.view.menu.RequestWidget;

import java.util.HashMap;
import java.util.Map;

public class WidgetRegistry {

    private final Map<String, String> widgetClasses = new HashMap<>(10);
    private final Map<String, String> menuClasses = new HashMap<>(1);
    private final Map<String, String> requestClasses = new HashMap<>(10);

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that happen once.
     */
    private static class SingletonHolder {
        static final WidgetRegistry INSTANCE = new WidgetRegistry();
    }

    public static WidgetRegistry getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private WidgetRegistry() {}

    public void register(WidgetRegistrySource source) {
        // putAll merges the maps, and a later source replaces the class name of any code already
        // present.
        menuClasses.putAll(source.getMenuMappings());
        widgetClasses.putAll(source.getWidgetMappings());
        requestClasses.putAll(source.getRequestMappings());
    }

    public Class<? extends MenuWidget> getWidgetClass(String widgetType) {
        try {
            if (widgetType == null) return null;
            String widgetClzName = widgetClasses.get(widgetType);
            // The cast is unchecked, so a mapped class that is not a MenuWidget is still returned
            // without error here.
            if (widgetClzName != null) return (Class<? extends MenuWidget>) Class.forName(widgetClzName);
        } catch (ClassNotFoundException e) {
            // A missing class is logged and the method falls through to null.
            e.printStackTrace();
        }
        return null;
    }


    public Class<? extends GroupServiceView> getMenuClass(String menuType) {
        try {
            if (menuType == null) return null;
            String menuClzName = menuClasses.get(menuType);
            // The registry key is whatever string the caller passes, and MenuViewBase passes a
            // group's widget type.
            if (menuClzName != null) return (Class<? extends GroupServiceView>) Class.forName(menuClzName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Class<? extends RequestWidget> getRequestClass(String widgetType) {
        try {
            if (widgetType == null) return null;
            String requestClzName = requestClasses.get(widgetType);
            if (requestClzName != null) return (Class<? extends RequestWidget>) Class.forName(requestClzName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * These getters return the live maps, so changes made through them affect later lookups.
     */
    public Map<String, String> getWidgetClasses() {
        return widgetClasses;
    }

    public Map<String, String> getMenuClasses() {
        return menuClasses;
    }

    public Map<String, String> getRequestClasses() {
        return requestClasses;
    }
}
