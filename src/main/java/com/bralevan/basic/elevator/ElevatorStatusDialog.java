/*
 * Shows a list of elevator statuses in a dialog with no title, a transparent background and an OK
 * button that dismisses it. The first list comes in through the fragment arguments set by
 * newInstance. onCreate builds the adapter from that list, and onCreateView attaches the adapter
 * to the list view. While the fragment is started it is registered on the default EventBus, and
 * each ElevatorListEvent replaces the adapter's items on the main thread.
 */
package com.bralevan.basic.elevator;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bralevan.basic.R;
import com.bralevan.basic.holder.ElevatorListEvent;
import com.bralevan.model.basic.elevator.Result;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ElevatorStatusDialog extends DialogFragment {

    /**
     * Bundle key shared by newInstance and onCreate for the parcelable list.
     */
    public static final String ARG_LIST_KEY = "ARG_LIST_ELEVATOR_STATUS";

    private ElevatorStatusAdapter adapter;

    /**
     * Passes the list as fragment arguments, so it is restored when the fragment is re-created.
     */
    public static ElevatorStatusDialog newInstance(ArrayList<Result> results) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(ARG_LIST_KEY, results);
        ElevatorStatusDialog fragment = new ElevatorStatusDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("DEBUG", "ElevatorStatusDialog.onCreate() : savedInstanceState = " + savedInstanceState);
        // Missing arguments and a missing list both fall back to an empty ArrayList. The adapter
        // therefore always gets a non-null, mutable list that replaceItems can clear and refill.
        ArrayList<Result> items;
        Bundle args = getArguments();
        if (args != null) {
            items = args.getParcelableArrayList(ARG_LIST_KEY);
            if (items == null) {
                items = new ArrayList<>();
            }
        } else {
            items = new ArrayList<>();
        }
        adapter = new ElevatorStatusAdapter(items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.elevator_status_dialog, container, false);
        ListView listView = (ListView) view.findViewById(R.id.listViewElevatorStatus);
        // The adapter is created once in onCreate, so a view inflated again for the same fragment
        // instance shows the same items.
        listView.setAdapter(adapter);
        TextView okTextView = (TextView) view.findViewById(R.id.textViewOk);
        okTextView.setOnClickListener((v) -> onOkClick(v));
        return view;
    }

    private void onOkClick(View v) {
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before the dialog's content is set, which is why it
        // is requested here on the newly created dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
        }
        return dialog;
    }

    /**
     * Delivered on the main thread because it changes adapter data that the list view reads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ElevatorListEvent event) {
        adapter.replaceItems(event.getResults());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so events reach the dialog only between onStart
        // and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
