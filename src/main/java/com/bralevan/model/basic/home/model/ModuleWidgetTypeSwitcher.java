/*
 * Translates the string module types declared in SanyModuleType into the numeric widget-type codes
 * of NewMenuInfo.MenuWidgetType. It also tells whether a module type is one of the three menu
 * layouts. Both methods are static and keep no state. Page uses isMenuModule to decide whether a
 * content module with no menus is dropped.
 */
package com.bralevan.model.basic.home.model;

public class ModuleWidgetTypeSwitcher {
    /**
     * Null or empty input returns null. A matched type returns its code, so "menu_four_column"
     * gives "20011". Any other value is returned unchanged, so "edit_menu" comes back as
     * "edit_menu".
     */
    public static String turnOldWidgetType(String newWidgetType) {
        if(newWidgetType != null && !"".equals(newWidgetType)) {
            String widgetType;
            switch (newWidgetType) {
                case SanyModuleType.NAV_COMMUNITY_MESSAGE:
                    widgetType = NewMenuInfo.MenuWidgetType.TOOLBAR_LEFT_ICON_TITLE_RIGHT_ACTION;
                    break;
                case SanyModuleType.AD_BANNER:
                    widgetType = NewMenuInfo.MenuWidgetType.ADVENT_BANNER;
                    break;
                case SanyModuleType.PROPERTY_NOTIFICATION:
                    widgetType = NewMenuInfo.MenuWidgetType.PROPERTY_NOTICE;
                    break;
                case SanyModuleType.MENU_TWO_COLUMN:
                    widgetType = NewMenuInfo.MenuWidgetType.SERVICE_MENU_1ROW_2COR;
                    break;
                case SanyModuleType.PGC_TAB:
                    widgetType = NewMenuInfo.MenuWidgetType.PGC_LIST;
                    break;
                case SanyModuleType.MENU_FOUR_COLUMN:
                    widgetType = NewMenuInfo.MenuWidgetType.SERVICE_MENU_1ROW_4COR;
                    break;
                case SanyModuleType.PERSON_INFO:
                    widgetType = NewMenuInfo.MenuWidgetType.OWNER_HEADER_VIEW;
                    break;
                case SanyModuleType.MENU_ONE_COLUMN:
                    widgetType = NewMenuInfo.MenuWidgetType.SERVICE_MENU_1ROW_1COR;
                    break;
                default:
                    widgetType = newWidgetType;
            }

            return widgetType;
        } else {
            return null;
        }
    }

    /**
     * True only for "menu_one_column", "menu_two_column" and "menu_four_column". Null, empty or
     * any other string gives false.
     */
    public static boolean isMenuModule(String newModuleWidgetType) {
        if(newModuleWidgetType != null && !"".equals(newModuleWidgetType)) {
            byte matchIndex = -1;
            // The hash switch narrows the input to at most one candidate. The equals check beneath
            // it then confirms the match, so a different string that shares a hash code still
            // leaves matchIndex at -1.
            switch (newModuleWidgetType.hashCode()) {
                case -1911700945:
                    if (newModuleWidgetType.equals("menu_one_column")) {
                        matchIndex = 2;
                    }
                    break;
                case -1733255287:
                    if (newModuleWidgetType.equals("menu_two_column")) {
                        matchIndex = 0;
                    }
                    break;
                case -33936977:
                    if (newModuleWidgetType.equals("menu_four_column")) {
                        matchIndex = 1;
                    }
            }

            // matchIndex stays -1 when nothing matched, which falls through to the default and
            // returns false.
            switch (matchIndex) {
                case 0:
                case 1:
                case 2:
                    return true;
                default:
                    return false;
            }
        } else {
            return false;
        }
    }
}
