/*
 * Form for applying for a course, with a title, content, expected amount, WeChat id, phone, a
 * date, and eight checkboxes. The date field takes no typing: touching it opens a dialog with date
 * and time pickers, and the chosen value is written back as text. On submit, onClick checks the
 * fields in a fixed order and shows the first failing message; if every check passes, appClass
 * posts the values to "course/apply" with the amount converted to fen. A success reply shows the
 * server's detailMessage and closes the screen.
 */
package activity.user;

import activity.BaseActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.forhappy.R;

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

/**
 * @描述:申请课程页面
 */

public class AppClassActivity extends BaseActivity {

    private NetReqManager netReqManager;

    private Button mbtnShenqinClass;
    private EditText medtTitle;
    private EditText medtContent;
    private EditText medtMoney;
    private EditText medtWeixin;
    private EditText medtPhone;
    private EditText medtDate;

    /**
     * These date and time fields are not read by the code here; the dialog reads its pickers
     * directly.
     */
    private int year;
    private int monthOfYear;
    private int dayOfMonth;
    private int hourOfDay;
    private int minute;
    private CheckBox cb1;
    private CheckBox cb2;
    private CheckBox cb3;
    private CheckBox cb4;
    private CheckBox cb5;
    private CheckBox cb6;
    private CheckBox cb7;
    private CheckBox cb8;
    private String content;
    private String title;
    private String money;
    private String weixin;
    private String phone;
    private String dates;
    private String times;
    private String years;

    /**
     * Filled in initView in checkbox order 1 to 8, which is also the order the checked labels are
     * joined in on submit.
     */
    private List<CheckBox> checkBoxs = new ArrayList<>();
    private String checkboxContent;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        initTitle(true, true, false, getString(R.string.app_class));//设置标题
        setContentView(R.layout.activity_appclass);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        medtDate = (EditText) findViewById(R.id.edt_date);
        // TYPE_NULL keeps the soft keyboard from opening, so the date can only be set through the
        // dialog.
        medtDate.setInputType(InputType.TYPE_NULL);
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
        // 按下日期输入框时弹出日期时间选择对话框
        medtDate.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A new dialog is built on each ACTION_DOWN. Every event returns true, so the
                // EditText's own touch handling only runs through the forwarding below.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    AlertDialog.Builder builder = new AlertDialog.Builder
                            (AppClassActivity.this);

                    LayoutInflater inflater = LayoutInflater.from
                            (AppClassActivity.this);

                    final View timeDialog = inflater.inflate(R.layout
                            .date_time_dialog, null);
                    final DatePicker datePicker = (DatePicker) timeDialog
                            .findViewById(R.id.date_picker);
                    final TimePicker timePicker = (TimePicker) timeDialog
                            .findViewById(R.id.time_picker);

                    builder.setView(timeDialog);

                    // Both pickers start at the current local date and time, and the time picker
                    // uses a 24-hour view.
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(System.currentTimeMillis());
                    datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar
                            .MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
                    timePicker.setIs24HourView(true);
                    timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
                    timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));

                    if (v.getId() == R.id.edt_date) {
                        // The touch is passed to the EditText while its input type is briefly
                        // TYPE_NULL, so it can take focus without a keyboard. The old type is then
                        // restored and the cursor moved to the end.
                        int inType = medtDate.getInputType();
                        medtDate.setInputType(InputType.TYPE_NULL);
                        medtDate.onTouchEvent(event);
                        medtDate.setInputType(inType);
                        medtDate.setSelection(medtDate.getText().length());
                        builder.setTitle("选取起始时间");
                        builder.setPositiveButton("确  定", new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int
                                    which) {
                                StringBuffer sb = new StringBuffer();
                                // DatePicker months start at 0, hence the +1. Picking month index
                                // 2 and day 5 gives "-03-05", and the hour and minute are appended
                                // without zero padding, so 14:07 appears as "14:7".
                                sb.append(String.format("%d-%02d-%02d",
                                        datePicker.getYear(), datePicker
                                                .getMonth() + 1, datePicker
                                                .getDayOfMonth()));
                                sb.append("  ");
                                sb.append(timePicker.getCurrentHour())
                                        .append(":")
                                        .append(timePicker
                                                .getCurrentMinute())
                                        .append(":").append(25);

                                medtDate.setText(sb);
                                // Only the positive button writes the text; closing the dialog any
                                // other way leaves the field unchanged.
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

    /**
     * 监听器
     *
     * @param v 点击控件的id
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_shenqing_class://点击申请
                // The latest text of every field is copied into fields at the moment of the tap.
                title = medtTitle.getText().toString();//主题
                content = medtContent.getText().toString();//内容
                money = medtMoney.getText().toString();//期望金额
                weixin = medtWeixin.getText().toString();//分配微信
                phone = medtPhone.getText().toString();//电话
                dates = medtDate.getText().toString();//日期

                /**
                 * 获取checkBox内容
                 */
                checkboxContent = "";
                // Joins the labels of checked boxes, each followed by a newline; with none checked
                // the result stays "".
                for (CheckBox cbx : checkBoxs) {
                    if (cbx.isChecked()) {
                        checkboxContent += (cbx.getText() + "\n");
                    }
                }
                // Accepts exactly 11 digits with one of the listed prefixes, such as "13" followed
                // by nine digits; "12" followed by nine digits is rejected.
                Pattern p = Pattern.compile("^(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$");
                Matcher m = p.matcher(phone);
                // The length checks run before the emptiness check, so an empty title reports the
                // 8-character message, not the "fill in completely" one.
                if (title.length() < 8) {
                    showToast("申请主题不能少于8个字");
                } else if (content.length() < 50) {
                    showToast("申请内容不能少于50个字");
                } else if (NormalUtils.isEmpty(title, content, money, weixin, phone, dates)) {
                    showToast("请完整填写申请信息");
                } else if (!m.matches()) {

                    showToast("请输入正确的手机号");
                } else if (!money.matches("[0-9]{1,6}(\\.[0-9]{0,2})?")) {
                    // Yuan with at most two decimals, small enough to send in fen as an int.
                    showToast("请输入正确的期望金额");
                } else {
                    // Rounding absorbs binary error: "0.29" times 100 is 28.999999999999996, which
                    // rounds to 29. "12.5" gives 1250 and "12." gives 1200. The largest accepted
                    // amount, 999999.99, becomes 99999999, which fits in an int.
                    int fen = (int) Math.round(Double.parseDouble(money) * 100);
                    // Every application is sent with category 1.
                    int category = 1;
                    Log.i("fkx", "当前日期====" + dates);
                    appClass(title, dates, fen, weixin, phone, content, category);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 网络请求
     *
     * @param title     申请主题
     * @param dates     截止日期
     * @param money     期望金额
     * @param weixin    分配微信
     * @param phone     电话
     * @param content   内容
     * @param category  课程分类
     */
    private void appClass(String title, String dates, int money, String weixin, String phone, String content, int
            category) {
        // Sends the amount in fen, not the text as typed; the joined checkbox text is not among
        // the parameters.
        netReqManager.post("course/apply", ParamsUtils.appclassParams(title, dates, money, weixin, phone, content, category), new
                        NormalRequestCallBack(this, new NormalRequestCallBack.OnGetJsonListener() {
                            @Override
                            public void onSuccess(int code, String msg, JSONObject resultObject) {
                                // Only CODE_SUCCESS is acted on here; any other code leaves the
                                // form open without a message from this listener.
                                switch (code) {
                                    case BaseRequestCallBack.CODE_SUCCESS:

                                        try {
                                            // The "data" value is read as a string and parsed
                                            // again as its own JSON object before detailMessage is
                                            // read from it.
                                            String data = resultObject.getString("data");
                                            String detailMessage = new JSONObject(data).getString("detailMessage");
                                            showToast(detailMessage);
                                            finish();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        break;
                                    default:

                                        break;
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                // Shows the failure message as given to the callback.
                                Toast.makeText(AppClassActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }) {


                }
        );
    }

}
