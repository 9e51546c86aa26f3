/*
 * Shows the result of a scratch ticket. With a packet, it shows the win text and prize name, and
 * the go button opens the winning record list. With a null packet, only the close button has a
 * listener. The two text views are looked up in onCreate before bindViews, because showResult
 * writes to them.
 */
package com.bralevan.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralevan.common.R;
import com.bralevan.model.common.model.RedPacketEntity;

/**
 * 刮奖弹框
 */
public class ScratchTicketDialog extends Dialog implements android.view.View.OnClickListener {
    private Context context;
    private RedPacketEntity packet;
    private TextView nameView;
    private TextView typeView;

    public ScratchTicketDialog(Context context, RedPacketEntity packet) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.packet = packet;
    }

    public ScratchTicketDialog(Context context, int theme) {
        super(context, theme);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scratch_tickets_dialog);
        nameView = (TextView) this.findViewById(R.id.lottery_name);
        typeView = (TextView) this.findViewById(R.id.lottery_type);
        // Must come after the lookups above, because showResult dereferences typeView and
        // nameView.
        bindViews();
    }

    private void bindViews() {
        this.findViewById(R.id.btn_close).setOnClickListener(this);
        // Taps outside are ignored, but the back key can still cancel.
        this.setCanceledOnTouchOutside(false);

        if (packet == null) {
            // With no packet, showResult changes no text, so the layout's default text remains and
            // btn_go never gets a listener.
            showResult(false, "");
        } else {
            this.findViewById(R.id.btn_go).setOnClickListener(this);
            ((TextView) this.findViewById(R.id.btn_go)).setText(context.getResources().getString(R.string.active_turn));
            showResult(true, packet.prizeName);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_close) {
            dismiss();

        } else if (id == R.id.btn_go) {
            // 中奖记录页
            Intent intent = new Intent("com.bralevan.smartestate.action.WINNING_RECORD_LIST");
            context.startActivity(intent);
            dismiss();

        }
    }



    private void showResult(boolean isSucc, String name) {
        if (isSucc) {
            // Only a win sets the type text and reveals the name, and the bold style is applied in
            // both cases.
            typeView.setText(context.getString(R.string.win_prize));
            nameView.setText(name);
            nameView.setVisibility(View.VISIBLE);
        }

        typeView.getPaint().setFakeBoldText(true);
    }


}
