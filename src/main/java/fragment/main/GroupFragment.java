/*
 * Shows the inherited conversation list in group mode and opens a group chat when a row is tapped.
 * onCreateView marks the list as group-only and loads the stored mode before the base fragment
 * builds its view. initView then installs the row, notification and empty-state handlers. A tap
 * looks the group up on a worker thread, first locally and then on the server, and hands the
 * result to a Handler that starts ChatActivity on the thread that created it. A long tap asks for
 * confirmation, deletes the conversation and refreshes the list.
 */
package fragment.main;

import activity.SlidingActivity;
import activity.chat.ChatActivity;
import activity.chat.ChatConstants;
import activity.chat.NotificationActivity;
import activity.user.ApplyActivity;
import activity.user.ShareClassFragmentActivity;


import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import app.Constants;
import app.OperateSharePreferences;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.database.ChatDao;
import com.easemob.easeui.model.ChatObj;
import com.easemob.easeui.ui.EaseConversationListFragment;
import com.easemob.easeui.widget.AlertDialog;
import com.easemob.exceptions.EaseMobException;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

import model.ChatListBean;

public class GroupFragment extends EaseConversationListFragment implements
		ChatConstants {

	private Context context;
	private View headerView, headerClickView;
	private PullToRefreshListView pullListView;
	private ListView mListView;
	private ChatDao chatDao;
	private ImageView imgTip;
	private ArrayList<ChatListBean> beans;
	private ChatObj chatObj;
	private String type;
	private EMGroup group;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onAttach(Activity activity) {
		// Same shared counter as the other main fragments, raised on attach and lowered in
		// onDetach.
		Constants.TASK_NUMBER++;
		// The Activity is kept as context before onCreateView uses it to obtain ChatDao.
		context = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		chatDao = ChatDao.getInstance(context);
		// 设置群聊
		isGroup = true;
		modeType = OperateSharePreferences.getInstance().getModeType();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		addListener();
		LogUtils.e("初始化回话ui");
		setNotifiLister(new onsetNotifiLister() {
			@Override
			public void setNotifiLister() {
				startActivity(new Intent(context, NotificationActivity.class));
			}
		});
		setNoDataListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no conversations, mode 1 leads to ShareClassFragmentActivity and any other
				// mode leads to ApplyActivity.
				if (modeType == 1) {
					startActivity(new Intent(getActivity(),
							ShareClassFragmentActivity.class));
				} else {
					startActivity(new Intent(getActivity(), ApplyActivity.class));
				}
			}
		});
	}

	private void addListener() {
		setConversationListItemClickListener(new EaseConversationListItemClickListener() {
			// This Handler is built while initView runs, so it is bound to that thread's looper.
			// The worker thread below reports through it instead of starting the activity itself.
			Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					// Message 100 means the group was found and stored locally. group and chatObj
					// are read from the fields the click just set.
					case 100:
						Log.e("tag", "组ID-----" + String.valueOf(group));
						Intent intent = new Intent(context, ChatActivity.class);
						intent.putExtra("extra_chat", chatObj);
						Log.e("tag", "组-----" + group.getDescription());
						// A group whose description contains "分享会" opens as type "1", and any
						// other group opens as type "2".
						if (group.getDescription().contains("分享会")) {
							type = "1";
						} else {
							type = "2";
						}
						intent.putExtra("type", type);
						intent.putExtra("chatType", 2);
						SlidingActivity.hideDotIfNeed();
						startActivity(intent);
						break;
					// Message 101 means neither the local store nor the server had the group; only
					// a log line follows, and nothing opens.
					case 101:
						Log.e("TAG", "组为空----");
						break;
					}
				};
			};

			@Override
			public void onListItemClicked(final EMConversation conversation) {
				LogUtils.e("我点击了----" + conversation.getUserName());
				// chatObj is read on the calling thread before the worker starts, so the handler
				// later sees the value for this click.
				chatObj = chatDao.selectUser(conversation.getUserName());
				LogUtils.e("用户chatObj------" + String.valueOf(chatObj));
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							// The local cache is tried first, and the server is asked only when
							// the cache returns null. A found group is saved locally, so later
							// taps can skip the server call.
							group = EMGroupManager.getInstance().getGroup(
									conversation.getUserName());
							if (group == null)
								group = EMGroupManager.getInstance()
										.getGroupFromServer(
												conversation.getUserName());
							if (group != null) {
								EMGroupManager.getInstance()
										.createOrUpdateLocalGroup(group);
								handler.sendEmptyMessage(100);
							} else {
								handler.sendEmptyMessage(101);
							}
						} catch (EaseMobException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}

			@Override
			public void onListItemLongClicked(
					final EMConversation conversation) {
				final AlertDialog altetdialog = new AlertDialog(getActivity())
						.builder();
				altetdialog.setMsg("确定要删除会话吗");
				altetdialog.setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The conversation's user name is the id used to delete it, and refresh()
						// then reloads the inherited list.
						String userId = conversation.getUserName();
						EMChatManager.getInstance()
								.deleteConversation(userId);
						refresh();

					}
				});
				// Cancel runs no code of its own.
				altetdialog.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
				altetdialog.show();
			}
		});

	}

	@Override
	public void onDetach() {
		Constants.TASK_NUMBER--;
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
