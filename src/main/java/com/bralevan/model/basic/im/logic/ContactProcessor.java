/*
 * Turns contact-book server replies into ContactInfo records stored through ContactDbAdapter, and
 * serves contacts back from that store. A full load stores the list through insertBatch. A refresh
 * applies deleted ids and then upserts changed contacts. A detail call upserts one contact unless
 * it is the current user. Each parsed contact gets an avatar URL with a fixed host prefix and a
 * first-letter index key taken from the pinyin of its nickname. Both list paths answer with the
 * whole stored list and save the server's requestTime in RefreshTimePreferences.
 */
package com.bralevan.model.basic.im.logic;

import android.text.TextUtils;

import com.bralevan.base.utils.PinyinHelper;
import com.bralevan.model.base.preferences.RefreshTimePreferences;
import com.bralevan.model.basic.im.action.ImActionType;
import com.bralevan.model.basic.im.model.ContactInfo;
import com.bralevan.model.basic.im.provider.ContactDbAdapter;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.bralevan.model.common.BaseHttpProcessor;
import com.framework.lib.crash.Logger;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactProcessor extends BaseHttpProcessor {
    private static final String TAG = "ContactProcessor";

    /**
     * A static handle set on every getInstance call; the methods that use it rely on getInstance
     * having run first.
     */
    private static ContactDbAdapter mDbAdapter;

    public static ContactProcessor getInstance() {
        mDbAdapter = ContactDbAdapter.getInstance();
        return (ContactProcessor) getInstance(ContactProcessor.class);
    }

    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        return ImActionType.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        int actionId = request.getActionId();

        if (actionId == ImActionType.CONTACT_LIST_DB) {
            getDB(request, response);
        } else if (actionId == ImActionType.CONTACT_LIST) {
            getConTactList(request, response);
        } else if (actionId == ImActionType.CONTACT_DETAIL) {
            getContactDetail(request, response);
        } else if (actionId == ImActionType.CONTACT_REFRESH) {
            getContactRefresh(request, response);
        }
    }

    /**
     * Reads one contact from the local store only, with no network call.
     */
    public ContactInfo getByContactIdDb(String contactId) {
        return mDbAdapter.queryById(contactId);
    }

    /**
     * 根据时间刷新通讯录
     */
    private void getContactRefresh(IRequest request, IResponse response) {
        // Deletion, upsert and saving requestTime are independent steps, and each runs only when
        // its key is present in the data object.
        if (response.getResultCode() == 0) {
            JSONObject jsonObject = (JSONObject) response.getNetOriginalData();

            JSONObject dataObject = jsonObject.optJSONObject("data");
            // 删除id
            if (dataObject != null && dataObject.has("deleteIds")) {
                List<String> deleteIdLst
                        = parseDeleteContactIdList(dataObject.optJSONArray("deleteIds"));
                // Deletions run before the upserts, so an id that appears in both lists ends up
                // stored.
                mDbAdapter.deleteBatch(deleteIdLst);

                Logger.log(TAG, String.valueOf(deleteIdLst.size()));
            }

            if (dataObject != null && dataObject.has("data")) {
                // 添加修改列表
                JSONArray infoArray = dataObject.optJSONArray("data");
                List<ContactInfo> contactInfoList = infoArray != null
                        ? parseContactList(infoArray) : new ArrayList<ContactInfo>();

                if (infoArray != null && infoArray.length() > 0) {
                    for (int i = 0; i < contactInfoList.size(); i++) {
                        ContactInfo info = contactInfoList.get(i);
                        // Whether the contact id already exists decides insert or update, so a
                        // contact already stored is updated rather than inserted again.
                        if (!mDbAdapter.isExistById(info.getContactID())) {
                            mDbAdapter.insert(info);
                        } else {
                            mDbAdapter.update(info);
                        }
                    }
                }

                // Returns the whole stored list, not only the changed contacts, and only when the
                // reply carried at least one contact. A deletion-only refresh leaves the result
                // data unset.
                if (contactInfoList != null && contactInfoList.size() > 0) {
                    List<ContactInfo> dbContactList = mDbAdapter.query();
                    response.setResultData(dbContactList);
                }
            }
            // The server's requestTime is saved whenever it is non-empty, even if no contact
            // changed.
            if (dataObject != null && !TextUtils.isEmpty(dataObject.optString("requestTime"))) {
                RefreshTimePreferences preferences = RefreshTimePreferences.getInstance();
                preferences.setContactLastReflesh(dataObject.optString("requestTime"));
            }
        }
    }

    /**
     * 获取联系人详情
     */
    private void getContactDetail(IRequest request, IResponse response) {
        // The parsed contact is returned whether or not it was stored. A failure code or a missing
        // data object yields null.
        ContactInfo contactInfo = null;
        if (response.getResultCode() == 0) {
            JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
            JSONObject dataObject = jsonObject.optJSONObject("data");
            //解析联系人
            if (dataObject != null) {
                contactInfo = parseContact(dataObject);
                if (contactInfo != null) {
                    // The current user's own record is never written to the contact store.
                    if (!contactInfo.getContactID().equals(OwnerProcessor.getInstance().getCurrentUser().userId)) {

                        if (!mDbAdapter.isExistById(contactInfo.getContactID())) {
                            mDbAdapter.insert(contactInfo);
                        } else {
                            mDbAdapter.update(contactInfo);
                        }
                    }
                }
            }
        }
        response.setResultData(contactInfo);
    }


    /**
     * 解析整个联系人列表数据
     */
    private void getConTactList(IRequest request, IResponse response) {
        // Result data is set only when insertBatch does not return -1. A failed batch leaves the
        // response without data and the refresh time unchanged.
        List<ContactInfo> dataLst = null;
        if (response.getResultCode() == 0) {
            JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject != null && dataObject.optJSONArray("data") != null) {
                // 插入数据库
                JSONArray infoArray = dataObject.optJSONArray("data");
                dataLst = parseContactList(infoArray);

                if (mDbAdapter.insertBatch(dataLst) != -1) {
                    List<ContactInfo> list = mDbAdapter.query();
                    response.setResultData(list);
                    // 设置一次刷新时间
                    RefreshTimePreferences preferences = RefreshTimePreferences.getInstance();
                    // Unlike the refresh path, requestTime is saved here even when it is absent,
                    // in which case optString gives an empty string.
                    preferences.setContactLastReflesh(dataObject.optString("requestTime"));

                    Logger.log(TAG, String.valueOf(dataLst.size()));
                }
            }
        }
    }


    /**
     * 解析需要删除的ID
     */
    private List<String> parseDeleteContactIdList(JSONArray dataArray) {
        List<String> dataLst = new ArrayList<>();

        // Ids keep server order, and duplicates are kept.
        for (int i = 0; i < dataArray.length(); i++) {
            dataLst.add(dataArray.optString(i));
        }

        return dataLst;
    }


    private List<ContactInfo> parseContactList(JSONArray dataArray) {
        ContactInfo contactInfo = null;
        List<ContactInfo> dataLst = new ArrayList<>();

        // Contacts are built in array order.
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject dataObject = dataArray.optJSONObject(i);
            contactInfo = parseContact(dataObject);
            if (contactInfo != null) {
                dataLst.add(contactInfo);
            }
        }

        return dataLst;
    }

    /**
     * 解析联系人
     */
    private ContactInfo parseContact(JSONObject dataObject) {
        // Missing string fields become empty strings and a missing type becomes 0, as optString
        // and optInt return.
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.setContactID(dataObject.optString("userId"));
        contactInfo.setNickname(dataObject.optString("nickname"));
        contactInfo.setType(dataObject.optInt("type"));
        contactInfo.setPhoneNumber(dataObject.optString("tel"));
        contactInfo.setUpdateTime(dataObject.optString("updateTime"));
        contactInfo.setAvatarUrl(dataObject.optString("ico"));
        // Only a non-empty icon path gets the host prefix; an empty one stays empty.
        if (!TextUtils.isEmpty(contactInfo.getAvatarUrl())) {
            contactInfo.setAvatarUrl("https://pic.cdn.example" + contactInfo.getAvatarUrl());
        }
        contactInfo.setDescription(dataObject.optString("desc"));

        // The index key comes from the first character of the pinyin: a nickname whose pinyin is
        // "zhang" gives "Z". An empty pinyin passes through to getFirstAlpha, which returns "#".
        String pyStr = PinyinHelper.getInstance().toPinyin(contactInfo.getNickname());
        String firstBySortKey = pyStr;
        if (!TextUtils.isEmpty(pyStr)) {
            firstBySortKey = firstBySortKey.substring(0, 1).toUpperCase();
        }
        firstBySortKey = getFirstAlpha(firstBySortKey);
        contactInfo.setFirstAlpha(firstBySortKey);
        return contactInfo;
    }


    /**
     * Returns the first non-blank character, upper-cased, when it is an ASCII letter, and "#"
     * otherwise: "z" gives "Z", while "3" or "" gives "#".
     */
    private String getFirstAlpha(String cn) {
        if (null == cn || cn.trim().length() == 0) {
            return "#";
        }
        char firstChar = cn.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(String.valueOf(firstChar)).matches()) {
            return String.valueOf(firstChar).toUpperCase();
        } else {
            return "#";
        }
    }

    /**
     * Local read: success is set directly and the data is the whole stored list, with no network
     * step.
     */
    public void getDB(IRequest request, IResponse response) {
        response.setResultCode(0);
        response.setResultData(mDbAdapter.query());
    }

    public List<ContactInfo> getContactsDb() {
        return mDbAdapter.query();
    }

    /**
     * Compares contacts by firstAlpha and treats a null key as empty. A left-hand "#" always
     * compares as greater, and values that are not ContactInfo compare as equal.
     */
    class ContactComparator<T> implements Comparator<T> {
        @Override
        public int compare(T lhs, T rhs) {
            String txt1 = null;
            String txt2 = null;
            if (lhs instanceof ContactInfo && rhs instanceof ContactInfo) {
                ContactInfo info1 = (ContactInfo) lhs;
                ContactInfo info2 = (ContactInfo) rhs;
                txt1 = info1.getFirstAlpha();
                txt2 = info2.getFirstAlpha();
            }
            if (txt1 == null) {
                txt1 = "";
            }
            if (txt2 == null) {
                txt2 = "";
            }

            if (txt1.equals("#")) {
                return 1;
            }
            return txt1.compareTo(txt2);
        }
    }
}
