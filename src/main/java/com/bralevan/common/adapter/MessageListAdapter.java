/*
 * Abstract base for a chat message list. Each MessageInfo's typeEnum value becomes the row's view
 * type, and a row is produced by one of the bind helpers. Each helper inflates its own layout on
 * first use, creates the matching holder and stores it as the view tag, or on a recycled view
 * takes the holder from the tag, then binds the message. Friend, own, right-side and left-side
 * service rows bind through bindMessage and notice rows through bindTime; holders that take a
 * listener get the shared OnItemActionListener.
 */
package com.bralevan.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bralevan.common.R;
import com.bralevan.common.adapter.chat.ChatImageViewHolder;
import com.bralevan.common.adapter.chat.ChatSelfViewHolder;
import com.bralevan.common.adapter.chat.ChatTextViewHolder;
import com.bralevan.common.adapter.chat.ChatTimeViewHolder;
import com.bralevan.common.adapter.chat.NoticeViewHolder;
import com.bralevan.model.basic.message.model.MessageInfo;

import java.util.List;

/**
 * Description:聊天消息适配器
 */
public abstract class MessageListAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes to the caller's list show after notifyDataSetChanged.
     */
    protected List<MessageInfo> messages;
    protected Context context;
    protected OnItemActionListener listener;
    protected LayoutInflater inflater = null;

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }


    public MessageListAdapter(Context context, List<MessageInfo> messages, OnItemActionListener listener) {
        this.context = context;
        this.messages = messages;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps a separate recycle pool per type and requires each type to be below this
        // count, so every typeEnum value must fall in 0 to 9.
        return 10;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    public MessageInfo getMessage(int position) {
        return messages == null ? null : messages.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Produces no row here; a working list needs this overridden, typically choosing a bind
        // helper by getItemViewType.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list reports type 0, consistent with getCount returning zero.
        if (messages == null) return 0;
        return messages.get(position).typeEnum.value();
    }

    protected View bindFriendView(View convertView, MessageInfo info) {
        View view = convertView;
        ChatTextViewHolder holder = null;
        // Inflated without a parent, so the list does not supply layout params to the item root.
        if (convertView == null) {
            view = inflater.inflate(R.layout.im_message_friend_item, null);
            holder = new ChatTextViewHolder(context, view, listener);
            view.setTag(holder);
        } else {
            // ListView recycles a view only within its own type, so the tag holds this holder
            // class as long as each view type always goes through the same helper.
            if (convertView.getTag() instanceof ChatTextViewHolder) {
                holder = (ChatTextViewHolder) view.getTag();
            }
        }

        holder.bindMessage(info);

        return view;
    }

    protected View bindMineView(View convertView, MessageInfo info) {

        View view = convertView;
        ChatSelfViewHolder holder = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.im_message_mine_item, null);
            holder = new ChatSelfViewHolder(context, view, listener);
            view.setTag(holder);
        } else {
            if (convertView.getTag() instanceof ChatSelfViewHolder) {
                holder = (ChatSelfViewHolder) view.getTag();
            }
        }
        holder.bindMessage(info);

        return view;
    }

    protected View bindNoticeView(View convertView, MessageInfo info) {
        View view = convertView;
        ChatTimeViewHolder holder = null;
        if (convertView == null) {
            // Notice rows use a holder built from the view alone, without context or listener.
            view = inflater.inflate(R.layout.im_message_notic_item, null);
            holder = new ChatTimeViewHolder(view);
            view.setTag(holder);
        } else {
            if (convertView.getTag() instanceof ChatTimeViewHolder) {
                holder = (ChatTimeViewHolder) view.getTag();
            }
        }
        holder.bindTime(info);

        return view;
    }


    /**
     * Right-side service rows use the image holder with the right-hand service layout.
     */
    protected View bindServiceRightView(View convertView, MessageInfo info) {
        View view = convertView;
        ChatImageViewHolder holder = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.business_service_item_right, null);
            holder = new ChatImageViewHolder(context, view, listener);
            view.setTag(holder);
        } else {
            if (convertView.getTag() instanceof ChatImageViewHolder) {
                holder = (ChatImageViewHolder) view.getTag();
            }
        }

        holder.bindMessage(info);

        return view;
    }

    /**
     * Left-side service rows use the notice holder with the left-hand service layout.
     */
    protected View bindServiceLeftView(View convertView, MessageInfo info) {
        View view = convertView;
        NoticeViewHolder holder = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.business_service_item_left, null);
            holder = new NoticeViewHolder(context, view, listener);
            view.setTag(holder);
        } else {
            if (convertView.getTag() instanceof NoticeViewHolder) {
                holder = (NoticeViewHolder) view.getTag();
            }
        }

        holder.bindMessage(info);

        return view;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
