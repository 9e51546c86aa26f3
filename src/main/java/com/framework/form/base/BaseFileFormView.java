/*
 * Abstract form row showing a title and a vertical list of attached files, built on
 * BaseTitleFormView. Files arrive through setFiles, appendFiles or onFilesLoaded. Each becomes a
 * row tagged with its FileInfo inside a container created on first use. When viewModel is 0, the
 * view adds a clickable upload icon, and each row gets a red delete icon. Deleting a row lowers
 * localFileCount for a local path or records the row's netFileId. getRequestData, getNetFileId and
 * getDeletedFileIds read local paths, remote ids and deleted ids back from this state. Subclasses
 * supply onClick, onItemClick and onActivityResult.
 */
package com.framework.form.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.form.R;
import com.framework.form.listener.FileListCallback;
import com.framework.form.model.FileInfo;
import com.framework.lib.util.FilePathUtils;
import com.framework.view.dialog.SelectPicTypePopupWindow;

import java.util.ArrayList;

public abstract class BaseFileFormView extends BaseTitleFormView implements View.OnClickListener, FileListCallback {
    /**
     * 已选择文件
     */
    private LinearLayout fileContainer;

    /**
     * Raised for each local-path file added and lowered when one is deleted. setFiles removes rows
     * without resetting it, so it counts local files added since construction minus deletions.
     */
    private int localFileCount;

    /**
     * 编辑时已删除的网络文件
     */
    private ArrayList<String> deletedNetFileIds;

    /**
     * Exposed through setRequestCode and getRequestCode; nothing else in this class reads it.
     */
    protected int requestCode = 30086;
    protected SelectPicTypePopupWindow picTypePopup;

    public BaseFileFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseFileFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {
        super.readAttributes(context, attrs);
    }

    /**
     * With no title text, no title, required sign or divider views are created at all.
     */
    @Override
    protected void addTitle(Context context) {
        if (TextUtils.isEmpty(titleText))
            return;

        RelativeLayout.LayoutParams titleParam;
        // The title height wraps its content only when viewModel is 1 and orientation is 0;
        // otherwise it is fixed at the x88 dimension.
        if (1 == viewModel && 0 == orientation) {
            titleParam = new RelativeLayout.LayoutParams(titleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            titleParam = new RelativeLayout.LayoutParams(titleWidth, getResources().getDimensionPixelOffset(R.dimen.x88));
        }
        titleParam.addRule(RelativeLayout.BELOW, R.id.form_top_line);

        // The sign takes paddingLR of width to the left of the title, and the title shrinks by the
        // same amount. For example, with titleWidth 200 and paddingLR 30, the sign is 30 wide and
        // the title 170, so the pair still spans titleWidth.
        if (requiredSign) {
            requiredSignView = new TextView(context);
            requiredSignView.setText("*");
            requiredSignView.setTextColor(getResources().getColor(R.color.red));
            RelativeLayout.LayoutParams signParam = new RelativeLayout.LayoutParams(paddingLR, ViewGroup.LayoutParams.WRAP_CONTENT);
            requiredSignView.setLayoutParams(signParam);
            requiredSignView.setPadding(0, paddingTop, 0, paddingBottom);
            requiredSignView.setId(R.id.form_requird_sign);
            requiredSignView.setSaveEnabled(false);
            requiredSignView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            requiredSignView.setGravity(Gravity.CENTER);
            addView(requiredSignView);

            // INVISIBLE rather than GONE keeps the sign's space, so the title stays in the same
            // place whether or not the field is required.
            requiredSignView.setVisibility(required ? View.VISIBLE : View.INVISIBLE);

            titleParam.addRule(RelativeLayout.RIGHT_OF, R.id.form_requird_sign);
            titleParam.width = titleWidth - paddingLR;
        }

        titleView = new TextView(context);
        titleView.setId(R.id.form_title);
        titleView.setSaveEnabled(false);
        // Left padding is applied only without a sign, because the sign already occupies the
        // paddingLR slot.
        titleView.setPadding(requiredSign ? 0 : paddingLR, paddingTop, titlePaddingRight, paddingBottom);
        titleView.setLayoutParams(titleParam);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        titleView.setTextColor(titleColor);
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleView.setText(titleText);
        addView(titleView);

        // A divider goes under the title only when orientation is 1 and middleLineHeight is
        // positive.
        if (1 == orientation && middleLineHeight > 0) {
            RelativeLayout.LayoutParams divider = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, middleLineHeight);
            divider.addRule(RelativeLayout.BELOW, R.id.form_title);
            View v_divider = new View(context);
            v_divider.setId(R.id.form_middle_line);
            v_divider.setSaveEnabled(false);
            v_divider.setBackgroundColor(middleLineColor);
            v_divider.setLayoutParams(divider);
            addView(v_divider);
        }
    }

    /**
     * Only when viewModel is 0 does this add the upload icon, right of the title. Its click
     * reaches this view's onClick, which subclasses implement.
     */
    @Override
    protected void addContent(Context context) {
        if (0 == viewModel) {
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParam.addRule(RelativeLayout.RIGHT_OF, R.id.form_title);
            layoutParam.addRule(RelativeLayout.BELOW, R.id.form_top_line);

            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setLayoutParams(layoutParam);

            ImageView addIv = new ImageView(getContext());
            addIv.setMinimumHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.x88));
            addIv.setEnabled(true);
            addIv.setScaleType(ImageView.ScaleType.CENTER);
            addIv.setOnTouchListener(null);

            addIv.setImageResource(R.drawable.img_upload_file_tp);

            linearLayout.addView(addIv);

            linearLayout.setOnClickListener(this);

            addView(linearLayout);
        }
    }

    /**
     * Replaces all rows with the given list; a null or empty list leaves no rows. localFileCount
     * and the deleted-id list are not reset.
     */
    public void setFiles(ArrayList<FileInfo> items) {
        if (fileContainer != null && fileContainer.getChildCount() > 0) {
            fileContainer.removeAllViews();
        }
        if (items != null && items.size() > 0) {
            for (FileInfo item : items) {
                addFileView(item);
            }
        }
    }

    /**
     * 增量添加附件
     */
    public void appendFiles(ArrayList<FileInfo> files) {
        // Adds rows only when viewModel is 1; in any other mode the call is ignored.
        if (files != null && files.size() > 0 && 1 == viewModel) {
            for (FileInfo item : files) {
                addFileView(item);
            }
        }
    }

    /**
     * 获取文件数
     */
    protected int getAllFileNums() {
        // Returns 0 before the first file creates the container.
        if (null != fileContainer) {
            return fileContainer.getChildCount();
        }
        return 0;
    }

    /**
     * Builds one row: a type icon, then a weight-1 RelativeLayout holding the optional delete
     * icon, the name and the size. The row's tag is the FileInfo, which the delete handler,
     * getRequestData and getNetFileId read back.
     */
    protected void addFileView(final FileInfo fileInfo) {

        if (fileContainer == null) {
            initContainer();
        }

        if (FilePathUtils.isLocalFile(fileInfo.path)) {
            localFileCount++;
        }

        LinearLayout fileLayout = new LinearLayout(getContext());
        fileLayout.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.x88));
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With orientation 1, rows are white with no gap. Otherwise they use the second common
        // background color with an x10 bottom margin between them.
        if (1 == orientation) {
            fileLayout.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            layoutParam.bottomMargin = getResources().getDimensionPixelSize(R.dimen.x10);
            fileLayout.setBackgroundColor(getResources().getColor(R.color.common_bg2));
        }
        fileLayout.setLayoutParams(layoutParam);
        fileLayout.setTag(fileInfo);
        fileLayout.setOrientation(LinearLayout.HORIZONTAL);
        fileLayout.setGravity(Gravity.CENTER_VERTICAL);
        fileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v);
            }
        });

        ImageView fileIcon = new ImageView(getContext());
        LinearLayout.LayoutParams paramImg = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (1 == viewModel && 0 == orientation) {
            paramImg.leftMargin = getResources().getDimensionPixelSize(R.dimen.x10);
        }
        paramImg.rightMargin = getResources().getDimensionPixelSize(R.dimen.x20);
        fileIcon.setLayoutParams(paramImg);
        // Matches exact lowercase strings; any other logicType, including null, gets the generic
        // icon.
        if ("doc".equals(fileInfo.logicType)) {
            fileIcon.setImageResource(R.drawable.img_file_word_60);
        } else if ("xls".equals(fileInfo.logicType)) {
            fileIcon.setImageResource(R.drawable.img_file_excel_60);
        } else if ("ppt".equals(fileInfo.logicType)) {
            fileIcon.setImageResource(R.drawable.img_file_ppt_60);
        } else if ("pdf".equals(fileInfo.logicType)) {
            fileIcon.setImageResource(R.drawable.img_file_pdf_60);
        } else if ("txt".equals(fileInfo.logicType)) {
            fileIcon.setImageResource(R.drawable.img_file_txt_60);
        } else if ("picture".equals(fileInfo.logicType)) {
            fileIcon.setImageResource(R.drawable.img_file_image_60);
        } else {
            fileIcon.setImageResource(R.drawable.img_file_other_60);
        }
        fileLayout.addView(fileIcon);

        // 加个中间容器 方便内部布局
        RelativeLayout ll_content = new RelativeLayout(getContext());
        // Width 0 with weight 1 gives this container all the row width left after the icon.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        ll_content.setLayoutParams(param);

        fileLayout.addView(ll_content);

        getAllFileNums();

        //显示模式为 0 时添加小红×按钮
        if (0 == viewModel) {
            ImageView deleteIv = new ImageView(getContext());
            deleteIv.setPadding(getResources().getDimensionPixelOffset(R.dimen.x30), 0, getResources().getDimensionPixelOffset(R.dimen.x30), 0);
            deleteIv.setId(R.id.form_delete_iv);
            deleteIv.setSaveEnabled(false);
            RelativeLayout.LayoutParams deleteIvParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            deleteIvParam.addRule(RelativeLayout.CENTER_VERTICAL);
            deleteIvParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            deleteIv.setLayoutParams(deleteIvParam);
            deleteIv.setImageResource(R.drawable.btn_close_small_red);
            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete icon sits in ll_content, whose parent is the row. Two getParent
                    // steps therefore reach the view carrying the FileInfo tag. Moving the icon to
                    // another level would break this lookup.
                    final View parentView = (View) view.getParent().getParent();
                    FileInfo fileInfo = (FileInfo) parentView.getTag();
                    // A local file only lowers the count. A remote file's id is kept so
                    // getDeletedFileIds can report it after its row is gone.
                    if (FilePathUtils.isLocalFile(fileInfo.path)) {
                        localFileCount--;
                    } else {
                        if (null == deletedNetFileIds) {
                            deletedNetFileIds = new ArrayList<>();
                        }
                        deletedNetFileIds.add(fileInfo.netFileId);
                    }
                    fileContainer.removeView(parentView);
                }
            });

            ll_content.addView(deleteIv);
        }
        TextView tvName = new TextView(getContext());
        tvName.setId(R.id.form_file_name);
        tvName.setSaveEnabled(false);
        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Keeping the name left of the delete icon makes a long name ellipsize in the middle
        // instead of running under the icon.
        if (0 == viewModel) {
            param2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            param2.addRule(RelativeLayout.LEFT_OF, R.id.form_delete_iv);
        }
        param2.topMargin = getResources().getDimensionPixelOffset(R.dimen.x3);
        param2.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.x3);
        tvName.setMaxLines(1);
        tvName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        tvName.setLayoutParams(param2);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x24));
        tvName.setTextColor(getResources().getColor(R.color.gray1));
        tvName.setText(fileInfo.name);
        ll_content.addView(tvName);

        // A size of -1 adds no size line below the name.
        if (fileInfo.size != -1L) {
            TextView tvSize = new TextView(getContext());
            RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param3.addRule(RelativeLayout.BELOW, R.id.form_file_name);
            param3.bottomMargin = 0;
            tvSize.setLayoutParams(param3);
            tvSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.x22));
            tvSize.setTextColor(getResources().getColor(R.color.gray3));
            tvSize.setText(FileInfo.showSize(fileInfo.size));
            ll_content.addView(tvSize);
        }

        // Rows are appended at the end, so list order follows the order files were added.
        fileContainer.addView(fileLayout);
    }

    /**
     * With orientation 0, the container sits right of the title and below the top line. Otherwise
     * a one-pixel line is added under the title, and the container is placed below that line.
     */
    private void initContainer() {
        fileContainer = new LinearLayout(getContext());
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (0 == orientation) {
            param.addRule(RelativeLayout.RIGHT_OF, R.id.form_title);
            param.addRule(RelativeLayout.BELOW, R.id.form_top_line);
            // In this branch orientation is 0, so the condition reduces to an empty title. Left
            // padding is paddingLR only when there is no title beside the list.
            fileContainer.setPadding((1 == orientation | TextUtils.isEmpty(titleText)) ? paddingLR : 0, paddingTop, paddingLR, paddingBottom);
        } else {
            RelativeLayout.LayoutParams bottomLineParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            bottomLineParam.addRule(RelativeLayout.BELOW, R.id.form_title);

            View line = new View(getContext());
            line.setId(R.id.form_bottom_line);
            line.setSaveEnabled(false);
            line.setBackgroundColor(getResources().getColor(R.color.common_line2));
            line.setLayoutParams(bottomLineParam);
            addView(line);
            param.addRule(RelativeLayout.BELOW, R.id.form_bottom_line);
            fileContainer.setPadding(paddingLR, 0, 0, 0);
        }
        fileContainer.setLayoutParams(param);
        fileContainer.setOrientation(LinearLayout.VERTICAL);
        addView(fileContainer);
    }

    protected boolean isEditable() {
        return false;
    }

    @Override
    protected Object getUserInputData() {
        return null;
    }

    protected void onTextChanged(CharSequence s) {

    }

    protected void onTextChangedWithData(CharSequence s, Object data) {

    }

    /**
     * Despite the list's name, this collects the paths of local files only, in row order; remote
     * files are left out. It returns an empty list when no row was ever added.
     */
    public ArrayList<String> getRequestData() {
        ArrayList<String> fileIds = new ArrayList<>();
        if (fileContainer != null) {
            for (int i = 0; i < fileContainer.getChildCount(); i++) {
                LinearLayout view = (LinearLayout) fileContainer.getChildAt(i);
                if (view.getTag() != null) {
                    FileInfo fileInfo = (FileInfo) view.getTag();
                    if (FilePathUtils.isLocalFile(fileInfo.path)) {
                        fileIds.add(fileInfo.path);
                    }
                }
            }
        }
        return fileIds;
    }

    public boolean hasLocalFiles() {
        return localFileCount > 0;
    }

    /**
     * Appends rows like appendFiles, but without the viewModel check.
     */
    @Override
    public void onFilesLoaded(ArrayList<FileInfo> files) {
        if (files != null && files.size() > 0) {
            for (FileInfo item : files) {
                addFileView(item);
            }
        }

    }

    /**
     * Fixed at 5 here; subclasses can override it.
     */
    public int getContentLengthLimit() {
        return 5;
    }

    /**
     * 获取网络id
     */
    public ArrayList<String> getNetFileId() {
        // Includes every row with a non-empty netFileId, whether or not its path is local.
        ArrayList<String> fileIds = new ArrayList<>();
        if (fileContainer != null) {
            for (int i = 0; i < fileContainer.getChildCount(); i++) {
                LinearLayout view = (LinearLayout) fileContainer.getChildAt(i);
                if (view.getTag() != null) {
                    FileInfo fileInfo = (FileInfo) view.getTag();
                    if (!TextUtils.isEmpty(fileInfo.netFileId)) {
                        fileIds.add(fileInfo.netFileId);
                    }
                }
            }
        }
        return fileIds;
    }

    /**
     * 获取删除了的网络文件id逗号分隔串
     */
    public String getDeletedFileIds() {
        // Joins the recorded ids with commas and drops the trailing one. For example, a and b give
        // "a,b". With nothing deleted, it returns an empty string.
        StringBuilder sb = new StringBuilder();
        if (null != deletedNetFileIds) {
            for (String s : deletedNetFileIds) {
                sb.append(s).append(",");
            }
            if (sb.length() > 0) {
                return sb.substring(0, sb.length() - 1);
            }
        }
        return sb.toString();
    }

    /**
     * 获取文件数
     */
    public int getFileCount() {
        if (null != fileContainer) {
            return fileContainer.getChildCount();
        }
        return 0;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * 处理 Activity 返回的结果
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 附件单击事件
     */
    protected abstract void onItemClick(View view);

}
