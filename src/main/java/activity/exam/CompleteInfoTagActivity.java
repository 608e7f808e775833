/*
 * Shows six fixed personal labels in a single-choice grid, preselecting the position passed in as
 * "intent_labels". The right button saves the chosen position through the inherited edit request,
 * while Back returns it to the caller with result code COMPLETE_TAG.
 */
package activity.exam;

import activity.user.BaseInformationActivity;

import adapters.SingleSelectAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.forhappy.R;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 完善资料  --> 选择个人标签
 */
public class CompleteInfoTagActivity extends BaseInformationActivity {

    private GridView mGridView;
    private SingleSelectAdapter mAdapter;
    private int mTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initTitle(true, true, false, "个人资料完善1/3");
        setContentView(R.layout.activity_complete_info_tag);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        super.init();

        // The label's position, an int as CompleteInfoActivity sends and reads "intent_labels";
        // -1 when none is chosen yet.
        mTag = getIntent().getIntExtra("intent_labels", -1);
    }

    @Override
    public void initView() {
        mGridView = (GridView) findViewById(R.id.complete_info_tag);
    }

    @Override
    public void initData() {
        super.initData();

        // A label is identified by its index in this array, so reordering it changes which label
        // stored values refer to.
        String[] labels = {"暖心大叔", "逗比青年", "知心姐姐", "萌妹子", "星相占卜", "心理陪护"};
        mAdapter = new SingleSelectAdapter(context, Arrays.asList(labels));
        mGridView.setAdapter(mAdapter);
        // Without a passed-in label nothing is preselected.
        if (mTag != -1) {
            mAdapter.setSelectItem(mTag);
        }
    }

    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The selected label is saved through the inherited editKey request instead of being sent
     * back through the activity result.
     */
    @Override
    public void rightButtonClick(View v) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The value is the selected index, e.g. 2 for the third label.
        params.put(editKey, mAdapter.getSelectedPosition());
        requestEditInformation(params);
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // setResult must run before super.onBackPressed finishes the activity, or the caller gets
        // no data.
        intent.putExtra("intent_labels", mAdapter.getSelectedPosition());
        setResult(CompleteInfoActivity.COMPLETE_TAG, intent);
        super.onBackPressed();
    }
}
