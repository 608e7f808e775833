/*
 * Shows the passed-exam screen whose button leads to the profile completion form.
 */
package activity.exam;

import activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.forhappy.R;

/**
 * 倾听者考试 --> 通过
 */
public class PassExamActivity extends BaseActivity {

    private Button mButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initTitle(true, true, false, "认证成功");
        setContentView(R.layout.activity_exam_pass);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mButton = (Button) findViewById(R.id.exam_pass_next);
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
        // This screen is not finished, so Back from CompleteInfoActivity returns here; a
        // successful submit there clears the task anyway.
        Intent intent = new Intent(this, CompleteInfoActivity.class);
        startActivity(intent);
    }
}
