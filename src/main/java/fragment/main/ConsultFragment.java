/*
 * Shows a paged, pull-to-refresh list of experts fetched through ResonanceManager and filtered by
 * type, gender and price fields kept on the fragment. Changing the type radio in the list header
 * reloads from page 0 at once. The gender and price radios in the filter popup only store values
 * until the popup's confirm button reloads. getContent picks the first type from the stored mood
 * type, and checking that header button fires the listener that makes the first request; onResume
 * repeats this after SelectMoodActivity raises its static flag. mPage is shared by the pull
 * handlers and the request callbacks, and RefreshHelper returns the page to keep.
 */
package fragment.main;

import activity.mood.SelectMoodActivity;
import activity.resonance.ExpertDetailActivity;

import adapters.ExpertListAdapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.OperateSharePreferences;

import com.easemob.easeui.images.ThumbnailManager;
import com.forhappy.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import model.ListenerObj;

import resonance.GetExpertListCallback;
import resonance.ResonanceManager;

import utils.RefreshHelper;
import utils.ShowLogUtils;

public class ConsultFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Rows per request, and the multiplier that turns a page number into a start offset.
     */
    private static final int SIZE = 10;

    private List<ListenerObj> mList;
    private ExpertListAdapter mAdapter;
    private PullToRefreshListView mListView;

    private View mHeaderView;
    private RadioGroup mRadioGroup;
    private PopupWindow mFilterExpertDialog;

    private ThumbnailManager mThumbnailManager;
    private ResonanceManager mResonanceManager;

    /**
     * Starts as "0" but is overwritten during initPopupWindow, because that method's default check
     * runs through the already-attached listener; "1" and "2" are the other values the popup
     * writes.
     */
    private String mExpertGender = "0";// 性别筛选
    private int mExpertPrice = 0;// 价格筛选
    /**
     * -1 comes from the all-types button; the other header buttons set 0 through 5, and the value
     * goes straight into the request.
     */
    private int mExpertType = -1;// 咨询师类型筛选

    /**
     * Zero-based page of the latest request; written before each request and again with whatever
     * RefreshHelper returns in the callbacks.
     */
    private int mPage;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mResonanceManager = ResonanceManager.getInstance();
        mThumbnailManager = ThumbnailManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_expert, null);
        initView(view);

        // Checks a header type button, which fires the type listener and so the first page load;
        // initView must run first so that mRadioGroup, the list and the adapter exist.
        getContent();
        return view;

    }

    // 获得咨询师列表
    private void getExpertList(int page) {
        // The page is recorded before the request so the callbacks can pass it to RefreshHelper;
        // the offset is page * SIZE, so page 1 fetches rows 10 to 19 with the current gender and
        // type filters.
        mPage = page;
        mResonanceManager.getExpertList(context, mExpertGender, mExpertType, page * SIZE, SIZE,
                new GetExpertListCallback.OnGetExpertListener() {

                    @Override
                    public void onSuccess(int start, int resultSize, List<ListenerObj> list) {
                        // RefreshHelper gets the list view, adapter, shared list and new rows, and
                        // the page value it returns replaces mPage.
                        mPage = RefreshHelper.onSuccess(context, mListView, mAdapter, mPage, mList,
                                list);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure RefreshHelper decides which page to keep, so a later pull-up
                        // continues from that value.
                        mPage = RefreshHelper.onFailure(mListView, mPage);
                    }

                });
    }

    public void initView(View view) {
        mListView = ((PullToRefreshListView) view.findViewById(R.id.expert_list_view));
        // BOTH enables pull-down, which reloads page 0, and pull-up, which requests the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        initHeader(view);

        // mList and mAdapter are created here, before any request can run, because both request
        // callbacks pass them to RefreshHelper.
        mList = new ArrayList<ListenerObj>();
        mAdapter = new ExpertListAdapter(context, mList, mThumbnailManager);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        initPopupWindow();
    }

    private void initHeader(View v) {
        mHeaderView = v.findViewById(R.id.expert_list_header);
        mRadioGroup = ((RadioGroup) mHeaderView.findViewById(R.id.consult_type_container));

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Maps header buttons to the type code sent to the server; the mapping does not
                // follow button order, e.g. consult_type_1 sends 3 and consult_type_3 sends 1.
                switch (checkedId) {
                    case R.id.consult_type_all: {
                        mExpertType = -1;
                    }
                        break;

                    case R.id.consult_type_1: {
                        mExpertType = 3;
                    }
                        break;

                    case R.id.consult_type_2: {
                        mExpertType = 2;
                    }
                        break;

                    case R.id.consult_type_3: {
                        mExpertType = 1;
                    }
                        break;

                    case R.id.consult_type_4: {
                        mExpertType = 4;
                    }
                        break;

                    case R.id.consult_type_5: {
                        mExpertType = 5;
                    }
                        break;

                    case R.id.consult_type_6: {
                        mExpertType = 0;
                    }
                        break;

                    default:
                        break;
                }

                // Any change of check restarts from page 0; an unknown id leaves mExpertType
                // unchanged but still reloads.
                getExpertList(0);

            }
        });

    }

    /*
     * 初始化PopupWindow
     */
    private void initPopupWindow() {
        // The popup is built once and its view is reused, so the radio selections persist between
        // showings.
        View mFilterView = LayoutInflater.from(context).inflate(R.layout.view_filter_expert, null);

        LinearLayout filterLayout = (LinearLayout) mFilterView
                .findViewById(R.id.view_filter_layout);
        filterLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the outer layout closes the popup without reloading; selections already
                // written to the fields still apply to the next request, such as a pull-down.
                if (mFilterExpertDialog.isShowing()) {
                    mFilterExpertDialog.dismiss();
                }
            }
        });

        RadioGroup genderGroup = (RadioGroup) mFilterView
                .findViewById(R.id.filter_expert_gender_group);
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.filter_expert_gender_any:
                        mExpertGender = "";
                        break;

                    case R.id.filter_expert_gender_male:
                        mExpertGender = "1";
                        break;

                    case R.id.filter_expert_gender_female:
                        mExpertGender = "2";
                        break;

                }

                ShowLogUtils.i("gender=" + mExpertGender);
            }
        });
        // The listener is attached before this default check, so the check writes mExpertGender
        // through it.
        genderGroup.check(R.id.filter_expert_gender_any);

        RadioGroup scopeGroup = (RadioGroup) mFilterView
                .findViewById(R.id.filter_expert_price_group);
        scopeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.filter_expert_price_1:
                        mExpertPrice = 0;
                        break;

                    case R.id.filter_expert_price_2:
                        mExpertPrice = 1;
                        break;

                    case R.id.filter_expert_price_3:
                        mExpertPrice = 2;
                        break;

                }
            }
        });
        // Same ordering for the price default, which sets mExpertPrice to 0.
        scopeGroup.check(R.id.filter_expert_price_1);

        Button filterButton = (Button) mFilterView.findViewById(R.id.filter_expert_confirm);
        filterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm applies the stored gender and price by reloading from page 0.
                mFilterExpertDialog.dismiss();
                getExpertList(0);
            }
        });

        mFilterExpertDialog = new PopupWindow(mFilterView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable together with focusability lets the popup close on outside touches
        // and the back key on platform versions that need a background for that.
        mFilterExpertDialog.setBackgroundDrawable(new BitmapDrawable());
        mFilterExpertDialog.setFocusable(true);

    }

    public void rightButtonClick(View v) {
        // Toggles the popup and drops it below the tapped view v.
        if (mFilterExpertDialog.isShowing()) {
            mFilterExpertDialog.dismiss();
        } else {
            mFilterExpertDialog.showAsDropDown(v);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The expert id comes from a tag on the row view under R.id.expert_id, not from the
        // position; an empty or missing tag only logs.
        String userId = (String) view.getTag(R.id.expert_id);
        if (!TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(context, ExpertDetailActivity.class);
            intent.putExtra("expert_id", userId);
            // Also tells the detail screen which screen opened it.
            intent.putExtra("Activity", "ConsultFragment");
            startActivity(intent);
        } else {
            ShowLogUtils.i("userId is null");
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts at page 0, whatever page was loaded before.
        mPage = 0;
        getExpertList(mPage);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up advances the page before requesting, so after page 0 it asks for offset 10.
        mPage++;
        getExpertList(mPage);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is static and shared; clearing it here means one mood change leads to one
        // re-selection.
        if (SelectMoodActivity.isSelectMood) {
            SelectMoodActivity.isSelectMood = false;
            getContent();
        }
    }

    // 按当前心情类型选中对应的咨询师类型
    private void getContent() {
        // Maps the stored mood type to a header child index: 1 to 3, 2 to 2, 3 to 1, 4 to 4, 5 to
        // 5, and 0 or any other value to 0.
        int type = 0;
        int moodType = OperateSharePreferences.getInstance().getMoodType();
        if (moodType == 4) {
            type = 4;
        }
        if (moodType == 3) {
            type = 1;
        }
        if (moodType == 2) {
            type = 2;
        }
        if (moodType == 1) {
            type = 3;
        }
        if (moodType == 5) {
            type = 5;
        }
        if (moodType == 0) {
            type = 0;
        }

        // The index is a position in mRadioGroup, so the children at these positions must be
        // RadioButtons; checking one fires the type listener, which sets mExpertType and reloads
        // page 0.
        RadioButton typeButton = (RadioButton) mRadioGroup.getChildAt(type);
        typeButton.setChecked(true);
    }

}
