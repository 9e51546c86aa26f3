/*
 * Builds a minimal BaseActivity subclass through Robolectric's full lifecycle and checks the order
 * of its init hooks, then drives the loading dialog and a failed response through the base class.
 */
package com.bralevan.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.common.R;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The screens' base: layout and init order on create, the loading dialog, and request failures. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Static, so that Robolectric can construct it without a test instance. Each hook records a
     * tag in calls, and the views tag also records whether the title view was found, which shows
     * the layout was set before initViews ran.
     */
    public static class Screen extends BaseActivity<IBasePresenter> {
        final List<String> calls = new ArrayList<>();

        @Override
        protected int bindLayoutId() {
            return R.layout.toolbar_bigtitle;
        }

        @Override
        protected void initViews(Bundle savedInstanceState) {
            calls.add("views:" + (findViewById(R.id.title) != null));
        }

        @Override
        protected void initEvents() {
            calls.add("events");
        }

        @Override
        protected void initDatas() {
            calls.add("datas");
        }
    }

    @Test
    public void screenStartsFromItsLayoutAndDrivesTheLoadingDialog() {
        // setup() runs create, start, resume and visible, so all three hooks have run when get()
        // returns.
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals(Arrays.asList("views:true", "events", "datas"), screen.calls);

        screen.buildLoading(false, "wait");
        // The latest dialog is the one buildLoading just created, since nothing else in this test
        // shows one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog);
        assertTrue(dialog.isShowing());

        IResponse<Object> response = new IResponse<>();
        response.setResultDesc("refused");
        // A null first argument and a response carrying only a result description reach the
        // failure path, which must both dismiss the dialog and toast that description.
        screen.onProcessFailResult(null, response);
        assertFalse(dialog.isShowing());
        assertEquals("refused", ShadowToast.getTextOfLatestToast());
    }
}
