/*
 * Extends the library conversation list to open chats from its rows. onCreateView sets up the
 * local chat store and request manager and reads the mode type. initView adds the row listeners,
 * an empty-list action that depends on mode type, and a notification entry. A tapped row is looked
 * up in ChatDao, and a cached entry opens ChatActivity at once. An uncached group is fetched from
 * the server, and an uncached single user from listener/info; each is cached before the chat
 * opens. A long press asks for confirmation, then deletes the conversation.
 */
package fragment.main;

import activity.SlidingActivity;
import activity.chat.ChatActivity;
import activity.chat.ChatConstants;
import activity.chat.NotificationActivity;
import activity.mood.SendMoodActivity;
import activity.user.CareListActivity;


import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import app.Constants;
import app.OperateSharePreferences;

import com.easemob.EMValueCallBack;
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
import java.util.List;

import model.ChatListBean;
import model.UserInfoBean;
import model.UserObj;

import net.BaseRequestCallBack;
import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import utils.ParamsUtils;
import utils.ProcessJson;

public class MessageFragment extends EaseConversationListFragment implements ChatConstants{
	private ArrayList<ChatListBean> beans;
	private ImageView imgTip;
	private PullToRefreshListView pullListView;
	private ListView mListView;
	private View headerView,headerClickView;
	private NetReqManager netReqManager;
	private ChatDao chatDao;
	/**
	 * Activity kept from onAttach; it serves intents, ChatDao and toasts, including inside request
	 * and group callbacks.
	 */
	private Context context;

	@Override
	public void onStart() {
		
		super.onStart();
		
	}
	@Override
	public void onAttach(Activity activity) {
		// Each attach is matched by the decrement in onDetach.
		Constants.TASK_NUMBER ++;
		context = activity;
		super.onAttach(activity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		chatDao = ChatDao.getInstance(context);
		netReqManager = NetReqManager.getInstance();
		isGroup =false;
		// modeType is also read later by the empty-list listener set in initView.
		modeType = OperateSharePreferences.getInstance().getModeType();
		Log.e("tag", "modeType-------"+modeType);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		addListener();
		setNoDataListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mode type 1 opens the mood composer; any other value opens the care list.
				if(modeType == 1){
					startActivity(new Intent(getActivity(), SendMoodActivity.class));
				}else{
					startActivity(new Intent(getActivity(), CareListActivity.class));
				}
				
			}
		});
		setNotifiLister(new onsetNotifiLister() {
			
			@Override
			public void setNotifiLister() {
				startActivity(new Intent(context,NotificationActivity.class));
			}
		});
	}
	
	private void addListener(){
		setConversationListItemClickListener(new EaseConversationListItemClickListener() {
			@Override
			public void onListItemClicked(final EMConversation conversation) {

				LogUtils.e("用户ID------"+conversation.getUserName());

					// Looked up by the conversation's user name, which for a group chat is the
					// group id.
					ChatObj chatObj = chatDao.selectUser(conversation.getUserName());
				LogUtils.e("用户chatObj------"+chatObj);

				if(chatObj == null){
					if(conversation.getType() == EMConversation.EMConversationType.GroupChat){
						// The group list is refreshed from the server before the group is read. An
						// EaseMobException only prints a stack trace, and onError ignores the
						// error, so the tap has no visible effect in those cases.
						EMGroupManager.getInstance().asyncGetGroupsFromServer(new EMValueCallBack<List<EMGroup>>() {
							@Override
							public void onSuccess(List<EMGroup> value) {
								try {
									EMGroup group = EMGroupManager.getInstance().getGroupFromServer(conversation.getUserName());
									// Cached with an empty head, type 2 and the group id as both
									// ids, so the next tap on this row takes the cached branch.
									ChatObj chatObjs = new ChatObj("",group.getGroupName(),2,conversation.getUserName(),conversation.getUserName());
									chatDao.insertUser(chatObjs);
									Intent intent = new Intent(context,ChatActivity.class);
									intent.putExtra("extra_chat", chatObjs);
									intent.putExtra("chatType", 2);
									// An empty type lets ChatActivity take it from the group description.
									intent.putExtra("type", "");
									SlidingActivity.hideDotIfNeed();
									startActivity(intent);
								} catch (EaseMobException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onError(int error, String errorMsg) {

							}
						});
					}else{
						// The chat opens later, from the request callback, once the user info
						// arrives.
						requestUserInformation(conversation.getUserName());
						return;
					}
				}else{
					Intent intent = new Intent(context,ChatActivity.class);
					intent.putExtra("extra_chat",chatObj);
					// 2 marks a group and 1 a single chat for ChatActivity.
					intent.putExtra("chatType", conversation.getType() == EMConversation.EMConversationType.GroupChat ? 2 : 1);
					intent.putExtra("type", "");
					SlidingActivity.hideDotIfNeed();
					startActivity(intent);
				}

			}


			@Override
			public void onListItemLongClicked(final EMConversation conversation) {
				
				// The conversation is deleted only on confirm, followed by refresh() to redraw the
				// list; cancel closes the dialog without changes.
				AlertDialog altetdialog = new AlertDialog(getActivity()).builder();
				altetdialog.setMsg("确定要删除会话吗");
				altetdialog.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String userId = conversation.getUserName();
						EMChatManager.getInstance().deleteConversation(userId);
						refresh();
					}
				});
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
	
	/**
	 * 获取用户信息
	 */
	private void requestUserInformation(String uid) {
		Log.e("tag", "mkeyid---"+uid);
		netReqManager.post("listener/info", ParamsUtils.QueryUserInfo(uid), new NormalRequestCallBack(
				new NormalRequestCallBack.OnGetJsonListener() {
					@Override
					public void onSuccess(int code, String msg,
							JSONObject resultObject) {
						Log.e("TAG", resultObject.toString());
						UserInfoBean userInfoBean = ProcessJson
								.processMyJson(resultObject.toString(),
										UserInfoBean.class);
						if (userInfoBean.getCode() == BaseRequestCallBack.CODE_SUCCESS) {
							UserObj userinfo = userInfoBean.getData();
							ChatObj chatObj = new ChatObj(userinfo.getHead(),userinfo.getName(),
									2,userinfo.getUid(),userinfo.getUid());
							// Cached so the next tap on this conversation finds the entry and
							// opens the chat without a request.
							chatDao.insertUser(chatObj);
							Intent intent = new Intent(context,ChatActivity.class);
							intent.putExtra("extra_chat",chatObj);
							intent.putExtra("chatType", 1);
							SlidingActivity.hideDotIfNeed();
							startActivity(intent);
						}
					}
					
					@Override
					public void onFailure(String msg) {
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
				}));
	}



}
