/*
 * Lets the user pick the areas they are good at from a grid built from the good_at string array,
 * preselecting the list passed in the intent. The right title button sends the current selection
 * as a JSON array under editKey through requestEditInformation and rejects an empty selection.
 * Back returns the current selection to the caller with the COMPLETE_GOOD_AT result.
 */
package activity.exam;

import activity.user.BaseInformationActivity;

import adapters.SelectItemAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.forhappy.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

import utils.ToastUtils;

/**
 * 个人资料完善1/3
 * 
 */
public class CompleteInfo1Activity extends BaseInformationActivity {

	private GridView mGridView; // GridView
	private SelectItemAdapter mAdapter; // Adapter
	private ArrayList<String> mList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, false, "个人资料完善1/3");
		setContentView(R.layout.activity_complete_info_1);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void addListener() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void init() {
		super.init();
		// May be null when the extra is absent; it is handed unchanged to the adapter in initData
		// as the initial selection.
		mList = getIntent().getStringArrayListExtra("intent_good_at");
	}

	@Override
	public void initView() {
		mGridView = (GridView) findViewById(R.id.complete_info_good_at);
	}

	@Override
	public void rightButtonClick(View view) {
        // The selection is taken from the adapter at submit time and replaces the list that came
        // from the intent.
        mList = mAdapter.getSelectList();
        if (mList != null && mList.size() != 0) {
            HashMap<String, Object> params = new HashMap<String, Object>();
    		// A selection such as ["a","b"] is sent as one JSON array value under editKey.
    		params.put(editKey, new JSONArray(mList));
            requestEditInformation(params);
        } else {
            ToastUtils.Toast(context, R.string.exam_scope_not_empty);
        }
	}

	@Override
	public void onBackPressed() {
		mList = mAdapter.getSelectList();
		Intent intent = new Intent();
		// Back does no validation, so even an empty or unsaved selection is passed back for the
		// caller to keep.
		intent.putStringArrayListExtra("intent_good_at", mList);
		setResult(CompleteInfoActivity.COMPLETE_GOOD_AT,intent);
		super.onBackPressed();
	}

	@Override
	public void initData() {
		super.initData();
		mAdapter = new SelectItemAdapter(context, getResources()
				.getStringArray(R.array.good_at), mList);
		mGridView.setAdapter(mAdapter);
	}

	@Override
	protected void onRefresh() {
	}

}
