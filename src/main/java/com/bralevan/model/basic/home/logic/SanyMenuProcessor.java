/*
 * Serves home menu requests by action id. The network actions turn a successful server response
 * into tab or page menu models, rewrite the menu table through MenuDbAdapter and cache the raw
 * JSON in SanyMenuPreferences. The local actions read those caches, and the common-menu
 * preferences that Module writes, back into the response. processBusiness is the single entry
 * point, and every handler reports only through the IResponse it is given, using code 0 for
 * success and -1 for failure. Page rows are keyed by T plus the page id, and each row's tree chain
 * starts from whatever the table already holds for its parent key.
 */
package com.bralevan.model.basic.home.logic;

import android.text.TextUtils;

import com.bralevan.model.base.notice.provider.MenuDbAdapter;
import com.bralevan.model.base.preferences.SanyMenuPreferences;
import com.bralevan.model.basic.home.action.SanyMenuRequestSetting;
import com.bralevan.model.basic.home.model.BottomNavigationInfo;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.MenuInfoGroupParent;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.model.basic.home.model.Page;
import com.bralevan.model.common.BaseHttpProcessor;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SanyMenuProcessor extends BaseHttpProcessor {

    public static SanyMenuProcessor getInstance() {
        return (SanyMenuProcessor) getInstance(SanyMenuProcessor.class);
    }

    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        return SanyMenuRequestSetting.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // Routes by the request's action id. An id that matches none of the six constants leaves
        // the response exactly as it was passed in.
        int actionId = request.getActionId();
        if (actionId == SanyMenuRequestSetting.MAIN_TAB) {
            getTabNewMenuList(request, response);
        } else if (actionId == SanyMenuRequestSetting.MAIN_TAB_LOCAL) {
            getTabMenuFromSPF(request, response);
        } else if (actionId == SanyMenuRequestSetting.PAGE) {
            getPageNetMenuList(request, response);
        } else if (actionId == SanyMenuRequestSetting.PAGE_LOCAL) {
            getLocalPageMenuByPageId(request, response);
        } else if (actionId == SanyMenuRequestSetting.GET_MORE_MENU_LOCAL_SP) {
            getLocalMoreCommonMenuListBySPF(response);
        } else if (actionId == SanyMenuRequestSetting.GET_COMMON_MENU_LOCAL_SP) {
            getCommonMenuDataFromSp(response);
        }
    }

    /**
     * 获取本地存储的全部菜单
     */
    private void getLocalMoreCommonMenuListBySPF(IResponse response) {
        // Reads the full menu list that Module saves through saveAllMenuData. A missing or
        // unparseable JSON array makes the constructor throw, which gives code -1. An empty array
        // yields null data with code 0.
        try {
            String json = CommonMenuPreferencesSany140.getInstance().getAllMoreMenuJsonData();
            JSONArray array = new JSONArray(json);
            ArrayList<MenuInfoGroupParent> list = processLocalMoreCommonMenuList(array);
            response.setResultData(list);
            response.setResultCode(0);
        } catch (Exception e) {
            response.setResultCode(-1);
        }
    }

    /**
     * Regroups a flat JSON menu list into one parent per distinct disGroupName, numbered by first
     * appearance. Example: names A, B, A, C give parents "1" (two A items), "2" (B) and "3" (C),
     * each holding one MenuInfoGroup with its items in their original order. Returns null for an
     * empty array or for any exception raised while building.
     */
    private ArrayList<MenuInfoGroupParent> processLocalMoreCommonMenuList(JSONArray array) {
        try {
            if (array == null || array.length() <= 0) {
                return null;
            }
            ArrayList<String> disGroups = new ArrayList<>();
            ArrayList<NewMenuInfo> menuInfos = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                NewMenuInfo menuInfo = NewMenuInfo.fromJson(object);
                // Every item is forced to the same fixed widget type, whatever was stored for it.
                menuInfo.widgetType = "100000";
                menuInfos.add(menuInfo);
                // disGroups keeps insertion order without duplicates, and that order decides the
                // group numbers assigned below.
                if (!disGroups.contains(menuInfo.disGroupName)) {
                    disGroups.add(menuInfo.disGroupName);
                }
            }
            ArrayList<MenuInfoGroupParent> list = new ArrayList<>();
            //分组重新赋值
            if (disGroups.size() > 0) {
                for (int i = 0; i < disGroups.size(); i++) {
                    String disGroup = String.valueOf(i + 1);
                    String disGroupName = disGroups.get(i);
                    MenuInfoGroupParent parent = new MenuInfoGroupParent();
                    list.add(parent);
                    parent.menuInfoGroups = new ArrayList<>();
                    parent.disGroup = disGroup;
                    parent.disGroupName = disGroupName;
                    parent.disGroupWidgetType = "10002";
                    parent.disGroupIsMargin = 1;
                    // A group whose name is null or empty gets disGroupIsShow 0, so its title is
                    // hidden.
                    parent.disGroupIsShow = TextUtils.isEmpty(disGroupName) ? 0 : 1;
                    MenuInfoGroup typeGroup = new MenuInfoGroup();
                    parent.menuInfoGroups.add(typeGroup);
                    typeGroup.disGroup = disGroup;
                    typeGroup.widgetType = "100000";
                    // m advances only on a miss. A matched item is moved into this group and
                    // removed, so the next item slides into index m and each item is claimed by
                    // exactly one group.
                    for (int m = 0; m < menuInfos.size(); ) {
                        if (disGroupName.equals(menuInfos.get(m).disGroupName)) {
                            menuInfos.get(m).disGroup = disGroup;
                            typeGroup.menuInfos.add(menuInfos.get(m));
                            menuInfos.remove(m);
                        } else {
                            m++;
                        }
                    }
                    // The group's description and icon are copied from its first item. The list is
                    // not empty here because the name was taken from at least one item.
                    NewMenuInfo menuInfo = typeGroup.menuInfos.get(0);
                    parent.disGroupDesc = menuInfo.disGroupDesc;
                    parent.disGroupAndroidIcon = menuInfo.disGroupAndroidIcon;
                }
            }
            // Only the working lists are cleared; the menu objects live on inside the returned
            // groups.
            disGroups.clear();
            menuInfos.clear();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rebuilds a page's menu groups from preferences, with descriptions saying the network failed
     * and local data was used. The page code from the request is looked up first, and the value
     * stored under it is the key for a second lookup that yields the page JSON. If nothing is
     * stored, or the page builds no groups, the response still gets code 0 with an empty list.
     * Only an exception, such as request data that is not a HashMap, gives code -1 and null data.
     */
    private void getLocalPageMenuByPageId(IRequest request, IResponse response) {
        try {
            ArrayList<MenuInfoGroupParent> data = new ArrayList<>();
            HashMap<String, String> params = (HashMap<String, String>) request.getRequestData();
            String pageCode = params.get("pageCode");
            String pageId = SanyMenuPreferences.getInstance().getPageOriginByPageId(pageCode);
            String localData = SanyMenuPreferences.getInstance().getPageOriginByPageId(pageId);
            if (!TextUtils.isEmpty(localData)) {
                Page page = new Gson().fromJson(localData, Page.class);
                List<MenuInfoGroupParent> parents = page.toMenuInfoGroupParent();
                if (parents.size() > 0) {
                    response.setResultData(parents);
                    response.setResultCode(0);
                    response.setResultDesc("网络请求失败，获取本地数据成功");
                    return;
                }
            }
            response.setResultData(data);
            response.setResultCode(0);
            response.setResultDesc("网络请求失败，获取本地数据成功");
        } catch (Exception e) {
            e.printStackTrace();
            response.setResultData(null);
            response.setResultCode(-1);
            response.setResultDesc("网络请求失败，获取本地数据为空");
        }
    }

    /**
     * Returns whatever SanyMenuPreferences holds as the bottom menu, which is the value
     * getTabNewMenuList saves.
     */
    private void getTabMenuFromSPF(IRequest request, IResponse response) {
        try {
            response.setResultCode(0);
            response.setResultData(SanyMenuPreferences.getInstance().getBottomMenu());
        } catch (Exception e) {
            response.setResultCode(-1);
        }
    }

    /**
     * Runs only when the response code is already 0. Old rows under parent T plus pageId are
     * deleted before the new ones are inserted, so repeated loads do not duplicate them. The page
     * JSON is then cached under pageId and, when at least one group was built, becomes the result
     * data. Exceptions are only printed, so the response keeps its code and its previous data.
     */
    private void getPageNetMenuList(IRequest request, IResponse response) {
        HashMap<String, String> params = new HashMap<>();
        // Request data that is not a HashMap falls back to an empty map, which leaves pageId null.
        if (request.getRequestData() instanceof HashMap) {
            params = (HashMap<String, String>) request.getRequestData();
        }
        String pageId = params.get("pageId");
        if (response.getResultCode() == 0) {
            try {
                MenuDbAdapter adapter = MenuDbAdapter.getInstance();
                adapter.deleteMenuByParentMenuSettingsId(String.format("T%s", pageId));
                JSONObject object = (JSONObject) response.getNetOriginalData();
                if (object.has("data")) {
                    JSONObject data = object.optJSONObject("data");
                    JSONObject resultPageObj = data.optJSONObject("page");
                    String resultStr = resultPageObj.toString();
                    Gson gson = new Gson();
                    Page page = gson.fromJson(resultStr, Page.class);
                    List<MenuInfoGroupParent> parents = page.toMenuInfoGroupParent();
                    // Only the first MenuInfoGroup of each parent is written to the table, and
                    // parents with no groups are skipped.
                    for (int i = 0; i < parents.size(); i++) {
                        if (parents.get(i).menuInfoGroups != null && parents.get(i).menuInfoGroups.size() > 0) {
                            saveModuleMenuInfoToDb(adapter, parents.get(i).menuInfoGroups.get(0).menuInfos,
                                    String.format("T%s", pageId));
                        }
                    }
                    // The raw page object string is cached, not the converted groups.
                    SanyMenuPreferences.getInstance().savePageMenu(pageId, resultStr);
                    if (parents.size() > 0) {
                        response.setResultData(parents);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理网络请求，并存入缓存（DB与SharedPreferences）中
     */
    private void getTabNewMenuList(IRequest request, IResponse response) {
        if (response.getResultCode() == 0) {
            try {
                MenuDbAdapter dbAdapter = MenuDbAdapter.getInstance();
                dbAdapter.deleteMenuByParentMenuSettingsId("0");
                JSONObject originalData = (JSONObject) response.getNetOriginalData();
                if (originalData.has("data")) {
                    JSONObject data = originalData.optJSONObject("data");
                    JSONObject jsonObject = data.optJSONObject("navigate");
                    String json = jsonObject.toString();
                    Gson gson = new Gson();
                    BottomNavigationInfo info = gson.fromJson(json, BottomNavigationInfo.class);
                    List<NewMenuInfo> tabList = info.toTabList();
                    if (tabList != null) {
                        for (int i = 0; i < tabList.size(); i++) {
                            savTabMenuInfoToDb(dbAdapter, tabList.get(i), "0");
                        }
                    }
                    SanyMenuPreferences.getInstance().saveBottomMenu(json, (ArrayList<NewMenuInfo>) tabList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes a tab as a root row whose tree chain is just its own settings id, for example "T7".
     * Any parentId other than "0" inserts nothing, and the only caller passes "0".
     */
    private void savTabMenuInfoToDb(MenuDbAdapter dbAdapter, NewMenuInfo menuInfo, String parentId) {
        if ("0".equals(parentId)) {
            menuInfo.menuTreeIds = menuInfo.settingsId;
            menuInfo.parentSettingsId = parentId;
            dbAdapter.insert(menuInfo);
        }
    }

    /**
     * Inserts each menu and one level of its children. A menu's tree chain is the parent row's
     * chain read from the table plus its own id: parent chain "T5" and item "P12" give "T5,P12",
     * and a child "P30" then gets "T5,P12,P30". Children are stored with the page key as
     * parentSettingsId, so they are linked to their item only through the chain.
     */
    private void saveModuleMenuInfoToDb(MenuDbAdapter dbAdapter, List<NewMenuInfo> menuInfos, String parentId) {
        if (menuInfos != null) {
            for (int i = 0; i < menuInfos.size(); i++) {
                NewMenuInfo menuInfo = menuInfos.get(i);
                menuInfo.menuTreeIds = dbAdapter.queryMenuTreeIdBySettingsId(parentId) + "," + menuInfo.settingsId;
                menuInfo.parentSettingsId = parentId;
                dbAdapter.insert(menuInfo);
                if (menuInfo.childList != null && menuInfo.childList.size() > 0) {
                    for (int m = 0; m < menuInfo.childList.size(); m++) {
                        NewMenuInfo thirdMenuInfo = menuInfo.childList.get(m);
                        String menuIds = menuInfo.menuTreeIds + "," + menuInfo.childList.get(m).settingsId;
                        thirdMenuInfo.menuTreeIds = menuIds + "";
                        menuInfo.childList.get(m).parentSettingsId = parentId;
                        dbAdapter.insert(menuInfo.childList.get(m));
                    }
                }
            }
        }
    }

    /**
     * Returns the saved common-menu list, which Module fills either with first-visit defaults or
     * with the result of updateLocalCommonMenuData.
     */
    private void getCommonMenuDataFromSp(IResponse response) {
        try {
            List<NewMenuInfo> list = CommonMenuPreferencesSany140.getInstance().getCommonMenuListData();
            response.setResultData(list);
            response.setResultCode(0);
        } catch (Exception e) {
            response.setResultCode(-1);
        }
    }

    /**
     * Orders menus ascending by rn parsed as an integer. A null or non-numeric rn makes compare
     * throw NumberFormatException.
     */
    static class SortByRN implements Comparator<NewMenuInfo> {
        @Override
        public int compare(NewMenuInfo menuInfo, NewMenuInfo menuInfo2) {
            if (Integer.parseInt(menuInfo.rn) > Integer.parseInt(menuInfo2.rn)) {
                return 1;
            } else if (Integer.parseInt(menuInfo.rn) == Integer.parseInt(menuInfo2.rn)) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * Applies the same ascending integer order to disGroup, so "2" sorts before "10", the reverse
     * of string order.
     */
    static class SortByDisGroup implements Comparator<MenuInfoGroupParent> {
        @Override
        public int compare(MenuInfoGroupParent menuInfoGroupParent, MenuInfoGroupParent t1) {
            if (Integer.parseInt(menuInfoGroupParent.disGroup) > Integer.parseInt(t1.disGroup)) {
                return 1;
            } else if (Integer.parseInt(menuInfoGroupParent.disGroup) == Integer.parseInt(t1.disGroup)) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}
