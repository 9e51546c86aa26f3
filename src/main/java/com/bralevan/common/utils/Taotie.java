/*
 * Starts image capture, multi-photo selection or image preview screens through implicit intents
 * and routes their results back through a headless TempFragment. create removes any earlier
 * TempFragment from the host's fragment manager and adds a new one; capture, selectPhotos and
 * preview return a PickerBuilder whose start stores the request code and callback in the
 * fragment's state, sets its mode and launches the screen from that fragment. onActivityResult
 * then turns the returned extras into ImageInfo lists for the callback. Only weak references are
 * held, so once the host is collected start returns silently, and each fragment keeps just one
 * pending request.
 */
package com.bralevan.common.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bralevan.model.common.model.ImageInfo;
import com.framework.view.picker.camera.CameraActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: Taotie
 * <p>
 * 图片拾取或预览
 */
public final class Taotie {

    /**
     * Weak references so this helper never keeps the host activity or fragments alive.
     */
    final WeakReference<FragmentActivity> activityRef;
    final WeakReference<Fragment> fragmentRef;
    final WeakReference<TempFragment> tempRef;

    /**
     * Removing earlier TempFragments first leaves exactly one to receive results; commitNow
     * applies each change at once so the new fragment is attached before start runs, and like any
     * commitNow it throws after the host has saved its state.
     */
    private Taotie(final FragmentActivity activity, final Fragment fragment) {
        this.activityRef = new WeakReference(activity);
        this.fragmentRef = new WeakReference(fragment);

        if (fragment == null) {
            final List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();

            if (fragments.size() > 0) {
                for (final Fragment f: fragments) {
                    if (f instanceof TempFragment)
                        activity.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
                }
            }

            final TempFragment tempFragment = new TempFragment();

            activity.getSupportFragmentManager().beginTransaction().add(tempFragment, "empty").attach(tempFragment)
                    .commitNow();
            tempRef = new WeakReference(tempFragment);
        } else {
            // A fragment host uses its child fragment manager, so results return through the
            // fragment's own lifecycle.
            final List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();

            if (fragments.size() > 0) {
                for (final Fragment f: fragments) {
                    if (f instanceof TempFragment)
                        fragment.getChildFragmentManager().beginTransaction().remove(f).commitNow();
                }
            }

            final TempFragment tempFragment = new TempFragment();

            fragment.getChildFragmentManager().beginTransaction().add(tempFragment, "empty").attach(tempFragment)
                    .commitNow();
            tempRef = new WeakReference(tempFragment);
        }
    }

    private TempFragment getTempFragment() {
        return tempRef.get();
    }

    private FragmentActivity getActivity() {
        return activityRef.get();
    }

    public static Taotie create(final FragmentActivity activity) {
        return new Taotie(activity, null);
    }

    /**
     * The activity comes from fragment.getActivity(); if the fragment is detached it is null and
     * start later returns without doing anything.
     */
    public static Taotie create(final Fragment fragment) {
        return new Taotie(fragment.getActivity(), fragment);
    }

    public PickerBuilder capture() {
        return new PickerBuilder(this, PickerBuilder.MODE_CAPTURE, 1, null);
    }

    public PickerBuilder selectPhotos(final int maxSize) {
        return new PickerBuilder(this, PickerBuilder.MODE_SELECT, maxSize, null);
    }

    /**
     * The starting index is carried in the builder's count field.
     */
    public PickerBuilder preview(final int index, final ArrayList<ImageInfo> images) {
        return new PickerBuilder(this, PickerBuilder.MODE_PREVIEW, index, images);
    }

    /**
     * Does nothing once the temp fragment has been collected; start then finds no fragment and
     * returns.
     */
    private void register(final int requestCode, final ResultCallback callback) {
        if (tempRef == null || tempRef.get() == null)
            return;
        tempRef.get().prepareRequest(requestCode, callback);
    }

    public interface ResultCallback {
        void onResult(int requestCode, ArrayList<ImageInfo> images);
    }

    public static final class PickerBuilder {

        private static final int MODE_CAPTURE   = 1;
        private static final int MODE_SELECT    = 2;
        private static final int MODE_PREVIEW   = 3;
        /**
         * Crop output width and height used when setCrop gives no positive size.
         */
        private static final int DEFAULT_SIZE   = 300;

        private boolean          crop           = false;
        private int              outputX        = DEFAULT_SIZE;
        private int              outputY        = DEFAULT_SIZE;

        private final int        mode;
        private final int        count;
        private final Taotie     owner;
        private final ArrayList<ImageInfo> images;

        private PickerBuilder(final Taotie owner, final int mode, final int count,
                final ArrayList<ImageInfo> images) {
            this.owner = owner;
            this.mode = mode;
            this.count = count;
            this.images = images;

            // A negative count or index is rejected here; zero is accepted.
            if (mode == MODE_SELECT) {
                if (count < 0)
                    throw new IllegalArgumentException("max photo size must bigger than zero");
            }
            else if (mode == MODE_PREVIEW) {
                if (count < 0)
                    throw new IllegalArgumentException("index: " + count + " incorrect");
            }
        }

        /**
         * 选择或抓拍图片是否裁剪
         */
        public PickerBuilder setCrop(final boolean enabled, final int outputX, final int outputY) {
            // Disabling does not reset an earlier enable, and non-positive sizes keep the previous
            // value: setCrop(true, 0, 500) gives 300 by 500.
            if (enabled) {
                crop = enabled;
                if (outputX > 0) this.outputX = outputX;
                if (outputY > 0) this.outputY = outputY;
            }
            return this;
        }

        /**
         * Registers the callback before launching so the fragment's state is ready when the result
         * arrives.
         */
        public void start(final int requestCode, final ResultCallback callback) {

            if (owner.getActivity() == null) return;

            owner.register(requestCode, callback);

            if (mode == MODE_CAPTURE) {

                final TempFragment fragment = owner.getTempFragment();

                if (fragment == null) return;

                fragment.state.mode = MODE_CAPTURE;

                final Intent intent = new Intent("com.bralevan.smartestate.action.CAPTURE");

                // The intent extra carries CameraActivity.REQUEST_CODE_CAMERA, while the result is
                // matched against the caller's requestCode.
                intent.putExtra("requestCode", CameraActivity.REQUEST_CODE_CAMERA);
                if (crop) {
                    intent.putExtra("is_crop", true);
                    intent.putExtra("OUTPUT_X", outputX);
                    intent.putExtra("OUTPUT_Y", outputY);
                }
                fragment.startActivityForResult(intent, requestCode);

            } else if (mode == MODE_SELECT) {

                final TempFragment fragment = owner.getTempFragment();

                if (fragment == null) return;

                fragment.state.mode = MODE_SELECT;

                final Intent intent = new Intent("com.bralevan.smartestate.action.SELECT_MORE_PHOTO");

                // Cropping forces a single selection and ignores count.
                if (crop) {
                    intent.putExtra("is_crop", true);
                    intent.putExtra("OUTPUT_X", outputX);
                    intent.putExtra("OUTPUT_Y", outputY);
                    intent.putExtra("max_select_iv", 1);
                }
                else {
                    intent.putExtra("max_select_iv", count);
                }
                fragment.startActivityForResult(intent, requestCode);

            }
            else if (mode == MODE_PREVIEW) {

                final TempFragment fragment = owner.getTempFragment();

                if (fragment == null) return;

                fragment.state.mode = MODE_PREVIEW;

                final Intent intent = new Intent("com.bralevan.smartestate.action.PREVIEW_IMAGE_LIST");

                // The index goes under the key "indext" exactly as spelled; the target reads that
                // key.
                intent.putExtra("indext", count);
                intent.putExtra("image_list", images);

                fragment.startActivityForResult(intent, requestCode);
            }
        }
    }

    public static final class TempFragment extends Fragment {

        /**
         * A single slot: a newer prepareRequest replaces the earlier code and callback.
         */
        final PickerState state = new PickerState();

        private static final class PickerState {
            public int          requestCode;
            public ResultCallback callback;
            public int mode = PickerBuilder.MODE_CAPTURE;

            public void setModeCapture() {
                mode = PickerBuilder.MODE_CAPTURE;
            }
            public void setModeSelect() {
                mode = PickerBuilder.MODE_SELECT;
            }

            /**
             * Without a callback the images are dropped.
             */
            public void deliver(final ArrayList<ImageInfo> images) {
                if (callback != null) {
                    callback.onResult(requestCode, images);
                }
            }

            public void setCallback(final ResultCallback callback) {
                this.callback = callback;
            }

            public void setRequestCode(final int requestCode) {
                this.requestCode = requestCode;
            }
        }

        public void prepareRequest(final int requestCode, final ResultCallback callback) {
            state.setRequestCode(requestCode);
            state.setCallback(callback);
        }

        /**
         * Null data returns early, so a cancelled screen that sends no data never reaches the
         * callback; unknown request codes and non-OK results are ignored too.
         */
        @Override
        public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
            if (data == null)
                return;

            if (requestCode == state.requestCode) {

                if (state.mode == PickerBuilder.MODE_CAPTURE) {

                    if (resultCode == Activity.RESULT_OK) {
                        final String imagePath = data.getStringExtra("IMAGE_PATH");

                        final ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();

                        // The captured path becomes a one-item list.
                        images.add(new ImageInfo(1, imagePath));
                        state.deliver(images);
                    }
                }
                else if (state.mode == PickerBuilder.MODE_SELECT) {

                    if (resultCode == Activity.RESULT_OK) {
                        final ArrayList<String> selectedPaths = data
                                .getStringArrayListExtra("select_iv_list");

                        final ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();
                        // Each returned path becomes one ImageInfo, keeping the order of the
                        // returned list.
                        for (final String path: selectedPaths)
                            images.add(new ImageInfo(1, path));

                        state.deliver(images);
                    }

                }
                else if (state.mode == PickerBuilder.MODE_PREVIEW) {

                    if (resultCode == Activity.RESULT_OK) {

                        // The image_list extra is delivered as returned, without re-checking
                        // element types.
                        @SuppressWarnings("unchecked")
                        final ArrayList<ImageInfo> images = (ArrayList<ImageInfo>) data
                                .getSerializableExtra("image_list");
                        state.deliver(images);
                    }
                }
            }
        }
    }
}
