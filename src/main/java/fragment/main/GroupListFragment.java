/*
 * Lists the user's groups, each with its last message and unread count, plus an empty-state panel
 * whose text and button depend on the stored mode. Views are bound once in onCreateView. refresh()
 * rebuilds the whole list from the local group store on every onResume and after a
 * swipe-to-refresh server sync succeeds. It joins each EMGroup with the group or chat-room
 * conversation whose user name equals the group id, and splits the group description into a type
 * and an optional image URL. Tapping a group makes sure a ChatObj exists for it in ChatDao and
 * then opens ChatActivity.
 */
package fragment.main;

import activity.SlidingActivity;
import activity.chat.ChatActivity;
import activity.chat.NotificationActivity;
import activity.mood.SendMoodActivity;
import activity.user.CareListActivity;

import adapters.GroupListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.OperateSharePreferences;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.database.ChatDao;
import com.easemob.easeui.model.ChatObj;
import com.forhappy.R;

import fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import model.GroupBean;

public class GroupListFragment extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener {

	public ListView listView;
	private ChatDao chatDao;
	private ChatObj chatObj;
    private int modeType;
    private TextView tv_show,tv_show_btn;
    private LinearLayout headerClickView;
    private RelativeLayout nomessage_layout;
	private List<GroupBean> alllist;
	private GroupBean groupBean;
	private String type;
	private GroupListAdapter adapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Groups read from EMGroupManager; the list is replaced on each refresh.
	 */
	protected List<EMGroup> grouplist;
	/**
	 * Refilled on each refresh with non-empty group and chat-room conversations, newest first. It
	 * is created here so that clear() works on the first refresh.
	 */
	protected List<EMConversation> conversationList = new ArrayList<EMConversation>();
	
	@Override
	public View onCreateView( LayoutInflater inflater,
			 ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_my_group, container,
				false);
		InitView(view);
		InitData();
		return view;
	}

	private void InitView(View view) {
		chatDao = ChatDao.getInstance(context);
        listView=(ListView) view.findViewById(R.id.lv_mygroup);
        swipeRefreshLayout=(SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
		headerClickView= (LinearLayout) view.findViewById(R.id.gl_click_header_fragment_message);
		nomessage_layout= (RelativeLayout) view.findViewById(R.id.nomessage_layout);
		tv_show= (TextView) view.findViewById(R.id.tv_nodata_showtext);
		tv_show_btn= (TextView) view.findViewById(R.id.tv_nodata_show_btn);
		// modeType is read once here and later reused by onClick, so a mode change shows only
		// after the view is rebuilt.
		modeType = OperateSharePreferences.getInstance().getModeType();
		if (modeType == 1) {
			tv_show_btn.setBackgroundResource(R.drawable.shape_tv);
			tv_show_btn.setTextColor(getResources().getColor(R.color.blue_text));
			tv_show.setText("困扰你的烦恼，不如有人知道");
			tv_show_btn.setText("参加分享会");
		} else {
			tv_show_btn.setTextColor(getResources().getColor(R.color.red_text));
			tv_show_btn.setBackgroundResource(R.drawable.shape_red_tv);
			tv_show.setText("还没有发起过分享会");
			tv_show_btn.setText("去发起分享会");
		}
	}

	private void InitData() {
		headerClickView.setOnClickListener(this);
		tv_show_btn.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// The returned groups are not used here; success only triggers refresh(), which
				// reads EMGroupManager.getAllGroups().
				EMGroupManager.getInstance().asyncGetGroupsFromServer(new EMValueCallBack<List<EMGroup>>(){

					@Override
					public void onSuccess(List<EMGroup> value) {
						handler.sendEmptyMessage(0);
					}

					@Override
					public void onError(int error, String errorMsg) {
						handler.sendEmptyMessage(1);
					}
				});
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}
	
	/**
	 * Created when the fragment object is built, so messages are handled on that thread's looper.
	 * 0 signals a successful server sync and 1 a failure, and both stop the spinner.
	 */
	Handler handler =new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				swipeRefreshLayout.setRefreshing(false);
				refresh();
				break;
			case 1:
				System.out.println("获取群组失败");
				swipeRefreshLayout.setRefreshing(false);
				break;
			}
		};
	};
	
	private void refresh() {
		// A fresh list and a new adapter are built on every call, so no earlier rows are reused.
		alllist = new ArrayList<GroupBean>();
		alllist.clear();
		conversationList.clear();
		conversationList.addAll(loadConversationList());
		grouplist = EMGroupManager.getInstance().getAllGroups();
		for (int i = 0; i < grouplist.size(); i++) {
			groupBean = new GroupBean();
			groupBean.setName(grouplist.get(i).getGroupName());
			groupBean.setGroupId(grouplist.get(i).getGroupId());
			String description = grouplist.get(i).getDescription();
			if (description.contains("http://")) {
				String[] result = description.split("http://");
				groupBean.setHead("http://" + result[1]);
				groupBean.setType(result[0]);
			}else{
				groupBean.setType(description);
			}
			// Conversations match when their user name equals the group id. A group with no match
			// gets no message or unread count set here.
			for(int j = 0;j<conversationList.size();j++){
				if(conversationList.get(j).getUserName().equals(grouplist.get(i).getGroupId())){
					groupBean.setMessage(conversationList.get(j).getLastMessage());
					groupBean.setNoreadnum(conversationList.get(j).getUnreadMsgCount());
				}
			}
			alllist.add(groupBean);
		}
		// An empty group list hides the swipe layout and shows the no-data panel; otherwise the
		// reverse.
		if(alllist.size()>0){
			swipeRefreshLayout.setVisibility(View.VISIBLE);
			nomessage_layout.setVisibility(View.GONE);
		}else{
			swipeRefreshLayout.setVisibility(View.GONE);
			nomessage_layout.setVisibility(View.VISIBLE);
		}
		Log.e("tag", "alllist---"+alllist.size());
		adapter = new GroupListAdapter(context, alllist);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * 获取所有会话
	 */
	protected List<EMConversation> loadConversationList() {
		// 获取所有会话
		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
		// 过滤掉messges seize为0的conversation
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();

		// The loop holds the Hashtable's own lock, which its synchronized methods also take, so
		// those methods cannot run on it during the loop.
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				// Conversations with no messages are skipped, and of the rest only group chats and
				// chat rooms are kept, keyed by the time of their last message.
				if (conversation.getAllMessages().size() != 0) {
					if(conversation.getType() == EMConversation.EMConversationType.GroupChat
							|| conversation.getType() == EMConversation.EMConversationType.ChatRoom){
						//这里进行了过滤，规定只在会话列表中显示群聊
						sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
					}
				}
			}
		}
		// A sort failure is only printed, and the list stays in the table's iteration order.
		try {
			sortConversationByLastChatTime(sortList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (Pair<Long, EMConversation> sortItem : sortList) {
			list.add(sortItem.second);
		}
		return list;
	}
	
	/**
	 * 根据最后一条消息的时间排序
	 */
	private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
		Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
			@Override
			public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {
				// Sorts by descending time. For times 5 and 9, compare(5, 9) returns 1, so 9 comes
				// first. Equal times return 0, and Collections.sort keeps them in their existing
				// order.
				if (con1.first.equals(con2.first)) {
					return 0;
				} else if (con2.first > con1.first) {
					return 1;
				} else {
					return -1;
				}
			}
		});
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, View view,
			final int position, final long id) {
				// position indexes alllist directly, since this ListView has no header rows.
				GroupBean gruopbean=alllist.get(position);
			     chatObj=chatDao.selectUser(alllist.get(position).getGroupId());
			     // On the first open of a group with no stored ChatObj, one is built from the bean
			     // (head, name, 2, and the group id twice) and saved, so later taps find it.
			     if(chatObj==null){ 
			     chatObj=new ChatObj(gruopbean.getHead(), gruopbean.getName(),2, gruopbean.getGroupId(), gruopbean.getGroupId());
			     chatDao.insertUser(chatObj);
			   }
			     Intent intent = new Intent(context, ChatActivity.class);
			     intent.putExtra("extra_chat", chatObj);
			     // Only a type exactly equal to "分享会" opens as "1"; every other type opens as "2".
			     if(alllist.get(position).getType().equals("分享会")){
			    	 type="1";
			     }else{
			    	 type="2";
			     }
			     intent.putExtra("type", type);
			     intent.putExtra("chatType",  2);
			     SlidingActivity.hideDotIfNeed();
			     startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gl_click_header_fragment_message://跳转到系统消息列表
			startActivity(new Intent(getActivity(), NotificationActivity.class));
			break;
		case R.id.tv_nodata_show_btn:
			// Mode 1 sends the empty-state button to SendMoodActivity and any other mode to
			// CareListActivity, the same split that chose the button text in InitView.
			if (modeType == 1) {
				startActivity(new Intent(getActivity(), SendMoodActivity.class));

			} else {
				startActivity(new Intent(getActivity(), CareListActivity.class));
			}
			break;
		}
	}
}
