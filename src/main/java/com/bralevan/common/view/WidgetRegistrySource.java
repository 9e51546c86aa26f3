/*
 * Supplies the three type-to-class-name maps that WidgetRegistry.register merges.
 */
package com.bralevan.common.view;

import java.util.Map;

public interface WidgetRegistrySource {
    Map<String, String> getWidgetMappings();
    Map<String, String> getMenuMappings();
    Map<String, String> getRequestMappings();
}
