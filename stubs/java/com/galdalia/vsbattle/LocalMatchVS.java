package com.galdalia.vsbattle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.galdalia.helper.SPUtil;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the MatchVS realtime matchmaking SDK, which cannot be had. Logging in reports the
 * player's pkScore to the rank store (open.matchvs.com, answered by the local ConnServer through
 * the JVM's http.proxyHost/http.proxyPort) under the player's name; a match finds no human
 * opponent, so matchMachine() starts the game's own bot match. Callbacks are delivered from
 * update(delta), which the lobby calls on the render thread every frame.
 */
public class LocalMatchVS implements MatchVSInterface {
	/** Seconds of searching before no human opponent is taken as found. */
	private static final float MATCH_TIME = 1.5f;
	private static final String RANK_URL = "http://open.matchvs.com/wc4/";

	private MatchVSCallBack callBack;
	private int userId;
	private String token;
	/** Set by the login thread, read and cleared by update. */
	private volatile Boolean loginDone;
	private float matchTime = -1;
	private int state = notInLobby;
	private FightData fightData;
	private boolean resultTaken;

	@Override
	public void init() {
	}

	@Override
	public FightData newFightData() {
		return new FightData() {
		};
	}

	@Override
	public void loginMatchVS(MatchVSCallBack callBack) {
		this.callBack = callBack;
		String name = (String) SPUtil.getInstance().getData("name");
		if (name == null || name.isEmpty()) {
			name = "游客" + MathUtils.random(10000000, 99999999);
		}
		VsConfig.setName(name);
		userId = (name.hashCode() & 0x7fffffff) % 90000000 + 10000000;
		token = "local" + userId;
		final int score = (int) SPUtil.getInstance().getData("pkScore");
		loginDone = null;
		new Thread(new Runnable() {
			@Override
			public void run() {
				loginDone = report(score);
			}
		}, "matchvs-login").start();
	}

	@Override
	public int getUserId() {
		return userId;
	}

	@Override
	public String getToken() {
		return token;
	}

	@Override
	public void match() {
		state = notInLobby;
		matchTime = 0;
		resultTaken = false;
	}

	@Override
	public int isCanEnterGame() {
		return state;
	}

	@Override
	public void exitLobby() {
		matchTime = -1;
		state = notInLobby;
	}

	@Override
	public void setMatchVsCallBack(MatchVSCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void sendFightData(FightData data) {
		fightData = data;
	}

	@Override
	public void gameWin() {
		takeResult();
	}

	@Override
	public void gameFaild() {
		takeResult();
	}

	/**
	 * Once per match: the result dialog shown in the same frame changes pkScore, so the score is
	 * read on the next frame and then reported off the render thread.
	 */
	private void takeResult() {
		if (resultTaken) {
			return;
		}
		resultTaken = true;
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				final int score = (int) SPUtil.getInstance().getData("pkScore");
				new Thread(new Runnable() {
					@Override
					public void run() {
						report(score);
					}
				}, "matchvs-result").start();
			}
		});
	}

	@Override
	public boolean isRoomMaster() {
		return true;
	}

	@Override
	public void update(float delta) {
		Boolean login = loginDone;
		if (login != null) {
			loginDone = null;
			if (login) {
				callBack.onLoginSucc();
			} else {
				callBack.onLoginFaild();
			}
		}
		if (matchTime >= 0 && (matchTime += delta) >= MATCH_TIME) {
			matchTime = -1;
			state = enter;
			callBack.matchMachine();
		}
	}

	@Override
	public void release() {
		exitLobby();
	}

	/** Stores score as this player's item value; false when the rank store cannot be reached. */
	private boolean report(int score) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(RANK_URL + "setItemValue.do?gameID=" + VsConfig.APP_ID
					+ "&item=scoreA&userID=" + userId + "&token=" + token + "&value=" + score).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			int code = conn.getResponseCode();
			conn.getInputStream().close();
			return code == 200;
		} catch (Exception e) {
			return false;
		}
	}
}
