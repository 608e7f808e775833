/*
 * Drives the listener side of the app end to end under Robolectric against the seeded Server.
 * Talkers are seeded and pay for a listener's service, post worries, and so on. Then the
 * listener's screens are started and clicked to check orders, income and cash-out, price and fee
 * settings, level and honour wall, and live order pushes. Static helpers act as one user through
 * the app's screens and then clear the stored user info, so each test calls them before logging in
 * as the listener. Navigation is checked by draining the shadow application's started intents and
 * starting the wanted screen with a captured intent. BCPay's canned answer is shared state and is
 * reset after every test.
 */
package activity.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import activity.ListenerActivity;
import activity.TalkerActivity;
import activity.chat.ChatActivity;
import activity.resonance.ExpertDetailActivity;
import android.content.Intent;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.OperateSharePreferences;
import cn.beecloud.BCPay;
import com.easemob.easeui.model.ChatObj;
import com.forhappy.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import fragment.main.AllOrderFragment;
import fragment.main.MeFragment;
import fragment.main.MissOrderFragment;
import fragment.main.OrderIngFragment;
import fragment.main.WorkFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.Server;
import support.AppTest;

/**
 * Uses login, start, next, text, type, waitFor and toast from AppTest. Each test seeds its own
 * phone numbers, so the accounts of one test are never reused by another.
 */
public class ListenerWorkTest extends AppTest {

	/**
	 * Returns the first attached fragment whose class is or extends the given type, or null when
	 * none is attached. The isInstance check is what makes the unchecked cast hold.
	 */
	@SuppressWarnings("unchecked")
	static <F extends Fragment> F fragment(FragmentActivity a, Class<F> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (type.isInstance(f)) return (F) f;
		return null;
	}

	/** Opens the orders screen's tab and waits for its list (the fragment of that type) to show a row. */
	static ListView tab(FragmentActivity orders, int index, Class<? extends Fragment> type) throws Exception {
		((android.widget.RadioButton) ((android.widget.RadioGroup) orders.findViewById(R.id.rg_tabs)).getChildAt(index)).setChecked(true);
		// The fragment is attached only after the tab switch is processed, so the lookup is
		// polled.
		waitFor(() -> fragment(orders, type) != null);
		ListView lv = list(fragment(orders, type));
		// Rows beyond the header views appear only once the tab's orders have loaded. An empty tab
		// keeps this wait from succeeding.
		waitFor(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount());
		// Robolectric lays out no row views by itself. populateItems builds them so callers can
		// use getChildAt on the first row after the headers.
		shadowOf(lv).populateItems();
		return lv;
	}

	static ListView list(Fragment f) {
		// The pull-to-refresh wrapper holds the ListView that carries the adapter and the header
		// views.
		return ((PullToRefreshListView) f.getView().findViewById(R.id.order_list_view)).getRefreshableView();
	}

	@After
	public void unpaid() {
		// buyService sets a successful answer. Clearing it keeps a later test from inheriting that
		// payment result.
		BCPay.setAnswer(null);
	}

	/** A talker buys the listener's service on its detail page and pays it. */
	static void buyService(String talker, int listenerUid) throws Exception {
		// The display name uses the phone from its ninth character on. For example,
		// "13917000002".substring(8) is "002", which the first test expects as the chat name.
		Server.seedListener(talker, "pw", "倾诉者" + talker.substring(8), 0, 0);
		login(talker, "pw");
		ExpertDetailActivity expert = start(ExpertDetailActivity.class, new Intent().putExtra("expert_id", "" + listenerUid));
		// The price label ends with the per-time unit only once the listener's details are shown,
		// and the buy click waits for that.
		waitFor(() -> text(expert, R.id.expert_detail_pay).endsWith("元/次"));
		expert.findViewById(R.id.expert_detail_buy).performClick();
		// The buy button starts the payment screen, and its intent carries the bill whose billNo
		// is used below.
		Intent bill = started(activity.common.PayWayActivity.class);
		// Set before the payment screen starts, so the pay click below gets SUCCESS back.
		BCPay.setAnswer("SUCCESS");
		activity.common.PayWayActivity pay = start(activity.common.PayWayActivity.class, bill);
		pay.findViewById(R.id.ll_ali_activity_pay_way).performClick();
		pay.findViewById(R.id.btn_pay_activity_pay_way).performClick();
		// The payment screen finishes on success and the talker's chat is started next.
		waitFor(pay::isFinishing);
		started(ChatActivity.class); // the talker's chat opens
		// The listener's income and orders in the tests depend on this bill being marked paid.
		assertTrue(Server.payBill(bill.getStringExtra("billNo"))); // the payment service's notice to the server
		// The stored login is cleared, so the listener's login that follows starts from no user.
		OperateSharePreferences.getInstance().clearUserInformation();
	}

	/** The next started activity of that class (earlier starts of other screens are skipped). */
	static Intent started(Class<?> type) throws Exception {
		// A one-slot array lets the lambda keep the match, since a lambda can only capture
		// effectively final locals.
		Intent[] found = new Intent[1];
		waitFor(() -> {
			// Each poll drains the whole queue. Intents of other classes are consumed and lost,
			// and when several matches are drained, the last one is kept.
			for (Intent i = app().getNextStartedActivity(); i != null; i = app().getNextStartedActivity())
				if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) found[0] = i;
			return found[0] != null;
		});
		return found[0];
	}

	static org.robolectric.shadows.ShadowApplication app() {
		// The shadow application holds the started-activity queue and the registered receivers
		// that the tests read.
		return shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
	}

	/** The me tab of a home screen (TalkerActivity or ListenerActivity), once the server's profile is shown. */
	static MeFragment me(Class<? extends FragmentActivity> home, int tab, String name) throws Exception {
		FragmentActivity a = start(home, null);
		a.findViewById(tab).performClick();
		waitFor(() -> fragment(a, MeFragment.class) != null);
		MeFragment me = fragment(a, MeFragment.class);
		// Waiting for the server's nickname means later reads of the price and the panels see the
		// loaded profile.
		waitFor(() -> name.equals(((TextView) me.getView().findViewById(R.id.tv_me_nick)).getText().toString()));
		return me;
	}

	/** The listener's home, on its work tab. */
	static WorkFragment work() throws Exception {
		ListenerActivity home = start(ListenerActivity.class, null);
		// Clicking the work tab attaches WorkFragment to the home.
		home.findViewById(R.id.listener_work).performClick();
		waitFor(() -> true);
		return fragment(home, WorkFragment.class);
	}

	@Test
	public void paidOrderIsListedAndAcceptingOpensTheTalk() throws Exception {
		// Seeded with 1 and 2000. After one paid order, the test expects the income line to read
		// 20.0.
		int me = Server.seedListener("13917000001", "pw", "小听", 1, 2000);
		buyService("13917000002", me);
		login("13917000001", "pw");
		WorkFragment work = work();
		// Waits for the income from the server to reach the work tab before anything else is
		// checked.
		waitFor(() -> "20.0".equals(((TextView) work.getView().findViewById(R.id.tv_shouru_num)).getText().toString()));
		// the screen draws the tab bar's gray line
		Canvas canvas = new Canvas();
		((View) work.getActivity().findViewById(R.id.grayLineLayout_tab).getParent()).draw(canvas);
		// Scans every line drawn on the shadow canvas; one line in the expected color is enough to
		// pass.
		boolean line = false;
		for (int i = 0; i < shadowOf(canvas).getLinePaintHistoryCount(); i++)
			line |= shadowOf(canvas).getDrawnLine(i).paint.getColor() == 0xFFD9D9D9;
		assertTrue(line);
		work.getView().findViewById(R.id.tv_fragment_work_order).performClick();
		// The intent that the order button started is taken from the home and used to start the
		// orders screen.
		OrderFragmentActivity orders = start(OrderFragmentActivity.class, next(work.getActivity()));
		// Tab index 2 lists missed orders, where the paid order stays until it is accepted or
		// refused.
		ListView miss = tab(orders, 2, MissOrderFragment.class);
		// The accept button sits on the first row after the headers.
		miss.getChildAt(miss.getHeaderViewsCount()).findViewById(R.id.bt_miss_order_ok).performClick();
		waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
		Intent talk = next(orders);
		assertEquals(ChatActivity.class.getName(), talk.getComponent().getClassName());
		ChatObj chat = (ChatObj) talk.getSerializableExtra("extra_chat");
		// The chat name is the buyer's display name, built from "002" in buyService.
		assertEquals("倾诉者002", chat.getName());
		// Accepting empties the missed list down to its headers, while the all-orders tab still
		// counts the order once.
		waitFor(() -> miss.getAdapter().getCount() == miss.getHeaderViewsCount());
		ListView all = list(fragment(orders, AllOrderFragment.class));
		assertEquals(1, all.getAdapter().getCount() - all.getHeaderViewsCount());

		// the orders again: the in-progress tab opens the same talk, by the order's own talk id
		OrderFragmentActivity again = start(OrderFragmentActivity.class, null);
		// Tab index 1 lists orders in progress, where the accepted order now shows.
		ListView ing = tab(again, 1, OrderIngFragment.class);
		ing.getChildAt(ing.getHeaderViewsCount()).findViewById(R.id.bt_lv_order_service).performClick();
		// Only the talk ids are compared; the other chat fields are not checked here.
		assertEquals(chat.getTalkId(), ((ChatObj) next(again).getSerializableExtra("extra_chat")).getTalkId());

		// a listener's home closed: its work tab's order-dot receiver goes with it
		int receivers = app().getReceiversForIntent(new Intent("bug_service")).size();
		org.robolectric.android.controller.ActivityController<ListenerActivity> closed = org.robolectric.Robolectric.buildActivity(ListenerActivity.class).setup();
		closed.get().findViewById(R.id.listener_work).performClick();
		waitFor(() -> fragment(closed.get(), WorkFragment.class) != null);
		// After a full pause, stop and destroy, the count must match the earlier one, so the work
		// tab's receiver leaves with its activity.
		closed.pause().stop().destroy();
		assertEquals(receivers, app().getReceiversForIntent(new Intent("bug_service")).size());
	}

	@Test
	public void incomeIsShownAndCashedOutAfterBindingAlipayWithinTheLimits() throws Exception {
		int me = Server.seedListener("13917000011", "pw", "小财", 1, 2000);
		buyService("13917000012", me);
		login("13917000011", "pw");
		WorkFragment work = work();
		work.getView().findViewById(R.id.tv_fragment_work_money).performClick();
		ListenerWealthActivity wealth = start(ListenerWealthActivity.class, next(work.getActivity()));
		// The balance label shows the 20.0 earned from the one paid order.
		waitFor(() -> "20.0".equals(text(wealth, R.id.tv_warn_activity_listener_wealth)));
		ListView trace = (ListView) wealth.findViewById(R.id.lv_wealth_activity_listener_wealth);
		// One trace row per income entry, so far only the payment.
		waitFor(() -> trace.getAdapter().getCount() == 1 + trace.getHeaderViewsCount());
		wealth.findViewById(R.id.btn_get_monty_activity_listener_wealth).performClick();
		waitFor(() -> shadowOf(wealth).peekNextStartedActivity() != null);
		Intent bind = next(wealth);
		// For this newly seeded listener, the cash button leads to the Alipay binding screen.
		assertEquals(ToCashBindAliPayActivity.class.getName(), bind.getComponent().getClassName());

		ToCashBindAliPayActivity ali = start(ToCashBindAliPayActivity.class, bind);
		ali.findViewById(R.id.btn_right_layout_title).performClick();
		// Saving an empty account is refused with a toast and stays on the screen.
		assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
		type(ali, R.id.et_alipay_bind_alipay, "cai@example.com");
		ali.findViewById(R.id.btn_right_layout_title).performClick();
		// A filled-in account finishes the binding screen; its started intent opens the cash-out
		// screen.
		waitFor(ali::isFinishing);
		ToCashActivity cash = start(ToCashActivity.class, next(ali));
		assertEquals("可提现余额：20.0元", text(cash, R.id.tv_balance_to_cash));
		// Worked limits with a balance of 20.0: 30 is over the balance, 5 is under the minimum of
		// 10, and 15 passes, leaving 20.0 − 15 = 5.0.
		type(cash, R.id.et_money_to_cash, "30");
		cash.findViewById(R.id.btn_right_layout_title).performClick();
		assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
		type(cash, R.id.et_money_to_cash, "5");
		cash.findViewById(R.id.btn_right_layout_title).performClick();
		assertEquals("提现金额大于10才能提现", ShadowToast.getTextOfLatestToast());
		type(cash, R.id.et_money_to_cash, "15");
		cash.findViewById(R.id.btn_right_layout_title).performClick();
		waitFor(cash::isFinishing);
		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());

		// back on the wealth screen: 5 yuan left, with the cash-out in the trace, and too little to cash out again
		ListenerWealthActivity after = start(ListenerWealthActivity.class, null);
		// The balance after the cash-out of 15 is 5.0.
		waitFor(() -> "5.0".equals(text(after, R.id.tv_warn_activity_listener_wealth)));
		ListView trace2 = (ListView) after.findViewById(R.id.lv_wealth_activity_listener_wealth);
		// Two trace rows now: the payment and the cash-out.
		waitFor(() -> trace2.getAdapter().getCount() == 2 + trace2.getHeaderViewsCount());
		// A balance of 5.0 is under the minimum of 10, so the button only toasts and starts no
		// screen.
		after.findViewById(R.id.btn_get_monty_activity_listener_wealth).performClick();
		assertEquals("提现金额大于10才能提现", ShadowToast.getTextOfLatestToast());
		assertNull(next(after));
	}

	@Test
	public void refusedOrderLeavesTheListWithoutATalk() throws Exception {
		int me = Server.seedListener("13917000031", "pw", "小拒", 1, 1000);
		buyService("13917000032", me);
		login("13917000031", "pw");
		OrderFragmentActivity orders = start(OrderFragmentActivity.class, null);
		ListView miss = tab(orders, 2, MissOrderFragment.class);
		// Refuse instead of accept on the same missed row.
		miss.getChildAt(miss.getHeaderViewsCount()).findViewById(R.id.bt_miss_order_refuse).performClick();
		waitFor(() -> miss.getAdapter().getCount() == miss.getHeaderViewsCount());
		// Refusing starts no chat, and the order moves to neither the in-progress tab nor any
		// other open list.
		assertNull(next(orders));
		ListView ing = list(fragment(orders, OrderIngFragment.class));
		assertEquals(0, ing.getAdapter().getCount() - ing.getHeaderViewsCount());
	}

	@Test
	public void talkerOpensAListenerPageThenEditsItsPrice() throws Exception {
		// Seeded with 0 and 0, and opened on the talker home.
		Server.seedListener("13917000041", "pw", "小新", 0, 0);
		login("13917000041", "pw");
		MeFragment talkerMe = me(TalkerActivity.class, R.id.rb_me_activity_main, "小新");
		// The talker's me tab shows the panel for a user without a listener page.
		assertEquals(View.VISIBLE, talkerMe.getView().findViewById(R.id.linear_nodredge).getVisibility());
		talkerMe.getView().findViewById(R.id.btn_me_second).performClick();
		// started drains the queue and returns the intent for the page editor, which the test then
		// starts.
		KnowledgeStarActivity open = start(KnowledgeStarActivity.class, started(KnowledgeStarActivity.class));
		open.findViewById(R.id.btn_know_save).performClick();
		// The first check on save is the empty title.
		assertEquals("头衔不能为空", ShadowToast.getTextOfLatestToast());
		type(open, R.id.et_know_touxian, "心理咨询师");
		type(open, R.id.et_know_jieshao, "倾听十年");
		// Both 101, above 100, and 30.5, not a whole number, get the same range toast.
		type(open, R.id.et_know_price, "101");
		open.findViewById(R.id.btn_know_save).performClick();
		assertEquals("价格只能在1-100元之间", ShadowToast.getTextOfLatestToast());
		type(open, R.id.et_know_price, "30.5");
		open.findViewById(R.id.btn_know_save).performClick();
		assertEquals("价格只能在1-100元之间", ShadowToast.getTextOfLatestToast());
		type(open, R.id.et_know_price, "30");
		// The switch is toggled before the valid save.
		open.findViewById(R.id.tb_know_choose).performClick();
		open.findViewById(R.id.btn_know_save).performClick();
		// A valid save starts SwitchRoleActivity with modeType 0 and stores role 3.
		Intent toSwitch = started(SwitchRoleActivity.class);
		assertEquals(0, toSwitch.getIntExtra("modeType", -1));
		assertEquals(3, OperateSharePreferences.getInstance().getRole());
		start(SwitchRoleActivity.class, toSwitch);
		// The switch screen goes on to the listener home.
		started(ListenerActivity.class);

		MeFragment listenerMe = me(ListenerActivity.class, R.id.listeners_me, "小新");
		TextView price = (TextView) listenerMe.getView().findViewById(R.id.tv_me_price);
		// The saved price of 30 is shown by the server as 30.0.
		waitFor(() -> price.getText().toString().startsWith("向我提问需要支付30.0元"));
		assertEquals(View.VISIBLE, listenerMe.getView().findViewById(R.id.linear_dredge_success).getVisibility());
		listenerMe.getView().findViewById(R.id.iv_me_edit).performClick();
		KnowledgeStarActivity edit = start(KnowledgeStarActivity.class, started(KnowledgeStarActivity.class));
		// The editor is prefilled with the values saved above.
		assertEquals("30", text(edit, R.id.et_know_price));
		assertEquals("心理咨询师", text(edit, R.id.et_know_touxian));
		type(edit, R.id.et_know_price, "50");
		edit.findViewById(R.id.btn_know_save).performClick();
		waitFor(edit::isFinishing);
		// Reopening the me tab reloads the profile; the new price shows as 50.0, and the role
		// stays 3.
		MeFragment again = me(ListenerActivity.class, R.id.listeners_me, "小新");
		TextView price2 = (TextView) again.getView().findViewById(R.id.tv_me_price);
		waitFor(() -> price2.getText().toString().startsWith("向我提问需要支付50.0元"));
		assertEquals(3, OperateSharePreferences.getInstance().getRole());
	}

	/** No screen of the app opens the fee setting, the level or the honour wall: they are started here as they are. */
	@Test
	public void feeLevelAndHonorWallReadAndWriteTheServer() throws Exception {
		// The seeded listener is given 300 experience, which the level screen reads below.
		Server.setExp(Server.seedListener("13917000051", "pw", "小级", 1, 1000), 300);
		login("13917000051", "pw");
		ConsultFeeSettingsActivity fee = start(ConsultFeeSettingsActivity.class, null);
		fee.findViewById(R.id.btn_right_layout_title).performClick();
		assertEquals("咨询费不可为空!", ShadowToast.getTextOfLatestToast());
		EditText input = fee.findViewById(R.id.et_input_activity_consult_fee);
		// Typing 8, a period and 5 leaves "85": the period key is dropped, so the field takes
		// digits only.
		for (int key : new int[] { KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5 })
			input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		assertEquals("85", input.getText().toString());
		type(fee, R.id.et_input_activity_consult_fee, "301");
		fee.findViewById(R.id.btn_right_layout_title).performClick();
		// 301 is above the 300 end of the allowed range of 5 to 300.
		assertEquals("咨询费可设置区间为:[5-300]", ShadowToast.getTextOfLatestToast());
		type(fee, R.id.et_input_activity_consult_fee, "50");
		fee.findViewById(R.id.btn_right_layout_title).performClick();
		// 50 is inside the range, so the screen finishes with a success toast.
		waitFor(fee::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		ListenerLevelActivity level = start(ListenerLevelActivity.class, null);
		// 300 experience shows as 300 of 500, and the bar's progress is also 300.
		waitFor(() -> "300/500".equals(text(level, R.id.tv_progess_activity_listener_level)));
		assertEquals(300, ((ProgressBar) level.findViewById(R.id.pb_level_listener_level)).getProgress());
		assertEquals("初级倾听者", text(level, R.id.tv_level_name_listener_level));
		ListenerHonorWallActivity wall = start(ListenerHonorWallActivity.class, null);
		waitFor(() -> "小级".equals(text(wall, R.id.tv_name_card_name)));
		// A new listener has no ratings, so the rate starts with 0%.
		assertTrue(text(wall, R.id.tv_name_card_rate).startsWith("0%"));
	}

	/** A talker's new worry as the order push brings it: SendMoodActivity posts it, the push carries its fields. */
	static Intent worryPush(String talker, String text) throws Exception {
		// The returned uid becomes the order's creator id below.
		int uid = Server.seedListener(talker, "pw", "心事" + talker.substring(8), 0, 0);
		login(talker, "pw");
		activity.mood.SendMoodActivity send = start(activity.mood.SendMoodActivity.class, null);
		type(send, R.id.et_send_mood, text);
		send.findViewById(R.id.btn_right_layout_title).performClick();
		waitFor(send::isFinishing);
		model.OrderObj order = new model.OrderObj();
		// The intent that posting started carries the new worry's id. The order copies it with the
		// same content and creator a push would carry.
		order.setWorryId(next(send).getStringExtra("worryId"));
		order.setContent(text);
		order.setCreatorId("" + uid);
		order.setCreatorName("心事" + talker.substring(8));
		// The talker's login is cleared before the listener's test logs in.
		OperateSharePreferences.getInstance().clearUserInformation();
		// The action and extra key match those of the order push.
		return new Intent("action_order_arrived").putExtra("order_info", order);
	}

	/** The worries the listener's care list shows. */
	static java.util.List<String> careList() throws Exception {
		CareListActivity care = start(CareListActivity.class, null);
		ListView lv = ((PullToRefreshListView) care.findViewById(R.id.lv_care_list)).getRefreshableView();
		// The adapter is null until the list loads, so the wait requires both an adapter and a row
		// beyond the headers.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount());
		java.util.List<String> r = new java.util.ArrayList<>();
		// Only mood items are kept; headers and other item types are skipped.
		for (int k = 0; k < lv.getAdapter().getCount(); k++)
			if (lv.getAdapter().getItem(k) instanceof model.MoodListObjBean) r.add(((model.MoodListObjBean) lv.getAdapter().getItem(k)).getText());
		// The screen is finished each time, because careList is polled repeatedly inside waitFor.
		care.finish();
		return r;
	}

	/** No screen of the app hosts OrderFragment (the order tab shows CareFragment): it is hosted here as it is. */
	@Test
	public void takingOrdersAcceptsOneWorryAndRefusesAnother() throws Exception {
		// Both talkers post before the listener is seeded. The names come from the phones, for
		// example "心事062".
		Intent first = worryPush("13917000062", "第一件心事"), second = worryPush("13917000063", "第二件心事");
		Server.seedListener("13917000061", "pw", "小接", 1, 1000);
		login("13917000061", "pw");
		// share tapped, then the screen left, before the listener's own info arrives
		FragmentActivity left = org.robolectric.Robolectric.buildActivity(FragmentActivity.class).setup().get();
		fragment.main.OrderFragment early = new fragment.main.OrderFragment();
		left.getSupportFragmentManager().beginTransaction().add(android.R.id.content, early).commit();
		left.getSupportFragmentManager().executePendingTransactions();
		// Share is tapped and the fragment is removed before any reply for it can arrive.
		early.getView().findViewById(R.id.name_card_share_order).performClick();
		left.getSupportFragmentManager().beginTransaction().remove(early).commit();
		left.getSupportFragmentManager().executePendingTransactions();
		// Waits one second of wall time, so a late reply to that tap lands while only the removed
		// fragment could receive it.
		long replied = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > replied);

		FragmentActivity host = org.robolectric.Robolectric.buildActivity(FragmentActivity.class).setup().get();
		fragment.main.OrderFragment orders = new fragment.main.OrderFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, orders).commit();
		waitFor(() -> orders.getView() != null);
		View v = orders.getView();
		// order_send starts taking orders, and the tips view shows while the fragment waits.
		v.findViewById(R.id.order_send).performClick();
		waitFor(() -> v.findViewById(R.id.order_tips).getVisibility() == View.VISIBLE);

		// Before the push, the second worry is listed in the care list.
		assertTrue(careList().contains("第二件心事"));
		host.sendBroadcast(second);
		// mIsOnReceivingOrder is static, so it is shared by every OrderFragment and can be read
		// here without an instance.
		waitFor(() -> fragment.main.OrderFragment.mIsOnReceivingOrder && v.findViewById(R.id.bt_order_card_refuse) != null);
		assertEquals("收到新单！", ShadowToast.getTextOfLatestToast());
		v.findViewById(R.id.bt_order_card_refuse).performClick();
		toast("已拒绝");
		// After the refusal, the fragment goes back to waiting with the tips shown, and the worry
		// leaves the care list.
		assertEquals(View.VISIBLE, v.findViewById(R.id.order_tips).getVisibility());
		waitFor(() -> !careList().contains("第二件心事"));

		host.sendBroadcast(first);
		host.sendBroadcast(second); // a second order arrives behind the first card
		// The second push queues a card behind the first, so the pager holds two children.
		waitFor(() -> ((android.support.v4.view.ViewPager) v.findViewById(R.id.order_view_container)).getChildCount() == 2);
		// Receive acts on the first card, the worry from talker 062.
		v.findViewById(R.id.bt_order_card_receive).performClick();
		Intent talk = started(ChatActivity.class);
		ChatObj chat = (ChatObj) talk.getSerializableExtra("extra_chat");
		assertEquals("心事062", chat.getName());
		assertFalse(chat.getTalkId().isEmpty());
		// The order source line shows the accepted worry's text.
		assertEquals("第一件心事", ((TextView) v.findViewById(R.id.tv_order_from)).getText().toString());

		// the worry is taken: the same order on a second card is refused by the server
		host.sendBroadcast(first);
		// The same worry pushed again gets a new card with a receive button.
		waitFor(() -> v.findViewById(R.id.bt_order_card_receive) != null);
		v.findViewById(R.id.bt_order_card_receive).performClick();
		// The server refuses a worry that has already been taken, shown as a toast.
		toast("该心事已被接走");
		v.findViewById(R.id.order_send).performClick();
		// Pressing order_send again stops taking orders; the static flag turns false and the name
		// card shows.
		waitFor(() -> !fragment.main.OrderFragment.mIsOnReceivingOrder);
		assertEquals(View.VISIBLE, v.findViewById(R.id.order_name_card).getVisibility());
	}
}
