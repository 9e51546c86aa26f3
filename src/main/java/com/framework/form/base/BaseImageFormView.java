/*
 * Builds an image-picking form row. It shows one thumbnail of the first image, a count badge when
 * there is more than one image, and an add button while fewer than maxNum images are held.
 * setImages, addImages and removeImages change the items list and then call refreshView.
 * refreshView redraws the row and records each non-network item path in netPaths. addUploadedPaths
 * records paths returned by the server in netPaths and newImgNetPaths, and removeImages moves
 * matching paths from those lists into deletedNetPaths. Getters return these lists as comma-joined
 * strings or as lists, and return null when a list is empty. Clicks on the thumbnail and add
 * button go to this view's onClick, and picker results return through handleResult using the two
 * request codes.
 */
package com.framework.form.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.form.R;
import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.cookie.CookieCache;
import com.framework.lib.util.StringUtils;
import com.framework.lib.util.FilePathUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 基本图片表单(选中图片集合)
 *
 *
 * 框架已集成图片加载模块&图片选择模块,那么只需要在代码中使用如下方法 即可实现图片选取、删除、预览、根据路径自动识别本地路径还是网络路径并加载:
 *  addImages(ArrayList<String> filePaths) : // 图片路径可以是本地、也可以是网络
 removeImages(ArrayList<String> filePaths) :
 getShowImages() : // public List<String> getShowImages();
 getNeedUploadImgPaths(); // 获取需要上传到服务器的本地图片路径
 addUploadedPaths(List<String> netPaths); // 添加已上传的图片路径(即图片已上传成功，服务器返回的路径)
 getNewImgNetPathsStr();  // 获取当前已上传到服务器的图片路径，可以通过","分截(不保证原来顺序,例如:sdf.png,adf.jpg,...)
 getNewImgNetPathsList(); // 获取当前已上传到服务器的图片路径列表(不保证原来顺序)
 getHasBeDelNetPathsStr(); // 获取已被删除的网络路径，可以通过","分截(不保证原来顺序,例如:sdf.png,adf.jpg,...)
 getHasBeDelNetPathsList(); // 获取已被删除的网络路径列表(不保证原来顺序)
 getImgNetPathsStr(); // 获取所有的网络路径(不保证原来顺序,例如:sdf.png,adf.jpg,...)
 getImgNetPathsList(); // 获取所有的网络路径列表(不保证原来顺序)
 */

public abstract class BaseImageFormView extends BaseTitleFormView implements View.OnClickListener{
    /**
     * List order is display order, and index 0 is the image shown in the thumbnail. The list stays
     * null until setImages or addImages first runs.
     */
    protected List<ImageItem> items;

    /**
     * readAttributes overwrites these with pixel sizes from XML, or WRAP_CONTENT (-2) when unset,
     * before addContent reads them.
     */
    private int imageWidth = ViewGroup.LayoutParams.WRAP_CONTENT;  //  展示图片的宽度
    private int imageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;  //  图片展示的高度
    private ImageView showImageView;   // 图片展示控件
    private ImageView addImageView; // 图片添加控件
    private TextView countText; //  图片的个数显示

    private int addImageIcon;   // 图片添加按钮图标
    /**
     * Gets local (non-network) item paths in refreshView, server paths in addUploadedPaths, and
     * loses entries in removeImages by item path, so its order need not match items.
     */
    protected List<String> netPaths; // 所有的网络路径列表(不保证原来顺序)
    /**
     * Filled only by addUploadedPaths. removeImages takes a path out of this list when it also
     * moves that path to deletedNetPaths.
     */
    protected List<String> newImgNetPaths;  // 仅限于当前上传成功的图片网络路径
    /**
     * Appended to by removeImages. Nothing in this class clears it, so it grows over the life of
     * the view.
     */
    protected List<String> deletedNetPaths; // 当前被删除的网络路径
    private int defaultImageRes;     //  默认图片

    private int contentTxtColor;   // 文字颜色
    private int contentTxtSize;   // 文字大小
    private int contentTxtBg;   // 文字背景
    /**
     * Defaults to 1. refreshView hides the add button once items.size() reaches this number.
     */
    protected int maxNum;                 //  最多选择图片的数量
    protected int selectModel;           //  选择模式
    protected boolean canEditImage;     //  是否可以删除图片
    private int innerBetweenMargin; // 内部两个元素之间的间隔
    protected OnImageSelectListener selectImgListener; // 图片选择监听器

    class ImageItem{
        String path;
        boolean isNet;
        /**
         * Starts as the negation of isNet. getNeedUploadImgPaths lists items whose flag is false,
         * and addUploadedPaths sets it to true on every item.
         */
        boolean needUpload; // 为true时不再需要上传

        ImageItem(String path) {
            this.path = path;
            // Decided once, from the path text, when the item is created. Later changes to the
            // base URLs do not alter it.
            this.isNet = FilePathUtils.isNetPath(path);
            this.needUpload = !isNet;
        }
    }

    /**
     * Used by subclasses to match picker and viewer results in handleResult. Replaced by
     * setRequestCodes or setSelectListenerWithCodes.
     */
    protected int requestCode = 30084; // 选择图片请求码
    protected int viewerRequestCode = 30085; // 图片预览请求码

    /**
     * refreshView prefixes a non-network, non-URL first path with defaultRelativeUrl when
     * otherRelativeUrl is empty. Otherwise it uses otherRelativeUrl and adds a Cookie header.
     */
    protected String defaultRelativeUrl = null; // 默认的网络路径相对地址
    protected String otherRelativeUrl = null; // 配置的非网络路径的相对地址

    public BaseImageFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseImageFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setContentValue(CharSequence value, Object tag) {

    }

    @Override
    protected void setContentHint(CharSequence hint) {

    }

    @Override
    protected Object getUserInputData() {
        return null;
    }

    @Override
    public void setTitleText(CharSequence titleText){
        if(null != titleView) titleView.setText(titleText);
    }

    /**
     * The superclass constructor calls this before any field initialisers of this class run, so
     * attribute defaults are given here as constants, not read from field values.
     */
    protected void readAttributes(Context context, AttributeSet attrs) {
        super.readAttributes(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageFormView);

        selectModel = typedArray.getInt(R.styleable.ImageFormView_formSelectModel, 0);
        maxNum = typedArray.getInt(R.styleable.ImageFormView_formMaxNum, 1);
        canEditImage = typedArray.getBoolean(R.styleable.ImageFormView_formCanEditImage, true);

        contentTxtColor = typedArray.getColor(R.styleable.ImageFormView_formContentTxtColor, Color.WHITE);
        contentTxtSize = typedArray.getDimensionPixelSize(R.styleable.ImageFormView_formContentTxtSize, 22);
        contentTxtBg = typedArray.getResourceId(R.styleable.ImageFormView_formContextTxtBg, 0);

        imageWidth = typedArray.getDimensionPixelSize(R.styleable.ImageFormView_formImageWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageHeight = typedArray.getDimensionPixelSize(R.styleable.ImageFormView_formImageHeight, ViewGroup.LayoutParams.WRAP_CONTENT);

        innerBetweenMargin = typedArray.getDimensionPixelSize(R.styleable.ImageFormView_formContentInnerBetweenMargin, 20);

        defaultImageRes = typedArray.getResourceId(R.styleable.ImageFormView_formDefaultImage, 0);
        addImageIcon = typedArray.getResourceId(R.styleable.ImageFormView_formAddImageIcon, 0);

        typedArray.recycle();
    }

    /**
     * Runs from the superclass constructor through initViews, after the title is added, so
     * R.id.form_title can already exist as a layout anchor.
     */
    protected void addContent(Context context) {
        showImageView = new ImageView(context);

        showImageView.setId(R.id.form_show_image);
        // Every instance gives its children the same fixed ids, so saving is disabled to keep
        // their saved states from overwriting each other in one window.
        showImageView.setSaveEnabled(false);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.form_title);
        layoutParams.rightMargin = innerBetweenMargin;
        layoutParams.topMargin = paddingTop;
        layoutParams.bottomMargin = paddingBottom;
        showImageView.setLayoutParams(layoutParams);
        showImageView.setImageResource(defaultImageRes);

        showImageView.setOnClickListener(this);
        // The thumbnail stays hidden until refreshView finds at least one item.
        showImageView.setVisibility(View.GONE);


        addImageView = new ImageView(context);

        addImageView.setId(R.id.form_add_image);
        addImageView.setSaveEnabled(false);
        final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        layoutParams2.topMargin = paddingTop;
        layoutParams2.bottomMargin = paddingBottom;
        layoutParams2.addRule(RelativeLayout.RIGHT_OF, R.id.form_show_image);
        addImageView.setLayoutParams(layoutParams2);
        addImageView.setImageResource(addImageIcon);

        addImageView.setOnClickListener(this);
        // At build time the add button is visible only in mode 0. refreshView later uses "not mode
        // 1" instead.
        addImageView.setVisibility(viewModel == 0 ? View.VISIBLE : View.GONE);

        countText = new TextView(context);
        final RelativeLayout.LayoutParams txtLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The badge is pinned to the thumbnail's bottom-right corner, so it overlaps the image.
        txtLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.form_show_image);
        txtLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.form_show_image);
        countText.setLayoutParams(txtLayoutParams);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTxtSize);
        countText.setTextColor(contentTxtColor);
        countText.setBackgroundResource(contentTxtBg);
        countText.setGravity(Gravity.CENTER);

        countText.setVisibility(View.GONE);

        // Children are drawn in add order, so countText is added last to stay on top of the
        // thumbnail.
        addView(addImageView);
        addView(showImageView);
        addView(countText);

        final ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The row height is the image height plus paddingLR. Example: imageHeight 120 and
        // paddingLR 30 give a 150 px row.
        layoutParams1.height = imageHeight + paddingLR;
        setLayoutParams(layoutParams1);
    }

    @Override
    protected void addBottomLine(Context context) {
        if(bottomLineHeight > 0) {
            RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bottomLineHeight);
            lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            View bottomLineView = new View(context);
            bottomLineView.setId(R.id.form_bottom_line);
            bottomLineView.setSaveEnabled(false);
            bottomLineView.setBackgroundColor(bottomLineColor);
            bottomLineView.setLayoutParams(lineParams);
            addView(bottomLineView);
        }
    }

    // 处理图片选择或预览的返回结果
    public abstract void handleResult(int requestCode, int resultCode, Intent data);

    @Override
    protected boolean isEmpty() {
        // Empty when items is null or has no entries. BaseFormView.validate relies on this result.
        return null == items || items.size() <= 0;
    }

    /**
     * Rebuilds the row from items, and on the side appends local paths to netPaths. It is called
     * after every change to items.
     */
    private void refreshView(){
        if(null != items && items.size() > 0){
            for (ImageItem item : items) {
                // Non-network paths are appended to netPaths, and the contains check skips paths
                // already recorded. Calling this again for the same items therefore adds nothing
                // new.
                if (!item.isNet) { // 只要不是网络才添加(这里可能乱序)
                    if (null == netPaths) {
                        netPaths = new ArrayList<>();
                    }
                    if (!netPaths.contains(item.path))
                        netPaths.add(item.path);
                }
            }

            showImageView.setVisibility(View.VISIBLE);

            // Paths flagged as network, or that StringUtils accepts as a URL, load as they are.
            // Example: with otherRelativeUrl empty, the relative path "a/b.jpg" loads
            // defaultRelativeUrl + "a/b.jpg".
            if(items.get(0).isNet || StringUtils.isUrl(items.get(0).path)){ // 网络或者重定向url
                ImageLoader.loadImage(getContext(), showImageView, items.get(0).path, defaultImageRes);
            }else{  // 相对地址
                if(TextUtils.isEmpty(otherRelativeUrl)){
                    ImageLoader.loadImage(getContext(), showImageView, defaultRelativeUrl + items.get(0).path, defaultImageRes);
                }else{
                    // The Cookie header value is taken from CookieCache at each refresh, so it
                    // reflects the cookies held at that moment.
                    ImageLoader.loadImageWithHeader(getContext(), showImageView, otherRelativeUrl + items.get(0).path, defaultImageRes, "Cookie", CookieCache.getInstance().toCookieString());
                }
            }

            // The badge appears only for two or more images. Example: with 3 items it shows "3",
            // and with 1 item it is hidden.
            if(items.size() > 1){
                countText.setText(String.valueOf(items.size()));
                countText.setVisibility(View.VISIBLE);
            }else{
                countText.setVisibility(View.GONE);
            }

            // Example: maxNum 3 with 2 items gives surplus 1, so the add button shows unless the
            // view is in mode 1. With 3 items, surplus is 0 and the button hides.
            int surplus = null == items ? maxNum :  maxNum - items.size();

            addImageView.setVisibility(surplus > 0 && 1 != viewModel ? View.VISIBLE : View.GONE);
        }else{
            showImageView.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);

            // With no images the add button shows in every mode except 1, whatever maxNum is.
            addImageView.setVisibility(1 != viewModel ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Replaces all items and always refreshes, so a null or empty list clears the thumbnail.
     * netPaths, newImgNetPaths and deletedNetPaths are kept as they were.
     */
    public void setImages(List<String> paths){

        if(null == items){
            items = new ArrayList<>();
        }else{
            items.clear();
        }

        if(null != paths && !paths.isEmpty()){
            for (String path : paths) {
                items.add(new ImageItem(path));
            }
        }

        refreshView();
    }

    /**
     * Appends without checking for duplicates or maxNum. Null or empty input does nothing, and no
     * refresh happens.
     */
    protected void addImages(ArrayList<String> paths){
        if(null != paths && paths.size() > 0){
            if(null == items){
                items = new ArrayList<>();
            }
            for (String path : paths) {
                items.add(new ImageItem(path));
            }

            refreshView();
        }
    }

    /**
     * Removes the first item equal to each path. The same path in netPaths, if present, is then
     * moved to deletedNetPaths.
     */
    public void removeImages(ArrayList<String> paths){
        if(null != paths && paths.size() > 0){
            if(null != items && items.size() > 0){
                for (String path : paths) {
                    int i = 0;
                    for (ImageItem item : items) {
                        if(path.equals(item.path)){
                            // Removing inside the for-each is followed at once by break, so the
                            // loop stops before its iterator touches the changed list. Each path
                            // therefore removes at most one matching item.
                            items.remove(item);

                            // List.remove returns true only if the path was present. A path
                            // reaches deletedNetPaths only if netPaths held it, which includes
                            // local paths that refreshView recorded.
                            if (null != netPaths && netPaths.remove(item.path)) {
                                String delNetPath = item.path;
                                if(null != newImgNetPaths){
                                    newImgNetPaths.remove(delNetPath);
                                }

                                if(null == deletedNetPaths){
                                    deletedNetPaths  = new ArrayList<>();
                                }

                                deletedNetPaths.add(delNetPath);
                            }

                            break;
                        }
                        i ++;
                    }
                }

                // The refresh happens once after all paths are handled, and only when items were
                // non-empty on entry.
                refreshView();
            }
        }
    }

    /**
     *  添加已上传的图片路径。
     *
     * @param netPaths 服务器返回的图片路径
     */
    public void addUploadedPaths(List<String> netPaths){
        // Null or empty input changes nothing. Because the parameter shadows the field, the field
        // is reached as this.netPaths.
        if(null != netPaths && netPaths.size() > 0){
            if(null != items && !items.isEmpty()){
                Iterator<ImageItem> iterator = items.iterator();
                while (iterator.hasNext()) {
                    // Every item is flagged, local and network alike, so getNeedUploadImgPaths
                    // then returns null until new items are added.
                    iterator.next().needUpload = true;
                }
            }

            if(null == this.netPaths){
                this.netPaths = new ArrayList<>();
            }

            // addAll does not remove duplicates, so passing the same server paths twice stores
            // them twice in both lists.
            this.netPaths.addAll(netPaths);

            if(null == newImgNetPaths){
                newImgNetPaths = new ArrayList<>();
            }

            newImgNetPaths.addAll(netPaths);
        }
    }

    /**
     * 获取需要上传到服务器的本地图片路径
     * @return null表示不需要上传或者没有图片
     */
    public ArrayList<String> getNeedUploadImgPaths(){
        // Builds a new list on each call from items whose needUpload is false, kept in items
        // order. It returns null rather than an empty list when there is nothing to return.
        if(null != items && items.size() > 0){
            final ArrayList<String> needUploadPaths = new ArrayList<>();

            for (ImageItem item : items) {
                if(!item.needUpload){
                    needUploadPaths.add(item.path);
                }
            }

            return needUploadPaths.size() > 0 ? needUploadPaths : null;
        }

        return null;
    }

    // 获取所有的网络路径(不保证原来顺序)
    public String getImgNetPathsStr() {
        // Joins the paths with commas and no trailing separator. Example: ["a.png","b.jpg"] gives
        // "a.png,b.jpg". A null or empty list gives null, not an empty string.
        if (null != netPaths && netPaths.size() > 0) {

            StringBuilder stringBuilder = new StringBuilder();

            for (int i = 0; i < netPaths.size(); i ++) {
                if(i == 0){
                    stringBuilder.append(netPaths.get(i));
                }else{
                    stringBuilder.append(",");
                    stringBuilder.append(netPaths.get(i));
                }
            }

            return stringBuilder.toString();
        }

        return null;
    }

    public List<String> getImgNetPathsList(){
        if (null != netPaths && netPaths.size() > 0) {
            // Returns the field itself rather than a copy, so changes made by the caller alter
            // what later calls and removeImages see.
            return netPaths;
        }

        return null;
    }

    // 获取当前已上传到服务器的图片路径，可以通过","分截(例如:sdf.png,adf.jpg,...)
    public String getNewImgNetPathsStr() {
        // Uses the same joining as getImgNetPathsStr, applied to newImgNetPaths only.
        if (null != newImgNetPaths && newImgNetPaths.size() > 0) {

            StringBuilder stringBuilder = new StringBuilder();

            for (int i = 0; i < newImgNetPaths.size(); i ++) {
                if(i == 0){
                    stringBuilder.append(newImgNetPaths.get(i));
                }else{
                    stringBuilder.append(",");
                    stringBuilder.append(newImgNetPaths.get(i));
                }
            }

            return stringBuilder.toString();
        }

        return null;
    }

    // 获取当前已上传到服务器的图片路径列表
    public List<String> getNewImgNetPathsList() {
        if (null != newImgNetPaths && newImgNetPaths.size() > 0) {
            // Returns the live field list, and null when the list is empty.
            return newImgNetPaths;
        }

        return null;
    }

    public String getHasBeDelNetPathsStr() {
        // Uses the same comma joining, applied to paths moved out by removeImages.
        if (null != deletedNetPaths && deletedNetPaths.size() > 0) {

            StringBuilder stringBuilder = new StringBuilder();

            for (int i = 0; i < deletedNetPaths.size(); i ++) {
                if(i == 0){
                    stringBuilder.append(deletedNetPaths.get(i));
                }else{
                    stringBuilder.append(",");
                    stringBuilder.append(deletedNetPaths.get(i));
                }
            }

            return stringBuilder.toString();
        }

        return null;
    }

    public List<String> getHasBeDelNetPathsList() {
        if (null != deletedNetPaths && deletedNetPaths.size() > 0) {
            // Returns the live field list, and null when the list is empty.
            return deletedNetPaths;
        }

        return null;
    }

    // 获取所有展示的图片路径(这里几个图片就表示size有多大)
    public List<String> getShowImages() {
        // Returns a fresh copy of the item paths in display order, with duplicates kept. It
        // returns null when there are no items.
        if (null != items && !items.isEmpty()) {
            List<String> showImages = new ArrayList<>();

            for (ImageItem item : items) {
                showImages.add(item.path);
            }

            return showImages;
        }

        return null;
    }


    // 设置回调监听与配置请求码
    public void setSelectListenerWithCodes(OnImageSelectListener imageSelectListener, int selectImageCode, int previewImageCode){
        // The listener is only stored here, and nothing in this class calls it. The codes replace
        // the defaults that handleResult implementations compare against.
        selectImgListener = imageSelectListener;

        requestCode = selectImageCode;
        viewerRequestCode = previewImageCode;
    }

    // 设置回调监听
    public void setSelectImgListener(OnImageSelectListener imageSelectListener){
        selectImgListener = imageSelectListener;
    }

    // 设置请求码
    public void setRequestCodes(int selectImageCode, int previewImageCode){
        requestCode = selectImageCode;
        viewerRequestCode = previewImageCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getViewerRequestCode() {
        return viewerRequestCode;
    }

    public void setDefaultRelativeUrl(String defaultRelativeUrl){
        this.defaultRelativeUrl = defaultRelativeUrl;
    }

    public void setOtherRelativeUrl(String otherRelativeUrl){
        this.otherRelativeUrl = otherRelativeUrl;
    }

    public interface OnImageSelectListener{
        /**
         * selectedCount is a count passed by the caller of onResult, not one read from this view.
         */
        void onResult(int requestCode, int resultCode, int selectedCount);
    }
}
