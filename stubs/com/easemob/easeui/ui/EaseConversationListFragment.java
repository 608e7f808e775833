// Stand-in for the chat UI kit: the conversation list (views built in code), newest first, with a notifications row and an empty state.
package com.easemob.easeui.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.database.ChatDao;
import com.easemob.easeui.images.ThumbnailManager;
import com.easemob.easeui.model.ChatObj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class EaseConversationListFragment extends Fragment {
    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
        void onListItemLongClicked(EMConversation conversation);
    }

    public interface onsetNotifiLister { void setNotifiLister(); }

    /** true: group and chat-room conversations; false: single chats. Set before onCreateView. */
    protected boolean isGroup;
    /** 1: blue mode, anything else red. Set before onCreateView. */
    protected int modeType;
    private EaseConversationListItemClickListener itemClickListener;
    private View.OnClickListener noDataListener;
    private onsetNotifiLister notifiLister;
    private ListView listView;
    private View emptyView;
    private ArrayAdapter<EMConversation> adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final EMEventListener eventListener = event -> handler.post(this::refresh);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = getActivity();
        int color = modeType == 1 ? 0xFF3F9FE0 : 0xFFE0503F;
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView header = EaseChatFragment.text(c, "系统通知", Color.BLACK);
        header.setOnClickListener(v -> { if (notifiLister != null) notifiLister.setNotifiLister(); });
        root.addView(header);
        LinearLayout empty = new LinearLayout(c);
        empty.setOrientation(LinearLayout.VERTICAL);
        empty.setGravity(Gravity.CENTER);
        empty.addView(EaseChatFragment.text(c, isGroup ? (modeType == 1 ? "困扰你的烦恼，不如有人知道" : "还没有发起过分享会") : "还没有消息", Color.GRAY));
        TextView button = EaseChatFragment.text(c, isGroup ? (modeType == 1 ? "参加分享会" : "去发起分享会") : (modeType == 1 ? "去发心情" : "去看看关注"), color);
        button.setOnClickListener(v -> { if (noDataListener != null) noDataListener.onClick(v); });
        empty.addView(button);
        root.addView(emptyView = empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(listView = new ListView(c), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        adapter = new ArrayAdapter<EMConversation>(c, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return bindRow(convertView, getItem(position), color);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((p, v, i, id) -> { if (itemClickListener != null) itemClickListener.onListItemClicked(adapter.getItem(i)); });
        listView.setOnItemLongClickListener((p, v, i, id) -> {
            if (itemClickListener != null) itemClickListener.onListItemLongClicked(adapter.getItem(i));
            return true;
        });
        initView();
        return root;
    }

    /** Called once the views exist; subclasses register their listeners here. */
    protected void initView() {}

    @Override
    public void onResume() {
        super.onResume();
        EMChatManager.getInstance().registerEventListener(eventListener);
        refresh();
    }

    @Override
    public void onPause() {
        EMChatManager.getInstance().unregisterEventListener(eventListener);
        super.onPause();
    }

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) { itemClickListener = listener; }

    public void setNoDataListener(View.OnClickListener listener) { noDataListener = listener; }

    public void setNotifiLister(onsetNotifiLister listener) { notifiLister = listener; }

    /** Reloads the non-empty conversations of the chosen kind, newest first. */
    public void refresh() {
        if (adapter == null) return;
        List<EMConversation> list = new ArrayList<EMConversation>();
        Hashtable<String, EMConversation> all = EMChatManager.getInstance().getAllConversations();
        synchronized (all) {
            for (EMConversation c : all.values()) {
                if (c.getLastMessage() != null && isGroup == (c.getType() != EMConversation.EMConversationType.Chat)) list.add(c);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime()));
        adapter.clear();
        adapter.addAll(list);
        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** A row: avatar, name, last message, time and unread count; name and avatar come from ChatDao. */
    private View bindRow(View row, EMConversation conversation, int color) {
        Context c = getActivity();
        if (row == null) {
            LinearLayout l = new LinearLayout(c);
            l.setGravity(Gravity.CENTER_VERTICAL);
            int size = (int) (48 * c.getResources().getDisplayMetrics().density);
            l.addView(new ImageView(c), new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(c);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.addView(EaseChatFragment.text(c, "", Color.BLACK));
            texts.addView(EaseChatFragment.text(c, "", Color.GRAY));
            l.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            l.addView(EaseChatFragment.text(c, "", Color.GRAY));
            l.addView(EaseChatFragment.text(c, "", color));
            row = l;
        }
        ViewGroup l = (ViewGroup) row, texts = (ViewGroup) l.getChildAt(1);
        ImageView avatar = (ImageView) l.getChildAt(0);
        ChatObj user = ChatDao.getInstance(c).selectUser(conversation.getUserName());
        avatar.setImageDrawable(null);
        avatar.setBackgroundColor(color);
        if (user != null) ThumbnailManager.getInstance().loadThumbnail(avatar, user.getHead());
        ((TextView) texts.getChildAt(0)).setText(user != null ? user.getName() : conversation.getUserName());
        EMMessage last = conversation.getLastMessage();
        ((TextView) texts.getChildAt(1)).setText(last.getBody() != null ? last.getBody().getMessage() : "[" + last.getType() + "]");
        ((TextView) l.getChildAt(2)).setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(last.getMsgTime())));
        int unread = conversation.getUnreadMsgCount();
        ((TextView) l.getChildAt(3)).setText(unread > 0 ? String.valueOf(unread) : "");
        return row;
    }
}
