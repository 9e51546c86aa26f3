/*
 * Turns server responses for parcel actions into local SQLite state and result data.
 * processBusiness routes each action ID to a parser. ID lists are compared with stored ID and
 * version pairs to find which parcels to fetch and which to delete. List pages are upserted row by
 * row, and detail objects become a single ExpressInfo. The DB-list actions read stored rows back
 * without looking at the network data. Received and sent parcels share one table, told apart by a
 * type of 1 or 2 chosen from the action ID, and all database work goes through the
 * ExpressDbAdapter singleton.
 */
package com.bralevan.model.services.express.logic;

import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.common.model.IdListResultInfo;
import com.bralevan.model.common.model.IdVersionInfo;
import com.bralevan.model.services.express.action.ExpressActionType;
import com.bralevan.model.services.express.model.ExpressInfo;
import com.bralevan.model.services.express.provider.ExpressDbAdapter;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressProcessor extends BaseHttpProcessor {
	private final static String TAG = "SurveyProcessor";
	private static ExpressProcessor sSingleton;

	/**
	 * Lazily creates the one shared processor; synchronized so two threads calling first at once
	 * cannot each create one.
	 */
	public static synchronized ExpressProcessor getInstance() {
		if (sSingleton == null) {
			sSingleton = new ExpressProcessor();
		}
		return sSingleton;
	}

	/**
	 * Answers the DB-list actions from stored rows only: the result code is forced to 0, and
	 * result data is set only when at least one row exists, so an empty table leaves the result
	 * data unset.
	 */
	private void getExpressData(IRequest request, IResponse response) {
		response.setResultCode(0);
		List<ExpressInfo> situationInfos = new ArrayList<ExpressInfo>();
		// RECEIVE_DB_LIST reads type 1 rows; any other action reaching here, which from
		// processBusiness means SEND_DB_LIST, reads type 2.
		if (request.getActionId() == ExpressActionType.RECEIVE_DB_LIST) {
			situationInfos = ExpressDbAdapter.getInstance().queryExpressList(
					Integer.toString(1));
		} else {
			situationInfos = ExpressDbAdapter.getInstance().queryExpressList(
					Integer.toString(2));
		}
		if (situationInfos != null && situationInfos.size() > 0)
			response.setResultData(situationInfos);
	}

	@Override
	protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
		return ExpressActionType.class;
	}

	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		// Each receive/send pair shares one parser, which picks the type from the action ID; an
		// action ID outside these eight leaves the response untouched.
		int actionId = request.getActionId();
		if (actionId == ExpressActionType.RECEIVE_IDS
				|| actionId == ExpressActionType.SEND_IDS) {
			parsedIdListData(response, request.getActionId());
		} else if (actionId == ExpressActionType.RECEIVE_LIST
				|| actionId == ExpressActionType.SEND_LIST) {
			parsedListData(response, request.getActionId());
		} else if (actionId == ExpressActionType.RECEIVE_DETAIL
				|| actionId == ExpressActionType.SEND_DETAIL) {
			parsedDetialData(response, request.getActionId());
		} else if (actionId == ExpressActionType.RECEIVE_DB_LIST
				|| actionId == ExpressActionType.SEND_DB_LIST) {
			getExpressData(request, response);
		}

	}

	// 解析ID比对数据
	private void parsedIdListData(IResponse response, int actionID) {
		try {
			// Acts only on a zero result code whose raw data is a JSONObject with a data key;
			// otherwise the response is left as it was.
			if (response.getResultCode() == 0) {
				if (response.getNetOriginalData() instanceof JSONObject) {
					JSONObject resultObject = (JSONObject) response
							.getNetOriginalData();
					if (resultObject.has("data")) {
						JSONArray array = resultObject
								.getJSONArray("data");
						if (array != null && array.length() > 0) {
							// RECEIVE_IDS maps to stored type 1, SEND_IDS to type 2.
							int type = actionID == ExpressActionType.RECEIVE_IDS ? 1
									: 2;
							ArrayList<IdVersionInfo> serverIds = ExpressDbAdapter
									.getInstance().queryIdsList(type);
							IdListResultInfo resultInfo = serverLocalDbCompare(
									array, serverIds);
							response.setResultData(resultInfo);
						} else {
							// An empty server list means no parcels of this type exist, so every
							// stored row of that type is deleted and the result data is null.
							int type = actionID == ExpressActionType.RECEIVE_IDS ? 1
									: 2;
							ExpressDbAdapter.getInstance().deleteAllExpress(
									type);
							response.setResultData(null);
						}
					}
				}
			}
		} catch (JSONException e) {
			response.setResultCode(-1);
		}
	}

	/**
	 * Upserts each list item: a row with the same expressSid is updated, otherwise inserted. The
	 * result data stays true when nothing was stored (data missing or empty, a non-zero code, or
	 * non-object raw data) and is false once any item was written or parsing threw.
	 */
	private void parsedListData(IResponse response, int actionID) {
		try {
			boolean isRefresh = true;
			if (response.getNetOriginalData() instanceof JSONObject) {
				JSONObject resultObject = (JSONObject) response
						.getNetOriginalData();
				if (response.getResultCode() == 0) {
					if (resultObject.has("data")) {
						JSONArray array = resultObject
								.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							ExpressInfo expressInfo = fillListData((JSONObject) array
									.opt(i));

							// The stored type comes from the action, not from the item JSON.
							if (actionID == ExpressActionType.RECEIVE_LIST) {
								expressInfo.type = 1;
							} else {
								expressInfo.type = 2;
							}
							if (ExpressDbAdapter.getInstance().isExistExpress(
									expressInfo.id)) {
								ExpressDbAdapter.getInstance()
										.updateExc(expressInfo);
							} else {

								ExpressDbAdapter.getInstance().insertExpress(
										expressInfo);
							}
							isRefresh = false;
						}
					}
				}
			}
			response.setResultData(isRefresh);
		} catch (JSONException e) {
			response.setResultData(false);
			response.setResultCode(-1);
		}
	}

	/**
	 * The type parameter is the action ID: RECEIVE_DETAIL selects the receive-detail fields, any
	 * other value the send-detail fields. Because info starts as an empty ExpressInfo and both
	 * fillers return a new one, a response without a usable data object still carries an empty
	 * ExpressInfo.
	 */
	public void parsedDetialData(IResponse response, int type) {
		try {
			ExpressInfo info = new ExpressInfo();
			if (response.getNetOriginalData() instanceof JSONObject) {
				JSONObject resultObject = (JSONObject) response
						.getNetOriginalData();
				if (response.getResultCode() == 0) {
					if (resultObject.has("data")) {
						JSONObject object = resultObject
								.getJSONObject("data");
						if (ExpressActionType.RECEIVE_DETAIL == type) {
							info = fillReceiveDetailData(object);
						} else {
							info = fillSendDetailData(object);
						}
					}
				}
			}
			if (info != null) {
				response.setResultData(info);
			}
		} catch (JSONException e) {
			response.setResultCode(-1);
		}
	}

	/**
	 * Each field is read in its own try, so a missing or mistyped key leaves that field at its
	 * default (0 or null) without losing the others.
	 */
	private ExpressInfo fillListData(JSONObject object) throws JSONException {
		ExpressInfo info = new ExpressInfo();
		try {
			info.id = object.getInt("expressSid");
		} catch (JSONException e) {
		}
		try {
			info.status = object.getString("expressStatus");
		} catch (Exception e) {
		}
		try {
			info.expressCompany = object.getString("expressCompanyName");
		} catch (Exception e) {
		}
		try {
			info.receiver = object.getString("expressReceiveName");
		} catch (Exception e) {
		}
		try {
			info.sender = object.getString("expressSendName");
		} catch (Exception e) {
		}
		try {
			info.address = object.getString("expressReceiveAddress");
		} catch (Exception e) {
		}
		try {
			// Received items carry expressReceiveTime and sent items expressSendTime; both land in
			// issueTime, which the stored list is sorted on.
			if (object.has("expressReceiveTime")) {
				info.issueTime = object.getString("expressReceiveTime");
			} else {
				info.issueTime = object.getString("expressSendTime");
			}
		} catch (Exception e) {
		}
		try {
			info.version = object.getInt("version");
		} catch (Exception e) {
		}
		return info;
	}

	/**
	 * Besides the shared fields, reads the receive-only ones: the express code, QR content,
	 * receiveKey stored in imei, assignedCode stored in boxNumber, and the receiver's phone.
	 */
	private ExpressInfo fillReceiveDetailData(JSONObject object)
			throws JSONException {
		ExpressInfo info = new ExpressInfo();
		try {
			info.id = object.getInt("expressSid");
		} catch (JSONException e) {
		}
		try {
			info.status = object.getString("expressStatus");
		} catch (Exception e) {
		}
		try {
			info.expressNumber = object.getString("expressCode");
		} catch (Exception e) {
		}
		try {
			info.QRCodeContent = object.getString("qrCodeStr");
		} catch (Exception e) {
		}
		try {
			info.imei = object.getString("receiveKey");
		} catch (Exception e) {
		}
		try {
			info.boxNumber = object.getString("assignedCode");
		} catch (Exception e) {
		}
		try {
			info.expressCompany = object.getString("expressCompanyName");
		} catch (Exception e) {
		}
		try {
			info.receiver = object.getString("expressReceiveName");
		} catch (Exception e) {
		}
		try {
			info.tel = object.getString("expressReceiveTel");
		} catch (Exception e) {
		}
		try {
			info.address = object.getString("expressReceiveAddress");
		} catch (Exception e) {
		}
		try {
			info.issueTime = object.getString("expressReceiveTime");
		} catch (Exception e) {
		}

		return info;
	}

	/**
	 * Same per-field pattern as the list parser, with issueTime taken only from expressSendTime.
	 */
	private ExpressInfo fillSendDetailData(JSONObject object)
			throws JSONException {
		ExpressInfo info = new ExpressInfo();
		try {
			info.id = object.getInt("expressSid");
		} catch (JSONException e) {
		}
		try {
			info.status = object.getString("expressStatus");
		} catch (Exception e) {
		}
		try {
			info.expressCompany = object.getString("expressCompanyName");
		} catch (Exception e) {
		}
		try {
			info.receiver = object.getString("expressReceiveName");
		} catch (Exception e) {
		}
		try {
			info.sender = object.getString("expressSendName");
		} catch (Exception e) {
		}
		try {
			info.address = object.getString("expressReceiveAddress");
		} catch (Exception e) {
		}
		try {
			info.issueTime = object.getString("expressSendTime");
		} catch (Exception e) {
		}
		return info;
	}

	// 本地数据和服务器数据比较
	private IdListResultInfo serverLocalDbCompare(JSONArray array,
			ArrayList<IdVersionInfo> localIds) throws JSONException {
		StringBuilder builder = new StringBuilder();
		boolean needDelData;
		IdListResultInfo resultInfo = new IdListResultInfo();
		// With no stored rows of this type, every server ID counts as needed, so the inner search
		// is skipped.
		if (localIds != null && localIds.size() != 0) {
			needDelData = false;
		} else {
			needDelData = true;
		}
		// Items lacking an integer id or version are skipped.
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			IdVersionInfo serverIdInfo = new IdVersionInfo();
			try {
				serverIdInfo.id = object.getInt("id");
				serverIdInfo.version = object.getInt("version");
			} catch (Exception e) {
				continue;
			}

			boolean isMatch = false;
			if (!needDelData) {
				// A server ID is requested when it is unknown locally or its version is higher
				// than the stored one. Each matched entry is removed from localIds, so after the
				// loop only stored IDs the server no longer lists remain; the break right after
				// removal ends the iteration over the changed list.
				for (IdVersionInfo local : localIds) {
					if (local.id == serverIdInfo.id) {
						if (serverIdInfo.version > local.version) {
							builder.append(serverIdInfo.id);
							builder.append(",");
							isMatch = true;
						} else {
							isMatch = true;
						}
						localIds.remove(local);
						break;
					}
				}
				if (!isMatch) {
					builder.append(serverIdInfo.id);
					builder.append(",");
				}
			} else {
				builder.append(serverIdInfo.id);
				builder.append(",");
			}
		}
		// Example: stored {5 v1, 7 v2}, server {5 v2, 9 v1}. 5 is newer and 9 is new, so both are
		// appended; 7 is left over, deleted here, and hasDelData becomes true, with ids ending as
		// "5,9".
		if (localIds != null && localIds.size() > 0) {
			for (IdVersionInfo del : localIds) {
				ExpressDbAdapter.getInstance().deleteExpress(
						Integer.toString(del.id));
			}
			resultInfo.hasDelData = true;
		}

		// Drops the trailing comma; with nothing to fetch, ids stays unset.
		if (builder.length() > 0) {
			builder.setLength(builder.length() - 1);
			resultInfo.ids = builder.toString();
		}
		return resultInfo;
	}

}
