/*
 * Keeps one row per chat partner in the tb_chat_user table, keyed by user id, and tracks each paid
 * talk's state in that row by talk id. insertUser writes a fresh row with every state column
 * reset. Later calls mark the talk stopped and record its start time, the listener's reply and the
 * renewal flag, and the select methods read these back. Every public method is synchronized on the
 * one shared instance, and the write methods close the database handle when they finish. Rows
 * become ChatObj objects through parseColumn, which reads columns by name.
 */
package com.easemob.easeui.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.easeui.model.ChatObj;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

/**
 * 数据库
 * 
 */
public class ChatDao extends SQLiteHelper {


	private static ChatDao instance;

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards, so
	 * the context given on later calls is ignored.
	 */
	public static ChatDao getInstance(Context context) {
		if (instance == null) {
			instance = new ChatDao(context);
		}
		return instance;
	}

	// 构造方法
	private ChatDao(Context context) {
		super(context);
	}

	/**
	 * 新插入返回true,已存在(替换更新)返回false
	 */
	public synchronized boolean insertUser(ChatObj chatObj) {
		boolean isNew = true;
		SQLiteDatabase db = this.getWritableDatabase();
		// Looks up any existing row by user id; the selected talkId column is all the update
		// branch reads from it.
		String sql = "select talkId from " + TB_CHAT_USER + " where " + COLUMN_USER_ID + "=?";
		Cursor cursor = db.rawQuery(sql, new String[] {
				String.valueOf(chatObj.getTalkerId())
		});
		// Every insert or replace resets the state columns: not stopped, start time
		// Integer.MIN_VALUE (-2147483648), no listener reply and no renewal.
		ContentValues values = new ContentValues();
		values.put(COLUMN_USER_ID, chatObj.getTalkerId());
		values.put(COLUMN_AVATAR, chatObj.getHead());
		values.put(COLUMN_NICK, chatObj.getName());
		values.put(COLUMN_ROLE_TYPE, chatObj.getRoleType());
		values.put(COLUMN_TALK_ID, chatObj.getTalkId());
		values.put(COLUMN_INSERT_TIME_MILLS, System.currentTimeMillis());
		// A pay talk is stored as PAY_TALK_TRUE, which is 0, and any other talk as 1.
		values.put(COLUMN_IS_PAY_TALK, chatObj.isPayTalk() ? PAY_TALK_TRUE : PAY_TALK_FALSE);
		values.put(COLUMN_HAS_STOP, PAY_TALK_HAS_STOP_FALSE);
		values.put(COLUMN_START_TIME_MILLS, Integer.MIN_VALUE);
		values.put(COLUMN_LISTENER_REPLAY_STATE, LISTENER_REPLAY_STATE_FALSE);
		values.put(COLUMN_COTINUE_CHAT, CONTINUE_CHAT_FALSE);
		// No row for this user id means a plain insert and a true result.
		if (cursor.getCount() == 0) {
			db.insert(TB_CHAT_USER, null, values);
			LogUtils.e("插入用户");
			cursor.close();
			db.close();
		} else {
			cursor.moveToNext();
			String savedTalkId = getString(cursor, COLUMN_TALK_ID);
			// 新的talkId
			String chatObjTalkId = chatObj.getTalkId();
			// A null talk id from chatObj throws NullPointerException here. Both branches run the
			// same two writes, so an unchanged talk id also resets the state columns.
			if (!chatObjTalkId.equals(savedTalkId)) {
				LogUtils.e("更新用户");
				/**
				 * 替换
				 */
				LogUtils.e("chatObjTalkId=" + chatObjTalkId + ",savedTalkId=" + savedTalkId);
				// Because userId is the primary key, replace deletes the user's old row and
				// inserts the new values; the update then writes the same values to any row
				// already holding the new talk id.
				db.replace(TB_CHAT_USER, null, values);
				db.update(TB_CHAT_USER, values, COLUMN_TALK_ID + "=?", new String[] {
						chatObjTalkId
				});
			} else {
				db.replace(TB_CHAT_USER, null, values);
				db.update(TB_CHAT_USER, values, COLUMN_TALK_ID + "=?", new String[] {
						chatObjTalkId
				});
			}

			cursor.close();
			db.close();
			isNew = false;
		}

		return isNew;
	}

	/**
	 * 将付费会话标记为已结束
	 * @param talkId
	 */
	public synchronized void updatePayTalkHasStop(String talkId) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Sets hasStop to PAY_TALK_HAS_STOP_TRUE, which is 0. A talk id with no row changes
		// nothing.
		String sql = "update " + TB_CHAT_USER + " set " + COLUMN_HAS_STOP + "=" + PAY_TALK_HAS_STOP_TRUE + " where " + COLUMN_TALK_ID + "=?";
		LogUtils.e("更改talkId=" + talkId + "，为会话结束");
		db.execSQL(sql, new Object[] {
				String.valueOf(talkId)
		});
		db.close();
	}

	public synchronized boolean selectStopState(String talkId) {
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select " + COLUMN_HAS_STOP + " from " + TB_CHAT_USER + " where " + COLUMN_TALK_ID + "=?";

		Cursor cursor = db.rawQuery(sql, new String[] {
				String.valueOf(talkId)
		});
		// True only when a row exists and hasStop is 0; a missing talkId gives false.
		boolean hasStop = cursor.moveToNext() && getInt(cursor, COLUMN_HAS_STOP) == PAY_TALK_HAS_STOP_TRUE;
		cursor.close();
		return hasStop;

	}

	public synchronized void deleteUser(String userId) {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "delete  from " + TB_CHAT_USER + " where " + COLUMN_USER_ID + "=?";
		db.execSQL(sql, new Object[] {
				String.valueOf(userId)
		});
		db.close();
	}

	public synchronized ArrayList<ChatObj> selectAllPayTalk() {
		SQLiteDatabase db = this.getReadableDatabase();
		// Selects pay talks (isPayTalk 0) that are not stopped (hasStop 1); parseCursors closes
		// the cursor.
		String sql = "select * from " + TB_CHAT_USER + " where " + COLUMN_IS_PAY_TALK + "=" + PAY_TALK_TRUE + " and " + COLUMN_HAS_STOP + "=" + PAY_TALK_HAS_STOP_FALSE;
		Cursor cursor = db.rawQuery(sql, null);
		return parseCursors(cursor);
	}

	/**
	 * @param talkId
	 */
	public synchronized void updateStartTimeMills(String talkId) {
		SQLiteDatabase db = this.getWritableDatabase();
		// The current time is written into the SQL text itself. The log line reads the clock
		// again, so the logged value can differ by a few milliseconds.
		String sql = "update " + TB_CHAT_USER + " set " + COLUMN_START_TIME_MILLS + "=" + System.currentTimeMillis() + " where " + COLUMN_TALK_ID + "=?";
		LogUtils.e("更改付费会话开始时间，talkId=" + talkId + ",timeMills:" + System.currentTimeMillis());
		db.execSQL(sql, new Object[] {
				String.valueOf(talkId)
		});
		db.close();
	}

	/**
	 * @param continueType
	 *            求助方是否续费会话标识（1 表示续费,0 表示不续)
	 */
	public synchronized void updateContinueChatState(int continueType, String talkId) {
		SQLiteDatabase db = this.getWritableDatabase();
		// continueType is written as given, so any int is stored, not only 0 or 1.
		String sql = "update " + TB_CHAT_USER + " set " + COLUMN_COTINUE_CHAT + "=" + continueType + " where " + COLUMN_TALK_ID + "=?";
		LogUtils.e("更改续费标识，talkId=" + talkId);
		db.execSQL(sql, new Object[] {
				String.valueOf(talkId)
		});
		switch (continueType) {
		// Declining renewal (0) also resets the start time to now; any other value leaves the
		// start time unchanged.
		case CONTINUE_CHAT_FALSE:
			db.execSQL("update " + TB_CHAT_USER + " set " + COLUMN_START_TIME_MILLS + "=" + System.currentTimeMillis() + " where " + COLUMN_TALK_ID + "=?",
					new Object[] {
							String.valueOf(talkId)
					});
			break;

		default:
			break;
		}
		db.close();
	}

	/**
	 * @return 求助方是否续费会话标识（1 表示续费,0 表示不续)
	 */
	public synchronized boolean selectContinueChatState(String talkId) {
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select " + COLUMN_COTINUE_CHAT + " from " + TB_CHAT_USER + " where " + COLUMN_TALK_ID + "=?";
		Cursor cursor = db.rawQuery(sql, new String[] {
				String.valueOf(talkId)
		});
		boolean isContinue = false;
		// With several rows the last one decides, and no row gives false. The column is declared
		// text, and getInt reads the number stored in it.
		while (cursor.moveToNext()) {
			if (cursor.getInt(cursor.getColumnIndex(COLUMN_COTINUE_CHAT)) == CONTINUE_CHAT_TRUE) {
				isContinue = true;
			} else {
				isContinue = false;
			}
		}
		cursor.close();
		return isContinue;
	}

	public synchronized long selectStartTimeMills(String talkId) {
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select " + COLUMN_START_TIME_MILLS + " from " + TB_CHAT_USER + " where " + COLUMN_TALK_ID + "=?";
		Cursor cursor = db.rawQuery(sql, new String[] {
				String.valueOf(talkId)
		});
		long time = 0;
		// The last matching row wins. A talk id with no row returns 0, and a freshly inserted row
		// returns Integer.MIN_VALUE until a start time is written.
		while (cursor.moveToNext()) {
			time = getLong(cursor, COLUMN_START_TIME_MILLS);
		}
		cursor.close();
		return time;
	}

	/**
	 * 更新state为1
	 */
	public synchronized void updateListenerReplayStateTrue(String talkId) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Marks the listener as replied and resets the start time to now in a single statement.
		String sql = "update " + TB_CHAT_USER + " set " + COLUMN_LISTENER_REPLAY_STATE + "=" + LISTENER_REPLAY_STATE_TRUE + "," + COLUMN_START_TIME_MILLS + "="
				+ System.currentTimeMillis() + " where " + COLUMN_TALK_ID + "=?";
		LogUtils.e("更新倾听者回复状态：" + LISTENER_REPLAY_STATE_TRUE + ",更新会话建立时间: " + System.currentTimeMillis() + "talkId = "+ talkId);
		db.execSQL(sql, new Object[] {
				String.valueOf(talkId)
		});
		db.close();

	}

	public synchronized ChatObj selectUser(String userId) {
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from " + TB_CHAT_USER + " where " + COLUMN_USER_ID + "=?";
		Cursor cursor = db.rawQuery(sql, new String[] {
				String.valueOf(userId)
		});
		// Returns the last row matching the user id, or null when there is none.
		return parseCursor(cursor);
	}

	private ArrayList<ChatObj> parseCursors(Cursor cursor) {
		ArrayList<ChatObj> chatObjs = new ArrayList<ChatObj>();
		while (cursor.moveToNext()) {
			ChatObj chatObj = parseColumn(cursor);
			chatObjs.add(chatObj);
		}
		cursor.close();
		return chatObjs;
	}

	/**
	 * Needs a cursor from a select * query, since it reads every column by name. hasStop and
	 * continueChat are not copied into the ChatObj.
	 */
	private ChatObj parseColumn(Cursor cursor) {
		String userId = getString(cursor, COLUMN_USER_ID);
		String avatar = getString(cursor, COLUMN_AVATAR);
		String nick = getString(cursor, COLUMN_NICK);
		int roleType = getInt(cursor, COLUMN_ROLE_TYPE);
		String talkId = getString(cursor, COLUMN_TALK_ID);
		int isPayTalk = getInt(cursor, COLUMN_IS_PAY_TALK);
		ChatObj chatObj = new ChatObj(avatar, nick, roleType, userId, talkId);
		chatObj.setIsPayTalk(isPayTalk == PAY_TALK_TRUE);
		chatObj.setStartTimeMills(getLong(cursor, COLUMN_START_TIME_MILLS));
		chatObj.setListenerHasReplay(getInt(cursor, COLUMN_LISTENER_REPLAY_STATE) == LISTENER_REPLAY_STATE_TRUE);
		chatObj.setInsertTimeMills(getLong(cursor, COLUMN_INSERT_TIME_MILLS));
		return chatObj;
	}

	private ChatObj parseCursor(Cursor cursor) {
		ChatObj chatObj = null;
		if (cursor != null) {
			// On an empty cursor moveToFirst leaves it after the last row, so the loop is skipped
			// and null is returned.
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				chatObj = parseColumn(cursor);
				cursor.moveToNext();

			}
		}
		cursor.close();
		return chatObj;
	}

	private long getLong(Cursor cursor, String columnName) {
		return cursor.getLong(cursor.getColumnIndex(columnName));
	}

	private String getString(Cursor cursor, String columnName) {
		return cursor.getString(cursor.getColumnIndex(columnName));
	}

	private int getInt(Cursor cursor, String columnName) {

		return cursor.getInt(cursor.getColumnIndex(columnName));
	}

}
