/*
 * Screen where the user applies for a new topic by entering a title and content. On a button tap
 * the text is checked for length and completeness, then posted to symposium/apply with fixed pid
 * and category values. A success code shows the server's detail message and closes the screen.
 */
package activity.user;

import activity.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.forhappy.R;

import net.BaseRequestCallBack;
import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import utils.NormalUtils;
import utils.ParamsUtils;

public class AppZhuantiActivity extends BaseActivity {
    private Button mbtnShenqinZhuanti;
    private EditText medtTitle;
    private EditText medtContent;
    private NetReqManager netReqManager;
    private String title;
    private String content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initTitle(true, true, false, "我要申请专题");
        setContentView(R.layout.activity_appzhuanti);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mbtnShenqinZhuanti = (Button) findViewById(R.id.btn_shenqing_zhuanti);
        medtTitle = (EditText) findViewById(R.id.edt_zhuanti_title);
        medtContent = (EditText) findViewById(R.id.edt_zhuanti_content);
    }

    @Override
    public void initData() {
        netReqManager = NetReqManager.getInstance();

    }

    @Override
    public void addListener() {
        mbtnShenqinZhuanti.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_shenqing_zhuanti:
                title = medtTitle.getText().toString();
                content = medtContent.getText().toString();
                // Checks run in order, so a 7-character title is rejected before the content is
                // looked at, and content of 49 characters is rejected even with a valid title.
                if (title.length()<8) {
                    showToast("申请主题不能少于8个字");
                } else if (content.length()<50) {
                    showToast("申请内容不能少于50个字");
                } else {
                    if (NormalUtils.isEmpty(title, content)) {
                        showToast("请完整填写申请信息");
                    } else {
                        // Both pid and category are always sent as 1.
                        int pid = 1;
                        int category = 1;

                        appZhuanti(pid, title, content,category);
                    }
                }
               break;
            default:
                break;
        }
    }

    private void appZhuanti(int pid, String title, String content,int category) {
        netReqManager.post("symposium/apply", ParamsUtils.appzhuantiParams(pid, title, content,category),new NormalRequestCallBack(this,new NormalRequestCallBack.OnGetJsonListener(){

            @Override
            public void onSuccess(int code, String msg, JSONObject resultObject) {
                // Only the success code is handled; any other code leaves the screen open without
                // a message.
                switch (code){
                    case BaseRequestCallBack.CODE_SUCCESS:
                        try {
                            // "data" is read as a string and parsed again as JSON to reach
                            // "detailMessage".
                            String data = resultObject.getString("data");
                            JSONObject JsonData = new JSONObject(data);

                            String detailMessage = JsonData.getString("detailMessage");
                            showToast(detailMessage);
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                }


            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(AppZhuantiActivity.this, msg, Toast.LENGTH_SHORT).show();

            }
        }){

        });

    }
}
