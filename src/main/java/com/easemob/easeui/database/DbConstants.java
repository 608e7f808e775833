/*
 * Holds the database name and version, the table and column names, the integer codes stored in the
 * state columns, and the statement that creates the table.
 */
package com.easemob.easeui.database;

public interface DbConstants {
	/**
	 * SQLiteHelper passes this version to SQLiteOpenHelper, and its onUpgrade makes no schema
	 * change.
	 */
	public static final int DB_VERSION = 1;

	public static final String DB_NAME = "db_chat.db";
	//列
	public static final String COLUMN_USER_ID = "userId";
	public static final String COLUMN_AVATAR = "avatar";
	public static final String COLUMN_NICK = "nick";
	public static final String COLUMN_ROLE_TYPE = "roleType";
	public static final String COLUMN_TALK_ID = "talkId";
	public static final String COLUMN_INSERT_TIME_MILLS = "insertTimeMills";
	/**
	 * Stores PAY_TALK_HAS_STOP_TRUE (0) for a stopped talk and PAY_TALK_HAS_STOP_FALSE (1) for one
	 * still running.
	 */
	public static final String COLUMN_HAS_STOP = "hasStop";
	public static final String COLUMN_START_TIME_MILLS = "startTimeMills";
	public static final String COLUMN_LISTENER_REPLAY_STATE = "listenerReplayState";
	public static final String COLUMN_COTINUE_CHAT = "continueChat";
	/**
	 * Stores PAY_TALK_TRUE (0) for a pay talk and PAY_TALK_FALSE (1) otherwise.
	 */
	public static final String COLUMN_IS_PAY_TALK = "isPayTalk";

	//表
	public static final String TB_CHAT_USER = "tb_chat_user";

	//字段含义
	/**
	 * 付费会话已结束
	 */
	public static final int PAY_TALK_HAS_STOP_TRUE = 0;
	/**
	 * 付费会话未结束
	 */
	public static final int PAY_TALK_HAS_STOP_FALSE = 1;

	/**
	 * 倾听者是否已回复,0 代表未建立（未回复）state,1 代表已回复 （已建立）state,
	 */
	public static final int LISTENER_REPLAY_STATE_TRUE = 1;
	/**
	 * state=0 代表未建立（未回复）
	 */
	public static final int LISTENER_REPLAY_STATE_FALSE = 0;

	/**
	 * 是否付费会话
	 */
	public final static int PAY_TALK_TRUE = 0;
	/**
	 * 是否付费会话
	 */
	public final static int PAY_TALK_FALSE = 1;

	/**
	 * 求助方是否续费会话标识（1 表示续费,0 表示不续）
	 */
	public final static int CONTINUE_CHAT_TRUE = 1;
	/**
	 * 求助方是否续费会话标识（1 表示续费,0 表示不续）
	 */
	public final static int CONTINUE_CHAT_FALSE = 0;
	
	/**
	 * userId is the primary key, which lets ChatDao's replace overwrite a user's row. Numbers
	 * written to the text columns are read back through getInt and getLong, and "if not exists"
	 * makes a repeated run harmless.
	 */
	public static final  String SQL_CREATE_TB_CHAT = "create table if not exists " + TB_CHAT_USER + "(" + COLUMN_USER_ID + " text primary key," + COLUMN_AVATAR + " text,"
			+ COLUMN_NICK + " text," + COLUMN_ROLE_TYPE + " text," + COLUMN_TALK_ID + " text," + COLUMN_INSERT_TIME_MILLS + " text," + COLUMN_HAS_STOP
			+ " integer," + COLUMN_START_TIME_MILLS + " text," + COLUMN_LISTENER_REPLAY_STATE + " text," + COLUMN_COTINUE_CHAT + " text," + COLUMN_IS_PAY_TALK
			+ " integer)";
}
