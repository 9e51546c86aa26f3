/*
 * Reads two JSON files from the app's assets on a background thread and keeps what they hold for
 * later lookups. load starts a worker that parses common_config.json first, filling the
 * group-title, menu-widget and request-widget maps and handing them to WidgetRegistry, then
 * flavor_config.json, which registers fragment classes with FragmentRegistry and keeps its
 * request-parameter, padding and group-distance sections as raw JSON. getRequestParams, getPadding
 * and getGroupDistance search those kept sections by widget type and cell, falling back to
 * defaults when nothing matches. One shared instance is reached through getInstance, so every
 * caller reads the same maps and sections.
 */
package com.bralevan.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.bralevan.base.utils.FragmentRegistry;
import com.bralevan.common.view.WidgetRegistry;
import com.bralevan.common.view.WidgetRegistrySource;
import com.framework.lib.fragment.BaseFrameworkFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ConfigLoader
 * @Description: 从 assets 读取组件、页面及间距配置
 */
public class ConfigLoader {

    /**
     * Keys inside the support_widget_clazz object; each names an array of objects with "key" and
     * "value" fields.
     */
    private static final String            GROUP_TITLE           = "group_title";
    private static final String            MENU_WIDGET           = "menu_widget";
    private static final String            REQUEST_WIDGET        = "request_widget";

    /**
     * The constructor arguments are only initial capacities; the maps grow as entries arrive. The
     * source registered with WidgetRegistry returns these very map objects, not copies.
     */
    private final Map<String, String>      groupTitles           = new HashMap<String, String>(2);
    private final Map<String, String>      menuWidgets           = new HashMap<String, String>(15);
    private final Map<String, String>      requestWidgets        = new HashMap<String, String>(15);

    /**
     * Key to class-name string for each support_fragment entry, filled only when FragmentRegistry
     * invokes the registered callback.
     */
    private final Map<String, String>      fragmentClasses       = new HashMap<String, String>(5);

    /**
     * The three sections below stay null until the worker thread has parsed flavor_config.json, so
     * the getters check for null before use.
     */
    private JSONArray                      requestWidgetParams;
    private JSONArray                      widgetPadding;
    private JSONObject                     groupDistance;
    /**
     * Color, distance, left margin and right margin, in that order, returned by getGroupDistance
     * when no cell entry applies; replaced when group_distance has an "ALL" entry.
     */
    private String[]                       defaultDistance       = {"#00000000", "x10", "", ""};
    /**
     * Left, top, right, bottom padding from default_padding; still null before the flavor config
     * is parsed, so getPadding can return null that early.
     */
    private String[]                       defaultPadding;

    /**
     * Set by the worker thread, not by the caller, so it only blocks later load calls once the
     * worker has started running.
     */
    private boolean                        loaded                = false;

    private ConfigLoader() {
    }

    /**
     * The enum holder builds the instance the first time it is touched, and enum initialization
     * runs once per class loader, so every call returns the same object.
     */
    public static ConfigLoader getInstance() {
        return ConfigLoaderHolder.INSTANCE.instance;
    }

    private AssetManager getAssets(final Context context) {
        return context.getAssets();
    }

    /**
     * Returns at once and does the reading on a new thread, so data is not ready when this
     * returns; lookups made earlier see nulls or defaults.
     */
    public void load(final Context context) {

        if (loaded) return;
        final long startTime = System.currentTimeMillis();

        new Thread(new Runnable() {

            @Override
            public void run() {

                // Set before parsing, so a failed read or parse is not retried by later load
                // calls.
                loaded = true;

                try {

                    // Order matters: if the common config throws, the catch below is reached and
                    // the flavor config is never read.
                    loadCommonConfig(context);
                    loadFlavorConfig(context);

                    // Logs the elapsed milliseconds since load was called.
                    android.util.Log.e("HHSJHHSJ", "加载配置耗时： " + (System.currentTimeMillis() - startTime));

                } catch (final IOException e) {
                    e.printStackTrace();
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Parses the flavor config: registers fragments, keeps the raw request-parameter, padding and
     * group-distance sections, and rebuilds the two default arrays.
     */
    private void loadFlavorConfig(final Context context)
            throws IOException, JSONException {

        final InputStreamReader reader = new InputStreamReader(getAssets(context)
                .open("flavor_config.json"));

        final BufferedReader buffReader = new BufferedReader(reader);

        String strTmp;
        final StringBuilder builder = new StringBuilder();

        // Lines are joined with no separator; JSON treats line breaks between tokens as
        // whitespace, so dropping them keeps the document parseable.
        while ((strTmp = buffReader.readLine()) != null)
            builder.append(strTmp);

        buffReader.close();
        reader.close();

        final JSONObject assertJson = new JSONObject(builder.toString());
        registerFragments(assertJson.optJSONArray("support_fragment"));
        requestWidgetParams = assertJson.optJSONArray("support_request_widget_param");
        widgetPadding = assertJson.optJSONArray("support_widget_padding");
        groupDistance = assertJson.optJSONObject("group_distance");
        // Each field missing from the "ALL" entry falls back to the same value as the initial
        // default, e.g. {"distance":"x20"} gives {"#00000000","x20","",""}.
        JSONObject json = groupDistance.optJSONObject("ALL");
        if (json != null) {
            defaultDistance = new String[]{json.optString("color", "#00000000"),
                json.optString("distance", "x10"),
                json.optString("leftMargin", ""),
                json.optString("rightMargin", ""),};
        }

        // optString without a fallback yields "" for each missing padding field.
        json = assertJson.optJSONObject("default_padding");
        defaultPadding = new String[] {
            json.optString("leftPadding"),
            json.optString("topPadding"),
            json.optString("rightPadding"),
            json.optString("bottomPadding")
        };
    }

    /**
     * Parses only the support_widget_clazz object and hands it to parseWidgetMaps.
     */
    private void loadCommonConfig(final Context context)
            throws IOException, JSONException {

        final InputStreamReader reader = new InputStreamReader(getAssets(context)
                .open("common_config.json"));

        final BufferedReader buffReader = new BufferedReader(reader);

        String strTmp;
        final StringBuilder builder = new StringBuilder();

        while ((strTmp = buffReader.readLine()) != null) {
            builder.append(strTmp);
        }

        buffReader.close();
        reader.close();

        final JSONObject assertJson = new JSONObject(builder.toString());
        parseWidgetMaps(assertJson.optJSONObject("support_widget_clazz"));
    }

    /**
     * Synchronized on the loader. For each of the three arrays, every entry's "key" maps to its
     * "value"; a repeated key keeps the later value. The source is registered even when json is
     * null, then exposing empty maps. getWidgetMappings returns menuWidgets and getMenuMappings
     * returns groupTitles.
     */
    private synchronized void parseWidgetMaps(final JSONObject json) {

        JSONObject widgetJson = null;
        if (json != null) {

            JSONArray jsonArray = json.optJSONArray(GROUP_TITLE);
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                widgetJson = jsonArray.optJSONObject(i);
                groupTitles.put(widgetJson.optString("key"),
                        widgetJson.optString("value"));
            }

            jsonArray = json.optJSONArray(MENU_WIDGET);
            len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                widgetJson = jsonArray.optJSONObject(i);
                menuWidgets.put(widgetJson.optString("key"),
                        widgetJson.optString("value"));
            }

            jsonArray = json.optJSONArray(REQUEST_WIDGET);
            len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                widgetJson = jsonArray.optJSONObject(i);
                requestWidgets.put(widgetJson.optString("key"),
                        widgetJson.optString("value"));
            }
        }

        WidgetRegistry.getInstance().register(new WidgetRegistrySource() {
            @Override
            public Map<String, String> getWidgetMappings() {
                return menuWidgets;
            }

            @Override
            public Map<String, String> getMenuMappings() {
                return groupTitles;
            }

            @Override
            public Map<String, String> getRequestMappings() {
                return requestWidgets;
            }
        });
    }

    /**
     * Registration is deferred: names are resolved with Class.forName only when FragmentRegistry
     * calls onRegister. A name that cannot be loaded is printed and skipped in the registry map
     * but still lands in fragmentClasses.
     */
    private synchronized void registerFragments(final JSONArray json) {

        if (json != null) {
            FragmentRegistry.getInstance()
                    .register(new FragmentRegistry.RegistryCallback() {
                        @Override
                        public void onRegister(final Map<String, Class<? extends BaseFrameworkFragment>> map) {
                            JSONObject fragmentJson = null;
                            final int len = json.length();
                            for (int i = 0; i < len; i++) {
                                fragmentJson = json.optJSONObject(i);
                                fragmentClasses.put(fragmentJson.optString("key"),
                                        fragmentJson.optString("value"));
                                try {
                                    map.put(fragmentJson.optString("key"), (Class<? extends BaseFrameworkFragment>) Class.forName(fragmentJson.optString("value")));
                                } catch (final ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Uses the first entry whose widget_type equals widget. Its "ALL" pairs go in first, then the
     * cell's pairs, so a cell key overrides the same "ALL" key: ALL {page:1} and cell {page:2}
     * give page=2. Returns null when no entry matches or both arrays are absent or empty.
     */
    public Bundle getRequestParams(final String cell, final String widget) {
        if ((requestWidgetParams == null) || (requestWidgetParams.length() <= 0)) return null;

        final int len = requestWidgetParams.length();
        Bundle bundle = null;

        for (int i = 0; i < len; i++) {
            final JSONObject json = requestWidgetParams.optJSONObject(i);

            if (json.optString("widget_type").equals(widget)) {

                final JSONArray paramsAll = json.optJSONArray("ALL");
                final JSONArray params = json.optJSONArray(cell);

                if ((params == null) && (paramsAll == null)) return null;

                if (((params == null) || (params.length() <= 0)) && ((paramsAll == null) || (paramsAll.length() <= 0))) return null;

                bundle = new Bundle();
                if ((paramsAll != null) && (paramsAll.length() > 0)) {
                    for (int n = 0, size = paramsAll.length(); n < size; n++) {
                        final JSONObject nj = paramsAll.optJSONObject(n);
                        bundle.putString(nj.optString("key"), nj.optString("value"));
                    }
                }

                if ((params != null) && (params.length() > 0)) {
                    for (int n = 0, size = params.length(); n < size; n++) {
                        final JSONObject nj = params.optJSONObject(n);
                        bundle.putString(nj.optString("key"), nj.optString("value"));
                    }
                }
                return bundle;
            }
        }
        return bundle;
    }

    /**
     * Looks up the first entry for widget, then its cell object, then its "ALL" object, then
     * defaultPadding; a found object yields "" for each missing side.
     */
    public String[] getPadding(final String cell, final String widget) {
        if ((widgetPadding == null) || (widgetPadding.length() <= 0)) return defaultPadding;

        final int len = widgetPadding.length();

        for (int i = 0; i < len; i++) {
            final JSONObject json = widgetPadding.optJSONObject(i);

            if (json.optString("widget_type").equals(widget)) {

                JSONObject paramsJson = json.optJSONObject(cell);
                if (paramsJson == null) paramsJson = json.optJSONObject("ALL");

                if (paramsJson == null) return defaultPadding;

                return new String[] {
                    paramsJson.optString("leftPadding"),
                    paramsJson.optString("topPadding"),
                    paramsJson.optString("rightPadding"),
                    paramsJson.optString("bottomPadding")
                };
            }
        }
        return defaultPadding;
    }

    /**
     * A non-empty cell object yields "" for missing fields rather than the defaults, e.g.
     * {"color":"#fff"} gives {"#fff","","",""}; an empty or absent object yields defaultDistance.
     */
    public String[] getGroupDistance(final String cell) {
        if (groupDistance == null) return defaultDistance;
        final JSONObject obj = groupDistance.optJSONObject(cell);
        if (obj == null)
            return defaultDistance;

        if (obj.length() > 0) {
            return new String[] {
                    obj.optString("color"),
                    obj.optString("distance"),
                    obj.optString("leftMargin"),
                    obj.optString("rightMargin")
            };
        }
        return defaultDistance;
    }

    /**
     * Single-constant enum used only to hold the lazily built loader.
     */
    private enum ConfigLoaderHolder {

        INSTANCE;

        ConfigLoader instance;

        private ConfigLoaderHolder() {
            instance = new ConfigLoader();
        }
    }
}
