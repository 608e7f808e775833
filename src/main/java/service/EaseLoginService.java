/*
 * Logs the current user into the Easemob chat server in the background, using the stored uid as
 * the username and one fixed password shared by every user. On success it loads all groups and
 * conversations. On failure it only logs the error code and message.
 */
package service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import app.OperateSharePreferences;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.lidroid.xutils.util.LogUtils;

import model.RegisterBean;

/**
 * 登录环信服务
 */
public class EaseLoginService extends IntentService {


    /**
     * Same value for every account, set once in the constructor.
     */
    private final String password;//环信登录密码

    public EaseLoginService() {
        super("环信登录服务");
        this.password="EASE_PASSWORD_PLACEHOLDER";//默认各用户密码
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        loginEase();
    }

    public  void loginEase(){

        RegisterBean userInformation = OperateSharePreferences.getInstance().getUserInformation();

        // The uid becomes a String by concatenation, so getUserInformation must return a non-null
        // bean here.
        EMChatManager.getInstance().login(userInformation.getUid()+"", password, new EMCallBack() {
            @Override
            public void onSuccess() {
                // 加载群组和会话
                EMGroupManager.getInstance().loadAllGroups();
                EMChatManager.getInstance().loadAllConversations();

                LogUtils.e("登陆聊天服务器成功！");
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {
                LogUtils.e("登陆聊天服务器失败！"+i+","+s);
            }
        });

    }
}
