/*
 * Builds requests for file uploads, version checking and message-centre user info. build receives
 * an action and sets the matching path. Each upload branch also marks the request as a file POST
 * and attaches headers that putHeaders() creates fresh on every call. The _B variants reach the
 * same upload paths as their plain twins, but through urlWithoutBaseDomain with
 * AppConfig.API_BASE_URL prepended explicitly, so callers get a second action value for the same
 * endpoint.
 */
package com.bralevan.model.common.action;

import com.bralevan.base.config.AppConfig;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.bralevan.model.utils.AppInfoUtils;
import com.bralevan.model.utils.UserInfoUtils;
import com.framework.lib.net.BaseRequestBuilder;
import okhttp3.Headers;

public class CommonRequestSetting extends BaseRequestBuilder {
	
	/** 上传 */
	public static final int UPLOAD = id();

	/** 下载 */
	public static final int DOWNLOAD = id();

	/** 版本检测 */
	public static final int VERSION_CHECK = id();
	
	/** 文件上传 */
	public static final int MULTIPART_UPLOAD = id();
    /** 服务文件上传 */
    public static final int MULTIPART_UPLOAD_FOR_SERVICE = id();
    /** 服务文件上传-方便判断 */
    public static final int MULTIPART_UPLOAD_FOR_SERVICE_B = id();
    /** 多个文件上传 */
    public static final int MULTIPART_FILE_UPLOAD = id();
    /** 多个文件上传-方便判断 */
    public static final int MULTIPART_FILE_UPLOAD_B = id();
	
	/** 获取服务对象信息 */
	public static final int SERVICE_INFO = id();
    /** 获取服务对象信息 */
    public static final int SERVICE_INFO_DB = id();
	/** 获取服务菜单列表 */
	public static final int MENU_LIST = id(); 
	
	/** 消息中心用户信息 */
    public static final int MESSAGE_USER_INFO = id();

    /** 单文件上传-方便判断 */
    public static final int UPLOAD_B = id();

	public CommonRequestSetting(int action, Object extra) {
		super(action, extra);
	}
	
	@Override
	public void build(int action, Object extra) {
		if (action == UPLOAD) {
            url("uhomecp-app/common/oneFileUpload.json")
                    .postFile()
                    .headers(putHeaders());
		} else if (action == VERSION_CHECK) {
            // The client type is fixed in the query string rather than supplied per call.
            url("bms-api/bms/version/api/inspect?clientType=1");
        }else if (action == MULTIPART_UPLOAD) {
            url("uhomecp-app/common/multipartFileUpload.json")
                    .postFile()
                    .headers(putHeaders());
        }else if (action == MULTIPART_UPLOAD_FOR_SERVICE) {
            url("uhomecp-app/common/multiUpload.json")
                    .postFile()
                    .headers(putHeaders());
        }else if (action == MULTIPART_UPLOAD_FOR_SERVICE_B) {
            // The concatenation adds no separator, so the address is only well formed if
            // API_BASE_URL ends with '/'.
            urlWithoutBaseDomain(AppConfig.API_BASE_URL+ "uhomecp-app/common/multiUpload.json")
                    .postFile()
                    .headers(putHeaders());
        }else if (action == MULTIPART_FILE_UPLOAD) {
            url("uhomecp-app/common/uploadMultipartFile.json")
                    .postFile()
                    .headers(putHeaders());
        }else if (action == MULTIPART_FILE_UPLOAD_B) {
            urlWithoutBaseDomain(AppConfig.API_BASE_URL+"uhomecp-app/common/uploadMultipartFile.json")
                    .postFile()
                    .headers(putHeaders());
        } else if (action == MESSAGE_USER_INFO) {
            url("bms-api/message/userMessage?");
        }else if (action == UPLOAD_B) {
            urlWithoutBaseDomain(AppConfig.API_BASE_URL + "uhomecp-app/common/oneFileUpload.json")
                    .postFile()
                    .headers(putHeaders());
        }
	}

    /**
     * Reads the current user's token, the source, the version code and the device id at call time,
     * so the headers reflect whoever is logged in when the request is built. getCurrentUser() must
     * not return null. OkHttp's Headers.Builder.add rejects null values, so any of these getters
     * returning null throws here.
     */
    public Headers.Builder putHeaders(){
        Headers.Builder headers = new Headers.Builder();
        headers
                .add("token", OwnerProcessor.getInstance().getCurrentUser().token)
                .add("source", UserInfoUtils.getSource())
                .add("versionCode", AppInfoUtils.getVersionCodeStr())
                .add("deviceId", AppInfoUtils.getMacAddress());
        return headers;
    }
}
