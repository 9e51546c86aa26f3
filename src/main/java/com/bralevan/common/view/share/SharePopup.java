/*
 * A PopupWindow that shares images, web pages and mini-program cards to WeChat, and that receives
 * QQ share results through its listener field. Each share method assembles its WXMediaMessage
 * inside a ThreadPoolHelper executor task. There it downloads or decodes a thumbnail and shrinks
 * it with compressBitmap to at most 32 KB, then calls sendReq on the shared wxApi. The two
 * mini-program methods first check that every argument is non-empty and do nothing otherwise. They
 * differ in taking the thumbnail from a drawable resource or from an image link. QQ results reach
 * listener only when the host forwards onActivityResult, and a reported success submits share
 * records for a BaseActivity context.
 */
package com.bralevan.common.view.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.bralevan.base.utils.ToastUtils;
import com.bralevan.common.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.utils.ShareRecordSubmitter;
import com.bralevan.model.base.preferences.ShareRecordPreferences;
import com.framework.lib.image.ImageLoader;
import com.raltero.door.utils.ThreadPoolHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 描述：分享
 */
public class SharePopup extends PopupWindow {
	/**
	 * This is read inside executor tasks to load thumbnail resources and remote images, and by
	 * listener for the BaseActivity check.
	 */
	public Context context;
	public Tencent tencent;
	/**
	 * Registered in the constructor and used by every share task, whichever pool thread runs it.
	 */
	public IWXAPI wxApi;
	
	public SharePopup(Context context) {
		super(context);
		this.context = context;
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
		// Registration happens before any share method can run, so the tasks call sendReq
		// directly.
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	/**
	 * 描述：微信分享图片
	 * @param scene 宿主应用要发送消息的场景
	 * @param image 图片
	 */
	public void shareImage(final int scene, final Bitmap image) {
		// The request is sent later on a pool thread, so the caller learns nothing about success
		// or failure.
		ThreadPoolHelper.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				WXImageObject imgObj = new WXImageObject(image);
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;
				// Recycling happens before sendReq, so after this call the caller no longer owns
				// the bitmap and must not use it.
				if (image != null) {
					image.recycle();
				}
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The prefix is followed by the current time in milliseconds, so the tag is unique
				// only per millisecond.
				req.transaction = "imgObj" + System.currentTimeMillis();
				req.message = msg;
				req.scene = scene;
				wxApi.sendReq(req);
			}
		});
	}
	
	/**
	 * 描述：微信分享网页
	 * @param scene 宿主应用要发送消息的场景
	 * @param url 需要分享的网页链接
	 * @param title 分享的标题
	 * @param content 分享的文本内容
	 * @param img 分享的图片链接
	 */
	public void shareWebpage(final int scene, final String url, final String title, final String content, final String img) {
		// The blocking openStream download below is the reason this work runs on a pool thread.
		ThreadPoolHelper.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				WXWebpageObject webPage = new WXWebpageObject();
				webPage.webpageUrl = url;
				WXMediaMessage msg = new WXMediaMessage(webPage);
				msg.title = title;
				msg.description = content;
				// If img cannot be parsed or read, the error is printed and the page is shared
				// without thumbData.
				try {
					URL webUrl = new URL(img);
					// 缩略图不超过32K，传递形式为字节数组――compressBitmap
					Bitmap bitmap = BitmapFactory.decodeStream(webUrl.openStream());
					// A null decode result, meaning the downloaded data was not an image, also
					// leads to a share with no thumbnail.
					if (bitmap != null) {
						// 创建缩略图
						Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
						// The full-size download is released once a separate scaled copy exists.
						if (thumbBmp != bitmap) bitmap.recycle();
						// The 150x150 thumbnail is stretched to a square regardless of the source
						// shape. compressBitmap encodes it, keeps it within 32 KB, and recycles
						// it.
						byte[] thumbData = compressBitmap(thumbBmp, true);
						msg.thumbData = thumbData;
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = "webpage" + System.currentTimeMillis();
				req.message = msg;
				req.scene = scene;
				wxApi.sendReq(req);
			}
		});
	}
	
	/**
	 * 描述：微信分享小程序（资源文件）
	 * @param url 需要分享的网页链接
	 * @param miniProgramTypeStr 小程序类型：0-正式版；1-测试版；2-体验版
	 * @param userName 小程序ID
	 * @param miniPath 需要跳转的小程序路径 
	 * @param title 分享的标题
	 * @param decription 分享的内容
	 * @param resId 小程序缩略图资源ID
	 */
	public void shareMiniProgramResource(final String url, final String miniProgramTypeStr, final String userName, 
			final String miniPath, final String title, final String decription, final int resId) {
		// If any string is null or empty, or resId is 0, which Android never assigns as a resource
		// id, the method returns without sending anything and without feedback.
		if (!TextUtils.isEmpty(url) 
				&& !TextUtils.isEmpty(miniProgramTypeStr) 
				&& !TextUtils.isEmpty(userName) 
				&& !TextUtils.isEmpty(miniPath) 
				&& !TextUtils.isEmpty(title) 
				&& !TextUtils.isEmpty(decription)
				&& !(resId == 0)){
			ThreadPoolHelper.getExecutor().execute(new Runnable() {
				@Override
				public void run() {
					WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
					miniProgramObj.webpageUrl = url;
					// Parsing happens inside the task. A non-numeric type string throws
					// NumberFormatException there, uncaught, and no request is sent.
					miniProgramObj.miniprogramType = Integer.parseInt(miniProgramTypeStr);// 正式版:0，测试版:1，体验版:2
					miniProgramObj.userName = userName;// 小程序原始id
					miniProgramObj.path = miniPath;// 小程序页面路径；
					WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
					msg.title = title;// 小程序消息title
					msg.description = decription;// 小程序消息desc
					// resId must name a decodable bitmap resource, because the decoded bitmap goes
					// straight into compressBitmap.
					byte[] thumbData = compressBitmap(BitmapFactory.decodeResource(context.getResources(), resId), true);
					msg.thumbData = thumbData;
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("miniProgram");
					req.message = msg;
					// Scene 0 is SendMessageToWX.Req.WXSceneSession, so mini-program cards always
					// go to a chat, whatever the caller wants.
					req.scene = 0;
					wxApi.sendReq(req);
				}
			});
		}
	}
	
	/**
	 * 描述：微信分享小程序（URL）
	 * @param url 需要分享的网页链接
	 * @param miniType 小程序类型：0-正式版；1-测试版；2-体验版
	 * @param userName 小程序ID
	 * @param miniPath 需要跳转的小程序路径 
	 * @param title 分享的标题
	 * @param decription 分享的内容
	 * @param img 小程序缩略图链接
	 */
	public void shareMiniProgramUrl(final String url, final String miniType, final String userName, 
			final String miniPath, final String title, final String decription, final String img) {
		// This is the same all-arguments check as the resource variant, with img required in place
		// of a resource id.
		if (!TextUtils.isEmpty(url) 
				&& !TextUtils.isEmpty(miniType) 
				&& !TextUtils.isEmpty(userName) 
				&& !TextUtils.isEmpty(miniPath) 
				&& !TextUtils.isEmpty(title) 
				&& !TextUtils.isEmpty(decription)
				&& !TextUtils.isEmpty(img)){
			ThreadPoolHelper.getExecutor().execute(new Runnable() {
				@Override
				public void run() {
					WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
					miniProgramObj.webpageUrl = url;
					// A non-numeric miniType makes this throw inside the task, and nothing is
					// sent.
					miniProgramObj.miniprogramType = Integer.parseInt(miniType);// 正式版:0，测试版:1，体验版:2
					miniProgramObj.userName = userName;// 小程序原始id
					miniProgramObj.path = miniPath;// 小程序页面路径；
					WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
					msg.title = title;// 小程序消息title
					msg.description = decription;// 小程序消息desc
					// The remote thumbnail is loaded on the pool thread. When the load yields
					// null, the bundled app_logo drawable is used, so a thumbnail is still
					// encoded.
					Bitmap logoBitmap = ImageLoader.loadBitmap(context, img);
					if (logoBitmap == null) {
						logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo);
					}
					// The recycle flag here frees either the loaded image or the fallback logo, or
					// a scaled copy of it.
					byte[] thumbData = compressBitmap(logoBitmap, true);
					msg.thumbData = thumbData;
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("miniProgram");
					req.message = msg;
					req.scene = 0;
					wxApi.sendReq(req);
				}
			});
		}
	}
	
	private String buildTransaction(final String type) {
		// A null type gives the bare millisecond time. Otherwise the time follows the type, as in
		// "miniProgram" plus the time.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	/**
	 * 将Bitmap转换为byte
	 * @param bmp 需要转换的bitmap
	 * @return byte[] 转换后的byte数组
	 */
	public byte[] toPngBytes(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// This encodes at full size with no 32 KB limit and leaves the bitmap unrecycled.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	
	/**
	 * 分享的bitmap超过32K处理
	 * @param bmp 需要处理的bitmap
	 * @param needRecycle 是否需要回收
	 * @return byte[] 处理后的byte数组
	 */
	public static byte[] compressBitmap(Bitmap bmp, boolean needRecycle) {
		// Each pass divides width and height by the square root of how many times over 32 KB the
		// encoding is. For example, a 600x600 bitmap encoding to 72 KB gives maxSize 2.25 and a
		// root of 1.5, so the next pass is 400x400. Passes repeat until the encoding fits.
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// 大于32k继续压缩
		byte[] result = output.toByteArray();
		try {
			while (result.length > 32 * 1024) {
				float maxSize = (float) result.length / 32 / 1024;
				bmp = Bitmap.createScaledBitmap(bmp, (int) (float) (bmp.getWidth() / Math.sqrt(maxSize)), (int) (float) (bmp.getHeight() / Math.sqrt(maxSize)), true);
				output.reset();
				bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
				result = output.toByteArray();
			}
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (needRecycle) {
			// This recycles the bitmap bmp refers to at this point: the input when no pass ran,
			// otherwise the last scaled copy.
			bmp.recycle();
		}

		return result;
	}
	
	/**
	 * 描述：activity回调
	 * @param requestCode 请求码
	 * @param resultCode 结果码
	 * @param data 返回数据
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The host activity must forward its own onActivityResult here.
		// Tencent.onActivityResultData then dispatches the QQ share outcome to the listener set at
		// call time.
		Tencent.onActivityResultData(requestCode, resultCode, data, listener);
	}
	
	/**
	 * 描述：分享回调
	 */
	protected IUiListener listener  = new IUiListener() {
		@Override
		public void onWarning(int errorCode) {
		}
		
		@Override
		public void onError(UiError uiError) {
			ToastUtils.show("分享失败");
		}
		
		@Override
		public void onComplete(Object obj) {
			ToastUtils.show("分享成功");
			
			//分享成功回调
			if (context != null && context instanceof BaseActivity){
				// Records are submitted only for values that are non-empty in
				// ShareRecordPreferences: the share channel for the app record and getActManageId
				// for the share record. One success can submit both.
				if (!TextUtils.isEmpty(ShareRecordPreferences.getInstance().getShareAppRecordInfo().shareChannel)) {
					ShareRecordSubmitter.submitShareAppRecord((BaseActivity)context);//分享APP记录
				}
				
				if (!TextUtils.isEmpty(ShareRecordPreferences.getInstance().getActManageId())) {
					ShareRecordSubmitter.submitShareRecord((BaseActivity)context);//分享记录
				}
			}
		}
		
		@Override
		public void onCancel() {
			ToastUtils.show("分享取消");
		}
	};
}
