/*
 * Declares the contract for a two-player match service: init, login, matching, lobby exit, sending
 * FightData, reporting a win or loss, per-frame update and release, with results delivered through
 * the MatchVSCallBack set on it.
 */
package com.galdalia.vsbattle;

public interface MatchVSInterface {
	int MAX_ROOM_USER = 2;
	int ERRCODE_NETWORK_DISCONNECT = 1606;
	int CODE_TOKEN_INVALUE = 201;

	int enter = 100000;
	int notInLobby = 100001;
	int notEnter_inLobby = 100002;

	void init();

	/**
	 * Needed because FightData is abstract; each implementation supplies its own subclass.
	 */
	FightData newFightData();

	/**
	 * 登录
	 */
	void loginMatchVS(MatchVSCallBack callBack);

	int getUserId();

	String getToken();

	void match();

	int isCanEnterGame();

	void exitLobby();

	void setMatchVsCallBack(MatchVSCallBack callBack);

	void sendFightData(FightData data);

	void gameWin();

	void gameFaild();

	boolean isRoomMaster();

	void update(float delta);

	void release();

	static interface MatchVSCallBack {
		void onLoginSucc();

		void onLoginFaild();

		void onGameStart();

		void onRevieveOppoData(FightData fightData);

		void onError(int code);

		void matchMachine();
	}

}
