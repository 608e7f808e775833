/*
 * Edits one basic-profile field like EditUserInfoActivity, pre-filling the input from
 * "extra_default_input" and saving through requestEditPsyInformation under editKey. It also reads
 * "extra_edit_key" into type. When type is "profession", the save is refused for input shorter
 * than five characters.
 */
package activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.forhappy.R;

import java.util.HashMap;

/**
 * 基本资料单条编辑Activity
 */
public class EditUserInfoActivity1 extends BasePsyInformationActivity {

    private EditText et_input;
    /**
     * Value of the "extra_edit_key" extra, read in initData; rightButtonClick calls equals on it,
     * so it must be non-null by the time save is pressed with non-empty input.
     */
    private String type;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        initTitle(true, true, true, R.string.edit_userinfo_title);
        setContentView(R.layout.activity_edit_user_info);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        this.et_input = (EditText) findViewById(R.id.et_input_activity_edit_user_info);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.height_edittext_login));
        this.et_input.setLayoutParams(layoutParams);

        this.btn_right.setTextColor(getResColor(R.color.text_blue_0092ff));
        this.btn_right.setText("保存");
    }

    @Override
    public void initData() {
        super.initData();
        String default_input = this.extraIntent.getStringExtra("extra_default_input");
        type = extraIntent.getStringExtra("extra_edit_key");
        if (!TextUtils.isEmpty(default_input)) {
            this.et_input.setText(default_input);
            this.et_input.setSelection(default_input.length());
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void rightButtonClick(View v) {
        String input = et_input.getText().toString();
        if (TextUtils.isEmpty(input)) {
            showToast("输入内容不可为空");
            return;
        } else if ( type.equals( "profession" ) && input.length() < 5 ){
            showToast("输入内容不得少于5个字");
        } else{
            HashMap<String, Object> params = new HashMap<>();
            // The map key is the base class's editKey, not the local type string.
            params.put(editKey, input);
            requestEditPsyInformation(params);
        }
    }

    @Override
    protected void onRefresh() {

    }


    @Override
    public void addListener() {

    }
}
