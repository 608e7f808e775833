/*
 * Collects an application for a class or meeting: title, content, contact details and a start time
 * picked in a date and time dialog. The view step wires the fields and the picker, the data step
 * gets the request manager, and the listener step attaches the submit button. On submit the input
 * is checked in a fixed order and then posted. When the server reports success, its detail message
 * is shown and the screen closes.
 */
package activity.user;

import activity.BaseActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.forhappy.R;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.BaseRequestCallBack;
import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import utils.NormalUtils;
import utils.ParamsUtils;

public class ApplyActivity extends BaseActivity{

    private EditText medtDate;

    private Button mbtnShenqinClass;
    private EditText medtTitle;
    private EditText medtContent;
    private EditText medtMoney;
    private EditText medtWeixin;
    private EditText medtPhone;
    private NetReqManager netReqManager;
    private String title;
    private String content;
    private String weixin;
    private String phone;
    private String dates;
    /**
     * The eight option boxes are also gathered into checkBoxs, so their state can be read in one
     * loop when the form is submitted.
     */
    private CheckBox cb1;
    private CheckBox cb2;
    private CheckBox cb3;
    private CheckBox cb4;
    private CheckBox cb5;
    private CheckBox cb6;
    private CheckBox cb7;
    private CheckBox cb8;

    private List<CheckBox> checkBoxs = new ArrayList<CheckBox>();
    private String checkboxContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initTitle(true, true, false, getString(R.string.apply));
        setContentView(R.layout.activity_apply);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        medtDate = (EditText) findViewById(R.id.edt_date);
        // An input type of 0 keeps the soft keyboard from opening, so the date field can only be
        // filled through the picker dialog.
        medtDate.setInputType(0);
        mbtnShenqinClass = (Button) findViewById(R.id.btn_shenqing_class);
        medtTitle = (EditText) findViewById(R.id.edt_class_title);
        medtContent = (EditText) findViewById(R.id.edt_class_content);
        medtMoney = (EditText) findViewById(R.id.edt_class_money);
        medtWeixin = (EditText) findViewById(R.id.edt_class_weixin);
        medtPhone = (EditText) findViewById(R.id.edt_class_phone);
        cb1 = (CheckBox) findViewById(R.id.apply_checkBox1);
        cb2 = (CheckBox) findViewById(R.id.apply_checkBox2);
        cb3 = (CheckBox) findViewById(R.id.apply_checkBox3);
        cb4 = (CheckBox) findViewById(R.id.apply_checkBox4);
        cb5 = (CheckBox) findViewById(R.id.apply_checkBox5);
        cb6 = (CheckBox) findViewById(R.id.apply_checkBox6);
        cb7 = (CheckBox) findViewById(R.id.apply_checkBox7);
        cb8 = (CheckBox) findViewById(R.id.apply_checkBox8);
        checkBoxs.add(cb1);
        checkBoxs.add(cb2);
        checkBoxs.add(cb3);
        checkBoxs.add(cb4);
        checkBoxs.add(cb5);
        checkBoxs.add(cb6);
        checkBoxs.add(cb7);
        checkBoxs.add(cb8);
        // Every touch is consumed, since true is returned, but the dialog is built and shown only
        // on ACTION_DOWN, so one tap opens it once.
        medtDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ApplyActivity.this);
                    final View view = View.inflate(ApplyActivity.this, R.layout.date_time_dialog, null);
                    final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
                    final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
                    builder.setView(view);

                    // Both pickers start at the current local date and time, and the time picker
                    // uses the 24-hour clock.
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(System.currentTimeMillis());
                    datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
                        .get(Calendar.DAY_OF_MONTH), null);
                    timePicker.setIs24HourView(true);
                    timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
                    timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
                    if (v.getId() == R.id.edt_date) {
                        // The touch event is passed to the field with input type 0 and the
                        // original type is then restored. This moves focus to the field without
                        // raising the keyboard, and the cursor is placed after the existing text.
                        int inType = medtDate.getInputType();
                        medtDate.setInputType(0);
                        medtDate.onTouchEvent(event);
                        medtDate.setInputType(inType);
                        medtDate.setSelection(medtDate.getText().length());
                        builder.setTitle("选取起始时间");
                        builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                StringBuffer sb = new StringBuffer();
                                // The month from DatePicker is zero-based, so 1 is added. Hour and
                                // minute are written without padding and the seconds are always
                                // 25; for example 9:05 becomes "9:5:25" after the date.
                                sb.append(String.format("%d-%02d-%02d", datePicker.getYear(),
                                    datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                                sb.append("  ");
                                sb.append(timePicker.getCurrentHour()).append(":")
                                    .append(timePicker.getCurrentMinute()).append(":").append
                                        (25);
                                medtDate.setText(sb);
                                dialog.cancel();
                            }
                        });

                    }
                    Dialog dialog = builder.create();
                    dialog.show();
                }
                return true;
            }
        });
    }

    @Override
    public void initData() {
        netReqManager = NetReqManager.getInstance();
    }

    @Override
    public void addListener() {
        mbtnShenqinClass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_shenqing_class://提交申请

                title = medtTitle.getText().toString();
                content = medtContent.getText().toString();
                weixin = medtWeixin.getText().toString();
                phone = medtPhone.getText().toString();
                dates = medtDate.getText().toString();
                // Reset on each submit, so options ticked in an earlier attempt are not counted
                // twice.
                checkboxContent = "";
                for (CheckBox cbx : checkBoxs) {
                    if (cbx.isChecked()) {
                        checkboxContent += cbx.getText() + "\n";
                    }
                }

                // Accepts exactly 11 digits: a three-digit prefix from the listed ranges, such as
                // 139, followed by 8 more digits.
                Pattern p = Pattern.compile("^(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$");
                Matcher m = p.matcher(phone);

                // The checks run in this order and only the first failure is reported. Title
                // length is checked first, then content length, then empty fields, then the phone
                // format.
                if (title.length() < 8) {
                    showToast("申请主题不能少于8个字");
                } else if (content.length() < 50) {
                    showToast("申请内容不能少于50个字");
                } else if (NormalUtils.isEmpty(title, content, weixin, phone, dates)) {
                    showToast("请完整填写申请信息");
                } else if (!m.matches())//判断是否是手机号
                    showToast("请输入正确的手机号");
                else {

                    // Every submission from this screen is sent with category 1.
                    int category = 1;
                    LogUtils.e(dates);
                    apply(title, dates, weixin, phone, content, category);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 提交申请
     */
    private void apply(String title, String dates, String weixin, String phone, String content,
                       int category) {
        netReqManager.post("meeting/apply",
            ParamsUtils.applyParams(title, dates, weixin, phone, content, category),
            new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetJsonListener() {

                @Override
                public void onSuccess(int code, String msg, JSONObject resultObject) {
                    // Only the success code is acted on; any other code reaching onSuccess leaves
                    // the screen open without a message.
                    switch (code) {
                        case BaseRequestCallBack.CODE_SUCCESS:
                            try {
                                // The data field is read as a string and parsed again as JSON to
                                // get detailMessage. If either step fails, the stack trace is
                                // printed and the screen stays open.
                                String data = resultObject.getString("data");
                                String detailMessage = new JSONObject(data).getString
                                        ("detailMessage");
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
                    // Request failures are shown to the user as a short toast.
                    Toast.makeText(ApplyActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }) {

            });
    }

}
