/*
 * A FrameLayout base for configurable widgets. Each constructor calls initView, which asks the
 * subclass's createContentView for one content view, adds it as the only child and then applies
 * the optional WidgetViewPadding. Subclasses keep their data in the shared items list and
 * selectedItem. They read layout, drawable, dimension, color, number, boolean and string settings
 * from a Bundle through the lookup helpers, which return the caller's default when the bundle or
 * key is missing, the value is empty or the name does not resolve. Notifications reach
 * onNotification only while the view has a parent.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bralevan.base.callback.PhaseCallback;
import com.bralevan.model.base.notice.OnNotificationListener;

import java.util.ArrayList;
import java.util.List;

public abstract class ServiceView<T> extends FrameLayout implements View.OnAttachStateChangeListener, PhaseCallback,
        OnNotificationListener {
    /**
     * Set only by the five-argument constructor; the other constructors leave it null, so
     * createContentView then receives a null bundle.
     */
    protected Bundle args;
    /**
     * Shared with subclasses: setItems appends to this list, while setItem, replaceItem and
     * resetItems empty it.
     */
    protected List<T> items = new ArrayList<T>();
    /**
     * Single selection, set by setItem and replaceItem and cleared by setItems and resetItems.
     */
    protected T selectedItem;
    protected String disGroup;
    protected String widgetType;
    /**
     * The one child created in initView; clearContent and setWidgetViewPadding act on it.
     */
    protected View contentView;
    /**
     * May be null, in which case applyPadding leaves the view's existing padding alone.
     */
    protected WidgetViewPadding padding;

    public ServiceView(Context context) {
        this(context, null);
    }

    public ServiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * The fields are assigned before initView because createContentView receives args and
     * applyPadding reads padding; calling initView first would inflate with a null bundle and skip
     * the padding.
     */
    public ServiceView(Context context, String disGroup, String type, WidgetViewPadding padding, Bundle args) {
        super(context);
        this.disGroup = disGroup;
        this.widgetType = type;
        this.padding = padding;
        this.args = args;
        initView();
    }

    /**
     * This runs inside the superclass constructor, so an overriding createContentView executes
     * before the subclass's own constructor body and field initializers, and cannot rely on fields
     * of its own class being set yet.
     */
    private void initView() {
        addOnAttachStateChangeListener(this);

        contentView = createContentView(getContext(), args);
        addView(contentView);

        applyPadding();
    }

    protected abstract View createContentView(Context context, Bundle args);

    protected void applyPadding() {
        if (padding != null) {
            setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
    }

    /**
     * After the new insets are applied, the content view is asked to relayout so it is remeasured
     * inside them.
     */
    public final void setWidgetViewPadding(WidgetViewPadding pd) {
        padding = pd;
        applyPadding();

        if (contentView != null) {
            contentView.requestLayout();
        }
    }

    /**
     * 清空内容视图
     */
    public void clearContent() {
        // Only the children are removed: contentView itself stays attached, and content that is
        // not a ViewGroup is left untouched.
        if (contentView instanceof ViewGroup) {
            ((ViewGroup)contentView).removeAllViews();
        }
    }

    /**
     * The list is emptied, so getFirstChildData returns null until new items are added; the item
     * is held only as selectedItem.
     */
    protected void setItem(T item) {
        items.clear();
        this.selectedItem = item;
    }

    /**
     * Clears the selection and appends the given items to whatever the list already holds; a null
     * or empty list adds nothing.
     */
    protected void setItems(List<T> items) {
        selectedItem = null;
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
    }

    /**
     * Does nothing for a null parent or when this view is already that parent's child. Android's
     * addView throws IllegalStateException if the view still belongs to another parent, so callers
     * detach first.
     */
    public void attachTo(ViewGroup parent) {
        if (parent != null && getParent() != parent) {
            parent.addView(this);
        }
    }

    /**
     * Does nothing when the view has no parent or its parent is not a ViewGroup.
     */
    public void detach() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup)getParent()).removeView(this);
        }
    }

    /**
     * Clears both the selection and the list; the subclasses in this package override it to refill
     * through setItems.
     */
    public void resetItems(List<T> items) {
        this.selectedItem = null;
        this.items.clear();
    }

    public void replaceItem(T item) {
        this.items.clear();
        this.selectedItem = item;
    }

    public String getDisGroup() {
        return disGroup;
    }

    public String getWidgetType() {
        return widgetType;
    }

    /**
     * Returns null for an empty list; for a list holding A and B it returns A.
     */
    public T getFirstChildData() {
        if (items != null && items.size() > 0) {
            return items.get(0);
        }
        return null;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }

    /**
     * The phase and lifecycle hooks below are empty, so a subclass overrides only the ones it
     * needs.
     */
    @Override
    public void onPrepare() {
        
    }

    @Override
    public void onExecute() {
        
    }
    
    @Override
    public void onFinish() {
    }

    public void onRecycle() {

    }

    public void onRelease() {

    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Final, so the parent check cannot be bypassed: while the view is detached, notify(3) is
     * dropped, and once it is attached the same call reaches onNotification(3).
     */
    @Override
    public final void notify(int notificationType) {
        if (getParent() != null) {
            onNotification(notificationType);
        }
    }

    @Deprecated
    protected void onNotification(int notificationType) {

    }

    /**
     * Holds the context and the clicked item for a subclass's onClick; the constructor is
     * package-private.
     */
    protected abstract static class ItemClickListener<T> implements OnClickListener {
        protected Context context;
        protected T item;

        ItemClickListener(Context context, T item) {
            this.context = context;
            this.item = item;
        }
    }

    /**
     * Returns a layout resource id. For example, if args maps key to "row_a" and that layout
     * exists, its id is returned; a null bundle, an absent or empty value, or an unknown name
     * gives defValue.
     */
    public int getLayoutRes(Bundle args, String key, int defValue) {
        if (args == null) {
            return defValue;
        }
        
        String layoutName = args.getString(key);
        if (TextUtils.isEmpty(layoutName)) {
            return defValue;
        }
        
        // getIdentifier returns 0 when no resource of that name and type exists in the app's
        // package.
        int id = getContext().getResources().getIdentifier(layoutName, "layout", getContext().getPackageName());
        if (id == 0) {
            return defValue;
        }        
        
        return id;
    }
    
    /**
     * Passes null as the default name, so a missing key falls straight to the int default.
     */
    public int getDrawableRes(Bundle args, String key, int defValue) {
        return getDrawableRes(args, key, null, defValue);
    }
    
    /**
     * Passes a default name with 0 as the last fallback; if neither the key's value nor defValue
     * resolves, the result is 0.
     */
    public int getDrawableRes(Bundle args, String key, String defValue) {
        return getDrawableRes(args, key, defValue, 0);
    }

    /**
     * The key's value is used if present, otherwise the defValue name. For example, with a null
     * bundle and defValue "icon_a", icon_a is looked up; an empty name or a failed lookup gives
     * orgDefValue.
     */
    public int getDrawableRes(Bundle args, String key, String defValue, int orgDefValue) {
        String drawableName = args == null ? defValue : args.getString(key, defValue);
        if (TextUtils.isEmpty(drawableName)) {
            return orgDefValue;
        }
        
        int id = getContext().getResources().getIdentifier(drawableName, "drawable", getContext().getPackageName());
        if (id == 0) {
            return orgDefValue;
        }        

        return id;
    }
    
    /**
     * Resolves a dimension name from the bundle and returns its size in pixels, not a resource id.
     */
    public int getDimenPixelSize(Bundle args, String key, int defValue) {
        return getDimenPixelSize(args, key, null, defValue);
    }
    
    /**
     * Despite its name, this also returns a pixel size rather than a resource id, with 0 as the
     * fallback.
     */
    public int getDimenRes(Bundle args, String key, String defDrawable) {
        return getDimenPixelSize(args, key, defDrawable, 0);
    }
    
    public int getDimenPixelSize(Bundle args, String key, String defValue, int orgDefValue) {
        String dimenName = args == null ? defValue : args.getString(key, defValue);
        if (TextUtils.isEmpty(dimenName)) {
            return orgDefValue;
        }
        
        int id = getContext().getResources().getIdentifier(dimenName, "dimen", getContext().getPackageName());
        if (id == 0) {
            return orgDefValue;
        }        
        
        // getDimensionPixelSize converts the dimension to whole pixels for the current display
        // density.
        return getContext().getResources().getDimensionPixelSize(id);
    }    

    /**
     * The int fallback is -1, which read as an ARGB color is opaque white (0xFFFFFFFF).
     */
    public int getColorValue(Bundle args, String key, String defColor) {
        return getColorValue(args, key, defColor, -1);
    }
    
    public int getColorValue(Bundle args, String key, int orgDefValue) {
        return getColorValue(args, key, null, orgDefValue);
    }
    
    /**
     * Returns the resolved color value, not a resource id; the default name is used when the key
     * is absent, and orgDefValue when the name is empty or unresolved.
     */
    public int getColorValue(Bundle args, String key, String defColor, int orgDefValue) {
        String colorName = args == null ? defColor : args.getString(key, defColor);
        if (TextUtils.isEmpty(colorName)) {
            return orgDefValue;
        }
        
        int id = getContext().getResources().getIdentifier(colorName, "color", getContext().getPackageName());
        if (id == 0) {
            return orgDefValue;
        }        
        
        return getContext().getResources().getColor(id);
    }    

    /**
     * Reads the color itself ("#RRGGBB" / "#AARRGGBB") rather than a resource name; an empty or
     * malformed value gives defColor.
     */
    public int parseColorValue(Bundle args, String key, int defColor) {
        String color = args == null ? null : args.getString(key);
        if (TextUtils.isEmpty(color)) {
            return defColor;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defColor;
        }
    }

    /**
     * Unlike getColorValue, this returns the color resource id, which the caller still has to
     * resolve to a color.
     */
    public int getColorRes(Bundle args, String key, int defValue) {
        if (args == null) {
            return defValue;
        }
        
        String colorName = args.getString(key);
        if (TextUtils.isEmpty(colorName)) {
            return defValue;
        }
        
        int id = getContext().getResources().getIdentifier(colorName, "color", getContext().getPackageName());
        if (id == 0) {
            return defValue;
        }        
        
        return id;
    }
    
    /**
     * Like parseColorValue, but a null bundle returns defValue before any lookup, and any
     * exception thrown while parsing also falls back to defValue.
     */
    public int getParsedColor(Bundle args, String key, int defValue) {
        if (args == null) {
            return defValue;
        }
        
        String value = args.getString(key);
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        
        try {
            return Color.parseColor(value);
        }
        catch (Exception e) {
            return defValue;
        }
    }
    
    /**
     * "42" gives 42, while "4.2", "42px" or a number beyond int range makes parseInt throw and
     * gives defValue.
     */
    public int getParsedInt(Bundle args, String key, int defValue) {
        if (args == null) {
            return defValue;
        }
        
        String value = args.getString(key);
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        
        try {
            return Integer.parseInt(value);
        }
        catch (Exception e) {
            return defValue;
        }
    }

    /**
     * Boolean.parseBoolean does not throw: "TRUE" gives true and "yes" gives false, not defValue.
     * The default applies only to a null bundle or an absent or empty value.
     */
    public boolean getParsedBoolean(Bundle args, String key, boolean defValue) {
        if (args == null) {
            return defValue;
        }
        
        String value = args.getString(key);
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        
        try {
            return Boolean.parseBoolean(value);
        }
        catch (Exception e) {
            return defValue;
        }
    }

    /**
     * An empty string counts as absent and gives defValue.
     */
    public String getBundleString(Bundle args, String key, String defValue) {
        if (args == null) {
            return defValue;
        }

        String value = args.getString(key);
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        
        return value;
    }
    
    
    
}
