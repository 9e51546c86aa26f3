/*
 * Lists the contacts passed in the "userList" extra and opens a text conversation with the one
 * tapped. The conversation is started by an implicit intent action. It carries a key built from
 * the two user ids with the smaller id first, so both sides get the same key. Tapping your own
 * entry does nothing.
 */
package com.bralevan.activities.module.act.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.bralevan.activities.module.act.adapter.ContactListAdapter;
import com.bralevan.common.R;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.im.model.ContactInfo;

import java.util.ArrayList;

public class AllUserActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView userListView;
    private ContactListAdapter adapter;
    private ArrayList<ContactInfo> users = null;

    protected int bindLayoutId() {
        return R.layout.common_page_with_lv;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The intent must carry an ArrayList of ContactInfo under "userList"; the cast is
        // unchecked.
        users = (ArrayList<ContactInfo>) this.getIntent().getExtras().get("userList");

        Button lButton = (Button) findViewById(R.id.LButton);
        userListView = (ListView) findViewById(R.id.list);
        adapter = new ContactListAdapter(this, users);

        lButton.setText(R.string.userlist_title);
        lButton.setOnClickListener(this);

        userListView.setDivider(null);
        userListView.setAdapter(adapter);
        userListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        this.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions past the end of the list are ignored.
        if (users != null && users.size() > position)
            startChat(users.get(position));
    }

    private void startChat(final ContactInfo createPerson) {
        Intent intent = new Intent("com.bralevan.smartestate.action.TEXT_CONVERSATION");
        // Both ids are parsed with Integer.valueOf, so each must be a numeric string.
        int myId = Integer.valueOf(UserInfoPreferences.getInstance().getUserInfo().userId);
        int userId = Integer.valueOf(createPerson.getContactID());

        // Your own entry opens no conversation.
        if (myId == userId) {
            return;
        }

        // The smaller id goes first. Example: my id 42 and a contact id 17 both give "17|42|1".
        if (myId < userId) {
            intent.putExtra("extra_data1", myId
                    + "|"
                    + userId
                    + "|1");
        } else {
            intent.putExtra("extra_data1", userId
                    + "|"
                    + myId
                    + "|1");
        }

        // The conversation screen is titled with the contact's nickname.
        intent.putExtra("common_title", createPerson.getNickname());
        startActivity(intent);
    }
}
