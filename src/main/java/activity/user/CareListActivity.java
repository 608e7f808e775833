/*
 * Lists care items page by page, with pull-to-refresh in both directions, and opens
 * CareDetailActivity for a tapped item. getPopularShareList requests SIZE items starting at page *
 * SIZE from ResonanceManager; RefreshHelper merges the result into mList and the adapter and
 * returns the page to keep. After each success the first item's worry id is saved, and an empty
 * list is swapped for a no-data panel whose button leads to SendMoodActivity. A notice dialog is
 * shown from initData at most once per date.
 */
package activity.user;

import activity.BaseActivity;
import activity.mood.SendMoodActivity;

import adapters.CareListAdapter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.OperateSharePreferences;

import com.easemob.easeui.database.ChatDao;
import com.forhappy.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import model.MoodListObjBean;

import mood.MoodManager;

import resonance.ResonanceManager;

import share.GetCareListCallback;

import utils.GetSystemDateTimeWeek;
import utils.RefreshHelper;

public class CareListActivity extends BaseActivity implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
    /**
     * Page size and offset step: page 2 requests twelve items starting at offset 24.
     */
    private final static  int SIZE = 12;//每页加载条数
    private CareListAdapter mAdapter;
    private List<MoodListObjBean> mList;
    /**
     * Page currently loaded; reassigned from RefreshHelper's return value after each reply.
     */
    private int mPage;
    private PullToRefreshListView mListView;
    private OperateSharePreferences mSharePreferences;
    private MoodManager mCareManager;
    private ResonanceManager mshareManager;
    private RelativeLayout nodata_care;//声明无数据
    private ChatDao chatDao;//数据库操作
    private Button btn_know;//声明Button
    private TextView tv_show,tv_show_bt;//声明TextView
    private Dialog dialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        initTitle(true,true,false,"关怀列表",1);
        setContentView(R.layout.activity_care_list);
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page on resume, so the list is fresh when the user comes back from a
        // detail screen.
        getPopularShareList(0);
    }
    @Override
    protected void init() {
        super.init();
        chatDao = ChatDao.getInstance(this);
        mSharePreferences = OperateSharePreferences.getInstance();
        mshareManager = ResonanceManager.getInstance();
        mCareManager = MoodManager.getInstance();
    }

    @Override
    public void initView() {
        nodata_care = (RelativeLayout) findViewById(R.id.nodata_care);
        tv_show_bt = (TextView) findViewById(R.id.tv_nodata_show_btn);
        tv_show = (TextView) findViewById(R.id.tv_nodata_showtext);
        mListView = (PullToRefreshListView) findViewById(R.id.lv_care_list);
        // Mode BOTH enables pull-down to reload and pull-up to load the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.getRefreshableView().setCacheColorHint(0);
        getPopularShareList(0);
        mList = new ArrayList<MoodListObjBean>();
        mAdapter = new CareListAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        tv_show_bt.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getPopularShareList(0);
    }

    @Override
    public void initData() {

        String data = GetSystemDateTimeWeek.GetCurDataGeshi();
        String savedata = mSharePreferences.getCurrentData();
        Log.e("tag", "获取的时间----" + data);
        Log.e("tag", "保存的时间----" + savedata);
        // Compares the saved date string with today's. When they differ, the dialog shows and
        // today's date is stored, so the dialog appears at most once per date.
        if (!data.equals(savedata)){
            dialogView();
            mSharePreferences.setCurrentData(data);
        }
    }

    public void getPopularShareList(final int page){
        mPage = page;
        mshareManager.getCareList(context, page * SIZE, SIZE, new GetCareListCallback.OnGetCareListener() {
            @Override
            public void onFailure(String msg) {
                // RefreshHelper decides which page index to keep after a failed load.
                mPage = RefreshHelper.onFailure(mListView,mPage);
            }

            @Override
            public void onSuccess(List<MoodListObjBean> list) {
                mPage = RefreshHelper.onSuccess(context,mListView,mAdapter,mPage,mList,list);
                if (mList.size() > 0){
                    // Stores the worry id of the first item; this runs only when the list is
                    // non-empty.
                    mSharePreferences.setResonanceID(mList.get(0).getWorryId());
                    mListView.setVisibility(View.VISIBLE);
                    nodata_care.setVisibility(View.GONE);
                }else {
                    mListView.setVisibility(View.GONE);
                    nodata_care.setVisibility(View.VISIBLE);
                    tv_show_bt.setText("还没有人发心事");
                    tv_show.setText("获得更多曝光");
                }
            }
        });
    }
    @Override
    public void addListener() {
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_nodata_show_btn:
                Intent intent = new Intent(this,SendMoodActivity.class);
                startActivity(intent);
                break;
            // Button from the dialog layout; its listener is attached in dialogView.
            case R.id.btn_dialog_know:
                if(dialog != null){
                    dialog.dismiss();
                }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context,CareDetailActivity.class);
        // Positions are offset by one, so position 1 maps to mList index 0. No TypeView extra is
        // added, so CareDetailActivity takes its worry branch.
        intent.putExtra("CareListObj",mList.get(position - 1));
        Log.e("tag", "wORRYid----" + mList.get(position - 1).getWorryId());
        startActivity(intent);
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling down restarts at page 0.
        mPage = 0;
        getPopularShareList(mPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling up asks for the next page, at offset mPage * SIZE.
        mPage ++;
        getPopularShareList(mPage);
    }
    private void dialogView(){//dialog布局加载
        View view = LinearLayout.inflate(context, R.layout.dialog_care_view, null);
        btn_know = (Button) view.findViewById(R.id.btn_dialog_know);
        btn_know.setOnClickListener(this);
        dialog = new Dialog(context,R.style.MyAlertDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setAttributes(params);
        dialog.show();

    }
}
