/*
 * Turns the JSON description of a form's controls into TemplateViewInfo objects, and turns user
 * input back into JSON. parseViewInfos walks the control array and reads each field through the
 * key names supplied by a ViewParamNames, using DefaultViewParamNames when none is given. It
 * overlays any pre-input value onto read-write controls, then calls parseAttrValue and
 * parseInitData in that order, because parseInitData reads and sometimes replaces the AttrValue
 * the first call produced. Both parsers dispatch on the widgetType string and return null for
 * empty input, malformed JSON or an unrecognized type. countReadableWritable counts read-write
 * controls with the same key rules, and the two toAttrJsonArray methods serialize input entries
 * under fixed key names.
 */
package com.framework.template.copy;

import android.text.TextUtils;

import com.framework.lib.util.FilePathUtils;
import com.framework.template.model.CommonInputDataInfo;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataA;
import com.framework.template.model.init.InitDataB;
import com.framework.template.model.init.InitDataD;
import com.framework.template.model.init.InitDataE;
import com.framework.template.model.init.InitDataF;
import com.framework.template.model.init.InitDataG;
import com.framework.template.model.init.InitDataH;
import com.framework.template.model.init.InitDataI;
import com.framework.template.model.init.InitDataJ;
import com.framework.template.model.init.InitDataK;
import com.framework.template.model.init.InitDataM;
import com.framework.template.model.init.InitDataN;
import com.framework.template.model.init.InitDataP;
import com.framework.template.model.init.InitDataQ;
import com.framework.template.model.init.InitDataR;
import com.framework.template.model.init.InitDataT;
import com.framework.template.model.init.InitDataU;
import com.framework.template.model.init.InitDataV;
import com.framework.template.model.other.FileInfo;
import com.framework.template.model.other.MaterielItemV2;
import com.framework.template.model.other.PartsItem;
import com.framework.template.model.other.ServiceItem;
import com.framework.template.model.other.ServiceItemV2;
import com.framework.template.model.param.DefaultViewParamNames;
import com.framework.template.model.param.ViewParamNames;
import com.framework.template.model.score.ReviewUserScoreItem;
import com.framework.template.model.score.ScoreItem;
import com.framework.template.model.score.UserScoreItem;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.AttrValueB;
import com.framework.template.model.value.AttrValueC;
import com.framework.template.model.value.AttrValueD;
import com.framework.template.model.value.AttrValueE;
import com.framework.template.model.value.AttrValueF;
import com.framework.template.model.value.AttrValueG;
import com.framework.template.model.value.AttrValueH;
import com.framework.template.model.value.AttrValueI;
import com.framework.template.model.value.AttrValueJ;
import com.framework.template.model.value.AttrValueK;
import com.framework.template.model.value.AttrValueL;
import com.framework.template.model.value.AttrValueM;
import com.framework.template.model.value.AttrValueN;
import com.framework.template.model.value.AttrValueO;
import com.framework.template.model.value.AttrValueP;
import com.framework.template.model.value.AttrValueQ;
import com.framework.template.model.value.AttrValueR;
import com.framework.template.model.value.AttrValueS;
import com.framework.template.model.value.AttrValueT;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 表单控件层级解析
 */
public final class TemplateViewParser {

	/**
	 * 计算读写控件数量
	 * 
	 * @param jsonArray
	 *            包含控件信息的JSONArray
	 * @param viewParamNames
	 *            控件属性的KEY值 用于从JSONObject获取各个属性的值
	 * @return 读写控件数量
	 */
	public static int countReadableWritable(JSONArray jsonArray,
			ViewParamNames viewParamNames) {
		// Counts entries where both the readable and the writable key hold a non-zero int. optInt
		// yields 0 for a missing value or one that cannot be read as a number, so such an entry
		// counts as neither. For example {readable:1, writable:2} is counted, while {readable:1}
		// alone is not.
		int count = 0;
		// A null or empty array returns 0 without touching viewParamNames.
		if (jsonArray != null && jsonArray.length() > 0) {
			if (viewParamNames == null) {
				// Falls back to the default key names so callers may pass null; the one-argument
				// overload relies on this.
				viewParamNames = new DefaultViewParamNames();
			}
			int size = jsonArray.length();
			JSONObject item = null;
			boolean readable = false;
			boolean writable = false;
			for (int i = 0; i < size; i++) {
				item = jsonArray.optJSONObject(i);
				// Non-object entries are skipped rather than failing the count.
				if (item == null) {
					continue;
				}
				readable = item.optInt(viewParamNames.getReadableParamName()) != 0;
				writable = item.optInt(viewParamNames.getWritableParamName()) != 0;
				if (readable && writable) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * 计算读写控件数量
	 * 
	 * @param jsonArray
	 *            包含控件信息的JSONArray
	 * @return 控件数量
	 */
	public static int countReadableWritable(JSONArray jsonArray) {
		// Passes null so that the default key names are chosen inside the main overload.
		return countReadableWritable(jsonArray, null);
	}

	/**
	 * 解析总控件列表中的控件<br>
	 * 该方法返回null不代表解析失败 有可能控件列表为空<br>
	 * 同时对于可读可写的控件 如果外部有预输入数据 将预输入数据赋值给TemplateViewInfo返回<br>
	 * 
	 * @param allViewJsonArray
	 *            总控件列表 包含所有控件的JSON信息
	 * @param preInputJsonArray
	 *            预输入数据 控件数据的key由ViewParamNames参数决定
	 * @param viewParamNames
	 *            控件属性的KEY值 用于从JSONObject获取各个属性的值
	 * @param previewInputData
	 *            是否是预览界面的输入数据 如果是 说明此时只预览用户之前的输入信息 控件不可以编辑<br>
	 *            此时不管控件的writable属性 把所有控件的writable赋值为false
	 * @param remainEditable
	 *            如果是true 跳过可读不可写并且没有值的控件<br>
	 * @return 控件数据列表 null表示总控件列表为空
	 */
	public static ArrayList<TemplateViewInfo> parseViewInfos(
			JSONArray allViewJsonArray, JSONArray preInputJsonArray,
			ViewParamNames viewParamNames, boolean previewInputData,
			boolean remainEditable) {
		// A null or empty control array yields null rather than an empty list, so callers must
		// check for null before iterating.
		if (allViewJsonArray == null || allViewJsonArray.length() <= 0) {
			return null;
		}
		if (viewParamNames == null) {
			viewParamNames = new DefaultViewParamNames();
		}
		// 保存预输入数据
		ArrayList<CommonInputDataInfo> preInputDataList = null;
		// Pre-input entries are flattened into attrInstId/attrValue pairs read with the same key
		// names as the controls. optString gives an empty string for a missing key, so an entry
		// without an id still enters the list with an empty attrInstId.
		if (preInputJsonArray != null && preInputJsonArray.length() > 0) {
			preInputDataList = new ArrayList<CommonInputDataInfo>();
			int size = preInputJsonArray.length();
			JSONObject preInputObject = null;
			CommonInputDataInfo info = null;
			for (int i = 0; i < size; i++) {
				preInputObject = preInputJsonArray.optJSONObject(i);
				if (preInputObject == null) {
					continue;
				}
				info = new CommonInputDataInfo();
				info.attrInstId = preInputObject
						.optString(viewParamNames.getAttrInstIdParamName());
				info.attrValue = preInputObject
						.optString(viewParamNames.getAttrValueParamName());
				preInputDataList.add(info);
			}
		}
		// 保存控件数据
		ArrayList<TemplateViewInfo> readableInfoList = new ArrayList<TemplateViewInfo>();
		// 随机生成请求码的起始值
		Random rd = new Random();
		// The request code base is drawn from 0 to 19999, and each control gets the base plus its
		// array index: with base 1234, the control at index 3 gets 1237. Skipped entries still use
		// up their index, so the codes can have gaps.
		int initCode = rd.nextInt(20000);
		int size = allViewJsonArray.length();
		JSONObject object = null;
		TemplateViewInfo viewInfo = null;
		boolean hasPreInputData = false;
		for (int i = 0; i < size; i++) {
			object = allViewJsonArray.optJSONObject(i);
			if (object == null) {
				continue;
			}
			viewInfo = new TemplateViewInfo();
			viewInfo.requestCode = initCode + i;
			viewInfo.widgetType = object.optString(viewParamNames
					.getWidgetTypeParamName());
			// Controls without a widget type are dropped before any other field is read, since
			// both value parsers dispatch on this type.
			if (TextUtils.isEmpty(viewInfo.widgetType)) {
				continue;
			}
			viewInfo.attrInstId = object.optString(viewParamNames
					.getAttrInstIdParamName());
			// Numeric fields read with optInt become 0 when the key is absent.
			viewInfo.seq = object.optInt(viewParamNames.getSeqParamName());
			viewInfo.disGroupId = object.optInt(viewParamNames
					.getDisGroupidParamName());
			viewInfo.attrCode = object.optString(viewParamNames
					.getAttrCodeParamName());
			viewInfo.contentLengthLimit = object.optInt(viewParamNames
					.getContentLengthLimitParamName());
			viewInfo.title = object.optString(viewParamNames
					.getTitleParamName());
			viewInfo.markedWords = object.optString(viewParamNames
					.getMarkedWordsParamName());
			viewInfo.expressCode = object.optString(viewParamNames
					.getExpressCodeParamName());
			viewInfo.attrValueType = object.optInt(viewParamNames
					.getAttrValueTypeParamName());
			// Flags are stored as non-zero ints in the JSON and converted to booleans here.
			viewInfo.readable = object.optInt(viewParamNames
					.getReadableParamName()) != 0;
			// In preview mode every control is forced read-only. This also disables the pre-input
			// overlay below, because that overlay only applies to writable controls.
			viewInfo.writable = previewInputData ? false : object
					.optInt(viewParamNames.getWritableParamName()) != 0;
			viewInfo.required = object.optInt(viewParamNames
					.getRequiredParamName()) != 0;
			// Reset for each control, since this flag decides whether the control's own embedded
			// attrValue is parsed below.
			hasPreInputData = false;
			// 如果预输入数据中 存在关联数据 解析该预输入数据 并赋值给attrValue
			if (preInputDataList != null && preInputDataList.size() > 0
					&& viewInfo.readable && viewInfo.writable) {
				// The first pre-input entry with an equal attrInstId wins, and later duplicates
				// for the same id are ignored. A match replaces the control's own value entirely,
				// even when the pre-input string is empty and so parses to null.
				for (CommonInputDataInfo preInputInfo : preInputDataList) {
					if (preInputInfo.attrInstId.equals(viewInfo.attrInstId)) {
						hasPreInputData = true;
						viewInfo.attrValue = parseAttrValue(
								viewInfo.widgetType, preInputInfo.attrValue);
						break;
					}
				}
			}
			// 解析控件中包含的原始数据
			if (!hasPreInputData) {
				// Without a matching pre-input entry, the value embedded in the control JSON is
				// parsed with the same type dispatch.
				viewInfo.attrValue = parseAttrValue(viewInfo.widgetType, object
						.optString(viewParamNames.getAttrValueParamName()));
			}
			// With remainEditable set, a control that is readable, not writable and has no value
			// is left out. This check runs before parseInitData, so a default that parseInitData
			// would select for such a control does not keep it in the list.
			if (remainEditable && viewInfo.readable
					&& !viewInfo.writable && viewInfo.attrValue == null) {
				continue;
			}
			// parseInitData must run after attrValue is set. For several types it matches options
			// against attrValue, fills display names into it, or replaces it with a default
			// selection.
			viewInfo.initData = parseInitData(
					object.optString(viewParamNames.getInitDataParamName()),
					viewInfo);
			// Controls are added whatever their readable flag, as long as the rule above did not
			// skip them.
			readableInfoList.add(viewInfo);
		}
		// Sorting uses TemplateViewInfo's natural ordering, so the returned order can differ from
		// the JSON order. The requestCode values were assigned by JSON index before the sort.
		Collections.sort(readableInfoList);
		return readableInfoList;
	}

	/**
	 * 解析总控件列表中的控件<br>
	 * 该方法返回null不代表解析失败 有可能控件列表为空<br>
	 * 同时对于可读可写的控件 如果外部有预输入数据 将预输入数据赋值给TemplateViewInfo返回<br>
	 * 
	 * @param allViewJsonArray
	 *            总控件列表 包含所有控件的JSON信息
	 * @param preInputJsonArray
	 *            预输入数据
	 * @param previewInputData
	 *            是否是预览界面的输入数据 如果是 说明此时只预览用户之前的输入信息 控件不可以编辑<br>
	 *            此时不管控件的writable属性 把所有控件的writable赋值为false
	 * @param remainEditable
	 *            如果是true 跳过可读不可写并且没有值的控件<br>
	 * @return 控件数据列表 null表示总控件列表为空
	 */
	public static ArrayList<TemplateViewInfo> parseViewInfos(
			JSONArray allViewJsonArray, JSONArray preInputJsonArray,
			boolean previewInputData, boolean remainEditable) {
		// Passes a fresh default key set rather than null; the result is the same, because the
		// main overload substitutes defaults for null.
		return parseViewInfos(allViewJsonArray, preInputJsonArray,
				new DefaultViewParamNames(), previewInputData, remainEditable);
	}

	/**
	 * 解析总控件列表中的控件<br>
	 * 该方法返回null不代表解析失败 有可能控件列表为空<br>
	 * 同时对于可读可写的控件 如果外部有预输入数据 将预输入数据赋值给TemplateViewInfo返回<br>
	 * 
	 * @param allViewJsonArray
	 *            总控件列表 包含所有控件的JSON信息
	 * @param preInputJsonArray
	 *            预输入数据
	 * @param previewInputData
	 *            是否是预览界面的输入数据 如果是 说明此时只预览用户之前的输入信息 控件不可以编辑<br>
	 *            此时不管控件的writable属性 把所有控件的writable赋值为false
	 * @return 控件数据列表 null表示总控件列表为空
	 */
	public static ArrayList<TemplateViewInfo> parseViewInfos(
			JSONArray allViewJsonArray, JSONArray preInputJsonArray,
			boolean previewInputData) {
		// Defaults remainEditable to true, so read-only controls without a value are dropped.
		return parseViewInfos(allViewJsonArray, preInputJsonArray,
				previewInputData, true);
	}

	/**
	 * 解析总控件列表中的控件<br>
	 * 该方法返回null不代表解析失败 有可能控件列表为空<br>
	 * 同时对于可读可写的控件 如果外部有预输入数据 将预输入数据赋值给TemplateViewInfo返回<br>
	 * 
	 * @param allViewJsonArray
	 *            总控件列表 包含所有控件的JSON信息
	 * @param preInputJsonArray
	 *            预输入数据
	 * @return 控件数据列表 null表示总控件列表为空
	 */
	public static ArrayList<TemplateViewInfo> parseViewInfos(
			JSONArray allViewJsonArray, JSONArray preInputJsonArray) {
		// Defaults to edit mode, where the writable flags are taken from the JSON.
		return parseViewInfos(allViewJsonArray, preInputJsonArray, false);
	}

	/**
	 * 解析总控件列表中的控件<br>
	 * 该方法返回null不代表解析失败 有可能控件列表为空<br>
	 * 
	 * @param allViewJsonArray
	 *            总控件列表 包含所有控件的JSON信息
	 * @return 控件数据列表 null表示总控件列表为空
	 */
	public static ArrayList<TemplateViewInfo> parseViewInfos(
			JSONArray allViewJsonArray) {
		// Without pre-input data, every control takes its value from its own JSON.
		return parseViewInfos(allViewJsonArray, null);
	}

	/**
	 * 描述: 根据控件类型解析控件的attrValue值<br>
	 * 
	 * @param widgetType
	 *            控件类型
	 * @param attrValueString
	 *            attrValue字符串
	 * @return 解析得到的AttrValue 无法解析时返回null
	 */
	public static AttrValue parseAttrValue(String widgetType,
			String attrValueString) {
		// An empty or null string yields null for every widget type, so a control without a stored
		// value has no AttrValue.
		if (TextUtils.isEmpty(attrValueString)) {
			return null;
		}
		// 某些控件的AttrValue包含的值是完整的
		if ("label".equals(widgetType)
				|| "statustext".equals(widgetType)
				|| "text".equals(widgetType)
				|| "textarea".equals(widgetType)
				|| "date".equals(widgetType)
				|| "datetime".equals(widgetType)
				|| "datetime_nosecond".equals(widgetType)
				|| "radio".equals(widgetType)
				|| "enum".equals(widgetType)
				|| "evaluate".equals(widgetType)
				|| "protocol".equals(widgetType)
				|| "record".equals(widgetType)
				|| "scan".equals(widgetType)
				|| "quick_reply".equals(widgetType)
				|| "bad_reply".equals(widgetType)
				|| "signature".equals(widgetType)
				|| "equipment".equals(widgetType)
				|| "leave_application".equals(widgetType)
				|| "remind_time_minute".equals(widgetType)
				|| "questionnaire".equals(widgetType)
				|| "community_area".equals(widgetType)
				|| "switch_busi_type".equals(widgetType)
				|| "phone".equals(widgetType)
				|| "access".equals(widgetType)
				|| "color_label".equals(widgetType)
				|| "detail_href".equals(widgetType)
				|| "warehouse_apply_detail".equals(widgetType)
				|| "title".equals(widgetType)
				|| "time".equals(widgetType)) {
			// These types keep the raw string, unparsed, in an AttrValueA. For radio, enum,
			// evaluate, protocol, leave_application, switch_busi_type and community_area,
			// parseInitData later reads this object's id field and fills in the display value from
			// the matching option.
			return new AttrValueA(attrValueString);
		} else if ("fee".equals(widgetType)) {// 费用控件 需要进行单位转换
													// attrValue单位为分
			try {
				// The stored amount is in hundredths and is divided by 100 for display: "1250"
				// becomes "12.5" and "100" becomes "1.0". A non-numeric string is caught and
				// yields null.
				double d = Double.parseDouble(attrValueString);
				return new AttrValueA(Double.toString(d / 100));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		} else if ("community_location".equals(widgetType)
				|| "problem_class".equals(widgetType)
				|| "radiohouse".equals(widgetType)) {// 房屋位置选择控件
													// 问题分类选择控件
			JSONObject jsonObject = null;
			try {
				// The three picker types share one id/value object. An empty object or malformed
				// JSON yields null.
				jsonObject = new JSONObject(attrValueString);
				if (jsonObject.length() <= 0) {
					return null;
				}
				AttrValueB attrValue = new AttrValueB();
				attrValue.id = jsonObject.optString("id");
				attrValue.value = jsonObject.optString("value");
				return attrValue;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		} else if ("handler_radio".equals(widgetType)) {// 组织选择控件 单选
			JSONObject jsonObject = null;
			AttrValueC attrValue = null;
			try {
				jsonObject = new JSONObject(attrValueString);
				if (jsonObject.length() <= 0) {
					return null;
				}
				attrValue = new AttrValueC();
				attrValue.id = jsonObject.optString("id");
				attrValue.value = jsonObject.optString("value");
				attrValue.userType = jsonObject.optString("userType");
				attrValue.type = jsonObject.optString("type");
				// A missing or empty type is set to "1" so that it compares equal with the option
				// types, which parseInitData defaults to "1" in the same way.
				if (TextUtils.isEmpty(attrValue.type)) {
					attrValue.type = "1";
				}
				return attrValue;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		} else if ("checkbox".equals(widgetType)
				|| "photo".equals(widgetType)
				|| "camera".equals(widgetType)
				|| "album".equals(widgetType)) {// 多选控件
														// 照片控件
														// 照片控件没有initdata
														// 公用方法传递
			try {
				// Multi-select and photo controls store a JSON array whose entries are kept as
				// strings through optString. An empty array yields null rather than an empty
				// AttrValueD.
				JSONArray jsonArray = new JSONArray(attrValueString);
				if (jsonArray.length() > 0) {
					AttrValueD attrValue = new AttrValueD();
					attrValue.ids = new ArrayList<String>();
					for (int i = 0; i < jsonArray.length(); i++) {
						attrValue.ids.add(jsonArray.optString(i));
					}
					return attrValue;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		} else if ("handler_checkbox".equals(widgetType)) {// 组织选择控件 多选
			JSONArray jsonArray = null;
			try {
				// Each object entry becomes an AttrValueC, with the same type defaulting as the
				// single-select case. Non-object entries are skipped, so an array holding only
				// non-objects still returns an AttrValueE with an empty list.
				jsonArray = new JSONArray(attrValueString);
				if (jsonArray.length() > 0) {
					AttrValueE attrValue = new AttrValueE();
					attrValue.values = new ArrayList<AttrValueC>();
					JSONObject jsonObject = null;
					AttrValueC tmpAttrValueC = null;
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.optJSONObject(i);
						if (jsonObject == null) {
							continue;
						}
						tmpAttrValueC = new AttrValueC();
						tmpAttrValueC.id = jsonObject.optString("id");
						tmpAttrValueC.value = jsonObject.optString("value");
						tmpAttrValueC.userType = jsonObject
								.optString("userType");
						tmpAttrValueC.type = jsonObject.optString("type");
						if (TextUtils.isEmpty(tmpAttrValueC.type)) {
							tmpAttrValueC.type = "1";
						}
						attrValue.values.add(tmpAttrValueC);
					}
					return attrValue;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		} else if ("evaluate_reply".equals(widgetType)) {
			try {
				// Keeps the chosen evaluation id and the free-text message side by side. An empty
				// object or malformed JSON yields null.
				JSONObject jsonObject = new JSONObject(attrValueString);
				if (jsonObject.length() <= 0) {
					return null;
				}
				AttrValueF attrValue = new AttrValueF();
				attrValue.evaluate = jsonObject.optString("evaluate");
				attrValue.message = jsonObject.optString("message");
				return attrValue;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		} else if ("homeservices".equals(widgetType)) {// 有偿服务控件
			try {
				// Returns an AttrValueG only when serviceItem or partsItem holds at least one
				// entry. If both are missing or empty, the result is null even when totalFee is
				// present.
				JSONObject jsonObject = new JSONObject(attrValueString);
				if (jsonObject.length() <= 0) {
					return null;
				}
				AttrValueG attrValue = null;
				JSONArray jsonArray = jsonObject.optJSONArray("serviceItem");
				ServiceItem tmp1 = null;
				if (jsonArray != null && jsonArray.length() > 0) {
					attrValue = new AttrValueG();
					attrValue.serviceItems = new ArrayList<ServiceItem>();
					JSONObject jsonItem = null;
					for (int j = 0; j < jsonArray.length(); j++) {
						jsonItem = jsonArray.optJSONObject(j);
						if (jsonItem != null) {
							tmp1 = new ServiceItem(jsonItem);
							attrValue.serviceItems.add(tmp1);
						}
					}
				}
				jsonArray = jsonObject.optJSONArray("partsItem");
				if (jsonArray != null && jsonArray.length() > 0) {
					// Created here when the service list was empty, so that parts alone still
					// produce a value.
					if (attrValue == null) {
						attrValue = new AttrValueG();
					}
					attrValue.partsItems = new ArrayList<PartsItem>();
					PartsItem tmp2 = null;
					JSONObject jsonItem = null;
					for (int j = 0; j < jsonArray.length(); j++) {
						jsonItem = jsonArray.optJSONObject(j);
						if (jsonItem != null) {
							tmp2 = new PartsItem(jsonItem);
							attrValue.partsItems.add(tmp2);
						}
					}
				}
				if (attrValue != null) {
					// totalFee is read as a long and becomes 0 when absent.
					attrValue.totalFee = jsonObject.optLong("totalFee");
				}
				return attrValue;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		} else if ("device_control".equals(widgetType)
				|| "patrolInstId".equals(widgetType)) {// 巡检列表
			AttrValueH attrValue = null;
			try {
				// This branch has no empty-object check: any valid JSON object, even {}, yields an
				// AttrValueH with empty id, title and message.
				JSONObject jsonObject = new JSONObject(attrValueString);
				attrValue = new AttrValueH();
				attrValue.id = jsonObject.optString("id");
				attrValue.title = jsonObject.optString("title");
				attrValue.code = jsonObject.optInt("code");
				attrValue.message = jsonObject.optString("message");
				return attrValue;
			} catch (JSONException e) {
				// A string that is not a JSON object is read as title#id, split at the last '#'.
				// "Pump A#42" gives title "Pump A" and id "42", and "a#b#c" gives title "a#b" and
				// id "c". Without a '#', the whole string is used as both id and title.
				attrValue = new AttrValueH();
				int index = attrValueString.lastIndexOf("#");
				if (-1 == index) {
					attrValue.id = attrValueString;
					attrValue.title = attrValueString;
				} else {
					attrValue.title = attrValueString.substring(0, index);
					attrValue.id = attrValueString.substring(index + 1,
							attrValueString.length());
				}
				return attrValue;
			}
		} else if ("resource_radio".equals(widgetType)) {
			try {
				// An object that has at least one key but neither resource nor time still returns
				// an AttrValueI, with those fields unset.
				JSONObject jsonObject = new JSONObject(attrValueString);
				if (jsonObject.length() <= 0) {
					return null;
				}
				AttrValueI attrValueI = new AttrValueI();
				JSONObject resource = jsonObject.optJSONObject("resource");
				if (resource != null) {
					attrValueI.resource = new AttrValueB();
					attrValueI.resource.id = resource.optString("id");
					attrValueI.resource.value = resource.optString("value");
				}

				JSONObject time = jsonObject.optJSONObject("time");
				if (time != null) {
					attrValueI.startTime = time.optString("startTime");
					attrValueI.endTime = time.optString("endTime");
				}
				return attrValueI;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		} else if ("file".equals(widgetType)) {
			try {
				// Each file object maps fileName, filePath, fileSize and fileType, and
				// FilePathUtils derives the logic type from the fileType string. An empty array
				// yields null.
				JSONArray jsonArray = new JSONArray(attrValueString);
				if (jsonArray.length() > 0) {
					AttrValueJ attrValue = new AttrValueJ();
					attrValue.files = new ArrayList<FileInfo>();
					JSONObject jsonObject;
					FileInfo fileInfo;
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.optJSONObject(i);
						if (jsonObject == null) {
							continue;
						}
						fileInfo = new FileInfo();
						fileInfo.name = jsonObject.optString("fileName");
						fileInfo.path = jsonObject.optString("filePath");
						fileInfo.size = jsonObject.optLong("fileSize");
						fileInfo.showType = jsonObject.optString("fileType");
						fileInfo.logicType = FilePathUtils
								.getLogicType(fileInfo.showType);
						attrValue.files.add(fileInfo);
					}
					return attrValue;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		} else if ("radio_checkbox".equals(widgetType)) {
			try {
				// Stores the selected group id and the ids chosen under the option key. optionIds
				// stays null when option is missing or empty.
				JSONObject jsonObject = new JSONObject(attrValueString);
				if (jsonObject.length() <= 0) {
					return null;
				}
				AttrValueK attrValueK = new AttrValueK();
				attrValueK.id = jsonObject.optString("id");
				JSONArray jsonArray = jsonObject.optJSONArray("option");
				if (jsonArray != null && jsonArray.length() > 0) {
					attrValueK.optionIds = new ArrayList<String>();
					for (int i = 0; i < jsonArray.length(); i++) {
						attrValueK.optionIds.add(jsonArray.optString(i));
					}
				}
				return attrValueK;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		} else if ("fitting".equals(widgetType)) {
			try {
				// Only partsItem is read; an object without a non-empty partsItem array yields
				// null.
				JSONObject jsonObject = new JSONObject(attrValueString);
				JSONArray jsonArray = jsonObject.optJSONArray("partsItem");
				PartsItem tmp2 = null;
				if (jsonArray != null && jsonArray.length() > 0) {
					AttrValueL attrValueL = new AttrValueL();
					attrValueL.partsItems = new ArrayList<PartsItem>();
					JSONObject jsonItem = null;
					for (int j = 0; j < jsonArray.length(); j++) {
						jsonItem = jsonArray.optJSONObject(j);
						if (jsonItem != null) {
							tmp2 = new PartsItem(jsonItem);
							attrValueL.partsItems.add(tmp2);
						}
					}
					return attrValueL;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		} else if ("paidService".equals(widgetType)) {
			try {
				JSONObject jsonObject = new JSONObject(attrValueString);
				if (jsonObject.length() <= 0) {
					return null;
				}
				AttrValueM attrValueM = new AttrValueM();
				// When isPaidService is anything other than 1, the result carries only that flag,
				// with no items and no total.
				attrValueM.isPaidService = jsonObject.optInt("isPaidService");
				if (1 == attrValueM.isPaidService) {
					JSONArray jsonArray = jsonObject
							.optJSONArray("serviceItem");
					ServiceItemV2 tmp1 = null;
					if (jsonArray != null && jsonArray.length() > 0) {
						attrValueM.serviceItemV2s = new ArrayList<ServiceItemV2>();

						JSONObject jsonItem = null;
						for (int j = 0; j < jsonArray.length(); j++) {
							jsonItem = jsonArray.optJSONObject(j);
							if (jsonItem != null) {
								tmp1 = new ServiceItemV2(jsonItem);
								attrValueM.serviceItemV2s.add(tmp1);
							}
						}
					}
					jsonArray = jsonObject.optJSONArray("partsItem");
					if (jsonArray != null && jsonArray.length() > 0) {
						attrValueM.partsItemV2s = new ArrayList<MaterielItemV2>();
						MaterielItemV2 tmp2 = null;
						JSONObject jsonItem = null;
						for (int j = 0; j < jsonArray.length(); j++) {
							jsonItem = jsonArray.optJSONObject(j);
							if (jsonItem != null) {
								tmp2 = new MaterielItemV2(jsonItem);
								attrValueM.partsItemV2s.add(tmp2);
							}
						}
					}

					// Free-form extra charges are merged into the same two lists: type 1 becomes a
					// service item and any other type becomes a materiel item, each with useCount
					// 1 and dataType 1. For example, {"type":1,"msg":"Visit","price":30} adds a
					// service item named Visit with price 30. The service price is read as a long
					// and the materiel price as a double, so a price of 12.5 keeps its fraction
					// only on the materiel side.
					jsonArray = jsonObject.optJSONArray("other");
					if (jsonArray != null && jsonArray.length() > 0) {
						JSONObject jsonItem = null;
						for (int j = 0; j < jsonArray.length(); j++) {
							jsonItem = jsonArray.optJSONObject(j);
							if (jsonItem != null) {
								int type = jsonItem.optInt("type");
								String msg = jsonItem.optString("msg");
								long price = jsonItem.optLong("price");
								Double price2 = jsonItem.optDouble("price");
								if (1 == type) {
									ServiceItemV2 tmp3 = new ServiceItemV2();
									tmp3.useCount = 1;
									tmp3.dataType = 1;
									tmp3.serviceName = msg;
									tmp3.price = price;
									// The list is created here when serviceItem had no entries.
									if (attrValueM.serviceItemV2s == null) {
										attrValueM.serviceItemV2s = new ArrayList<ServiceItemV2>();
									}
									attrValueM.serviceItemV2s.add(tmp3);
								} else {
									MaterielItemV2 tmp4 = new MaterielItemV2();
									tmp4.useCount = 1;
									tmp4.dataType = 1;
									tmp4.type = 1;
									tmp4.goodsName = msg;
									tmp4.price = price2;
									if (attrValueM.partsItemV2s == null) {
										attrValueM.partsItemV2s = new ArrayList<MaterielItemV2>();
									}
									attrValueM.partsItemV2s.add(tmp4);
								}
							}
						}

					}
					// optDouble yields NaN when totalFee is absent.
					attrValueM.totalFee = jsonObject.optDouble("totalFee");
				}
				return attrValueM;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		} else if ("scoreService".equals(widgetType)) {
			try {
				JSONObject jsonObject = new JSONObject(attrValueString);
				if (jsonObject.length() <= 0) {
					return null;
				}
				JSONArray jsonArray = null;
				AttrValueN attrValueN = new AttrValueN();
				// totalScore and totalItem are read even when userScores is missing, in which case
				// userScoreItems stays null.
				attrValueN.totalScore = jsonObject.optDouble("totalScore");
				attrValueN.totalItem = jsonObject.optInt("totalItem");
				jsonArray = jsonObject.optJSONArray("userScores");
				if (jsonArray != null && jsonArray.length() > 0) {
					attrValueN.userScoreItems = new ArrayList<UserScoreItem>();
					JSONObject jsonItem = null;
					for (int j = 0; j < jsonArray.length(); j++) {
						jsonItem = jsonArray.optJSONObject(j);
						if (jsonItem != null) {
							UserScoreItem tmp1 = new UserScoreItem(jsonItem);
							attrValueN.userScoreItems.add(tmp1);
						}
					}
				}
				return attrValueN;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		} else if ("reviewScoreService".equals(widgetType)) {
			try {
				JSONObject jsonObject = new JSONObject(attrValueString);
				if (jsonObject.length() <= 0) {
					return null;
				}
				JSONArray jsonArray = null;
				AttrValueO attrValueO = new AttrValueO();
				// Has the same shape as scoreService, but the user entries become
				// ReviewUserScoreItem objects.
				attrValueO.totalScore = jsonObject.optDouble("totalScore");
				attrValueO.totalItem = jsonObject.optInt("totalItem");
				jsonArray = jsonObject.optJSONArray("userScores");
				if (jsonArray != null && jsonArray.length() > 0) {
					attrValueO.reviewUserScoreItems = new ArrayList<ReviewUserScoreItem>();
					JSONObject jsonItem = null;
					for (int j = 0; j < jsonArray.length(); j++) {
						jsonItem = jsonArray.optJSONObject(j);
						if (jsonItem != null) {
							ReviewUserScoreItem tmp1 = new ReviewUserScoreItem(jsonItem);
							attrValueO.reviewUserScoreItems.add(tmp1);
						}
					}
				}
				return attrValueO;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		} else if ("notify".equals(widgetType)) {
			// An AttrValueP is returned only when notifyUser holds at least one entry. A value
			// carrying only notifyRemark text yields null.
			AttrValueP attrValueP = new AttrValueP();
			JSONArray jsonArray = null;
			try {
				JSONObject jsonObject = new JSONObject(attrValueString);
				jsonArray = jsonObject.optJSONArray("notifyUser");
				attrValueP.inputAdvice = jsonObject.optString("notifyRemark");

				if (jsonArray != null && jsonArray.length() > 0) {
					attrValueP.values = new ArrayList<AttrValueC>();
					JSONObject jsonItem = null;
					AttrValueC tmpAttrValueC = null;
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonItem = jsonArray.optJSONObject(i);
						if (jsonItem != null) {
							tmpAttrValueC = new AttrValueC();
							tmpAttrValueC.id = jsonItem.optString("id");
							tmpAttrValueC.value = jsonItem.optString("value");
							// Unlike the handler types, userType is not read for notify
							// recipients; an empty type still defaults to "1".
							tmpAttrValueC.type = jsonItem.optString("type");
							if (TextUtils.isEmpty(tmpAttrValueC.type)) {
								tmpAttrValueC.type = "1";
							}
							attrValueP.values.add(tmpAttrValueC);
						}
					}
					return attrValueP;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		} else if ("patrolInstList".equals(widgetType)) {
			try {
				// An empty array yields null; otherwise each entry becomes one InitDataV carrying
				// the recorded status and message.
				JSONArray jsonArray = new JSONArray(attrValueString);
				if (jsonArray.length() <= 0) {
					return null;
				}
				AttrValueQ attrValueQ = new AttrValueQ();
				attrValueQ.datas = new ArrayList<InitDataV>();
				JSONObject object;
				InitDataV data;
				for (int i = 0; i < jsonArray.length(); i++) {
					object = jsonArray.optJSONObject(i);
					data = new InitDataV();
					// A status of 0, or a missing status, marks the entry as normal; any other
					// value marks it abnormal.
					data.statusNormal = object.optInt("status", 0) == 0 ? true
							: false;
					data.spotDetailId = object.optString("spotDetailId");
					data.message = object.optString("message");
					attrValueQ.datas.add(data);
				}
				return attrValueQ;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		} else if ("positionSelect".equals(widgetType)) {
			JSONObject jsonObject = null;
			AttrValueR attrValue = null;
			try {
				// Works like the location pickers but adds a type string, which is kept as read
				// with no default.
				jsonObject = new JSONObject(attrValueString);
				if (jsonObject.length() <= 0) {
					return null;
				}
				attrValue = new AttrValueR();
				attrValue.id = jsonObject.optString("id");
				attrValue.value = jsonObject.optString("value");
				attrValue.type = jsonObject.optString("type");
				return attrValue;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		} else if ("lnglat".equals(widgetType)) {
			JSONObject jsonObject = null;
			AttrValueS attrValue = null;
			try {
				// The coordinates stay strings, exactly as given in the JSON.
				jsonObject = new JSONObject(attrValueString);
				if (jsonObject.length() <= 0) {
					return null;
				}
				attrValue = new AttrValueS();
				attrValue.lng = jsonObject.optString("lng");
				attrValue.lat = jsonObject.optString("lat");
				attrValue.localName = jsonObject.optString("localName");
				return attrValue;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}else if ("equipment_scan".equals(widgetType)) {
		  JSONObject jsonObject = null;
		  AttrValueT attrValue = null;
		  try {
		    // Keeps the scanned code, name and type as strings. An empty object or malformed JSON
		    // yields null.
		    jsonObject = new JSONObject(attrValueString);
		    if (jsonObject.length() <= 0) {
		      return null;
		    }
		    attrValue = new AttrValueT();
		    attrValue.code = jsonObject.optString("code");
		    attrValue.name = jsonObject.optString("name");
		    attrValue.type = jsonObject.optString("type");
		    return attrValue;
		  } catch (JSONException e) {
		    e.printStackTrace();
		  }
			return null;
		}
		// Any widget type not listed above has no AttrValue.
		return null;
	}

	/**
	 * 描述: 解析各个控件的data值 对于两种不同的data 处理方式是不同的<br>
	 * 把解析的值赋值给TemplateViewInfo中的对应字段 并且返回该值<br>
	 * 目前data的两种形式：<br>
	 * 1.只包含控件显示的选项信息 并没有当前选中的信息 把解析到的选项信息保存在InitData中<br>
	 * 2.包含控件显示的选项信息 同时也包含当前选中的信息如图片选择等<br>
	 * 把选中的信息保存在TemplateViewInfo中的AttrValue<br>
	 * 
	 * @param initDataString
	 *            初始化数据JSON字符串 可以为空 存在该参数表示该控件包含需要解析的累查数据<br>
	 *            如果为空 表示该控件虽然需要解析但不需要累查数据
	 * @param viewInfo
	 *            模板控件数据
	 * @return 解析成功的累查数据对象 可以是InitData各个子类中的一种<br>
	 *         返回null的情况可能是<br>
	 *         1.该控件不需要实时解析累查内容<br>
	 *         2.解析累查数据逻辑错误<br>
	 */
	public static Object parseInitData(String initDataString,
			TemplateViewInfo viewInfo) {
		// 对于只有基础数据的控件来说
		// 只解析其中的累查数据 并设置其对应的默认值或默认选中项
		// 如果需要 在initData中处理这个逻辑
		// 对于第二种只有累查数据的类型来说
		// 只需要把累查数据保存下来即可
		if (TextUtils.isEmpty(initDataString)) {
			// Without init data the control gets no options, and its attrValue is left unchanged.
			return null;
		}
		JSONArray jsonArray = null;
		JSONObject jsonObject = null;
		InitDataA tmpDataA = null;
		// 第一种
		if ("radio".equals(viewInfo.widgetType)
				|| "enum".equals(viewInfo.widgetType)
				|| "evaluate".equals(viewInfo.widgetType)) {
			try {
				jsonArray = new JSONArray(initDataString);
				AttrValueA attrValue = null;
				boolean hasDefault = false;
				// A preselection exists only when attrValue is an AttrValueA with a non-empty id.
				// In that case the JSON isDefault flags are ignored, and only the matching option
				// is marked.
				if (viewInfo.attrValue != null
						&& viewInfo.attrValue instanceof AttrValueA
						&& !TextUtils
								.isEmpty(((AttrValueA) viewInfo.attrValue).id)) {
					attrValue = (AttrValueA) viewInfo.attrValue;
					hasDefault = true;
				}
				if (jsonArray.length() > 0) {
					ArrayList<InitDataA> initDataList = new ArrayList<InitDataA>();
					JSONObject tmp = null;
					for (int i = 0; i < jsonArray.length(); i++) {
						tmp = jsonArray.optJSONObject(i);
						if (tmp == null) {
							continue;
						}
						tmpDataA = new InitDataA();
						tmpDataA.id = tmp.optString("id");
						tmpDataA.value = tmp.optString("value");
						if (hasDefault) {
							if (tmpDataA.id.equals(attrValue.id)) {
								attrValue.value = tmpDataA.value;
								// rating is the 1-based position in the JSON array, counting
								// skipped non-object entries. With options a, b, c and a saved id
								// "b", the value becomes b's text and the rating becomes 2.
								attrValue.rating = i + 1;
								tmpDataA.isDefault = true;
							} else {
								tmpDataA.isDefault = false;
							}
						} else {
							// Without a preselection, each option flagged isDefault 1 builds a new
							// AttrValueA and replaces viewInfo.attrValue, so when several options
							// are flagged the last one wins.
							tmpDataA.isDefault = tmp.optInt("isDefault") == 1 ? true
									: false;
							if (tmpDataA.isDefault) {
								attrValue = new AttrValueA();
								attrValue.id = tmpDataA.id;
								attrValue.rating = i + 1;
								attrValue.value = tmpDataA.value;
								viewInfo.attrValue = attrValue;
							}
						}
						initDataList.add(tmpDataA);
					}

					// An empty option array falls through to the final null return.
					return initDataList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("checkbox".equals(viewInfo.widgetType)) {// 多选控件
			try {
				jsonArray = new JSONArray(initDataString);
				AttrValueD attrValue = null;
				boolean hasDefault = false;
				// A preselection requires an AttrValueD whose ids list is non-null. The selected
				// names are then collected in option order, not in the order of the saved ids.
				if (viewInfo.attrValue != null
						&& viewInfo.attrValue instanceof AttrValueD
						&& ((AttrValueD) viewInfo.attrValue).ids != null) {
					attrValue = (AttrValueD) viewInfo.attrValue;
					hasDefault = true;
					if (attrValue.ids == null) {
						hasDefault = false;
					}
				}
				if (jsonArray.length() > 0) {
					ArrayList<InitDataA> initDataList = new ArrayList<InitDataA>();
					JSONObject tmp = null;
					for (int i = 0; i < jsonArray.length(); i++) {
						tmp = jsonArray.optJSONObject(i);
						if (tmp == null) {
							continue;
						}
						tmpDataA = new InitDataA();
						tmpDataA.id = tmp.optString("id");
						tmpDataA.value = tmp.optString("value");
						if (hasDefault) {
							if (attrValue.ids.contains(tmpDataA.id)) {
								if (attrValue.names == null) {
									attrValue.names = new ArrayList<String>();
								}
								attrValue.names.add(tmpDataA.value);
								tmpDataA.isDefault = true;
							} else {
								tmpDataA.isDefault = false;
							}
						} else {
							tmpDataA.isDefault = tmp.optInt("isDefault") == 1 ? true
									: false;
							if (tmpDataA.isDefault) {
								// The first flagged default creates the AttrValueD, and later
								// flagged options append to it.
								if (attrValue == null) {
									attrValue = new AttrValueD();
									attrValue.ids = new ArrayList<String>();
									attrValue.names = new ArrayList<String>();
								}
								attrValue.ids.add(tmpDataA.id);
								attrValue.names.add(tmpDataA.value);
							}
						}
						initDataList.add(tmpDataA);
					}
					// Assigned unconditionally, so without a preselection and without any
					// isDefault option, the control's attrValue becomes null.
					viewInfo.attrValue = attrValue;
					return initDataList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("handler_radio".equals(viewInfo.widgetType)
				|| "handler_checkbox".equals(viewInfo.widgetType)
				|| "notify".equals(viewInfo.widgetType)) {// 组织选择控件 单选/多选 通知控件
			try {
				jsonArray = new JSONArray(initDataString);
				// 单选时的已选值
				AttrValueC attrValue = null;
				// A single selection arrives as an AttrValueC and a multiple selection as an
				// AttrValueE. When attrValue is neither, the JSON isDefault flags decide.
				if (viewInfo.attrValue != null
						&& viewInfo.attrValue instanceof AttrValueC) {
					attrValue = (AttrValueC) viewInfo.attrValue;
				}
				// 多选时的已选值
				AttrValueE attrValueE = null;
				if (viewInfo.attrValue != null
						&& viewInfo.attrValue instanceof AttrValueE
						&& ((AttrValueE) viewInfo.attrValue).values != null) {
					attrValueE = (AttrValueE) viewInfo.attrValue;
				}
				if (jsonArray.length() > 0) {
					ArrayList<InitDataB> initDataList = new ArrayList<InitDataB>();
					JSONObject tmp = null;
					InitDataB tmpDataB = null;
					for (int i = 0; i < jsonArray.length(); i++) {
						tmp = jsonArray.optJSONObject(i);
						if (tmp == null) {
							continue;
						}
						tmpDataB = new InitDataB();
						tmpDataB.id = tmp.optString("id");
						tmpDataB.value = tmp.optString("value");
						tmpDataB.userType = tmp.optString("userType");
						tmpDataB.count = tmp.optInt("count");
						tmpDataB.type = tmp.optString("type");
						tmpDataB.workState = tmp.optInt("workState");
						// Types default to "1" exactly as in parseAttrValue, so an option and a
						// saved selection that both omit type still match.
						if (TextUtils.isEmpty(tmpDataB.type)) {
							tmpDataB.type = "1";
						}
						if (attrValue != null) {
							// An option is preselected only when both id and type agree, so the
							// same id under two types counts as two distinct entries.
							tmpDataB.isDefault = tmpDataB.id.equals(attrValue.id)
									&& tmpDataB.type.equals(attrValue.type);
						} else if (attrValueE != null) {
							tmpDataB.isDefault = false;
							for (AttrValueC selected : attrValueE.values) {
								if (selected.id.equals(tmpDataB.id)
										&& tmpDataB.type.equals(selected.type)) {
									tmpDataB.isDefault = true;
									break;
								}
							}
						} else {
							tmpDataB.isDefault = tmp.optInt("isDefault") == 1;
						}
						initDataList.add(tmpDataB);
					}
					return initDataList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("protocol".equals(viewInfo.widgetType)) {// 协议控件
																		// 只能选择一个
			try {
				// Returns a single object, not a list. A saved AttrValueA id overrides the init
				// value; otherwise a new AttrValueA carrying the init value as its id replaces
				// viewInfo.attrValue. Either way, the first load and a restore end with the same
				// id in both objects.
				jsonObject = new JSONObject(initDataString);
				InitDataD tmpDataD = new InitDataD();
				tmpDataD.url = jsonObject.optString("url");
				tmpDataD.name = jsonObject.optString("name");
				tmpDataD.value = jsonObject.optString("value");
				// 表示非第一次恢复数据或者保存数据
				if (viewInfo.attrValue != null
						&& viewInfo.attrValue instanceof AttrValueA
						&& !TextUtils.isEmpty(((AttrValueA) viewInfo.attrValue).id)) {
					tmpDataD.value = ((AttrValueA) viewInfo.attrValue).id;
				} else {// 第一次加载数据
					AttrValueA attrValue = new AttrValueA();
					attrValue.id = tmpDataD.value;
					viewInfo.attrValue = attrValue;
				}
				return tmpDataD;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		} else if ("community_area".equals(viewInfo.widgetType)) {// 小区选择控件
																				// 单选
			try {
				// Marks the area whose areaId equals the saved id and copies its name into the
				// saved value. With no saved AttrValueA, no option is marked here.
				jsonArray = new JSONArray(initDataString);
				if (jsonArray.length() > 0) {
					InitDataE tmp = null;
					JSONObject jsonItem = null;
					ArrayList<InitDataE> initDataList = new ArrayList<InitDataE>();
					AttrValueA attrValue = null;
					if (viewInfo.attrValue != null
							&& viewInfo.attrValue instanceof AttrValueA) {
						attrValue = (AttrValueA) viewInfo.attrValue;
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonItem = jsonArray.optJSONObject(i);
						tmp = new InitDataE();
						tmp.areaId = jsonItem.optString("areaId");
						tmp.areaName = jsonItem.optString("areaName");
						if (attrValue != null) {
							tmp.isDefault = tmp.areaId.equals(attrValue.id);
							if (tmp.isDefault) {
								attrValue.value = tmp.areaName;
							}
						}
						initDataList.add(tmp);
					}
					return initDataList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		} else if ("community_location".equals(viewInfo.widgetType)) {// 房屋位置控件
																				// 单选
			try {
				// Options are matched by positionId against a saved non-empty id. Unlike the area
				// picker, the saved value text is not updated here.
				jsonArray = new JSONArray(initDataString);
				if (jsonArray.length() > 0) {
					InitDataF tmp = null;
					JSONObject jsonItem = null;
					ArrayList<InitDataF> initDataList = new ArrayList<InitDataF>();
					AttrValueB attrValue = null;
					if (viewInfo.attrValue != null
							&& viewInfo.attrValue instanceof AttrValueB
							&& !TextUtils.isEmpty(((AttrValueB) viewInfo.attrValue).id)) {
						attrValue = (AttrValueB) viewInfo.attrValue;
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonItem = jsonArray.optJSONObject(i);
						if (jsonItem == null) {
							continue;
						}
						tmp = new InitDataF();
						tmp.positionId = jsonItem.optString("positionId");
						tmp.upPositionID = jsonItem.optString("upPositionId");
						tmp.objectID = jsonItem.optString("objectId");
						tmp.communityID = jsonItem.optString("communityId");
						tmp.positionName = jsonItem.optString("positionName");
						tmp.description = jsonItem.optString("description");
						tmp.positionType = jsonItem.optInt("positionType");
						tmp.subPositionType = jsonItem
								.optInt("subPositionType");
						tmp.isDefault = attrValue != null
								&& tmp.positionId.equals(attrValue.id);
						initDataList.add(tmp);
					}
					return initDataList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		} else if ("problem_class".equals(viewInfo.widgetType)) {// 问题分类控件
																			// 单选
			try {
				// Options are returned as they are, with no preselection marking; seq and floor
				// are kept as strings.
				jsonArray = new JSONArray(initDataString);
				if (jsonArray.length() > 0) {
					InitDataG tmp = null;
					JSONObject jsonItem = null;
					ArrayList<InitDataG> initDataList = new ArrayList<InitDataG>();
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonItem = jsonArray.optJSONObject(i);
						if (jsonItem == null) {
							continue;
						}
						tmp = new InitDataG();
						tmp.issueCategoryId = jsonItem
								.optString("issueCategoryId");
						tmp.issueCategoryValue = jsonItem
								.optString("issueCategoryValue");
						tmp.parIssueCategoryId = jsonItem
								.optString("parIssueCategoryId");
						tmp.seq = jsonItem.optString("seq");
						tmp.floor = jsonItem.optString("floor");
						initDataList.add(tmp);
					}
					return initDataList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		} else if ("homeservices".equals(viewInfo.widgetType)) {// 有偿服务
																			// 多选
			try {
				// Returns one InitDataH holding both lists. A key that is missing or holds an
				// empty array leaves its list null.
				jsonObject = new JSONObject(initDataString);
				// 人工服务
				JSONArray serviceItem = null;
				// 配件服务
				JSONArray partsItem = null;
				InitDataH initDataH = new InitDataH();
				if (jsonObject.has("serviceItem")) {
					serviceItem = jsonObject.optJSONArray("serviceItem");
					ServiceItem item1 = null;
					if (serviceItem != null && serviceItem.length() > 0) {
						initDataH.serviceItems = new ArrayList<ServiceItem>();
						AttrValueG attrValue = null;
						boolean hasDefault = false;
						if (viewInfo.attrValue != null
								&& viewInfo.attrValue instanceof AttrValueG) {
							attrValue = (AttrValueG) viewInfo.attrValue;
						}
						if (attrValue != null) {
							if (attrValue.serviceItems != null
									&& attrValue.serviceItems.size() > 0) {
								hasDefault = true;
							}
						}
						JSONObject jsonItem = null;
						for (int j = 0; j < serviceItem.length(); j++) {
							jsonItem = serviceItem.optJSONObject(j);
							if (jsonItem != null) {
								item1 = new ServiceItem(jsonItem);
								// When a previous selection exists, each offered service is marked
								// by whether its servicePayId appears in it. Otherwise isDefault
								// is left as the ServiceItem constructor set it.
								if (hasDefault) {
									item1.isDefault = false;
									for (ServiceItem serviceItem2 : attrValue.serviceItems) {
										if (item1.servicePayId
												.equals(serviceItem2.servicePayId)) {
											item1.isDefault = true;
											break;
										}
									}
								}
								initDataH.serviceItems.add(item1);
							}

						}
					}
				}
				if (jsonObject.has("partsItem")) {
					partsItem = jsonObject.optJSONArray("partsItem");
					PartsItem item2 = null;
					// Parts items get no preselection marking.
					if (partsItem != null && partsItem.length() > 0) {
						initDataH.partsItems = new ArrayList<PartsItem>();
						JSONObject jsonItem = null;
						for (int j = 0; j < partsItem.length(); j++) {
							jsonItem = partsItem.optJSONObject(j);
							if (jsonItem != null) {
								item2 = new PartsItem(jsonItem);
								initDataH.partsItems.add(item2);
							}
						}
					}
				}
				return initDataH;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		} else if ("quick_reply".equals(viewInfo.widgetType)
				|| "bad_reply".equals(viewInfo.widgetType)) {
			try {
				// Each entry is kept as a string, and an empty array falls through to the final
				// null.
				jsonArray = new JSONArray(initDataString);
				if (jsonArray.length() > 0) {
					InitDataI initI = new InitDataI();
					initI.messages = new ArrayList<String>();
					for (int i = 0; i < jsonArray.length(); i++) {
						initI.messages.add(jsonArray.optString(i));
					}
					return initI;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("evaluate_reply".equals(viewInfo.widgetType)) {
			try {
				jsonObject = new JSONObject(initDataString);
				JSONArray evaluate = jsonObject.optJSONArray("evaluate");
				AttrValueF attrValue = null;
				// A saved evaluation counts only when its evaluate id is non-empty. Then the
				// matching option is marked and its text stored as evaluateName; otherwise the
				// JSON isDefault flags are used.
				if (viewInfo.attrValue != null
						&& viewInfo.attrValue instanceof AttrValueF
						&& !TextUtils
								.isEmpty(((AttrValueF) viewInfo.attrValue).evaluate)) {
					attrValue = (AttrValueF) viewInfo.attrValue;
				}

				InitDataJ initDataJ = new InitDataJ();
				InitDataA tmpEvaluate = null;
				if (evaluate != null && evaluate.length() > 0) {
					initDataJ.evaluates = new ArrayList<InitDataA>();
					JSONObject item = null;
					for (int j = 0; j < evaluate.length(); j++) {
						item = evaluate.optJSONObject(j);
						if (item == null) {
							continue;
						}
						tmpEvaluate = new InitDataA();
						tmpEvaluate.id = item.optString("id");
						tmpEvaluate.value = item.optString("value");
						if (attrValue != null) {
							tmpEvaluate.isDefault = tmpEvaluate.id
									.equals(attrValue.evaluate);
							if (tmpEvaluate.isDefault) {
								attrValue.evaluateName = tmpEvaluate.value;
							}
						} else {// 没有已选值时使用默认标识
							tmpEvaluate.isDefault = item.optInt("isDefault") == 1;
						}
						initDataJ.evaluates.add(tmpEvaluate);
					}

				}
				// Suggested messages are read independently of the evaluation list.
				JSONArray message = jsonObject.optJSONArray("message");
				if (message != null && message.length() > 0) {
					initDataJ.messages = new ArrayList<String>();
					for (int i = 0; i < message.length(); i++) {
						initDataJ.messages.add(message.optString(i));
					}
				}
				return initDataJ;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		} else if ("leave_application".equals(viewInfo.widgetType)) {
			InitDataK tmp = null;
			try {
				jsonArray = new JSONArray(initDataString);
				if (jsonArray.length() > 0) {
					JSONObject object;
					AttrValueA attrValue = null;
					// Uses the same matching as the area picker, keyed on leave_id, and copies the
					// leave type name into the saved value.
					if (viewInfo.attrValue != null
							&& viewInfo.attrValue instanceof AttrValueA
							&& !TextUtils
									.isEmpty(((AttrValueA) viewInfo.attrValue).id)) {
						attrValue = (AttrValueA) viewInfo.attrValue;
					}
					ArrayList<InitDataK> initDataList = new ArrayList<InitDataK>();
					for (int i = 0; i < jsonArray.length(); i++) {
						object = jsonArray.optJSONObject(i);
						if (object == null) {
							continue;
						}
						tmp = new InitDataK();
						tmp.leave_id = object.optString("leave_id");
						tmp.leave_start_time = object
								.optString("leave_start_time");
						tmp.leave_end_time = object.optString("leave_end_time");
						tmp.leave_type_name = object
								.optString("leave_type_name");
						tmp.leave_reason = object.optString("leave_reason");
						if (attrValue != null) {
							tmp.isDefault = tmp.leave_id.equals(attrValue.id);
							if (tmp.isDefault) {
								attrValue.value = tmp.leave_type_name;
							}
						}
						initDataList.add(tmp);
					}
					return initDataList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("resource_radio".equals(viewInfo.widgetType)) {
			// The raw init string is returned unparsed, so callers receive a String for this type
			// rather than a model object.
			return initDataString;
		} else if ("file".equals(viewInfo.widgetType)) {
			try {
				jsonObject = new JSONObject(initDataString);
				InitDataM initDataM = new InitDataM();
				// needCamera and needAlbum are true only for the value 1; types stays null without
				// a non-empty fileType array.
				initDataM.needCamera = jsonObject.optInt("needCamera") == 1;
				initDataM.needAlbum = jsonObject.optInt("needAlbum") == 1;
				jsonArray = jsonObject.optJSONArray("fileType");
				if (jsonArray != null && jsonArray.length() > 0) {
					initDataM.types = new ArrayList<String>();
					for (int i = 0; i < jsonArray.length(); i++) {
						initDataM.types.add(jsonArray.optString(i));
					}
				}
				return initDataM;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		} else if ("radio_checkbox".equals(viewInfo.widgetType)) {
			try {
				jsonArray = new JSONArray(initDataString);
				if (jsonArray.length() > 0) {
					ArrayList<InitDataN> initDataList = new ArrayList<InitDataN>();
					JSONObject item;
					InitDataN initDataN;
					AttrValueK attrValue = null;
					// A saved group id selects the matching group and records its name; without
					// one, the JSON isDefault flags mark the groups.
					if (viewInfo.attrValue != null
							&& viewInfo.attrValue instanceof AttrValueK
							&& !TextUtils
									.isEmpty(((AttrValueK) viewInfo.attrValue).id)) {
						attrValue = (AttrValueK) viewInfo.attrValue;
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						item = jsonArray.optJSONObject(i);
						if (item == null) {
							continue;
						}
						initDataN = new InitDataN();
						initDataN.id = item.optString("id");
						initDataN.value = item.optString("value");
						if (attrValue != null) {
							initDataN.isDefault = attrValue.id
									.equals(initDataN.id);
							if (initDataN.isDefault) {
								attrValue.name = initDataN.value;
							}
						} else {
							initDataN.isDefault = item.optInt("isDefault") == 1;
						}
						JSONArray options = item.optJSONArray("options");
						if (options != null && options.length() > 0) {
							initDataN.options = new ArrayList<InitDataA>();
							JSONObject itemN;
							InitDataA tmpDataAN;
							for (int j = 0; j < options.length(); j++) {
								itemN = options.optJSONObject(j);
								if (itemN == null) {
									continue;
								}
								tmpDataAN = new InitDataA();
								tmpDataAN.id = itemN.optString("id");
								tmpDataAN.value = itemN.optString("value");
								// Sub-option names are gathered only inside the preselected group,
								// for each sub-option whose id is among the saved optionIds. For a
								// saved id g2 with optionIds [o1, o3], only g2's sub-options o1
								// and o3 add their texts to optionNames.
								if (initDataN.isDefault
										&& attrValue != null
										&& attrValue.optionIds != null
										&& attrValue.optionIds.size() > 0) {
									for (String tmpS : attrValue.optionIds) {
										if (tmpDataAN.id.equals(tmpS)) {
											if (attrValue.optionNames == null) {
												attrValue.optionNames = new ArrayList<String>();
											}
											attrValue.optionNames
													.add(tmpDataAN.value);
										}
									}

								}
								initDataN.options.add(tmpDataAN);
							}
						}

						initDataList.add(initDataN);
					}
					return initDataList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if ("switch_busi_type".equals(viewInfo.widgetType)) {
			try {
				jsonArray = new JSONArray(initDataString);
				AttrValueA attrValue = null;
				boolean hasDefault = false;
				// Only a saved non-empty id marks an option. There is no isDefault fallback, so
				// without a saved value nothing is preselected.
				if (viewInfo.attrValue != null
						&& viewInfo.attrValue instanceof AttrValueA
						&& !TextUtils
								.isEmpty(((AttrValueA) viewInfo.attrValue).id)) {
					attrValue = (AttrValueA) viewInfo.attrValue;
					hasDefault = true;
				}
				if (jsonArray.length() > 0) {
					ArrayList<InitDataP> initDataList = new ArrayList<InitDataP>();
					JSONObject tmp = null;
					InitDataP tmpDataP = null;
					for (int i = 0; i < jsonArray.length(); i++) {
						tmp = jsonArray.optJSONObject(i);
						if (tmp == null) {
							continue;
						}
						tmpDataP = new InitDataP();
						tmpDataP.busiTypeId = tmp.optString("busiTypeId");
						tmpDataP.busiTypeName = tmp.optString("busiTypeName");
						tmpDataP.isDefault = false;
						if (hasDefault && tmpDataP.busiTypeId.equals(attrValue.id)) {
							attrValue.value = tmpDataP.busiTypeName;
							tmpDataP.isDefault = true;
						}

						initDataList.add(tmpDataP);
					}
					return initDataList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if ("reviewScoreService".equals(viewInfo.widgetType)) {
			try {
				// 把json映射到数据模型中
				jsonObject = new JSONObject(initDataString);
				// The totals and the per-user score lists are copied field by field into an
				// InitDataQ; userScores entries are cast to JSONObject directly.
				InitDataQ initDatas = new InitDataQ();

				initDatas.totalItem = jsonObject.optInt("totalItem");
				initDatas.totalScore = jsonObject.optDouble("totalScore");

				JSONArray userScoresArray = jsonObject.optJSONArray("userScores");
				if (userScoresArray != null && userScoresArray.length() > 0) {
					List<ReviewUserScoreItem> userScoreItems = new ArrayList<ReviewUserScoreItem>();
					for (int i = 0; i < userScoresArray.length(); i++) {
						ReviewUserScoreItem userScoreItem = new ReviewUserScoreItem();
						JSONObject userScoreObj = (JSONObject) userScoresArray.opt(i);
						userScoreItem.dealClass = userScoreObj.optInt("dealClass");
						userScoreItem.scoreOrderId = userScoreObj.optString("scoreOrderId");
						userScoreItem.totalItem = userScoreObj.optInt("totalItem");
						userScoreItem.totalScore = userScoreObj.optDouble("totalScore");
						userScoreItem.userId = userScoreObj.optString("userId");
						userScoreItem.userName = userScoreObj.optString("userName");
						userScoreItem.reviewMode = userScoreObj.optString("reviewMode");

						JSONArray scoreItemsArray = userScoreObj.optJSONArray("scoreItem");
						if (scoreItemsArray != null && scoreItemsArray.length() > 0) {
							List<ScoreItem> scoreItems = new ArrayList<ScoreItem>();
							for (int j = 0; j < scoreItemsArray.length(); j++) {
								// getJSONObject throws JSONException for a non-object entry, and
								// the catch below then makes the whole result null.
								JSONObject scoreItemObj = scoreItemsArray.getJSONObject(j);
								if (scoreItemObj != null) {
									ScoreItem scoreItem = new ScoreItem();
									scoreItem.catalogName = scoreItemObj.optString("catalogName");
									scoreItem.remark = scoreItemObj.optString("remark");
									scoreItem.revScore = scoreItemObj.optDouble("revScore");
									scoreItem.revUseCount = scoreItemObj.optDouble("revUseCount");
									scoreItem.score = scoreItemObj.optDouble("score");
									scoreItem.scoreDesc = scoreItemObj.optString("scoreDesc");
									scoreItem.scoreDetailId = scoreItemObj.optInt("scoreDetailId");
									scoreItem.scoreName = scoreItemObj.optString("scoreName");
									scoreItem.scoreType = scoreItemObj.optString("scoreType");
									scoreItem.serviceScoreId = scoreItemObj
											.optString("serviceScoreId");
									scoreItem.unit = scoreItemObj.optString("unit");
									scoreItem.unitType = scoreItemObj.optInt("unitType");
									// useCount is narrowed from double to float.
									scoreItem.useCount = (float) (scoreItemObj.optDouble("useCount"));
									scoreItems.add(scoreItem);
								}
							}
							userScoreItem.scoreItems = scoreItems;
						}
						userScoreItems.add(userScoreItem);
					}
					initDatas.reviewUserScoreItems = userScoreItems;
				}

				return initDatas;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("patrolInstList".equals(viewInfo.widgetType)) {
			try {
				jsonArray = new JSONArray(initDataString);
				// Saved check results are reused only when their count equals the number of init
				// entries.
				AttrValueQ attrValue = null;
				if (viewInfo.attrValue != null
						&& viewInfo.attrValue instanceof AttrValueQ) {
					attrValue = (AttrValueQ) viewInfo.attrValue;
				}
				if (jsonArray.length() > 0) {
					JSONObject object;
					InitDataV init;
					ArrayList<InitDataV> datas;
					// 如果之前没有保存数据, 或者之前保存的数据数量不一致
					if (attrValue == null || attrValue.datas == null
							|| attrValue.datas.size() != jsonArray.length()) {
						// Otherwise a fresh list is built from the init objects, and any saved
						// results are discarded.
						datas = new ArrayList<InitDataV>();
						for (int i = 0; i < jsonArray.length(); i++) {
							object = jsonArray.optJSONObject(i);
							init = new InitDataV(object);
							datas.add(init);
						}
					} else {
						// The returned list is the same object as attrValue.datas, so the init
						// data and the value share the refreshed descriptive fields and the kept
						// results. Entries are paired by index, so the saved order must match the
						// init order.
						datas = attrValue.datas;
						for (int i = 0; i < jsonArray.length(); i++) {
							object = jsonArray.optJSONObject(i);
							init = datas.get(i);
							init.inspectCriteria = object
									.optString("inspectCriteria");
							init.methodIds = object.optString("methodIds");
							init.methodNames = object.optString("methodNames");
							init.spotDetailId = object.optString("spotDetailId");
							init.spotDetailName = object
									.optString("spotDetailName");
						}
					}
					return datas;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		} else if ("scoreService".equals(viewInfo.widgetType)) {
			try {
				// 把json映射到数据模型中
				jsonObject = new JSONObject(initDataString);
				InitDataR initDataR = new InitDataR();
				// User entries come from the users key here, not from userScores as in
				// parseAttrValue, and only the dealing fields and the user identity are read.
				JSONArray userScoresArray = jsonObject.optJSONArray("users");
				initDataR.showScore = jsonObject.optString("showScore");
				if (userScoresArray != null && userScoresArray.length() > 0) {
					initDataR.userScoreItems = new ArrayList<UserScoreItem>();
					for (int i = 0; i < userScoresArray.length(); i++) {
						UserScoreItem userScoreItem = new UserScoreItem();
						JSONObject userScoreObj = (JSONObject) userScoresArray.opt(i);
						userScoreItem.dealClass = userScoreObj.optInt("dealClass");
						userScoreItem.dealFlag = userScoreObj.optInt("dealFlag");
						userScoreItem.userId = userScoreObj.optString("userId");
						userScoreItem.userName = userScoreObj.optString("userName");
						initDataR.userScoreItems.add(userScoreItem);
					}
				}

				return initDataR;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("detail_href".equals(viewInfo.widgetType)
				|| "warehouse_apply_detail"
						.equals(viewInfo.widgetType)) {// 页面跳转
			try {
				// 把json映射到数据模型中
				jsonObject = new JSONObject(initDataString);
				// params is kept as its JSON text, and stays unset when the key is missing or is
				// not an object.
				InitDataT initDataT = new InitDataT();
				initDataT.code = jsonObject.optString("code");
				initDataT.href = jsonObject.optString("href");
				JSONObject params = jsonObject.optJSONObject("params");
				if (params != null) {
					initDataT.params = params.toString();
				}
				return initDataT;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("title".equals(viewInfo.widgetType)) {// 标题
			try {
				// 把json映射到数据模型中
				jsonObject = new JSONObject(initDataString);
				InitDataU initDataU = new InitDataU();
				// Only a weight of exactly 1 makes the title bold.
				initDataU.isBold = jsonObject.optInt("weight") == 1;
				return initDataU;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Reached for unlisted types, for empty arrays in the list branches that have no return of
		// their own, and after a caught parse error in those branches.
		return null;
	}

	/**
	 * 描述: 将attrInstId和attrValue组装成JSONArray<br>
	 * 可以在控件中直接调用
	 * 
	 * @param data
	 *            输入数据列表
	 * @return 组装后的JSONArray data为null或组装失败时返回null
	 */
	public static JSONArray toAttrJsonArray(List<CommonInputDataInfo> data) {
		// A null list yields null, while an empty list yields an empty JSONArray.
		if (data == null) {
			return null;
		}
		JSONArray jsonArray = new JSONArray();
		try {
			JSONObject jsonObject;
			for (CommonInputDataInfo commonInputDataInfo : data) {
				jsonObject = new JSONObject();
				// The key names are fixed literals, independent of any ViewParamNames. org.json's
				// put removes the key for a null value, so an entry with a null attrValue produces
				// an object without that key.
				jsonObject.put("attrInstId", commonInputDataInfo.attrInstId);
				jsonObject.put("attrValue", commonInputDataInfo.attrValue);
				jsonArray.put(jsonObject);
			}
			return jsonArray;
		} catch (JSONException e) {
			// A JSONException from put discards the partial array, and the method returns null.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Serializes like toAttrJsonArray but adds attrCode to each object, so every entry carries
	 * both the instance id and the attribute code. Null input returns null, an empty list returns
	 * an empty array, and a put failure returns null.
	 */
	public static JSONArray toAttrJsonArrayWithCode(
			List<CommonInputDataInfo> data) {
		if (data == null) {
			return null;
		}
		JSONArray jsonArray = new JSONArray();
		try {
			JSONObject jsonObject;
			for (CommonInputDataInfo commonInputDataInfo : data) {
				jsonObject = new JSONObject();
				jsonObject.put("attrInstId", commonInputDataInfo.attrInstId);
				jsonObject.put("attrCode", commonInputDataInfo.attrCode);
				jsonObject.put("attrValue", commonInputDataInfo.attrValue);
				jsonArray.put(jsonObject);
			}
			return jsonArray;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
