/*
 * Runs the listener exam: ExamHelper supplies the questions, a ViewPager shows one per page, and
 * answering records that question's score and advances a page. After the last question the summed
 * score picks PassExamActivity or FailExamActivity and this screen finishes. A reflective swap of
 * the pager's scroller sets the page-turn duration.
 */
package activity.exam;

import activity.BaseActivity;

import adapters.ExamPaperAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.forhappy.R;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import listener.ListenerManager;

import model.ExamPaperObj;

import utils.ExamHelper;

import view.FixedSpeedScroller;

/**
 * 倾听者考试
 */
public class ExamActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        ExamPaperAdapter.OnPaperItemClickListener {

    private ViewPager mViewPager;

    /**
     * Used only as the footer's total; it is not derived from mList.
     */
    private int mExamPaperCount = 10;

    private ExamPaperAdapter mAdapter;

    private static final int PASS_SCORE = 3; //通过考试的分数

    private List<ExamPaperObj> mList;

    private TextView mExamPageFooter; //页脚

    /**
     * Keyed by question position, so answering the same question again replaces its score instead
     * of adding to it.
     */
    private HashMap<Integer, Integer> mScore;

    private ListenerManager mListenerManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initTitle(true, true, false, "倾听者认证");
        setContentView(R.layout.activity_exam);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void init() {
        super.init();
        mListenerManager = ListenerManager.getInstance();
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) findViewById(R.id.exam_content);
        mExamPageFooter = (TextView) findViewById(R.id.exam_page_footer);
    }

    @Override
    public void initData() {
        mScore = new HashMap<>();
        mList = ExamHelper.getExamPaper();
    }

    private int getScore() {
        int score = 0;
        // Sums the latest score of each answered question; e.g. scores 1, 0, 1, 1 give 3.
        for (int val : mScore.values()) {
            score += val;
        }

        LogUtils.e("score === " + score);
        return score;
    }

    @Override
    public void addListener() {
        mAdapter = new ExamPaperAdapter(context, mList, this);
        mViewPager.setAdapter(mAdapter);

        setViewPagerScrollSpeed();

        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(int position, int score) {
        mScore.put(position, score);
        // position + 1 >= size detects the last question; e.g. with 10 questions, position 9 ends
        // the exam.
        if (position + 1 >= mList.size()) {
            Intent intent = new Intent();
            // A total of at least PASS_SCORE (3) passes, so the 3 from the example above reaches
            // PassExamActivity.
            intent.setClass(this, getScore() >= PASS_SCORE ? PassExamActivity.class : FailExamActivity.class);
            startActivity(intent);

            // Finishing keeps Back on the result screen from returning to a completed exam.
            finish();
        } else {

            mViewPager.setCurrentItem(position + 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page positions start at 0, so position 2 shows as 3 of mExamPaperCount.
        mExamPageFooter.setText(getString(R.string.exam_page_footer, position + 1, mExamPaperCount));
    }

    /**
     * set the speed of ViewPager
     */
    private void setViewPagerScrollSpeed() {
        try {
            Field mScroller;
            // ViewPager has no public way to set its scroll duration, so its private mScroller
            // field is replaced through reflection.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(mViewPager.getContext());
            scroller.setmDuration(1000);
            mScroller.set(mViewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
