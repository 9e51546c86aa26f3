/*
 * Base callback for permission results. Overriding onFailed without calling super means onDenied
 * is no longer called, and the other hooks do nothing unless overridden.
 */
package com.framework.permission;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Result of a {@link PermissionHelper} request; only onSuccess must be overridden.
 */
public abstract class PermissionCallback {

    /**
     * Every asked permission is granted.
     */
    protected abstract void onSuccess();

    /**
     * Some permissions are missing; they are listed.
     */
    public void onFailed(List<String> deniedPermissions) {
        onDenied();
    }

    public void onDenied() {
    }

    public void onNegativeButton() {
    }

    public void onRationale(Fragment fragment, List<String> permissions) {
    }
}
