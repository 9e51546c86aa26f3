/*
 * Lets the user pick local documents grouped by file type in an expandable list, then copies the
 * chosen files into an app directory and returns them as the activity result. handleIntentExtras
 * sets the title, the type filter, the count limit and the per-file size limit from intent extras.
 * Below Android Q the files come from a MediaStore query once read-storage permission is granted;
 * from Q on the user opens the system picker and onActivityResult parses what it returns. Both
 * sources pass through addFilesToGroups on an IO thread, which merges files into the shared items
 * list, and updateList then rebuilds the adapter on the main thread. Clicks toggle selection and
 * keep the count and total size, and the submit button copies the selection off the main thread
 * before finishing with RESULT_OK.
 */
package com.framework.view.picker.file;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.activity.BaseFrameworkFragmentActivity;
import com.framework.lib.adapter.recycler.BaseMultiItemQuickAdapter;
import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.lib.adapter.recycler.divider.FlexibleDividerDecoration;
import com.framework.lib.adapter.recycler.divider.HorizontalDividerItemDecoration;
import com.framework.lib.adapter.recycler.entity.AbstractExpandableItem;
import com.framework.lib.adapter.recycler.entity.MultiItemEntity;
import com.framework.lib.crash.Logger;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.storage.AppStorage;
import com.framework.lib.util.FilePathUtils;
import com.framework.lib.util.ParseUtil;
import com.framework.lib.util.file.FileInfo;
import com.framework.lib.util.file.media.MediaListQuery;
import com.framework.lib.util.file.media.MediaStoreUtils;
import com.framework.lib.util.file.picker.FilePicker;
import com.framework.permission.PermissionCallback;
import com.framework.permission.PermissionHelper;
import com.bralevan.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 抽象的添加本地文件界面
 */
public abstract class AbstractPickFileActivity extends BaseFrameworkFragmentActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * 标题
     */
    public static final String KEY_TITLE_NAME = "key_title_name";
    /**
     * 文件类型过滤
     */
    public static final String KEY_MIME_TYPES = "key_mime_types";
    /**
     * 文件类型过滤，用来设置默认图标与过滤
     */
    public static final String KEY_NORMAL_FILE_TYPES = "KEY_NORMAL_FILE_TYPES";
    /**
     * 最大数量
     */
    public static final String KEY_MAX_NUM = "KEY_MAX_NUM";
    /**
     * 最大单个文件大小
     */
    public static final String KEY_ITEM_MAX_SIZE = "key_item_max_size";
    /**
     * 只返回路径
     */
    public static final String KEY_JUST_RETURN_FILE_PATH = "key_just_return_file_path";
    /**
     * 返回的数据
     */
    public static final String KEY_FILES_INFO = "extra_files_info";
    /**
     * 返回的数据
     */
    public static final String KEY_FILES_PATH = "extra_files_path";
    /**
     * 是否是附件结果
     */
    public static final String KEY_IS_FILE = "extra_is_file";
    /**
     * 单文件最大5M
     */
    private static final int MAX_ITEM_SIZE = 5 * 1024 * 1024;
    /**
     * 默认标题
     */
    private static final String DEFAULT_TITLE = "选择附件";

    /**
     * 标题
     */
    private String title;
    /**
     * 文件类型过滤
     */
    private String[] mimeTypes;
    /**
     * 只返回路径
     */
    private boolean justReturnPath;
    /**
     * 最大数量
     */
    private int maxSelectCount;
    /**
     * 最大单个文件大小
     */
    private long maxItemSize;

    /**
     * 返回键
     */
    Button leftButton;
    /**
     * 文件总大小
     */
    TextView totalSizeText;
    /**
     * 提交按钮
     */
    Button submitButton;
    /**
     * 列表
     */
    List<MultiItemEntity> items;
    private RecyclerView recyclerView;
    /**
     * Replaced by a new instance on every updateList call; the divider margin provider reads this
     * field, so margins follow whichever adapter is current.
     */
    private FileAdapter adapter;
    /**
     * Set only when the system picker is opened; while it stays null, onActivityResult ignores
     * every result.
     */
    FilePicker filePicker;
    /**
     * 已经选择的文件
     */
    ArrayList<FileInfo> selectedFiles;
    /**
     * 已经选择的文件路径（仅返回路径时）
     */
    ArrayList<String> selectedPaths;
    /**
     * Type keys that decide which groups appear and in what order; when null, addFilesToGroups
     * shows every key it finds.
     */
    private Set<String> allowedExtensions;
    /**
     * 已选择文件数量
     */
    private int selectedCount;
    /**
     * 已选择文件总大小
     */
    private long selectedSize;

    @Override
    protected int getStatusBarColor() {
        return R.color.theme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v_pick_file_activity;
    }

    /**
     * When extras are missing, everything gets defaults: no count limit, the default title, the 5
     * MB size cap and the document filter, with justReturnPath left false.
     */
    @Override
    protected void handleIntentExtras(final Bundle extras) {
        super.handleIntentExtras(extras);
        if (null == extras) {
            maxSelectCount = Integer.MAX_VALUE;
            title = DEFAULT_TITLE;
            maxItemSize = MAX_ITEM_SIZE;
            setDefaultFileTypes();
        } else {
            title = extras.getString(KEY_TITLE_NAME);
            mimeTypes = extras.getStringArray(KEY_MIME_TYPES);
            justReturnPath = extras.getBoolean(KEY_JUST_RETURN_FILE_PATH);
            // Explicit MIME types win over normal file types. In that case allowedExtensions stays
            // null unless a subclass fills it, and addFilesToGroups then uses every key it finds.
            if (null == mimeTypes || 0 == mimeTypes.length) {
                // Each normal file type yields a MIME type for the query or picker and a type key
                // for grouping, kept at the same index and in the order given.
                ArrayList<String> normalFileTypeList = extras.getStringArrayList(KEY_NORMAL_FILE_TYPES);
                String[] normalFileTypes = null == normalFileTypeList ? null : normalFileTypeList.toArray(new String[0]);
                if (null == normalFileTypes || 0 == normalFileTypes.length) {
                    setDefaultFileTypes();
                } else {
                    mimeTypes = new String[normalFileTypes.length];
                    allowedExtensions = new LinkedHashSet<>(mimeTypes.length);
                    for (int i = 0; i < normalFileTypes.length; i++) {
                        mimeTypes[i] = FilePathUtils.getMimeType(normalFileTypes[i]);
                        allowedExtensions.add(FilePathUtils.getFileTypeKey(FilePathUtils.getExtension(normalFileTypes[i])));
                    }
                }
            }
            // getInt and getLong return 0 for an absent key, so an absent or non-positive value
            // means no count limit (Integer.MAX_VALUE) or the 5 MB cap of 5,242,880 bytes.
            maxSelectCount = extras.getInt(KEY_MAX_NUM);
            maxItemSize = extras.getLong(KEY_ITEM_MAX_SIZE);
            if (0 >= maxItemSize) {
                maxItemSize = MAX_ITEM_SIZE;
            }
            if (0 >= maxSelectCount) {
                maxSelectCount = Integer.MAX_VALUE;
            }
            if (TextUtils.isEmpty(title)) {
                title = DEFAULT_TITLE;
            }
        }
    }

    /**
     * 设置默认文件类型过滤
     */
    protected void setDefaultFileTypes() {
        // The eight MIME types feed the MediaStore query or the system picker, while the five keys
        // fix group order as doc, xls, ppt, pdf, txt; addFilesToGroups drops groups whose key is
        // not among them. Subclasses may override to change both.
        mimeTypes = new String[]{
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "application/pdf",
                "text/plain"};
        allowedExtensions = new LinkedHashSet<>(5);
        allowedExtensions.add("doc");
        allowedExtensions.add("xls");
        allowedExtensions.add("ppt");
        allowedExtensions.add("pdf");
        allowedExtensions.add("txt");
    }

    /**
     * Reads title, which handleIntentExtras has already replaced with the default when it was
     * empty or missing.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText(title);
        leftButton = findViewById(R.id.LButton);
        recyclerView = findViewById(R.id.file_rv);
        totalSizeText = findViewById(R.id.total_size_tv);
        submitButton = findViewById(R.id.submit_btn);
        setupCancelButton();
        showSizeLimitTip();
        // Both update methods also store the value into selectedCount and selectedSize, so these
        // calls zero the counters as well as the labels.
        updateSubmitCount(0);
        updateTotalSize(0);
        setupOpenSystemButton();
    }

    @Override
    protected void initView() {
        // Does nothing while nothing is selected. Otherwise it shows a blocking dialog and copies
        // the files before returning them.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != selectedFiles && !selectedFiles.isEmpty()) {
                    showLoading(false, "正在努力处理中...");
                    showDialog();
                    // The emitted 1 is ignored; the chain only moves saveSelectedFiles onto an IO
                    // thread and delivers its result back on the main thread.
                    Observable.just(1)
                            .map(new Function() {
                                @Override
                                public Object apply(@io.reactivex.annotations.NonNull Object permission) throws Exception {
                                    return saveFiles((Integer) permission);
                                }

                                public Boolean saveFiles(Integer i) throws Exception {
                                    return saveSelectedFiles();
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer() {
                                @Override
                                public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                                    onSaved((Boolean) o);
                                }

                                public void onSaved(Boolean o) throws Exception {
                                    dismissDialog();
                                    // False when every selected file was dropped during saving;
                                    // the dialog closes and the activity stays open with no result
                                    // set.
                                    if (o) {
                                        Intent intent = new Intent();
                                        // In path mode the caller gets the saved paths; otherwise
                                        // it gets the FileInfo list, whose path fields
                                        // saveSelectedFiles has pointed at the copies.
                                        if (justReturnPath) {
                                            intent.putExtra(KEY_FILES_PATH, selectedPaths);
                                        } else {
                                            intent.putExtra(KEY_FILES_INFO, selectedFiles);
                                        }
                                        intent.putExtra(KEY_IS_FILE, true);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    }
                                }
                            }, new Consumer() {
                                @Override
                                public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                                    onSaveError((Throwable) o);
                                }

                                // A thrown copy error is only logged; the dialog closes and the
                                // selection stays as it is.
                                public void onSaveError(Throwable throwable) throws Exception {
                                    Logger.e(throwable.getMessage());
                                    dismissDialog();
                                }
                            });
                }
            }
        });
    }

    /**
     * 是否是分区储存
     */
    protected boolean isScopedStorage() {
        // Q is API level 29, where MediaStore browsing is replaced by the system picker in this
        // screen.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * 显示取消按钮
     */
    protected void setupCancelButton() {
        Button right = findViewById(R.id.RButton);
        right.setVisibility(View.VISIBLE);
        right.setText("取消");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 显示打开系统文件选则器（分区储存）
     */
    protected void setupOpenSystemButton() {
        // The container holding the open button is hidden below Q, and the click listener is
        // attached only on Q and above.
        findViewById(R.id.adapter_q_ll).setVisibility(isScopedStorage() ? View.VISIBLE : View.GONE);
        if (!isScopedStorage()) {
            return;
        }
        findViewById(R.id.open_system_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSystemPicker();
            }
        });
    }

    @Override
    protected void initListener() {
        /**
         * 分区存储不支持MediaStore搜索，直接通过SDK跳转系统文件选择器
         */
        if (isScopedStorage()) {
            return;
        }
        // On grant the dialog opens and the MediaStore load starts; on denial the list is never
        // filled and updateList is not called, so no empty view is set either.
        PermissionHelper.with(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new PermissionCallback() {
                    @Override
                    protected void onSuccess() {
                        showLoading(false, "正在努力加载中...");
                        showDialog();
                        loadFilesFromMediaStore();
                    }

                    @Override
                    public void onDenied() {
                        dismissDialog();
                    }
                });
    }

    /**
     * 打开系统文件选则器（分区储存）
     */
    protected void openSystemPicker() {
        if (isScopedStorage()) {
            // The picker is kept in filePicker so onActivityResult can match request code 1000 and
            // parse the result. The filter uses the same mimeTypes as the MediaStore query.
            filePicker = FilePicker.of(mimeTypes)
                    .allowMultiple()
                    .localOnly(true)
                    .dateFormat("yyyy-MM-dd HH:mm:ss")
                    .mode(3)
                    .requestCode(1000)
                    .start(this);
        }
    }

    /**
     * 从MediaStore中搜索文件
     */
    protected void loadFilesFromMediaStore() {
        // The query and the grouping run on an IO thread, so items is changed there; updateList
        // then runs on the main thread to rebuild the adapter.
        Observable.just(1)
                .map(new Function() {
                    @Override
                    public Object apply(@io.reactivex.annotations.NonNull Object permission) throws Exception {
                        return loadFiles((Integer) permission);
                    }

                    public Boolean loadFiles(Integer i) throws Exception {
                        long start = System.currentTimeMillis();
                        List<FileInfo> files = MediaListQuery.files()
                                .byMimeTypes(mimeTypes)
                                .withDimensions()
                                .withDuration()
                                .withLocation()
                                .setOptions(true, false, true)
                                .dateFormat("yyyy-MM-dd HH:mm")
                                .list(AbstractPickFileActivity.this);
                        // Elapsed milliseconds are divided by 1000 as a long, so 1500 ms logs as 1
                        // second and anything under a second logs as 0.
                        Logger.debug("系统数据库查询", "========================================耗时：" + (System.currentTimeMillis() - start) / 1000 + "秒========================================");
                        Logger.debug("系统数据库查询", "========================================数量：" + (null == files ? 0 : files.size()) + "========================================");
                        addFilesToGroups(files);
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        onLoaded((Boolean) o);
                    }

                    public void onLoaded(Boolean o) throws Exception {
                        updateList();
                        dismissDialog();
                    }
                }, new Consumer() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        onLoadError((Throwable) o);
                    }

                    public void onLoadError(Throwable throwable) throws Exception {
                        Logger.e(throwable.getMessage());
                        dismissDialog();
                    }
                });
    }

    /**
     * 将查询获得的文件分类添加
     */
    protected void addFilesToGroups(List<FileInfo> files) {
        if (null == files || files.isEmpty()) {
            return;
        }
        Map<String, FolderItem> foldersMap = new HashMap<>();
        /**
         * 过滤大尺寸
         */
        for (FileInfo file : files) {
            // Files strictly larger than the cap are skipped; with the 5 MB cap, a 6,000,000-byte
            // file is dropped while one of exactly 5,242,880 bytes is kept.
            if (file.size > maxItemSize) {
                continue;
            }
            FolderItem folderItem;
            // The file type key groups files; a new group gets its header label from getTypeLabel.
            if (foldersMap.containsKey(file.getFileType())) {
                folderItem = foldersMap.get(file.getFileType());
            } else {
                folderItem = new FolderItem();
                folderItem.typeLabel = getTypeLabel(file.getFileType());
                folderItem.key = file.getFileType();
                foldersMap.put(file.getFileType(), folderItem);
            }
            folderItem.addSubItem(new FileItem(file));
        }
        // When the size filter removed everything, items is left untouched and may still be null.
        if (foldersMap.isEmpty()) {
            return;
        }
        boolean isNull = false;
        /**
         * 首次加载
         */
        if (null == items) {
            items = new ArrayList<>();
            isNull = true;
        }
        /**
         * 按允许的类型顺序添加
         */
        for (String extension : null == allowedExtensions ? foldersMap.keySet() : allowedExtensions) {
            FolderItem folderItem = foldersMap.get(extension);
            if (null != folderItem && null != folderItem.getSubItems() && !folderItem.getSubItems().isEmpty()) {
                if (isNull) {
                    /**
                     * 如果是空
                     */
                    items.add(folderItem);
                } else {
                    /**
                     * 遍历所有
                     */
                    boolean has = false;
                    // On later loads a group with the same key is reused, and only files whose uri
                    // is not already in it are added; files with a null uri are skipped in this
                    // merge.
                    for (MultiItemEntity item : items) {
                        if (item instanceof FolderItem) {
                            FolderItem i = (FolderItem) item;
                            if (i.key.equals(folderItem.key)) {
                                has = true;
                                /**
                                 * 是否已经有这个文件
                                 */
                                for (Object object : folderItem.getSubItems()) {
                                    FileItem fileItem = (FileItem) object;
                                    Uri uri = fileItem.fileInfo.uri;
                                    if (null == uri) {
                                        continue;
                                    }
                                    boolean had = false;
                                    for (Object subObject : i.getSubItems()) {
                                        FileItem subItem = (FileItem) subObject;
                                        Uri subUri = subItem.fileInfo.uri;
                                        if (null != subUri && uri.equals(subUri)) {
                                            had = true;
                                            break;
                                        }
                                    }
                                    if (!had) {
                                        i.addSubItem(fileItem);
                                    }
                                }
                                break;
                            }
                        }
                    }
                    // A group type not yet shown is appended at the end, so it comes after
                    // existing groups even if allowedExtensions lists it earlier.
                    if (!has) {
                        items.add(folderItem);
                    }
                }
            }
        }
    }

    /**
     * 更新列表
     */
    public void updateList() {
        // A new adapter wraps the same items list each time, so groups keep their collapsed state
        // objects but the first group is expanded again.
        adapter = new FileAdapter(items);
        adapter.bindToRecyclerView(recyclerView, createItemDecoration());
        /**
         * 如果有数据，展开第一个
         */
        if (null != items && !items.isEmpty()) {
            // The click listener is attached only when there is data; an empty list gets no item
            // clicks.
            adapter.expand(0);
            adapter.setOnItemClickListener(this);
        } else {
            /**
             * 只设置一次
             */
            if (null == adapter.getEmptyView()) {
                View empty = createEmptyView();
                // Subclasses may return null from createEmptyView, in which case no empty view is
                // set.
                if (null == empty) {
                    return;
                }
                adapter.setEmptyView(empty);
            }
        }
    }

    /**
     * 设置分割线
     */
    protected FlexibleDividerDecoration createItemDecoration() {
        // Dividers are 1 unit (R.dimen.x1) high with an x182 left inset between file rows.
        return new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(getDividerColorResId())
                .sizeResId(R.dimen.x1)
                .marginProvider(new HorizontalDividerItemDecoration.MarginProvider() {
                    /**
                     * 左侧留白
                     */
                    int margin = getDimensionRes(R.dimen.x182);

                    @Override
                    public int dividerLeftMargin(int position, RecyclerView parent) {
                        // Indents only when both this row and the next are file rows. For rows
                        // [folder, file, file, folder]: position 0 gets 0, position 1 gets the
                        // margin and position 2 gets 0 because the next row is a folder.
                        return adapter.getItemViewType(position + 1) != FolderItem.TYPE_FOLDER && adapter.getItemViewType(position) != FolderItem.TYPE_FOLDER ? margin : 0;
                    }

                    @Override
                    public int dividerRightMargin(int position, RecyclerView parent) {
                        return 0;
                    }
                })
                .build();
    }

    /**
     * 分割线颜色
     */
    protected int getDividerColorResId() {
        return R.color.common_line;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Folder rows toggle expansion; file rows toggle selection under the count limit.
        switch (adapter.getItemViewType(position)) {
            case FolderItem.TYPE_FOLDER: {
                AbstractExpandableItem item = (AbstractExpandableItem) adapter.getItem(position);
                if (item.isExpanded()) {
                    adapter.collapse(position);
                } else {
                    adapter.expand(position);
                }
            }
            break;
            case FileItem.TYPE_FILE: {
                FileItem item = (FileItem) adapter.getItem(position);
                // The flag is flipped first and reverted if the limit blocks it. With a limit of 3
                // and 3 already selected, the fourth click sets it back to false, shows the tip
                // and changes nothing else.
                item.fileInfo.selected = !item.fileInfo.selected;
                if (null == selectedFiles) {
                    selectedFiles = new ArrayList<>();
                }
                if (item.fileInfo.selected) {
                    if (selectedCount >= maxSelectCount) {
                        item.fileInfo.selected = false;
                        showMaxSelectTip();
                        return;
                    }
                    selectedCount++;
                    selectedSize += item.fileInfo.size;
                    selectedFiles.add(item.fileInfo);
                } else {
                    // Deselecting lowers the count and the size by this file's size and removes
                    // its FileInfo from selectedFiles.
                    selectedCount--;
                    selectedSize -= item.fileInfo.size;
                    selectedFiles.remove(item.fileInfo);
                }
                // A full refresh redraws every check icon, since the clicked row's position may
                // not match a single-item update after expansion changes.
                adapter.notifyDataSetChanged();
                // These write the same values back into the fields and refresh the button text and
                // the size label.
                updateSubmitCount(selectedCount);
                updateTotalSize(selectedSize);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arriving before the system picker was ever opened are ignored.
        if (null == filePicker) {
            return;
        }
        if (filePicker.isRequestCode(requestCode)) {
            showLoading(false, "正在努力加载中...");
            showDialog();
            Observable.just(1)
                    .map(new Function() {
                        @Override
                        public Object apply(@io.reactivex.annotations.NonNull Object permission) throws Exception {
                            return scan((Integer) permission);
                        }

                        public List<FileInfo> scan(Integer i) throws Exception {
                            // Parsing and grouping run on an IO thread; the parsed files are
                            // merged into items, so repeated picks add up.
                            List<FileInfo> files = filePicker.parseResult(AbstractPickFileActivity.this, requestCode, resultCode, data);
                            addFilesToGroups(files);
                            return files;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                            onScanned((List<FileInfo>) o);
                        }

                        public void onScanned(List<FileInfo> o) throws Exception {
                            updateList();
                            dismissDialog();
                        }
                    }, new Consumer() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                            onScanError((Throwable) o);
                        }

                        public void onScanError(Throwable throwable) throws Exception {
                            Logger.e(throwable.getMessage());
                            dismissDialog();
                        }
                    });
        }
    }

    /**
     * 显示达到最大值
     */
    protected void showMaxSelectTip() {
        // Shows the current count limit in the toast.
        showToast("最多选择" + maxSelectCount + "个文件");
    }

    /**
     * 显示大小限制的提示
     */
    protected void showSizeLimitTip() {
        ((TextView) findViewById(R.id.tip_tv)).setText(String.format("单个文件大小限制：%s", formatSize(maxItemSize)));
    }

    /**
     * 更新提交数量
     */
    protected void updateSubmitCount(int selectedCount) {
        this.selectedCount = selectedCount;
        // The button text carries the current selection count.
        submitButton.setText(String.format("完成(%d)", selectedCount));
    }

    /**
     * 更新文件总大小
     */
    protected void updateTotalSize(long totalSize) {
        selectedSize = totalSize;
        totalSizeText.setText(formatSize(totalSize));
    }

    /**
     * 格式化大小
     */
    protected String formatSize(long size) {
        // For example, 0 bytes gives "0KB", 512 bytes gives 0.5 KB, 1,048,576 bytes gives 1024 KB
        // because only values above 1024 KB switch units, and 5,242,880 bytes gives 5 MB;
        // ParseUtil.format renders the number.
        String string;
        if (0 == size) {
            string = "0KB";
        } else {
            /**
             * 换算成KB
             */
            float sizeKB = size / 1024f;
            if (sizeKB > 1024f) {
                /**
                 * 换算成MB
                 */
                float sizeMB = sizeKB / 1024f;
                string = ParseUtil.format(sizeMB) + "MB";
            } else {
                string = ParseUtil.format(sizeKB) + "KB";
            }
        }
        return string;
    }

    /**
     * 保存选中文件
     */
    protected boolean saveSelectedFiles() {
        // Runs on an IO thread. Each selected file is copied from its uri into the save directory,
        // and any entry that cannot be saved is removed from selectedFiles.
        File file;
        ContentResolver resolver = getContentResolver();
        Iterator<FileInfo> iterator = selectedFiles.iterator();
        Set<String> savedPaths = new HashSet<>();
        while (iterator.hasNext()) {
            FileInfo info = iterator.next();
            file = resolveSaveFile(getSaveDirectory(), info.getFileName());
            // resolveSaveFile returns null for names with no usable last segment, so such entries
            // leave the selection.
            if (null == file) {
                /**
                 * 文件名无效
                 */
                iterator.remove();
                continue;
            }
            // Keeps two selections with the same name from overwriting each other within this
            // save.
            file = uniqueSaveFile(file, savedPaths);
            // A file left from an earlier save with the same name is replaced.
            if (file.exists()) {
                /**
                 * 如果存在
                 */
                file.delete();
            }
            MediaStoreUtils.copyUriToFile(resolver, info.uri, file);
            // Success is judged only by the target existing after the copy.
            if (file.exists()) {
                savedPaths.add(file.getPath());
                // In path mode the path goes to selectedPaths while the FileInfo stays in
                // selectedFiles; otherwise the FileInfo's path is pointed at the copy.
                if (justReturnPath) {
                    if (null == selectedPaths) {
                        selectedPaths = new ArrayList<>();
                    }
                    selectedPaths.add(file.getPath());
                } else {
                    info.path = file.getPath();
                }
            } else {
                /**
                 * 如果复制失败
                 */
                iterator.remove();
            }
        }
        // True when at least one file was saved in either form.
        return !selectedFiles.isEmpty() || (null != selectedPaths && !selectedPaths.isEmpty());
    }

    /**
     * 在保存目录下生成目标文件，仅使用文件名的最后一段
     */
    private static File resolveSaveFile(String directory, String fileName) {
        // Only the last path segment is kept, so "a/b/report.pdf" becomes "report.pdf"; "", "."
        // and ".." give null.
        String name = new File(fileName).getName();
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            return null;
        }
        return new File(directory, name);
    }

    /**
     * 同一次保存中重名时，在文件名后追加序号
     */
    private static File uniqueSaveFile(File file, Set<String> savedPaths) {
        String name = file.getName();
        // A dot at index 0 does not count as an extension, so ".hidden" gets its suffix at the end
        // as ".hidden(1)".
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        File candidate = file;
        // Each candidate is built from the original base, so a second clash gives "report(2).pdf"
        // instead of "report(1)(1).pdf".
        for (int i = 1; savedPaths.contains(candidate.getPath()); i++) {
            candidate = new File(file.getParentFile(), base + "(" + i + ")" + ext);
        }
        return candidate;
    }

    /**
     * 获取保存文件目录
     */
    protected String getSaveDirectory() {
        // Subclasses may override to copy files elsewhere.
        return AppStorage.getFileDir();
    }

    /**
     * 获取已经选择项的数量
     */
    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * 获取已经选择项的总大小
     */
    public long getSelectedSize() {
        return selectedSize;
    }

    /**
     * 获取类型标签
     */
    protected String getTypeLabel(String key) {
        // Keys other than the six listed share one catch-all label.
        if ("doc".equals(key)) {
            return "WORD";
        } else if ("xls".equals(key)) {
            return "EXCEL";
        } else if ("ppt".equals(key)) {
            return "PPT";
        } else if ("pdf".equals(key)) {
            return "PDF";
        } else if ("txt".equals(key)) {
            return "TXT";
        } else if ("picture".equals(key)) {
            return "IMAGE";
        }
        return "其他";
    }

    /**
     * 获取类型对应的图标资源id
     */
    protected abstract int getTypeIconResId(String type);

    /**
     * 自定义绑定文件项
     *
     * @return 是否已经自定义绑定
     */
    protected boolean bindCustomFileItem(BaseViewHolder holder, FileInfo fileInfo) {
        // Returning true skips the default file row binding in FileAdapter.bindItem.
        return false;
    }

    /**
     * 自定义绑定文件夹项
     *
     * @return 是否已经自定义绑定
     */
    protected boolean bindCustomFolderItem(BaseViewHolder holder, String label, String key) {
        // Returning true skips the default header binding in FileAdapter.bindItem.
        return false;
    }

    /**
     * 获取箭头资源id
     */
    protected abstract int getArrowResId(boolean expanded);

    /**
     * 获取选择项资源id
     */
    protected abstract int getCheckResId(boolean checked);

    /**
     * 获取空视图
     */
    protected abstract View createEmptyView();

    /**
     * This screen sends no network requests, so the base class callback has nothing to handle.
     */
    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        //不需要处理网络结果
    }

    /**
     * 文件适配器
     */
    class FileAdapter extends BaseMultiItemQuickAdapter {

        /**
         * Maps each view type to its layout; the item types come from FolderItem and FileItem.
         */
        public FileAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(FolderItem.TYPE_FOLDER, R.layout.v_pick_file_type_item);
            addItemType(FileItem.TYPE_FILE, R.layout.v_pick_file_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, Object item) {
            bindItem(holder, (MultiItemEntity) item);
        }

        /**
         * 绑定列表项
         */
        protected void bindItem(BaseViewHolder holder, MultiItemEntity item) {
            switch (holder.getItemViewType()) {
                case FolderItem.TYPE_FOLDER: {
                    FolderItem folderItem = (FolderItem) item;
                    // Custom binding is tried first; the default shows the arrow for the expansion
                    // state and the type label.
                    if (!bindCustomFolderItem(holder, folderItem.typeLabel, folderItem.key)) {
                        holder.setImageResource(R.id.arrow_iv, getArrowResId(folderItem.isExpanded()));
                        holder.setText(R.id.type_tv, folderItem.typeLabel);
                    }
                }
                break;
                case FileItem.TYPE_FILE: {
                    FileItem fileItem = (FileItem) item;
                    if (!bindCustomFileItem(holder, fileItem.fileInfo)) {
                        // The check image follows the selected flag, and the type icon comes from
                        // the subclass for the file's type key.
                        holder.setImageResource(R.id.status_iv, getCheckResId(fileItem.fileInfo.selected));
                        holder.setImageResource(R.id.type_tv, getTypeIconResId(fileItem.fileInfo.getFileType()));
                        holder.setText(R.id.name_tv, fileItem.fileInfo.getDisplayName());
                        holder.setText(R.id.time_tv, fileItem.fileInfo.getTimeText());
                        holder.setText(R.id.size_tv, fileItem.fileInfo.getSizeText());
                    }
                }
                break;
                default:
                    break;
            }
        }
    }
}
