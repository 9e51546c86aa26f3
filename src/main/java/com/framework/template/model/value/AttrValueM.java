/*
 * Holds the paid services and parts, gated by isPaidService, and turns them into submission JSON,
 * display amounts and a Parcel. toJsonStr sorts entries by dataType into serviceItem, partsItem or
 * a shared other array, and writes nothing from the lists unless isPaidService is 1. The display
 * methods and amountTotalPrice multiply useCount by price through ParseUtil, and the display
 * methods divide by 100. reset and isEmpty manage the lists. The Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.framework.template.model.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.framework.lib.util.ParseUtil;
import com.framework.template.model.other.MaterielItemV2;
import com.framework.template.model.other.ServiceItemV2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttrValueM implements Parcelable, AttrValue, ShowValueG {
    /**
     * 是否有付费服务
     */
    public int isPaidService;
    public ArrayList<ServiceItemV2> serviceItemV2s;
    public ArrayList<MaterielItemV2> partsItemV2s;
    /**
     * 记录付费服务和配件的总金额
     */
    public double totalFee;

    public AttrValueM() {
    }

    @Override
    public String toJsonStr() {
        JSONObject jsonObject = new JSONObject();
        try {
            // All three arrays are always added to the output, so when isPaidService is not 1 they
            // are submitted empty.
            JSONArray jsonArrayOther = new JSONArray();
            JSONArray jsonArrayService = new JSONArray();
            JSONArray jsonArrayPart = new JSONArray();
            if (1 == isPaidService) {
                if (serviceItemV2s != null && serviceItemV2s.size() > 0) {
                    for (ServiceItemV2 item : serviceItemV2s) {
                        JSONObject jsonObject1 = new JSONObject();
                        // Entries with dataType 0 are full service records. Any other dataType
                        // goes to other with type "1", its name as msg and its price.
                        if (item.dataType == 0) {
                            jsonObject1.put("servicePaidId", item.servicePaidId);
                            jsonObject1.put("serviceName", item.serviceName);
                            jsonObject1.put("price", Long.toString(item.price));
                            jsonObject1.put("useCount", Float.toString(item.useCount));
                            jsonObject1.put("model", item.model);
                            jsonObject1.put("unit", item.unit);
                            jsonObject1.put("acctItemTypeId", item.acctItemTypeId);
                            jsonObject1.put("feeItemTypeId", item.feeItemTypeId);
                            jsonObject1.put("serviceNameDetail", item.serviceNameDetail);
                            jsonArrayService.put(jsonObject1);
                        } else {
                            jsonObject1.put("type", "1");
                            jsonObject1.put("msg", item.serviceName);
                            jsonObject1.put("price", Long.toString(item.price));
                            jsonArrayOther.put(jsonObject1);
                        }
                    }
                }
                if (partsItemV2s != null && partsItemV2s.size() > 0) {
                    for (MaterielItemV2 item : partsItemV2s) {
                        JSONObject jsonObject1 = new JSONObject();
                        // Parts follow the same split, going to other with type "2" when dataType
                        // is not 0.
                        if (item.dataType == 0) {
                            jsonObject1.put("ugRelId", item.ugRelId);
                            jsonObject1.put("sgRelId", item.sgRelId);
                            jsonObject1.put("goodsName", item.goodsName);
                            jsonObject1.put("goodsBrand", item.goodsBrand);
                            jsonObject1.put("goodsModel", item.goodsModel);
                            jsonObject1.put("useCount", Float.toString(item.useCount));
                            jsonObject1.put("price", String.valueOf(item.price));
                            jsonObject1.put("unit", TextUtils.isEmpty(item.unit) ? "件" : item.unit);
                            // type 为 2 时提交配件自身的验证类型，否则固定为 2
                            if (2 == item.type) {
                                jsonObject1.put("verificationType", Integer.toString(item.verificationType));
                            } else {
                                jsonObject1.put("verificationType", "2");
                            }
                            jsonObject1.put("acctItemTypeId", item.acctItemTypeId);
                            jsonObject1.put("feeItemTypeId", item.feeItemTypeId);
                            jsonObject1.put("type", Integer.toString(item.type));
                            jsonObject1.put("goodsNameDetail", item.goodsNameDetail);// 完整配件型号与名称
                            jsonArrayPart.put(jsonObject1);
                        } else {
                            jsonObject1.put("type", "2");
                            jsonObject1.put("msg", item.goodsName);
                            jsonObject1.put("price", String.valueOf(item.price));
                            jsonArrayOther.put(jsonObject1);
                        }
                    }
                }
            }

            jsonObject.put("serviceItem", jsonArrayService);
            jsonObject.put("partsItem", jsonArrayPart);
            jsonObject.put("other", jsonArrayOther);
            // totalFee is an empty string when isPaidService is 0. Otherwise the stored sum is
            // formatted as is, with no division by 100.
            jsonObject.put("totalFee", isPaidService == 0
                    ? "" : ParseUtil.formatNumber(totalFee));
            // isPaidService is sent as a decimal string such as "1".
            jsonObject.put("isPaidService", Long.toString(isPaidService));
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSONException the whole value returns null instead of a partial object.
            return null;
        }
        return jsonObject.toString();
    }

    @Override
    public String showContent() {
        // Every service entry counts, whatever its dataType, and each adds useCount times price.
        // The sum is then divided by 100, so 2 x 1500 gives 3000 and then 30.0 before formatting.
        // An unpaid value or an empty list gives an empty string.
        if (1 == isPaidService) {
            double amount = 0.0;
            if (serviceItemV2s != null && serviceItemV2s.size() > 0) {
                for (int i = 0; i < serviceItemV2s.size(); i++) {
                    ServiceItemV2 item = serviceItemV2s.get(i);
                    amount += ParseUtil.multiply((double) item.useCount, (double) item.price);
                }
                amount = amount / 100.0;
                return ParseUtil.formatNumber(amount) + "元";
            }
        }
        return "";
    }

    @Override
    public String showMaterielContent() {
        if (1 == isPaidService) {
            double amount = 0.0;
            // Uses the same scheme for parts: useCount 1.5 at price 400 adds 600, which shows as
            // 6.0 before formatting.
            if (partsItemV2s != null && partsItemV2s.size() > 0) {
                for (int i = 0; i < partsItemV2s.size(); i++) {
                    MaterielItemV2 item = partsItemV2s.get(i);
                    // verificationType 为 1 的配件不计算费用
                    if (item.verificationType != 1) {
                        amount += ParseUtil.multiply(item.useCount, item.price);
                    }
                }
                amount = amount / 100.0;
                return ParseUtil.formatNumber(amount) + "元";
            }
        }
        return "";
    }

    @Override
    public String showTotalPrice() {
        // Shows the stored totalFee, so it is only current after amountTotalPrice has run.
        return 1 == isPaidService ? ParseUtil.formatNumber(totalFee / 100.0) + "元" : "";
    }

    public void amountTotalPrice() {
        // Resetting first keeps repeated calls from accumulating, and when isPaidService is not 1
        // the total stays 0. The sum follows the same rules as the two display methods, so it
        // equals their combined amounts before the division.
        totalFee = 0.0;
        if (1 == isPaidService) {
            if (serviceItemV2s != null && serviceItemV2s.size() > 0) {
                for (ServiceItemV2 item : serviceItemV2s) {
                    totalFee += ParseUtil.multiply((double) item.useCount, (double) item.price);
                }
            }
            if (partsItemV2s != null && partsItemV2s.size() > 0) {
                for (MaterielItemV2 item : partsItemV2s) {
                    // verificationType 为 1 的配件不计算费用
                    if (item.verificationType != 1) {
                        totalFee += ParseUtil.multiply(item.useCount, item.price);
                    }
                }
            }
        }
    }

    /**
     * 是否有付费服务或配件
     *
     * @return true 为空/无数据 false 有数据
     */
    public boolean isEmpty() {
        // Looks only at the lists and not at isPaidService, so items kept while isPaidService is 0
        // still count as data.
        if (serviceItemV2s != null && serviceItemV2s.size() > 0) {
            return false;
        }
        if (partsItemV2s != null && partsItemV2s.size() > 0) {
            return false;
        }
        return true;
    }

    /**
     * 重置数据
     */
    public void reset() {
        isPaidService = 0;
        // Each list is cleared before being dropped, so any other holder of the same list object
        // also sees it emptied.
        if (serviceItemV2s != null) {
            serviceItemV2s.clear();
            serviceItemV2s = null;
        }
        if (partsItemV2s != null) {
            partsItemV2s.clear();
            partsItemV2s = null;
        }
        totalFee = 0.0;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them. Changing one side without the
     * other breaks the read.
     */
    protected AttrValueM(Parcel in) {
        isPaidService = in.readInt();
        serviceItemV2s = in.createTypedArrayList(ServiceItemV2.CREATOR);
        partsItemV2s = in.createTypedArrayList(MaterielItemV2.CREATOR);
        totalFee = in.readDouble();
    }

    public static final Creator<AttrValueM> CREATOR = new Creator<AttrValueM>() {
        @Override
        public AttrValueM createFromParcel(Parcel in) {
            return new AttrValueM(in);
        }

        @Override
        public AttrValueM[] newArray(int size) {
            return new AttrValueM[size];
        }
    };

    @Override
    public int describeContents() {
        // Reports no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isPaidService);
        // Typed lists need ServiceItemV2 and MaterielItemV2 to be Parcelable, and they are read
        // back through those classes' CREATOR fields.
        dest.writeTypedList(serviceItemV2s);
        dest.writeTypedList(partsItemV2s);
        dest.writeDouble(totalFee);
    }
}
