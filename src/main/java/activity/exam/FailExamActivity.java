/*
 * Shows the failed-exam screen whose single button restarts the exam.
 */
package activity.exam;

import activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.forhappy.R;

/**
 * 倾听者考试 --> 失败
 */
public class FailExamActivity extends BaseActivity {

    private Button mButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initTitle(true, true, false, "认证失败");
        setContentView(R.layout.activity_exam_failed);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {
        mButton = (Button) findViewById(R.id.exam_failed_again);
    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {
        mButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new ExamActivity begins with empty scores, and finishing removes this page from the
        // back stack.
        Intent intent = new Intent(this, ExamActivity.class);
        startActivity(intent);
        finish();
    }
}
