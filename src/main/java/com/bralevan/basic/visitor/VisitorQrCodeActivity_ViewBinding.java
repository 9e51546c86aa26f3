/*
 * Connects VisitorQrCodeActivity's annotated fields to views in its layout and routes clicks on
 * the share, save and back buttons to its onViewClicked. ButterKnife.bind on the activity reaches
 * the one-argument constructor, which searches from the window's decor view. Each lookup throws if
 * a view is missing or has the wrong type, and the description string goes into that message. The
 * three button views are kept so that unbind can detach their listeners; unbind clears every field
 * and may run only once.
 */
package com.bralevan.basic.visitor;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralevan.basic.R;

public class VisitorQrCodeActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private VisitorQrCodeActivity target;
    /**
     * These button views are held only so that unbind can remove their click listeners.
     */
    private View shareClickView;
    private View saveClickView;
    private View closeClickView;

    public VisitorQrCodeActivity_ViewBinding(VisitorQrCodeActivity target) {
        // The decor view is the window root, so every id in the content layout can be found under
        // it. The activity must have set its content view before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public VisitorQrCodeActivity_ViewBinding(final VisitorQrCodeActivity target, View source) {
        this.target = target;

        target.ivVisitorQrCode = Utils.findRequiredViewAsType(source, R.id.iv_visitor_qr_code, "field 'ivVisitorQrCode'", ImageView.class);
        target.tvVisitorStartTime = Utils.findRequiredViewAsType(source,R.id.tv_visitor_start_time,"field 'tvVisitorStartTime'", TextView.class);
        target.tvVisitorEndTime = Utils.findRequiredViewAsType(source,R.id.tv_visitor_end_time,"field 'tvVisitorEndTime'",TextView.class);
        target.tvVisitorMobile = Utils.findRequiredViewAsType(source, R.id.tv_visitor_mobile,"field 'tvVisitorMobile'",TextView.class);
        target.tvVisitorName = Utils.findRequiredViewAsType(source, R.id.tv_visitor_name,"field 'tvVisitorName'",TextView.class);
        target.llVisitorQrCode= Utils.findRequiredViewAsType(source, R.id.ll_visitor_qr_code, "field 'llVisitorQrCode'",LinearLayout.class);

        // The description names both the field and the method, so a missing-view error shows both
        // uses. The view is looked up once and then cast to Button for the field.
        View shareBtnView = Utils.findRequiredView(source, R.id.btn_visitor_qr_code_share,
                "field 'btnVisitorQrCodeShare' and method 'onViewClicked'");
        target.btnVisitorQrCodeShare = Utils.castView(shareBtnView,
                R.id.btn_visitor_qr_code_share,
                "field 'btnVisitorQrCodeShare'",
                Button.class);
        shareClickView = shareBtnView;
        // The debouncing listener suppresses repeat clicks that arrive in quick succession, so a
        // double tap does not open the share panel twice. The clicked view is passed on so that
        // onViewClicked can switch on its id.
        shareBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View saveBtnView = Utils.findRequiredView(source,
                R.id.btn_visitor_qr_code_save ,
                "field 'btnVisitorQrCodeSave' and method 'onViewClicked'");
        target.btnVisitorQrCodeSave = Utils.castView(saveBtnView,
                R.id.btn_visitor_qr_code_save ,
                "field 'btnVisitorQrCodeSave'",
                Button.class);

        saveClickView = saveBtnView;
        // Routed the same way as the share button; the activity tells the save click apart by the
        // view id.
        saveBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.lockTableBarPublic = Utils.findRequiredViewAsType(source, R.id.lock_table_bar_public, "field 'lockTableBarPublic'", RadioButton.class);
        target.lockTableBarUnit = Utils.findRequiredViewAsType(source, R.id.lock_table_bar_unit, "field 'lockTableBarUnit'", RadioButton.class);
        // The radio buttons and the group are bound as fields only, with no listener here; the
        // activity attaches its own checked-change listener after binding.
        target.lockTableBarRadioGroup = Utils.findRequiredViewAsType(source, R.id.lock_table_bar_radio_group, "field 'lockTableBarRadioGroup'", RadioGroup.class);

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        View closeBtnView = Utils.findRequiredView(source, R.id.LButton, "field 'LButton' and method 'onViewClicked'");
        target.LButton = Utils.castView(closeBtnView, R.id.LButton, "field 'LButton'", Button.class);
        closeClickView = closeBtnView;
        // The back button also goes through onViewClicked, where its id leads to finish.
        closeBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

    }

    @Override
    public void unbind() {
        VisitorQrCodeActivity target = this.target;
        // A second call to unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the view tree.
        target.ivVisitorQrCode = null;
        target.tvVisitorStartTime = null;
        target.tvVisitorEndTime = null;
        target.tvVisitorMobile = null;
        target.tvVisitorName = null;
        target.llVisitorQrCode = null;
        target.btnVisitorQrCodeShare = null;
        target.btnVisitorQrCodeSave = null;
        target.lockTableBarPublic = null;
        target.lockTableBarUnit = null;
        target.lockTableBarRadioGroup = null;
        target.title = null;
        target.LButton = null;

        // The listeners are removed before the views are dropped, so the buttons no longer call
        // into the activity.
        shareClickView.setOnClickListener(null);
        shareClickView  = null;

        saveClickView.setOnClickListener(null);
        saveClickView  = null;

        closeClickView.setOnClickListener(null);
        closeClickView  = null;

    }
}
