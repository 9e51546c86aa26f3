/*
 * A FrameLayout base that acts as the ResultListener for requests it starts through RequestUtils.
 * When a request fails, it shows the response description as a toast. When the view leaves its
 * window, it cancels the requests tagged with its own hashCode string. Resource helpers treat ids
 * of 0 or below as absent and return null or 0 instead of looking them up.
 */
package com.framework.lib.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.framework.lib.net.RequestProcessor;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.ResultListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.FastClickUtils;
import com.framework.lib.util.ToastUtil;

public abstract class BaseFrameworkFrameLayout extends FrameLayout implements ResultListener {

    public BaseFrameworkFrameLayout(Context context) {
        super(context);
    }


    public BaseFrameworkFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public BaseFrameworkFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }


    public BaseFrameworkFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The tag is the decimal hashCode; for example, 12345678 becomes "12345678". Only requests
        // registered under exactly that string are cancelled.
        cancelRequests(Integer.toString(hashCode()));
    }

    /**
     * Overloads that take a RequestProcessor go through newRequest, and those with only
     * processorInt go through createRequest. Every request method here except attachRequest passes
     * this view as the listener.
     */
    public final IRequest sendRequest(String requestTag,
                                      RequestProcessor processor, int processorInt, Object targetObj, Object params) {
        return RequestUtils.newRequest(requestTag, this, processor,
                processorInt, targetObj, params);
    }

    public final IRequest sendRequest(RequestProcessor processor,
                                      int processorInt, Object targetObj, Object params) {
        return RequestUtils.newRequest(this, processor, processorInt,
                targetObj, params);
    }

    public final IRequest sendRequest(RequestProcessor processor,
                                      int processorInt, Object targetObj) {
        return RequestUtils.newRequest(this, processor, processorInt, targetObj);
    }

    /**
     * Hands an existing request to processRequest; unlike the other request methods, it does not
     * pass this view.
     */
    public final IRequest attachRequest(RequestProcessor processor,
                                        IRequest request) {
        return RequestUtils.processRequest(processor, request);
    }

    /**
     * Uses newLocalRequest instead of newRequest but still registers this view as the listener.
     */
    public final IRequest sendRequestSilently(RequestProcessor processor,
                                              int processorInt, Object targetObj) {
        return RequestUtils.newLocalRequest(this, processor, processorInt,
                targetObj);
    }

    public final IRequest sendRequestSilently(RequestProcessor processor,
                                              int processorInt, Object targetObj, Object params) {
        return RequestUtils.newLocalRequest(this, processor, processorInt,
                targetObj, params);
    }

    public final IRequest sendRequest(String requestTag, int processorInt,
                                      Object targetObj, Object params) {
        return RequestUtils.createRequest(requestTag, this, processorInt,
                targetObj, params);
    }

    public final IRequest sendRequest(int processorInt, Object targetObj,
                                      Object params) {
        return RequestUtils.createRequest(this, processorInt, targetObj, params);
    }

    public final IRequest sendRequest(int processorInt, Object targetObj) {
        return RequestUtils.createRequest(this, processorInt, targetObj);
    }

    public final void cancelRequests(String requestTag) {
        RequestUtils.cancelRequest(requestTag);
    }

    /**
     * Default failure handling shows getResultDesc as a toast; response must not be null, since it
     * is dereferenced. Subclasses may override.
     */
    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        showToast(response.getResultDesc());
    }

    public boolean isAvailable() {
        return FastClickUtils.isAvailable();
    }

    /**
     * 获取Drawable，需要自己设置bounds
     */
    protected final Drawable getDrawable(int resId) {
        // Ids of 0 or below mean no resource and give null without calling ContextCompat.
        if (resId <= 0) {
            return null;
        }
        return ContextCompat.getDrawable(getContext(), resId);
    }

    /**
     * 获取Drawable，自动设置bounds为getMinimumWidth getMinimumHeight
     */
    protected final Drawable getDrawableWithBounds(int resId) {
        if (resId <= 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        if (drawable != null) {
            // Bounds take the drawable's minimum size, so an icon with a 24x24 intrinsic size gets
            // (0,0,24,24). A drawable with no intrinsic size gets 0x0.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }

    /**
     * 获取Drawable, 指定宽高
     *
     * @param resId  图片资源ID
     * @param width  宽
     * @param height 高
     */
    protected final Drawable getDrawableWithBounds(int resId, int width, int height) {
        if (resId <= 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        if (drawable != null) {
            // The caller's width and height are used as given, with no check for zero or negative
            // values.
            drawable.setBounds(0, 0, width, height);
        }
        return drawable;
    }

    /**
     * 获取颜色
     */
    protected final int getColor(int resId) {
        if (resId <= 0) {
            // 0 is returned for a bad id, and 0 is also transparent black, so the caller cannot
            // tell the two apart.
            return 0;
        }
        return ContextCompat.getColor(getContext(), resId);
    }

    /**
     * 获取字符串
     */
    protected final String getString4(int resId) {
        // Returns null for a bad id; showToast(int) then passes that null on to ToastUtil.
        if (resId <= 0) {
            return null;
        }
        return getResources().getString(resId);
    }

    /**
     * 获取dimension
     */
    protected final int getDimensionSize(int resId) {
        if (resId <= 0) {
            return 0;
        }
        return getResources().getDimensionPixelSize(resId);
    }

    /**
     * toast
     */
    protected void showToast(CharSequence message) {
        ToastUtil.show(getContext(), message);
    }

    protected void showToast(int resId) {
        // Resolves the id through getString4, so an id of 0 or below shows a null message.
        showToast(getString4(resId));
    }

}
