/*
 * Runs one-shot timers for paid chat sessions, kept in three lists: reply timeout, renewal
 * reminder, and paid time used up. Each timer has its own thread, runs its task once and then
 * cancels itself or is cancelled. The timeout and money-out tasks end a talk through stopTalk.
 * stopTalk posts to the server, and only after a successful reply does it send a stop message,
 * mark the talk stopped in ChatDao and broadcast the end reason. Every start command runs
 * onStartInit. onStartInit reads all paid talks, cancels and clears every list, and stops the
 * service when there are none.
 */
package service;

import android.app.Service;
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

public class PayTalkTimerService extends Service implements NetReqAddress {

	/**
	 * 提醒续费时间
	 */
	public final static long REMIND_TIME_MILLS = (1000 * 60);

	/**
	 * 回复超时时间
	 */
	public final static long TIME_OUT_TIME_MILLS = (1000 * 60 * 2);

	/**
	 * 限时
	 */
	public final static long RESTRICT_TIME_MILLS = (1000 * 60 * 4);

	/**
	 * 倾听者回复超时定时器列表
	 */
	private ArrayList<Timer> timeOutTimerList;

	/**
	 * 提醒续费定时器列表
	 */
	private ArrayList<Timer> remindTimerList;

	/**
	 * 付费时间耗尽定时器列表
	 */
	private ArrayList<Timer> moneyOutTimerList;

	/**
	 * 数据库对象
	 */
	private ChatDao chatDao;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// The lists are built here, and onStartCommand always comes after onCreate, so
		// clearTimerList never runs on null lists.
		LogUtils.e("计时器服务创建");
		chatDao = ChatDao.getInstance(getApplicationContext());
		timeOutTimerList = new ArrayList<Timer>();
		remindTimerList = new ArrayList<Timer>();
		moneyOutTimerList = new ArrayList<Timer>();
		super.onCreate();
	}

	/**
	 * 提醒续费定时器
	 * 
	 * @param timeDelay
	 *            定时器时间间隔，时间到，需要提醒续费
	 * @param chatObj
	 *            会话对象
	 * 
	 */
	public void createRemindTask(long timeDelay, final ChatObj chatObj) {
		// Each call gets its own Timer and thread, so every pending task can be cancelled on its
		// own or through the lists.
		final Timer remindTimer = new Timer();

		TimerTask remindTask = new TimerTask() {

			@Override
			public void run() {
				LogUtils.e("定时器时间到，提醒续费");
				/**
				 * 时间到，发广播,提醒倾诉者续费，并且发送一个intent给服务去计时
				 */
				Intent intent = new Intent();
				intent.setAction("action_remind_pay");
				intent.putExtra("chat_obj", chatObj);
				sendBroadcast(intent);
				// Starting the service again re-enters onStartCommand and then onStartInit, which
				// cancels every timer in all three lists, this one included.
				startService(new Intent(getApplicationContext(),
						PayTalkTimerService.class));
				// Cancelling a Timer from inside its own task lets the current run finish and then
				// ends the timer thread.
				remindTimer.cancel();
			}
		};

		// The timer is listed before it is scheduled, so clearTimerList can cancel it even before
		// it fires.
		remindTimerList.add(remindTimer);
		LogUtils.e("创建提醒续费定时器任务:" + timeDelay + "毫秒后执行");
		remindTimer.schedule(remindTask, timeDelay);
	}

	/**
	 * 
	 * 倾听者回复超时定时器
	 * 
	 * @param timeDelay
	 *            定时器时间间隔
	 */
	public void createTimeOutTask(final ChatObj chatObj, long timeDelay) {
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				LogUtils.e("定时器时间到，倾听者回复超时");
				// This only sends the request; the end-of-talk broadcast follows later, on server
				// success.
				stopTalk(chatObj, "action_stop_chat_time_out");
				timer.cancel();
			}
		};
		LogUtils.e("创建回复超时定时器任务：" + timeDelay + "毫秒后执行");
		timeOutTimerList.add(timer);
		timer.schedule(task, timeDelay);
	}

	/**
	 * 付费时间到定时器，未选择继续付费时终止会话
	 * 
	 * @param timeDelay
	 *            定时器时间间隔
	 */
	public void createMoneyOutTask(final ChatObj chatObj, long timeDelay) {
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				LogUtils.e("定时器时间到，费用消耗完毕");
				// The continue flag is stored per talk id in ChatDao.
				boolean continueChat = chatDao.selectContinueChatState(chatObj
						.getTalkId());
				if (continueChat) {// 已经选择了继续付费的
					/**
					 * 付完钱之后，需要在进行一次计时
					 */
					chatDao.updateContinueChatState(0, chatObj.getTalkId());// 恢复原状
					// onStartInit also cancels this timer, through clearTimerList.
					onStartInit();
				} else {
					stopTalk(chatObj, "action_stop_chat_money_out");
					timer.cancel();
				}

			}
		};

		LogUtils.e("创建付费时间到定时器任务：" + timeDelay + "毫秒后执行");
		moneyOutTimerList.add(timer);
		timer.schedule(task, timeDelay);
	}

	public void stopTalk(final ChatObj chatObj, final String action) {
		final String talkId = chatObj.getTalkId();
		final long startTimeMills = chatObj.getStartTimeMills();
		final String talkerId = chatObj.getTalkerId();
		// End type comes from the action: "action_stop_chat_money_out" sends 2,
		// "action_stop_chat_time_out" sends 3, and any other action keeps the default 3.
		int endType = 3;
		if (action.equals("action_stop_chat_money_out")) {
			endType = 2;
		} else if (action.equals("action_stop_chat_time_out")) {
			endType = 3;
		}
		NetReqManager.getInstance()
				.post("talk/stop",
						ParamsUtils.createStopChatParams(talkId, endType,
								startTimeMills),
						new NormalRequestCallBack(
								new NormalRequestCallBack.OnGetResultListener() {

									@Override
									public void onSuccess(int resultCode,
											String msg) {
										LogUtils.e("会话终止,原因:" + action);
										// 发送一条聊天通知，对方可以关闭会话窗口
										ChatUtils.sendStopMessage(talkerId,
												talkId, "对话已结束");
										// 用户会话状态改为已经终止
										chatDao.updatePayTalkHasStop(talkId);
										// The broadcast reuses the action passed in, so listeners
										// can tell a timeout from a money-out.
										Intent intent = new Intent(action);
										sendBroadcast(intent);
									}

									// On failure nothing changes: the talk is not marked stopped
									// and no broadcast is sent.
									@Override
									public void onFailure(String error) {

									}
								}));
	}

	/**
	 * 清除定时器列表
	 */
	public void clearTimerList() {
		// Calling Timer.cancel on a timer that already cancelled itself has no effect, so timers
		// that have fired can be cancelled again without error.
		for (Timer timer : timeOutTimerList) {
			timer.cancel();
		}
		// Clearing after cancelling drops the dead timers, so the lists do not keep growing.
		timeOutTimerList.clear();

		for (Timer timer : remindTimerList) {
			timer.cancel();
		}
		remindTimerList.clear();

		for (Timer timer : moneyOutTimerList) {
			timer.cancel();
		}
		moneyOutTimerList.clear();
	}

	public void onStartInit() {
		LogUtils.e("全部计时器重置");
		// The talks are read before the timers are cleared; the count then decides whether the
		// service keeps running.
		ArrayList<ChatObj> chatObjList = chatDao.selectAllPayTalk();
		LogUtils.e("付费聊天个数:" + chatObjList.size());
		clearTimerList();
		for (ChatObj chatObj : chatObjList) {
		}
		if (chatObjList.size() == 0) {
			// With no paid talks the service stops; onDestroy then runs clearTimerList again on
			// the already empty lists.
			stopSelf();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every startService call, including the one from the remind task, resets all timers here.
		onStartInit();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// Timers run on their own threads, so they are cancelled here to keep their tasks from
		// running after the service ends.
		clearTimerList();
		super.onDestroy();
	}

}
