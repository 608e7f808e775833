// Stand-in for the chat UI kit: the chat screen (views built in code) showing one conversation and sending typed text.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.model.ChatObj;
import com.easemob.easeui.widget.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment {
    public interface onSettingClickListener {
        void EndChat();
        void ReportChater();
        void GroupEnd(String groupId);
        void GroupExit(String groupId);
        void Exit();
    }

    public static class TitleBar extends LinearLayout {
        public final TextView back, title, rightLayout;

        TitleBar(Context c) {
            super(c);
            setBackgroundColor(0xFF3F9FE0);
            addView(back = text(c, "<", Color.WHITE));
            addView(title = text(c, "", Color.WHITE), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            addView(rightLayout = text(c, "···", Color.WHITE));
        }
    }

    public static class PrimaryMenu extends LinearLayout {
        public final EditText editText;
        final Button send;

        PrimaryMenu(Context c) {
            super(c);
            addView(editText = new EditText(c), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            addView(send = new Button(c));
            send.setText("发送");
        }
    }

    public static class InputMenu extends LinearLayout {
        public final PrimaryMenu chatPrimaryMenu;

        InputMenu(Context c) {
            super(c);
            addView(chatPrimaryMenu = new PrimaryMenu(c), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public TitleBar titleBar;
    public InputMenu inputMenu;
    public LinearLayout linear_endGroup;
    public TextView tv_endGroup;
    /** The conversation id ("userId"): the peer, or the group. */
    protected String toChatUsername;
    /** 2 = group chat, anything else a single chat. */
    protected int chatType;
    private onSettingClickListener settingClickListener;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final EMEventListener eventListener = event -> handler.post(this::refresh);
    private final BaseAdapter adapter = new BaseAdapter() {
        public int getCount() { return messages.size(); }

        public Object getItem(int i) { return messages.get(i); }

        public long getItemId(int i) { return i; }

        public View getView(int i, View convertView, ViewGroup parent) {
            EMMessage m = messages.get(i);
            TextView t = convertView != null ? (TextView) convertView : text(parent.getContext(), "", Color.BLACK);
            t.setText(m.getBody() != null ? m.getBody().getMessage() : "[" + m.getType() + "]");
            t.setGravity(m.isReceived() ? Gravity.LEFT : Gravity.RIGHT);
            return t;
        }
    };

    public void setOnSettingClickListener(onSettingClickListener listener) { settingClickListener = listener; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = getActivity();
        Bundle args = getArguments();
        toChatUsername = args.getString("userId");
        chatType = args.getInt("chatType", 1);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(titleBar = new TitleBar(c));
        ChatObj chat = (ChatObj) args.getSerializable("extra_chat");
        titleBar.title.setText(chat != null ? chat.getName() : toChatUsername);
        titleBar.back.setOnClickListener(v -> onBackPressed());
        titleBar.rightLayout.setOnClickListener(v -> showSettings());
        ListView list = new ListView(c);
        list.setAdapter(adapter);
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(linear_endGroup = new LinearLayout(c));
        linear_endGroup.addView(tv_endGroup = text(c, "", Color.GRAY));
        linear_endGroup.setVisibility(View.GONE);
        root.addView(inputMenu = new InputMenu(c));
        final EditText edit = inputMenu.chatPrimaryMenu.editText;
        inputMenu.chatPrimaryMenu.send.setOnClickListener(v -> {
            String text = edit.getText().toString();
            if (text.trim().length() == 0) return;
            edit.setText("");
            sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
        });
        return root;
    }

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

    protected void sendMessage(EMMessage message) {
        if (chatType == 2) message.setChatType(EMMessage.ChatType.GroupChat);
        EMChatManager.getInstance().sendMessage(message, null);
        refresh();
    }

    public void onBackPressed() {
        if (settingClickListener != null) settingClickListener.Exit();
        else getActivity().finish();
    }

    /** Shows the conversation's messages and marks them read. */
    private void refresh() {
        messages.clear();
        EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            messages.addAll(conversation.getAllMessages());
        }
        adapter.notifyDataSetChanged();
    }

    private void showSettings() {
        if (settingClickListener == null) return;
        final boolean group = chatType == 2;
        ActionSheetDialog.OnSheetItemClickListener l = which -> {
            if (which == 1) {
                if (group) settingClickListener.GroupEnd(toChatUsername);
                else settingClickListener.EndChat();
            } else if (group) settingClickListener.GroupExit(toChatUsername);
            else settingClickListener.ReportChater();
        };
        new ActionSheetDialog(getActivity()).builder()
                .addSheetItem(group ? "结束群聊" : "结束对话", ActionSheetDialog.SheetItemColor.Blue, l)
                .addSheetItem(group ? "退出群聊" : "举报", ActionSheetDialog.SheetItemColor.Blue, l).show();
    }

    static TextView text(Context c, String s, int color) {
        TextView t = new TextView(c);
        t.setText(s);
        t.setTextColor(color);
        t.setTextSize(16);
        int pad = (int) (10 * c.getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }
}
