/*
 * Select callback that reports several chosen strings at once as a list.
 */
package com.framework.view.dialog.callback;

import java.util.List;

/**
 * Notes:多选
 */
public interface MultiSelectCallback extends SelectCallback{

    void onSelected(List<String> datas);
}
