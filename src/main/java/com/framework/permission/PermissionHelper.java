/*
 * Gathers permission names into an ordered set through chained calls, then checks them or requests
 * the missing ones. check and request both compute the denied list first. request finds the
 * FragmentActivity behind the context and adds a PermissionFragment synchronously; the fragment
 * asks the system in onCreate, then reports to the callback in onRequestPermissionsResult and
 * removes itself. The callback runs at most once per request, either at once or after the user
 * answers.
 */
package com.framework.permission;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Runtime permissions: collects the permissions asked for, then {@link #check} reports whether
 * they are granted and {@link #request} asks the user for the missing ones (through a headless
 * fragment of the FragmentActivity).
 */
public class PermissionHelper {

    private static final String FRAGMENT_TAG = "framework_permission_fragment";

    private final Context context;
    /**
     * LinkedHashSet drops duplicates and keeps insertion order, so location().doorPermissions()
     * asks for each location permission once.
     */
    private final Set<String> permissions = new LinkedHashSet<>();

    private PermissionHelper(Context context) {
        this.context = context;
    }

    public static PermissionHelper with(Context context) {
        return new PermissionHelper(context);
    }

    public static PermissionHelper with(Fragment fragment) {
        return new PermissionHelper(fragment.getActivity());
    }

    public PermissionHelper permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public PermissionHelper permissions(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public PermissionHelper storage() {
        return permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public PermissionHelper camera() {
        return permission(Manifest.permission.CAMERA);
    }

    public PermissionHelper recordAudio() {
        return permission(Manifest.permission.RECORD_AUDIO);
    }

    public PermissionHelper microphone() {
        return recordAudio();
    }

    public PermissionHelper location() {
        return permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public PermissionHelper phone() {
        return permission(Manifest.permission.CALL_PHONE);
    }

    public PermissionHelper callPhone() {
        return phone();
    }

    public PermissionHelper callPhonePermission() {
        return phone();
    }

    public PermissionHelper requestPhone() {
        return phone();
    }

    /**
     * Bluetooth and location, which BLE door opening needs.
     */
    public PermissionHelper doorPermissions() {
        return permissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // The state is checked against the stored context on every call, so a grant made in
            // settings since the last call is seen.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Reports the current grant state without asking the user.
     */
    public void check(PermissionCallback callback) {
        List<String> denied = denied();
        if (denied.isEmpty()) {
            callback.onSuccess();
        } else {
            callback.onFailed(denied);
        }
    }

    /**
     * Asks for the missing permissions; onSuccess at once when none is missing.
     */
    public void request(PermissionCallback callback) {
        List<String> denied = denied();
        if (denied.isEmpty()) {
            callback.onSuccess();
            return;
        }
        // Asking needs a FragmentActivity. Without one, or while it is finishing, the missing
        // permissions are reported as failed without any prompt.
        FragmentActivity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            callback.onFailed(denied);
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionFragment fragment = new PermissionFragment();
        // start must come before the transaction: the synchronous commit runs the fragment's
        // onCreate at once, and onCreate reads the list set here.
        fragment.start(denied, callback);
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
    }

    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            // Walks through wrapper contexts such as ContextThemeWrapper. An application context
            // ends the loop with null, because its base is not a wrapper.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Headless fragment that asks once and removes itself after the answer.
     */
    public static class PermissionFragment extends Fragment {
        /**
         * The code only has to match between the request in onCreate and the check in
         * onRequestPermissionsResult.
         */
        private static final int REQUEST_CODE = 0x5a1;
        private List<String> asked;
        private PermissionCallback callback;

        void start(List<String> asked, PermissionCallback callback) {
            this.asked = asked;
            this.callback = callback;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fields are not saved, so a fragment recreated by the system has no list and no
            // callback; it removes itself without asking.
            if (asked == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(asked.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            // Empty arrays mean the request was interrupted, so every asked permission counts as
            // denied; otherwise only entries whose result is not GRANTED are collected.
            List<String> denied = names.length == 0 ? new ArrayList<String>(asked) : new ArrayList<String>();
            for (int i = 0; i < names.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(names[i]);
                }
            }
            PermissionCallback cb = callback;
            // The callback is cleared before it runs, so a repeated result delivery returns early
            // at the null check. The fragment removes itself before reporting.
            callback = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                cb.onSuccess();
            } else {
                cb.onFailed(denied);
            }
        }
    }
}
