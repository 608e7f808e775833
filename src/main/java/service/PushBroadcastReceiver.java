/*
 * Reacts to push-related broadcasts by action string. Most actions show a system-level alert
 * dialog built from the "PushAlert" extra. The "去看看" button opens a matching activity in a new
 * task. A custom "忽略" button records a choice in OperateSharePreferences, shows the me tab dot and
 * broadcasts a follow-up action. The logout action opens LoginActivity directly. The three
 * chat-end and remind actions sent by PayTalkTimerService fall through with no effect.
 */
package service;

import activity.ListenerActivity;
import activity.TalkerActivity;
import activity.login.LoginActivity;
import activity.resonance.PopularActivity;
import activity.resonance.SameMoodDetailActivity;
import activity.user.AppZhuantiInfoActivity;
import activity.user.ListenerWealthActivity;
import activity.user.MyAnswerActivity;
import activity.user.MyAskActivity;
import activity.user.OrderFragmentActivity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import app.OperateSharePreferences;

import com.easemob.easeui.model.ChatObj;

public class PushBroadcastReceiver extends BroadcastReceiver {
    /**
     * Shows the me tab's red dot. The static view field is null until TalkerActivity has been
     * created in this process (a listener may never open it), so it is checked first.
     */
    private static void showMeTipsDot() {
        if (TalkerActivity.iv_me_tips_dot != null) {
            TalkerActivity.iv_me_tips_dot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // The chat object is read from the "chat_obj" extra, which the remind broadcast supplies;
        // it is null for actions sent without that extra.
        final ChatObj chatObj = (ChatObj) intent.getSerializableExtra("chat_obj");
        // One builder is created per broadcast, even for actions that never show a dialog, and
        // each case sets its own message and buttons on it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_TRADITIONAL);
        if (chatObj != null) {
            chatObj.getName();
        }
        Log.e("tag", "action----" + action);
        // Switching on a String requires a non-null action; a null action would throw
        // NullPointerException here.
        switch (action) {
            case "content_update_logout":


                Intent logout_intent = new Intent(context, LoginActivity.class);

                // The receiver context is not an Activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK; every launch below sets the same flag.
                logout_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(logout_intent);

                break;
            case "comment":
                final String comment = intent.getStringExtra("PushAlert");
                // The worry id defaults to 0 when the "PushWorryID" extra is missing.
                final int worryID = intent.getIntExtra("PushWorryID", 0);
                final String background = intent.getStringExtra("PushBackground");
                // The alert text is appended after a fixed prefix. For example, the alert "nice
                // post" shows as "有新的评论，nice post".
                builder.setMessage("有新的评论，" + comment);
                builder.setPositiveButton("去看看",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // This local intent shadows the received one inside the click
                                // method, so the extras set here go only to the new activity.
                                Intent intent = new Intent(context, SameMoodDetailActivity.class);
                                // The comment text is passed as the page title, and the background
                                // extra is passed under the url key.
                                intent.putExtra("intent_popular_title", comment);
                                intent.putExtra("intent_popular_hotId", worryID);
                                intent.putExtra("intent_popular_url", background);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);

                            }
                        });
                // A null listener still lets the button dismiss the dialog, with no other effect.
                builder.setNegativeButton("忽略", null);
                builder.setCancelable(true);
                AlertDialog dialog_comment = builder.create();
                // The window type must be set before show(). A system alert window lets the dialog
                // appear from a receiver with no activity, but it needs the system alert window
                // permission.
                dialog_comment.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog_comment.show();
                break;
            case "hug_news":
                /**
                 * 抱抱新闻推送
                 */
                final String alert = intent.getStringExtra("PushAlert");
                // Unlike the comment case, the hot id here is read as a String.
                final String data = intent.getStringExtra("PushHotId");
                final String backbg = intent.getStringExtra("PushBackground");
                builder.setMessage("有新的热门案例，" + alert);
                builder.setPositiveButton("去看看",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent(context, PopularActivity.class);
                                // The page URL is fixed in code; only the title, hot id and
                                // background vary with the push.
                                intent.putExtra("intent_popular_url", "http://api.app.example/front/mind_detail.html");
                                intent.putExtra("intent_popular_title", alert);
                                intent.putExtra("intent_popular_hotId", data);
                                intent.putExtra("backbg", backbg);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);

                            }
                        });
                builder.setNegativeButton("忽略", null);
                builder.setCancelable(true);
                AlertDialog dialog_hug_news = builder.create();
                dialog_hug_news.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog_hug_news.show();
                break;
            case "bug_service":

                // ListenerActivity.hideDotIfNeed() runs as soon as the broadcast arrives, before
                // the dialog is built or answered.
                ListenerActivity.hideDotIfNeed();
                final String bugService = intent.getStringExtra("PushAlert");
                builder.setMessage(bugService);
                builder.setPositiveButton("去看看",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                Intent intent = new Intent(context, OrderFragmentActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        });
                builder.setNegativeButton("忽略", null);
                builder.setCancelable(true);
                AlertDialog dialog_bug_service = builder.create();
                dialog_bug_service.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog_bug_service.show();
                break;
            case "person_tiwen":
                final String tiwen = intent.getStringExtra("PushAlert");
                builder.setMessage(tiwen);
                builder.setPositiveButton("去看看",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(context, MyAnswerActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                // The value 1 is recorded only when the user taps "去看看"; the
                                // ignore button records 2 instead.
                                OperateSharePreferences.getInstance().setNotifyOnclick(1);
                            }
                        });
                builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Ignoring leaves a visible marker: the red dot is shown, 2 is recorded,
                        // and "woda" is broadcast for other listeners.
                        showMeTipsDot();
                        OperateSharePreferences.getInstance().setNotifyOnclick(2);
                        Intent wowen = new Intent();
                        wowen.setAction("woda");
                        context.sendBroadcast(wowen);

                    }
                });
                builder.setCancelable(true);
                AlertDialog dialog_tiwen = builder.create();
                dialog_tiwen.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog_tiwen.show();
                break;
            case "voice_reply":
                final String wowen = intent.getStringExtra("PushAlert");

                builder.setMessage(wowen);
                builder.setPositiveButton("去看看",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(context, MyAskActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                // Voice replies use a separate preference setter: 5 on open, 6 on
                                // ignore.
                                OperateSharePreferences.getInstance().setNotifyWOwenOnclick(5);
                            }
                        });

                builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        showMeTipsDot();
                        OperateSharePreferences.getInstance().setNotifyWOwenOnclick(6);
                        Intent voice_wowen = new Intent();
                        // The voice reply ignore path broadcasts "wowen" instead of "woda".
                        voice_wowen.setAction("wowen");
                        context.sendBroadcast(voice_wowen);
                    }
                });
                builder.setCancelable(true);
                AlertDialog dialog_wowen = builder.create();
                dialog_wowen.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog_wowen.show();
                break;

            case "voice_accept":
                final String accept = intent.getStringExtra("PushAlert");
                builder.setMessage(accept);
                builder.setPositiveButton("去看看",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(context, MyAnswerActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                OperateSharePreferences.getInstance().setNotifyOnclick(1);
                            }
                        });
                builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // This case records 1 and 2 with the same setter as "person_tiwen", but
                        // broadcasts "wowen" instead of "woda".
                        showMeTipsDot();
                        OperateSharePreferences.getInstance().setNotifyOnclick(2);
                        Intent voice_wowen = new Intent();
                        voice_wowen.setAction("wowen");
                        context.sendBroadcast(voice_wowen);
                    }
                });
                builder.setCancelable(true);
                AlertDialog dialog_wowen_accept = builder.create();
                dialog_wowen_accept.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog_wowen_accept.show();
                break;
            case "pursue_voice":

                final String pursue = intent.getStringExtra("PushAlert");
                builder.setMessage(pursue);
                builder.setPositiveButton("去看看",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(context, MyAnswerActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                OperateSharePreferences.getInstance().setNotifyOnclick(1);
                            }
                        });
                builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // The ignore path matches "person_tiwen": dot shown, 2 recorded, "woda"
                        // broadcast.
                        showMeTipsDot();
                        OperateSharePreferences.getInstance().setNotifyOnclick(2);
                        Intent voice_wowen = new Intent();
                        voice_wowen.setAction("woda");
                        context.sendBroadcast(voice_wowen);
                    }
                });
                builder.setCancelable(true);
                AlertDialog dialog_wowen_pursue = builder.create();
                dialog_wowen_pursue.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog_wowen_pursue.show();
                break;
            case "praise_money":
                final String praise = intent.getStringExtra("PushAlert");
                builder.setMessage(praise);
                builder.setPositiveButton("去看看",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(context, ListenerWealthActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                // The three wealth cases ("praise_money", "buy_voice", "refund")
                                // all open ListenerWealthActivity and record 3 on open.
                                OperateSharePreferences.getInstance().setNotifyCaifuOnclick(3);
                            }
                        });
                builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        showMeTipsDot();
                        // On ignore they all record 4 and broadcast "caifu".
                        OperateSharePreferences.getInstance().setNotifyCaifuOnclick(4);
                        Intent voice_wowen = new Intent();
                        voice_wowen.setAction("caifu");
                        context.sendBroadcast(voice_wowen);
                    }
                });
                builder.setCancelable(true);
                AlertDialog dialog_praise = builder.create();
                dialog_praise.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog_praise.show();
                break;
            case "buy_voice":
                final String buyvoice = intent.getStringExtra("PushAlert");
                builder.setMessage(buyvoice);
                builder.setPositiveButton("去看看",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(context, ListenerWealthActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                OperateSharePreferences.getInstance().setNotifyCaifuOnclick(3);
                            }
                        });
                builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Here the preference is written before the dot is shown; the two steps do
                        // not depend on each other, so the order has no effect.
                        OperateSharePreferences.getInstance().setNotifyCaifuOnclick(4);
                        showMeTipsDot();
                        Intent voice_wowen = new Intent();
                        voice_wowen.setAction("caifu");
                        context.sendBroadcast(voice_wowen);
                    }
                });
                builder.setCancelable(true);
                AlertDialog dialog_buy_voice = builder.create();
                dialog_buy_voice.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog_buy_voice.show();
                break;
            case "refund":
                final String refund = intent.getStringExtra("PushAlert");
                builder.setMessage(refund);
                builder.setPositiveButton("去看看",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(context, ListenerWealthActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                OperateSharePreferences.getInstance().setNotifyCaifuOnclick(3);
                            }
                        });
                builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        showMeTipsDot();
                        OperateSharePreferences.getInstance().setNotifyCaifuOnclick(4);
                        Intent voice_wowen = new Intent();
                        voice_wowen.setAction("caifu");
                        context.sendBroadcast(voice_wowen);
                    }
                });
                builder.setCancelable(true);
                AlertDialog dialog_refund = builder.create();
                dialog_refund.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog_refund.show();
                break;
            case "zhuanti":
                final String zhuanti = intent.getStringExtra("PushAlert");
                // The title, hot id and URL are read as String extras under the same keys that are
                // forwarded to AppZhuantiInfoActivity.
                final String mtitle = intent.getStringExtra("intent_popular_title");
                final String mkeyId = intent.getStringExtra("intent_popular_hotId");
                final String mbackUrl = intent.getStringExtra("intent_popular_url");
                builder.setMessage(zhuanti);
                builder.setPositiveButton("去看看",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent(context, AppZhuantiInfoActivity.class);
                                intent.putExtra("intent_popular_title", mtitle);
                                intent.putExtra("intent_popular_hotId", mkeyId);
                                intent.putExtra("intent_popular_url", mbackUrl);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);

                            }
                        });
                builder.setNegativeButton("忽略", null);
                builder.setCancelable(true);
                AlertDialog dialog_zhuanti = builder.create();
                dialog_zhuanti.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog_zhuanti.show();
                break;
            // The chat-end and remind actions broadcast by PayTalkTimerService reach these cases
            // and do nothing, so no dialog is created for them.
            case "action_stop_chat_time_out":

                break;
            case "action_stop_chat_money_out":

                break;
            case "action_remind_pay":

                break;

            // Any other action is ignored.
            default:
                break;
        }
    }
}
