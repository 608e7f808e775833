/*
 * Pages through moods from other users who share the mood type stored in preferences, shown in a
 * list that can be pulled in both directions. Each page response is converted from MoodListObjBean
 * to MoodObj and handed to RefreshHelper with the current page and the backing list. The page
 * number the helper returns replaces mPage. Row callbacks from the adapter either send a hug or,
 * for "same feeling", call addSorry and open ChatActivity with the returned talk id.
 */
package activity.resonance;

import activity.BaseActivity;
import activity.chat.ChatActivity;

import adapters.SameMoodListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import app.OperateSharePreferences;

import com.easemob.easeui.model.ChatObj;
import com.forhappy.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import model.MoodListObjBean;
import model.MoodObj;

import mood.MoodManager;
import mood.OnAddSorryListener;
import mood.OnHugCallback;

import resonance.GetSameMoodListCallback;
import resonance.ResonanceManager;

import utils.FHHelper;
import utils.RefreshHelper;
import utils.ShowLogUtils;
import utils.ToastUtils;

public class SameMoodActivity extends BaseActivity implements SameMoodListAdapter.OnSameMoodClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
    private PullToRefreshListView mListView;
    /**
     * Zero-based page index; each request fetches SIZE items starting at mPage * SIZE.
     */
    private int mPage;
    private static final int SIZE = 10;
    private ResonanceManager mResonanceManager;
    private MoodManager mMoodManager;
    private List<MoodObj> mList;
    private SameMoodListAdapter mAdapter;
    /**
     * Read once in init, so a mood changed elsewhere applies only to a new instance of this
     * screen.
     */
    private int mMoodType;

    @Override 
    public void onCreate(Bundle savedInstanceState) {
        initTitle(true, true, false, R.string.same_mode_title);
        setContentView(R.layout.activity_same_mood);
        super.onCreate(savedInstanceState);
        // The first load asks for page 0 while mPage is still at its default of 0.
        getSameMoodList(0);
    }

    @Override
    protected void init() {
        super.init();
        mResonanceManager = ResonanceManager.getInstance();
        mMoodManager = MoodManager.getInstance();
        mMoodType = OperateSharePreferences.getInstance().getMoodType();
    }

    @Override
    public void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.same_mood_list_view);
        // BOTH enables pull-down refresh and pull-up loading of the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void initData() {
        mList = new ArrayList<MoodObj>();
        mAdapter = new SameMoodListAdapter(this, mList, this);
        mListView.setAdapter(mAdapter);
    }
    
    private void getSameMoodList(final int page) {
        // The start index is page * SIZE, so page 2 asks for items 20 to 29.
        mResonanceManager.getSameMoodList(context, mMoodType, page*SIZE, SIZE, new GetSameMoodListCallback.OnGetSameMoodListener() {
            
            @Override
            public void onSuccess(List<MoodListObjBean> beans) {
                List<MoodObj> list = new ArrayList<MoodObj>();
                for (MoodListObjBean bean : beans) {
                    MoodObj mood = new MoodObj();
                    mood.setContent(bean.getText());
                    // Numeric worry and user ids are turned into Strings, as MoodObj stores them.
                    mood.setMoodId(String.valueOf(bean.getWorryId()));
                    mood.setCreatorId(String.valueOf(bean.getUid()));
                    mood.setIsHugged(bean.isHug());
                    mood.setHead(bean.getHead());
                    mood.setNickName(bean.getNickName());
                    list.add(mood);
                }
                // RefreshHelper receives the current page, the shown list and the new items, and
                // returns the page number to keep.
                mPage = RefreshHelper.onSuccess(context, mListView, mAdapter, mPage, mList, list);
            }
            
            @Override
            public void onFailure(String strMsg) {
                ShowLogUtils.e(strMsg);
                // On failure the helper also decides the page to keep, so a failed load-more does
                // not have to leave mPage advanced.
                mPage = RefreshHelper.onFailure(mListView, mPage);
            }
        });
    }

    @Override
    public void addListener() {
        mListView.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onHugClick(String moodId) {
        // A successful hug changes nothing on screen; only failures are reported, as a toast.
        mMoodManager.hug(context, moodId, new OnHugCallback.OnHugListener() {
            
            @Override
            public void onSuccess() {
            }
            
            @Override
            public void onFailure(String strMsg) {
                ToastUtils.Toast(context, strMsg);
            }
        });
    }

    @Override
    public void onSameFeelingClick(final String userId, String moodId, final String head,  final String nickName) {
        // The loading dialog covers the addSorry call and is dismissed on both outcomes.
        showLoadingDialog();
        mMoodManager.addSorry(this, moodId, new OnAddSorryListener() {
            
            @Override
            public void onSuccess(String talkId) {
                dismissLoadingDialog();
                Intent intent = new Intent(SameMoodActivity.this, ChatActivity.class);
                // The chat object uses type 2 with the talk id that addSorry returned, plus the
                // other user's head and nickname from the row.
                ChatObj chatObj = new ChatObj(head, nickName, 2, userId, talkId);
                intent.putExtra("extra_chat", chatObj);
                // A greeting text from FHHelper goes along with the chat object under the "hi"
                // key.
                intent.putExtra("hi", FHHelper.getHelloText(context));
                startActivity(intent);
            }
            
            @Override
            public void onFailure(String strMsg) {
                dismissLoadingDialog();
                showToast(strMsg);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling down resets to the first page before the request.
        mPage = 0;
        getSameMoodList(mPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling up advances the page before the request, so the failure path relies on
        // RefreshHelper.onFailure to correct it.
        mPage += 1;
        getSameMoodList(mPage);
    }

}
