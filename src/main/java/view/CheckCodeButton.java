/*
 * A button that requests an SMS verification code and then counts down, refusing presses until the
 * countdown ends. A daemon Timer runs a TimerTask every second that posts to a Handler bound to
 * the constructing thread's looper. That Handler decrements time and shows it as the label. At
 * zero, stopTask restores the label, colour and background and clears task, which is the field
 * taskIsRuning checks. requestGetCheckCode validates the number locally, posts it and starts the
 * countdown only on a success status, while requestCheckCheckCode hands its response straight to
 * the caller's callback.
 */
package view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import com.forhappy.R;

import java.util.Timer;
import java.util.TimerTask;

import net.BaseRequestCallBack;
import net.NetReqManager;
import net.NormalRequestCallBack;

import utils.NormalUtils;
import utils.ParamsUtils;

public class CheckCodeButton extends Button {
    /**
     * Starting at 61, the first tick pre-decrements and shows 60s; when time reaches 0, stopTask
     * replaces the label and resets the count.
     */
    private final int COUNT_TIME = 61;
    private Timer timer;
    private TimerTask task;
    private int time;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setText((--time) + "s");
            if (time == 0) {
                stopTask();
                super.handleMessage(msg);
            }
        }
    };
    private Context context;
    public CheckCodeButton(Context context) {
        this(context, null);
    }

    public CheckCodeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming ACTION_DOWN without passing it to Button keeps the press and click from
        // happening while a countdown task exists.
        if (event.getAction() == MotionEvent.ACTION_DOWN && taskIsRuning()) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }


    /**
     * 初始化定时器
     */
    private void init() {
        // true makes the timer thread a daemon so it does not keep the process alive; this one
        // timer is reused for every countdown.
        timer = new Timer(true);
        time = COUNT_TIME;
    }

    /**
     * 是否正在运行
     */
    public boolean taskIsRuning() {
        return task != null;
    }

    /**
     * 开始运行定时器任务
     */
    public void startTimerTask() {
        task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        // First tick immediately, then every 1000 ms; callers check taskIsRuning before starting,
        // as the success callback does.
        timer.schedule(task, 0, 1000);
    }

    /**
     * 结束运行定时器任务
     */
    public void stopTimerTask() {
        stopTask();
    }

    /**
     * 结束定时任务, 恢复按钮初始状态
     */
    private void stopTask() {
        setText(getResources().getString(R.string.register_getcheckcode));
        setTextColor(getResources().getColor(R.color.text_blue_0092ff));
        setBackgroundResource(R.drawable.check_code_normal);
        // Resetting time here lets the next startTimerTask count from 60 again.
        time = COUNT_TIME;
        if (task != null) {
            task.cancel();
        }
        task = null;
    }

    /**
     * 获取验证码
     *
     * @param phoneNum
     * @param type
     */
    public void requestGetCheckCode(String phoneNum, int type) {
        if (NormalUtils.checkPhoneNumber(phoneNum)) {
            // sys/mobilecode gets params built from the number and type; status messages and
            // failure strings are shown as toasts.
            NetReqManager.getInstance().post("sys/mobilecode",
                    ParamsUtils.createCheckCodeParams(phoneNum, type),
                    new NormalRequestCallBack(context, new NormalRequestCallBack.OnGetResultListener() {
                        @Override
                        public void onSuccess(int status, String msg) {
                            switch (status) {
                                case BaseRequestCallBack.CODE_SUCCESS:
                                    // A success that arrives during a running countdown shows no
                                    // toast and leaves the timer untouched.
                                    if (!taskIsRuning()) {
                                        startTimerTask();
                                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                                    }
                                    break;

                                default:
                                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(String e) {
                            Toast.makeText(getContext(), e, Toast.LENGTH_SHORT).show();
                        }
                    }));
        }else{
           Toast.makeText(getContext(),"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检测验证码，调用者必须处理请求状态返回
     */
    public void requestCheckCheckCode(String phoneNum, String checkCode, int type, BaseRequestCallBack callBack) {
        NetReqManager.getInstance().post("sys/checkcode",
                ParamsUtils.createCheckCodeCheckParams(phoneNum, type, checkCode),
                callBack);
    }
}
