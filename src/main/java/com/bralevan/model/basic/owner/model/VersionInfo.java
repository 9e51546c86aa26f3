/*
 * A serializable app-version record holding the download URL, update type, message and flags.
 */
package com.bralevan.model.basic.owner.model;

import java.io.Serializable;

public class VersionInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible field
     * changes, instead of raising InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    public int versionId;
    public String versionName;
    public String url;
    public int updateType;
    public int clientType;
    public boolean isShowingDialog;
    public String message;
    public String updateNewsUrl;
    public int must;
}
