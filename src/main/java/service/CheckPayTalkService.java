/*
 * Polls the local chat database and ends paid talks whose time is up. After onHandleIntent
 * schedules the task built in onCreate, every ten seconds it reads all pay-talk records from
 * ChatDao and checks each one against one of two deadlines. The deadline is an hour from the start
 * time once the listener has replied, or 25 minutes from insertion while no reply has come. A talk
 * past its deadline goes to stopTalk, which posts to the server. Only on success does stopTalk
 * send a stop message, mark the record stopped and broadcast the reason.
 */
package service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.easemob.easeui.database.ChatDao;
import com.easemob.easeui.model.ChatObj;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.NetReqAddress;
import net.NetReqManager;
import net.NormalRequestCallBack;

import utils.ChatUtils;
import utils.ParamsUtils;

/**
 * 轮询计时查询服务
 */
public class CheckPayTalkService  extends IntentService implements NetReqAddress {

    private long looperTimeMills=10000;//轮询间隔
    /**
     * 3,600,000 ms, one hour, counted from getStartTimeMills.
     */
    public static final long MONEY_OUT_TIME_MILLS=60*60*1000;//钱花完定义超时时间
    /**
     * 1,500,000 ms, 25 minutes, counted from getInsertTimeMills.
     */
    public static final long NO_RESPONSE_TIME_MILLS=25*60*1000;//倾听者无响应定义超时
    private Timer timer;
    private TimerTask task;
    private ChatDao chatDao;

    public CheckPayTalkService() {
        super("轮询计时查询服务");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.e("轮询计时查询服务启动");
        chatDao = ChatDao.getInstance(getApplicationContext());
        timer = new Timer();
        // Runs on the Timer's background thread, so the database reads and stopTalk calls happen
        // off the main thread.
        task = new TimerTask() {
            @Override
            public void run() {
                //获取所有付费聊天，对其进行遍历
                final ArrayList<ChatObj> payChatList = chatDao.selectAllPayTalk();
                LogUtils.e("付费聊天个数："+payChatList.size());

                for(ChatObj chatObj:payChatList){
                    final long startTimeMils = chatObj.getStartTimeMills();//获得开始时间
                    boolean listenerHasReplay = chatObj.isListenerHasReplay();


                    long currentTimeMills = System.currentTimeMillis();
                    if(listenerHasReplay){
                        //倾听者已经回复，判断持续时间是否大于等于一小时
                        LogUtils.e("持续时间："+currentTimeMills);
                        // Example: a start of 10,000 checked at 3,610,000 gives 3,600,000, which
                        // already counts as over because the test is >=.
                        if( (currentTimeMills-startTimeMils)>=MONEY_OUT_TIME_MILLS){
                            LogUtils.e("已超时");
                            final String talkId = chatObj.getTalkId();

                            //超时了，检测是否续费
                            if (chatDao.selectContinueChatState(talkId)) {
                                // Renewed: the renewal is used up and a new hour starts now, as in PayTalkTimerService.
                                chatDao.updateContinueChatState(0, talkId);
                            } else {
                                //没续费，结束当前的对话
                                LogUtils.e("用户没续费，结束对话");
                                // Reached only when the hour is up and no renewal flag is set for
                                // this talk.
                                stopTalk(chatObj,"action_stop_chat_money_out");
                            }
                        }
                    }else{
                        //倾听者未进行回复得到持续时间
                        long insertTimeMills = chatObj.getInsertTimeMills();
                        long duringTimeMills = currentTimeMills-insertTimeMills;
                        LogUtils.e("倾听者未回复:"+(duringTimeMills)/1000+"秒");
                        // Example: a record inserted at 0 and checked at 1,500,000 has waited
                        // exactly 25 minutes, so the talk is stopped.
                        if(duringTimeMills>=NO_RESPONSE_TIME_MILLS){
                            LogUtils.e("倾听者长时间未回复");
                            //倾听者长时间未回复则，结束当前对话
                            stopTalk(chatObj,"action_stop_chat_time_out");
                        }
                    }
                }

            }


        };

    }

    /**
     * The action sets the end type sent to the server: 2 for money-out, 3 for time-out, and 0 for
     * any other string. The same string is then reused as the broadcast action.
     */
    public void stopTalk(final ChatObj chatObj,final String action){
        final String talkId= chatObj.getTalkId();
        final long startTimeMils = chatObj.getStartTimeMills();
        final String talkerId=chatObj.getTalkerId();
        int endType=0;
        if(action.equals("action_stop_chat_money_out")){
            endType=2;
        }else if(action.equals("action_stop_chat_time_out")){
            endType=3;
        }
        // onFailure is empty, so a failed request leaves the record unmarked and sends no stop
        // message or broadcast.
        NetReqManager.getInstance().post("talk/stop",
                ParamsUtils.createStopChatParams(talkId, endType, startTimeMils),
                new NormalRequestCallBack(new NormalRequestCallBack.OnGetResultListener() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        //确保关闭会话成功之后，发送广播到对应的聊天界面和打赏页面，做出相应的处理
                        LogUtils.e("会话终止,原因:"+action);
                        ChatUtils.sendStopMessage(talkerId,talkId,"对话已结束");

                        //将chat表的对话状态修改为已经停止
                        chatDao.updatePayTalkHasStop(talkId);

                        Intent intent = new Intent(action);
                        intent.putExtra("chat_obj",chatObj);
                        sendBroadcast(intent);

                    }

                    @Override
                    public void onFailure(String error) {

                    }
                }));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Starts polling after 1 ms at the ten-second period, using the timer and task created in
        // onCreate.
        timer.schedule(task,1,looperTimeMills);
    }
}
