/*
 * An AlertDialog that sends images, web pages and mini-program cards to WeChat through its open
 * SDK, and that also holds a QQ SDK instance and a listener class for QQ share results. Each share
 * method builds a WXMediaMessage inside a ThreadPoolHelper executor task, so thumbnail downloads
 * and bitmap encoding run off the caller's thread, and then passes a SendMessageToWX.Req to the
 * shared wxApi. Thumbnails go through compressBitmap, which shrinks a bitmap until its PNG
 * encoding is at most 32 KB. On a reported success, ShareListener submits share records when the
 * context is a BaseActivity and the stored record data is non-empty.
 */
package com.bralevan.common.view.share;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bralevan.base.utils.ToastUtils;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.utils.ShareRecordSubmitter;
import com.bralevan.model.base.preferences.ShareRecordPreferences;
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
public class ShareDialog extends AlertDialog{
	/**
	 * ShareListener uses this to check for a BaseActivity before submitting records, and
	 * shareMiniProgram uses it to load its thumbnail resource.
	 */
	public Context context;
	public Tencent tencent;
	/**
	 * Registered once in the constructor and then shared by every share task running on executor
	 * threads.
	 */
	public IWXAPI wxApi;
	
    /**
     * 构造函数
     * @param context 上下文
     * @param theme style资源
     */
    public ShareDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
		// Registration happens here, so each share method can call sendReq without registering
		// again.
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }
	
	/**
	 * 描述：微信分享图片
	 * @param scene 宿主应用要发送消息的场景
	 * @param image 图片
	 */
	public void shareImage(final int scene, final Bitmap image) {
		// The method returns at once and the request is sent later on a pool thread, so the caller
		// gets no result or failure signal.
		ThreadPoolHelper.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				WXImageObject imgObj = new WXImageObject(image);
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;
				// The bitmap is recycled right after it is wrapped and before the request is sent,
				// so the caller gives up the bitmap and must not draw or reuse it.
				if (image != null) {
					image.recycle();
				}
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The tag is a prefix followed by the current time in milliseconds, so two shares
				// started in the same millisecond get the same tag.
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
		// This runs on a pool thread because the thumbnail is fetched with a blocking openStream
		// call.
		ThreadPoolHelper.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				WXWebpageObject webPage = new WXWebpageObject();
				webPage.webpageUrl = url;
				WXMediaMessage msg = new WXMediaMessage(webPage);
				msg.title = title;
				msg.description = content;
				// A malformed img or a read failure is printed and swallowed. The page is still
				// shared, only without thumbData.
				try {
					URL webUrl = new URL(img);
					// 缩略图不超过32K，传递形式为字节数组――compressBitmap
					Bitmap bitmap = BitmapFactory.decodeStream(webUrl.openStream());
					// decodeStream yields null for data it cannot decode, and the message then
					// also goes out without a thumbnail.
					if (bitmap != null) {
						// 创建缩略图
						Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
						// Only the scaled copy is needed from here on. The downloaded original is
						// released at once when the scaled copy is a separate bitmap.
						if (thumbBmp != bitmap) bitmap.recycle();
						// The 150x150 size ignores the source aspect ratio. compressBitmap then
						// encodes the thumbnail as PNG, shrinks it further if it is over 32 KB,
						// and recycles it.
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
	 * 描述：微信分享小程序
	 * @param url 需要分享的网页链接
	 * @param miniprogramType 小程序类型
	 * @param miniPath 需要跳转的小程序路径 
	 * @param title 分享的标题
	 * @param decription 分享的内容
	 * @param resId 小程序缩略图资源ID
	 */
	public void shareMiniProgram(final String url, final int miniprogramType, final String miniPath, final String title, final String decription, final int resId) {
		ThreadPoolHelper.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
				miniProgramObj.webpageUrl = url;
				miniProgramObj.miniprogramType = miniprogramType;// 正式版:0，测试版:1，体验版:2
				miniProgramObj.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID";// 小程序原始id
				miniProgramObj.path = miniPath;// 小程序页面路径；
				WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
				msg.title = title;// 小程序消息title
				msg.description = decription;// 小程序消息desc
				// resId must name a decodable bitmap resource, because the decoded result is
				// passed straight to compressBitmap.
				byte[] thumbData = compressBitmap(BitmapFactory.decodeResource(context.getResources(), resId), true);
				msg.thumbData = thumbData;
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("miniProgram");
				req.message = msg;
				// Scene 0 is SendMessageToWX.Req.WXSceneSession, so mini-program cards always go
				// to a chat. This method takes no scene argument.
				req.scene = 0;
				wxApi.sendReq(req);
			}
		});
	}
	
    private String buildTransaction(final String type) {
        // A null type gives just the millisecond time. A type of "miniProgram" gives that word
        // followed by the time.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
	
	/**
	 * 将Bitmap转换为byte
	 * @param bmp 需要转换的bitmap
	 * @return byte[] 转换后的byte数组
	 */
	public byte[] toPngBytes(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Unlike compressBitmap, this applies no size limit and neither scales nor recycles the
		// bitmap.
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
		// Rescales both sides by the square root of the size ratio, because PNG size grows roughly
		// with pixel count. For example, a 1000x800 bitmap that encodes to 128 KB gives maxSize
		// 4.0 and a root of 2.0, so the next pass uses 500x400. The loop repeats while the result
		// is still over 32 KB.
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect and only scaling reduces the
		// size.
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
			// This recycles whatever bmp points to after the loop: the input if no rescale
			// happened, otherwise the last scaled copy.
			bmp.recycle();
		}

		return result;
	}
	
	/**
	 * This is a non-static inner class, so its callbacks read the enclosing dialog's context.
	 */
	public class ShareListener implements IUiListener {
		
		@Override
		public void onComplete(Object response) {
			ToastUtils.show("分享成功");
			
			//分享成功回调
			if (context != null && context instanceof BaseActivity){
				// Each record is submitted only when its stored value is non-empty: the share
				// channel for the app record and getActManageId for the share record. One success
				// can submit both.
				if (!TextUtils.isEmpty(ShareRecordPreferences.getInstance().getShareAppRecordInfo().shareChannel)) {
					ShareRecordSubmitter.submitShareAppRecord((BaseActivity)context);//分享APP记录
				}
				
				if (!TextUtils.isEmpty(ShareRecordPreferences.getInstance().getActManageId())) {
					ShareRecordSubmitter.submitShareRecord((BaseActivity)context);//分享记录
				}
			}
		}
		
		/**
		 * Warnings produce neither a toast nor a record.
		 */
		@Override
		public void onWarning(int code) {
			
		}
		
		@Override
		public void onCancel() {
			ToastUtils.show("已取消分享");
		}
		
		@Override
		public void onError(UiError uiError) {
			ToastUtils.show("分享失败");
		}
	};
}
