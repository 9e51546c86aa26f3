/*
 * Activity base class that sets up each screen in a fixed order, offers resource, navigation,
 * toast and loading-dialog helpers, and acts as the ResultListener for framework requests.
 * onCreate requests the window feature, locks portrait and sets the layout. It then applies the
 * immersive status bar and passes the intent extras, saved state, views, listeners and data to
 * subclass hooks, in that order. Subclasses build loadingDialog through showLoadingDialog, and the
 * helpers here show, hide and check it. onDestroy closes the dialog and cancels requests tagged
 * with this activity's hash code.
 */
package com.bralevan.base.customer;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bralevan.R;
import com.bralevan.base.utils.ScreenUtils;
import com.bralevan.base.utils.ToastUtils;
import com.framework.lib.net.RequestProcessor;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.FastClickUtils;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 基于新框架的Activity基类
 */
public abstract class UhomeBaseFrameworkFragmentActivity extends FragmentActivity implements ResultListener {
	
	protected static final int DEFAULT_REQUEST_CODE = 0x9546;
		
	protected Dialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set, which is why this comes
		// ahead of setContentView.
		requestWindowFeature(getWindowFeature());
		setPortraitOrientation();
		// A layout id of 0 or less skips setContentView and leaves the subclass to supply content
		// itself.
		if (getLayoutId() > 0) {
			super.setContentView(getLayoutId());
		}
		initImmersionBar();
		// Extras are delivered before initSavedState and initView, so views can be built from
		// both.
		if (getIntent() != null) {
			onExtrasReceived(getIntent().getExtras());
		}
		initSavedState(savedInstanceState);
		initView();
		initListener();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissDialog();
		loadingDialog = null;
		// Cancels requests registered under Integer.toString(hashCode()) as their tag, such as
		// ones sent through sendRequestWithTag with that string.
		cancelRequestByTag(Integer.toString(hashCode()));
	}

	/**
	 * 用一个整型的布局文件填充内容
	 * 
	 * @param layout_id
	 *            , 布局文件资源ID
	 */
	public void addContentViewByLayoutId(int layout_id) {
		/* 将布局加入到当前菜单列表 */
		View view = View.inflate(this, layout_id, null);
		addContentViewByFootView(view);
	}

	/**
	 * 用一个整型的布局文件填充内容
	 * 
	 * @param layout_id
	 *            , 布局文件资源ID
	 */
	private void addContentViewFromLayout(int layout_id) {
		/* 将布局加入到当前菜单列表 */
		View view = View.inflate(this, layout_id, null);
		addContentViewByFootView(view);
	}

	/**
	 * @description 添加内容布局文件
	 * @param view
	 */
	public void addContentViewByFootView(View view) {
		// Expects the current layout to contain a RelativeLayout with id content_view_rl; without
		// it the inflated view is not added anywhere.
		RelativeLayout rllayoutlistall = (RelativeLayout) findViewById(R.id.content_view_rl);

		View recyclerView = view.findViewById(R.id.headRy);

		// A headRy view inside the inflated layout is detached from its parent, so it can be added
		// directly to the container above the content.
		if (recyclerView != null && recyclerView.getParent() != null) {
			ViewGroup viewgroup = (ViewGroup) recyclerView.getParent();
			viewgroup.removeView(recyclerView);
			recyclerView.setId(R.id.headRy);
		}

		if (null != rllayoutlistall) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// addView keeps this same params object as the view's layout params, so the BELOW rule
			// and margin set further down still apply at the next layout pass.
			rllayoutlistall.addView(view, params);

			if (null != recyclerView) {

				int height = ScreenUtils.getStatusBarHeight(this);
				ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
				// Header height is the status bar height plus the x215 dimension; if these were 72
				// px and 215 px, the header would be 287 px.
				layoutParams.height = height + getResources().getDimensionPixelSize(R.dimen.x215);
				recyclerView.setLayoutParams(layoutParams);

				rllayoutlistall.addView(recyclerView);
				params.addRule(RelativeLayout.BELOW, R.id.headRy);
				// The content is placed under the header, offset by the x_16 dimension.
				params.topMargin = getResources().getDimensionPixelSize(R.dimen.x_16);
			}

		}
	}

	
	/**
	 * @description 初始化沉浸式状态栏
	 */
	protected void initImmersionBar() {
		// The default status bar color of 0 leaves the bar untouched; a subclass must override
		// getStatusBarColor to get the immersive setup.
		if (getStatusBarColor() != 0) {
			ImmersionBar.with(this)
					.statusBarColor(getStatusBarColor())
					.statusBarDarkFont(true).fitsSystemWindows(true).init();
		}
	}	

	/**
	 * @description 禁止屏幕截图
	 */
	public void preventScreenshot() {
		// FLAG_SECURE makes the system block screenshots and screen recording of this window.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
	}
		
	
	protected void setPortraitOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onProcessFailResult(IRequest request, IResponse response) {
		// Failures close the loading dialog and toast the response's result description. Unlike
		// the popup base class, this runs on whichever thread delivers the callback.
		dismissDialog();
		showToast(response.getResultDesc());
	}
	
	/**
	 * 检查网络是否连接
	 * 
	 * @return
	 */
	public boolean isNetworkConnected() {
		return FastClickUtils.isNetworkConnected();
	}
	
	protected final Drawable getDrawableById(int id){
		// Resource ids are positive, so an id of 0 or less is treated as none and null is
		// returned.
		if(id<=0){
			return null;
		}
		return ContextCompat.getDrawable(this,id);
	}
	
	protected final Drawable getDrawableWithMinBounds(int id){
		if(id<=0){
			return null;
		}
		Drawable icon = ContextCompat.getDrawable(this,id);		
		if(icon!=null){
			// Bounds are set to the minimum size so the drawable can be used where nothing sets
			// its bounds, such as TextView.setCompoundDrawables.
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		}
		return icon;
	}
	
	protected final Drawable getDrawableWithBounds(int id,int width,int height){
		if(id<=0){
			return null;
		}
		Drawable icon = ContextCompat.getDrawable(this,id);		
		if(icon!=null){
			icon.setBounds(0, 0, width,height);
		}
		return icon;
	}
	
	protected final int getColorById(int id){
		if(id<=0){
			// Returns 0 for an invalid id, which as a color value is fully transparent.
			return 0;
		}
		return ContextCompat.getColor(this,id);
	}
	
	/**
	 * @description 根据字符串资源ID获取String
	 * @param id
	 * @return String
	 */
	protected final String getStringById(int id){
		if(id<=0){
			return null;
		}
		String value = this.getString(id);
		
		return value;
	}
	
	protected final int getDimensionById(int id){
		if(id<=0){
			return 0;
		}
		return getResources().getDimensionPixelSize(id);		
	}
	
	
	/**
	 * 显示Toast提示信息
	 * 
	 * @param messageStrId
	 *            , 信息的xml资源ID
	 */
	protected void showToastById(int messageStrId) {
		// An id of 0 or less passes null on to showToast.
		showToast(this.getStringById(messageStrId));
	}
	
	/**
	 * 显示Toast提示信息
	 * 
	 * @param message
	 *            , 要显示的信息内容.
	 */
	protected void showToast(CharSequence message) {
		ToastUtils.show(message);
	}
	
	/**
	 * 显示Message提示信息
	 * 
	 * @param messageStrId
	 *            , 信息的xml资源ID
	 */
	protected void showMessageById(int messageStrId) {
		showMessage(this.getStringById(messageStrId));
	}
	
	/**
	 * 打开目标Activity
	 * @param activityClass
	 */
	protected final void openActivity(Class<?> activityClass) {
		openActivityWithBundle(activityClass, null);
	}
	/**
	 * @description 打开目标Activity
	 * @param activityClass
	 * @param bundle
	 */
	protected final void openActivityWithBundle(Class<?> activityClass, Bundle bundle) {	
		Intent intent = new Intent();
		intent.setClass(this, activityClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * 通过action打开其他的activity
	 * @param action
	 */
	protected final void openAction(String action) {
		openActionWithBundle(action, null);	
	}
	
	/**
	 * 通过action打开其他的activity
	 * @param action
	 * @param bundle
	 */
	protected final void openActionWithBundle(String action, Bundle bundle) {
		Intent intent = new Intent();
		// The intent is resolved by its action; startActivity throws ActivityNotFoundException
		// when nothing handles it.
		intent.setAction(action);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);	
	}

	/**
	 * @description 通过action打开目标Activity并等待返回结果
	 * @param action
	 * @param requestCode
	 * @param bundle
	 */
	protected final void openActionForResult(String action,int requestCode, Bundle bundle) {
		Intent intent = new Intent();
		intent.setAction(action);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// The result comes back in onActivityResult with this requestCode; that method here only
		// forwards to the superclass.
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * @description 打开目标Activity并等待返回结果
	 * @param activityClass
	 * @param requestCode
	 * @param bundle
	 */
	protected final void openActivityForResult(Class<?> activityClass,int requestCode, Bundle bundle) {	
		Intent i = new Intent(this, activityClass);
		if (bundle != null) {
			i.putExtras(bundle);
		}
		startActivityForResult(i, requestCode);
	}
	
	/**
	 * 设置dialog是否可以被取消的标识
	 * 
	 * @param cancelable
	 */
	protected void setDialogCancelable(boolean cancelable) {
		if (loadingDialog == null || loadingDialog==null) {
			// The call is ignored until a subclass has created the dialog.
			return;
		}
		loadingDialog.setCancelable(cancelable);
	}

	/**
	 * 创建等待加载对话框
	 * 
	 * @param cancelable
	 *            , 是否可以取消标识，true为可以取消
	 * @param messageStrId
	 *            ,消息的资源ID
	 */
	protected void showLoadingDialogById(boolean cancelable,
			int messageStrId) {
		// Resolves the string, then hands it to the abstract showLoadingDialog that subclasses
		// implement.
		showLoadingDialog(cancelable, this.getStringById(messageStrId));
	}

	/**
	 * 显示对话框
	 */
	protected void showDialog() {
		if (loadingDialog != null && loadingDialog != null
				&& !loadingDialog.isShowing() && !isFinishing()) {
			loadingDialog.show();
		}
	}

	/**
	 * 取消对话框
	 */
	protected void dismissDialog() {
		if (isDialogShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 判断是否正在显示对话框
	 * 
	 * @return 返回对话框的显示状态
	 */
	protected boolean isDialogShowing() {
		// Null-safe, so dismissDialog can be called before any dialog exists.
		return (loadingDialog != null && loadingDialog.isShowing());
	}

	/**
	 * @description: 获取Dialog对象
	 */
	public Dialog getDialog() {
		return loadingDialog == null ? null : loadingDialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * @description 拆包收到的bundle
	 * @param bundle
	 *            , 由启动当前Activity时传递的Bundle,子类中可以覆写该方法接收bundle
	 */
	protected void onExtrasReceived(Bundle bundle) {

	}

	/**
	 * 创建等待加载对话框
	 * 
	 * @param cancelable
	 *            , 是否可以取消标识，true为可以取消
	 * @param msg
	 *            ，消息
	 */
	abstract protected void showLoadingDialog(boolean cancelable, CharSequence msg);

	/**
	 * 显示提示信息
	 * 
	 * @param messageString
	 *            ,信息内容
	 */
	abstract protected void showMessage(CharSequence messageString);

	/**
	 * 获取布局的ID
	 * 
	 * @return layout
	 */
	abstract protected int getLayoutId();

	/**
	 * 初始化控件信息
	 */
	abstract protected void initView();

	/**
	 * 初始化监听器
	 */
	abstract protected void initListener();

	/**
	 * 初始化数据
	 */
	abstract protected void initData();

	/**
	 * 初始化上次保存信息
	 *
	 * @param savedInstanceState
	 *            , 上次保存的信息
	 */
	abstract protected void initSavedState(Bundle savedInstanceState);

	abstract protected boolean isTranslucent();

	abstract protected boolean isFullScreen();

	/**
	 * 窗口特征值
	 *
	 * @return
	 */
	protected int getWindowFeature() {
		// The default hides the title bar; overrides must return a feature that
		// requestWindowFeature accepts.
		return Window.FEATURE_NO_TITLE;
	}

	/**
	 * 获取状态栏颜色
	 *
	 * @return
	 */
	protected int getStatusBarColor() {
		return 0;
	}


	public final IRequest sendRequestWithTag(String tag,
											 RequestProcessor processor, int code, Object arg1, Object arg2) {
		// The tag lets cancelRequestByTag cancel this request later; onDestroy uses
		// Integer.toString(hashCode()) as the tag.
		return RequestUtils.newRequest(tag, this, processor, code,
				arg1, arg2);
	}

	public final IRequest sendRequest(RequestProcessor processor, int code,
									  Object arg1, Object arg2) {
		// Apart from sendRequestWithRequest, these send methods pass this activity as the
		// listener. The outcome returns through onProcessFailResult here, or through the success
		// callback a subclass implements.
		return RequestUtils.newRequest(this, processor, code, arg1,
				arg2);
	}

	public final IRequest sendRequestWithArg(RequestProcessor processor, int code,
											 Object arg1) {
		return RequestUtils.newRequest(this, processor, code, arg1);
	}

	/**
	 * 处理单一的request请求
	 *
	 * @param processor
	 *            ，请求处理类
	 * @param request
	 *            ，请求
	 * @return
	 */
	public final IRequest sendRequestWithRequest(RequestProcessor processor,
												 IRequest request) {
		// Runs a request that is already built with the given processor, instead of creating a new
		// one.
		return RequestUtils
				.processRequest(processor, request);
	}

	/**
	 * 处理单一的request请求
	 *
	 * @param processor
	 *            ，请求处理类
	 * @param code
	 *            , 请求码
	 * @param arg1
	 *            ，异步处理参数
	 * @return
	 */
	public final IRequest sendRequestWithParam(RequestProcessor processor,
											   int code, Object arg1) {
		return RequestUtils.newLocalRequest(this,
				processor, code, arg1);
	}

	/**
	 * 处理单一的request请求，该请求不需要显示进度条
	 *
	 * @param code
	 *            , 请求码
	 * @param arg1
	 *            ，异步处理参数
	 * @param arg2
	 *            ，异步结果回调参数
	 */
	public final IRequest sendRequestWithParams(RequestProcessor processor, int code,
												Object arg1, Object arg2) {
		return RequestUtils.newLocalRequest(this, processor, code, arg1, arg2);
	}

	/**
	 * 处理单一的request请求
	 *
	 * @param tag
	 *            , 当前请求的标识
	 * @param code
	 *            , 业务请求码
	 * @param arg1
	 *            ，异步处理参数
	 * @param arg2
	 *            ，异步结果回调参数
	 */
	public final IRequest sendRequestWithTagAndCode(String tag, int code,
													Object arg1, Object arg2) {
		// Unlike the processor variants, these createRequest calls take no RequestProcessor.
		return RequestUtils.createRequest(tag, this, code, arg1,
				arg2);
	}

	/**
	 * 处理单一的request请求
	 *
	 * @param code
	 *            , 请求码
	 * @param arg1
	 *            ，异步处理参数
	 * @param arg2
	 *            ，异步结果回调参数
	 */
	public final IRequest sendRequestWithCode(int code, Object arg1, Object arg2) {
			return RequestUtils.createRequest(this, code, arg1, arg2);
	}

	/**
	 * 处理单一的request请求
	 *
	 * @param code
	 *            , 请求码
	 * @param arg1
	 *            ，异步处理参数
	 */
	public final IRequest sendRequestByCode(int code, Object arg1) {
		return RequestUtils.createRequest(this, code, arg1);
	}


	/**
	 * 取消一个请求
	 *
	 * @param tag
	 *            ，当前请求的标识
	 */
	public final void cancelRequestByTag(String tag) {
		// Cancels, through RequestUtils, the requests registered under this tag.
		RequestUtils.cancelRequest(tag);
	}
}
