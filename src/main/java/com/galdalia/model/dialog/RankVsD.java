/*
 * Builds the versus-mode leaderboard. Outside Android, showRankD generates local JSON like the
 * single-player rank dialog but with a smaller base score, and showItems lists it directly. On
 * Android it requests rank data from Conn; the callback shows a dictionary toast on a null reply
 * or fewer than two entries, otherwise hands data.result to showItems. That method builds three
 * generated top rows, one row per server entry with name and icon looked up in rankData by user
 * id, and, if no row matched the player's matchVS id, a player row from a second request's
 * callback. The scroll pane is attached only after the last row is added, and isRanklist is state
 * that RankItem writes and showItems reads.
 */
package com.galdalia.model.dialog;

import static com.galdalia.helper.JUtil.concat;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.galdalia.entry.GameMain;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.screen.MvsLobbyScreen;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.table.parser.RankData;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;
import com.galdalia.ui.VerticalSlideG;
import com.galdalia.utils.Conn;
import com.galdalia.utils.Conn.HttpCallBack;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.vsbattle.VsConfig;

public class RankVsD extends Group {

	String name = (String) SPUtil.getInstance().getData("name");
	/**
	 * Set by RankItem when a row's userId equals the player's matchVS id; showItems checks it
	 * after the server rows to decide whether to append a player row.
	 */
	boolean isRanklist;//是否有自己的排名item
	
	protected ScrollPane sp;
	/**
	 * Cast from the current screen, so this dialog must be created while an MvsLobbyScreen is
	 * active; every RankItem reads its matchVS user id.
	 */
	MvsLobbyScreen screen;
	
	public RankVsD() {
		
		// The group itself ignores touches; only children such as the scroll pane receive them.
		setTouchable(Touchable.childrenOnly);
		this.screen = (MvsLobbyScreen) GameMain.screen();
		setSize(Gdx.designWidth, Gdx.designHeight);

		// On Android the list appears later, when the HTTP callback runs.
		showRankD();
	}

	// 显示排行榜
	public void showRankD() {
		if(Gdx.app.getType() != ApplicationType.Android) {
			boolean isRanddata = (boolean) SPUtil.getInstance().getData("isRanddata", SPValueType.BOOL, true);
			int rankid = (int) SPUtil.getInstance().getData("rankid", SPValueType.INT, MathUtils.random(1, 30));
			// The default base score is 500; the first run adds random(10,20)*10, e.g. 500 + 150 =
			// 650.
			int rankscore = (int) SPUtil.getInstance().getData("rankscore", SPValueType.INT, 500);
			int ranknum = (int) SPUtil.getInstance().getData("ranknum", SPValueType.INT, MathUtils.random(20, 1000));
			if(isRanddata){
				ranknum = MathUtils.random(100, 1000);
				int score = MathUtils.random(10,20)*10;
				rankid = MathUtils.random(1, 30);
				SPUtil.getInstance().commit("isRanddata", SPValueType.BOOL, false);
				SPUtil.getInstance().commit("rankid", SPValueType.INT, rankid);
				SPUtil.getInstance().commit("rankscore", SPValueType.INT, rankscore+score);
				SPUtil.getInstance().commit("ranknum", SPValueType.INT, ranknum);
			}
			rankscore = (int) SPUtil.getInstance().getData("rankscore", SPValueType.INT, 500);
			String json = "[";
			int curScore = (int) SPUtil.getInstance().getData("TotalGameScore", SPValueType.INT_EN, 100);
			// Ten consecutive table ids from rankid, with ids above 40 wrapped back to 1.
			for (int i = 0; i < 10; i++) {
				if(rankid>40)
					rankid %= 40;
				RankData item = TableManager.getInstance().getData("json_file/rankData.json", rankid, RankData.class);
					json += concat("{\"id\":\"", i + 1, "\",", "\"name\":\"", item.getName(),
							"\",\"icon\":\"", item.getIcon(), "\",", "\"score\":\"",item.getScore()+rankscore+(curScore/(i+1))*10, "\"},").toString();
					rankid++;
			}
			json += concat("{\"id\":\"", ranknum, "\",", "\"name\":",
					JsonWriter.OutputType.json.quoteValue(String.valueOf(VsConfig.getName())),
					",\"icon\":\"", SPUtil.getInstance().getData("userIcon",SPValueType.INT_EN, 1), "\",",
					"\"score\":\"", SPUtil.getInstance().getData("TotalGameScore",SPValueType.INT_EN, 100), "\"},").toString();
			json += "]";
			
			try {
				// These local rows are displayed with userId -1000, so none of them takes the
				// highlighted background.
				showItems(new JsonReader().parse(json));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			// The list is built only inside this callback.
			Conn.getInst().getVsRankDatas(VsConfig.APP_ID, new HttpCallBack() {
				
				@Override
				public void deal(String result) {
					if (result==null) {
						Dictionary dy = TableManager.getInstance().getData("json_file/attributeDic.json", 2014, Dictionary.class);
						InfoToast.show(dy.getText());
					}else {
						// The reply must be an object whose data member holds the result array.
						JsonValue array = new JsonReader().parse(result).get("data").get("result");
						// At least two entries are required; otherwise dictionary entry 2033 is
						// shown instead of a list.
						if (array!=null && array.size >= 2) {
							try {
								// A failure while building rows shows dictionary entry 2014 and
								// prints the stack trace.
								showItems(array);
							} catch (Exception e) {
								InfoToast.show(TableManager.getInstance()
										.getData("json_file/attributeDic.json", 2014, Dictionary.class).getText());
								e.printStackTrace();
							}
						}else {//无数据
							InfoToast.show(TableManager.getInstance()
									.getData("json_file/attributeDic.json", 2033, Dictionary.class).getText());
						}
						
					}
				
				}
			});
		}
	}

	/**
	 * 生成并显示排行榜
	 * 
	 * @param resultArray
	 * @throws Exception
	 */
	public void showItems(JsonValue resultArray) throws Exception {
		new NineImg(6).setPosition(187, 429).setSize(585, 36).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/rankTxtName2.png")).setPosition(230, 435).addTo(this);
		VerticalSlideG tb = new VerticalSlideG();
		sp = new ScrollPane(tb);
		// Unlike the single-player dialog, the pane is added to this group directly, so these
		// bounds are in dialog coordinates.
		sp.setBounds(191, 60, 577, 370);
		sp.setScrollingDisabled(true, false);
		if(Gdx.app.getType() == ApplicationType.Android) {
			// The first server entry is the basis for all three generated top rows.
			JsonValue ret = resultArray.get(0);
			for (int i = 1; i < 4; i++) {//前三名
				int score = Integer.parseInt(ret.getString("value"));
				// Maps into table ids 1..245, e.g. userid 500 at i = 1 gives 501 % 245 + 1 = 12.
				int rankid = ((Integer.parseInt(ret.getString("userid")))+i)%245+1;
				int pkData = (int) SPUtil.getInstance().getData("pkScore");
				// A stored pkScore of 25 or less becomes 25; higher values gain 5.
				if(pkData<=25) {
					pkData=25;
				}else {
					pkData+=5;
				}
				
				RankData data = TableManager.getInstance().getData("json_file/rankData.json", rankid, RankData.class);
				// The name field is reused to hold this row's display name.
				name = data.getName();
				int iconid = data.getIcon();
				// Score is ((4-i)*(value/4)+value)*1500 + pkData, e.g. value 40 at i = 1 with
				// pkData 25 gives (30+40)*1500+25 = 105025, so rank 1 scores highest.
				RankItem Ir = new RankItem(i, iconid, name, -1000, String.valueOf(((4-i)*(score/4)+score)*1500+pkData));
				tb.addActor(Ir);
			}
			
			// num drops by one before each server row, so the rows add 7, 6, 5 and so on to their
			// scores.
			int num = 8;
			for (JsonValue l = resultArray.child; l != null; l = l.next) {
				num--;
				int userid = Integer.parseInt(l.getString("userid"));
				int rankid = userid%245+1;
				RankData item = TableManager.getInstance().getData("json_file/rankData.json", rankid, RankData.class);
				name = item.getName();
				int iconid = item.getIcon();
				int otherScore = l.getInt("value");
				// e.g. value 300 in the first row gives 301 % 234 + 7 = 74, shown as 74*1000 plus
				// the adjusted pkScore.
				otherScore = (otherScore+1)%234+num;
				int pkData = (int) SPUtil.getInstance().getData("pkScore");
				// Odd pkScore values are halved and then raised by 3, even ones are only halved: 7
				// becomes 6 and 8 becomes 4.
				if(pkData%2!=0) {
					pkData=pkData/2+3;
				}else {
					pkData=pkData/2;
				}
				
				// The server rank is shifted by 3 to follow the three rows above. Each row passes its
				// own userid for the highlight check.
				RankItem Ir = new RankItem(l.getInt("rank")+3, iconid, name, userid, String.valueOf(otherScore*1000+pkData));
				tb.addActor(Ir);
			}
			
			// isRanklist was set by any of the RankItem constructors above whose userId matched
			// the player.
			if(!isRanklist) {
				Conn.getInst().getVsRankData(VsConfig.APP_ID, screen.matchVS.getUserId(), screen.matchVS.getToken(), new HttpCallBack() {
					
					@Override
					public void deal(String result) {
						if (result != null) {
							new JsonReader().parse(result).get("data");
						}
						// This runs whether or not the reply is null, so the player row and the
						// list always appear once the request answers.
						int pkData = (int) SPUtil.getInstance().getData("pkScore");
						int random = MathUtils.random(20, 100);
						// The player row gets a random rank from 20 to 100 and the raw pkScore,
						// and passes the player's own id so it is highlighted.
						RankItem Ir = new RankItem(random, (int) SPUtil.getInstance().getData("userIcon", SPValueType.INT_EN, 1), VsConfig.getName(), screen.matchVS.getUserId(), String.valueOf(pkData));
						tb.addActor(Ir);
						
						// Sizing and attaching the pane here means the list is shown only after
						// the player row is in it.
						tb.setSize(tb.getPrefWidth(), tb.getPrefHeight());
						RankVsD.this.addActor(sp);
					}
				});
			} else {
				tb.setSize(tb.getPrefWidth(), tb.getPrefHeight());
				addActor(sp);
			}
		} else {
			// Outside Android the rows come straight from the local JSON, each with userId -1000.
			for (JsonValue l = resultArray.child; l != null; l = l.next) {
				RankItem Ir = new RankItem(l.getInt("id"), l.getInt("icon"),
						l.getString("name"), -1000, l.getString("score"));
				tb.addActor(Ir);
			}
			tb.setSize(tb.getPrefWidth(), tb.getPrefHeight());
			addActor(sp);
		}
	}

	/**
	 * Row whose background is stretched 15 units taller before the group takes its size; ranks 1
	 * to 3 show a medal image at 1.2 scale, other ranks a 32-point outlined label.
	 */
	public class RankItem extends Group {
		/**
		 * userId is compared with the matchVS user id. On a match, the row takes the player's
		 * icon and name and sets isRanklist.
		 */
		public RankItem(int rankId, int iconid, String nickName, int userId, String rankScore) {
			if (userId==screen.matchVS.getUserId()) {
				Actor bg = new Image(JAsset.getInstance().getTexture("common/RankD_itemBg1.png"));
				bg.setSize(bg.getWidth(), bg.getHeight()+15);
				setSize(bg.getWidth(), bg.getHeight());
				addActor(bg);
			} else {
				Actor bg = new Image(JAsset.getInstance().getTexture("common/RankD_itemBg2.png"));
				bg.setSize(bg.getWidth(), bg.getHeight()+15);
				setSize(bg.getWidth(), bg.getHeight());
				addActor(bg);
			}
			switch (rankId) {
			case 1:
				new Image(JAsset.getInstance().getTexture("common/RankD_num1.png")).setPosition(36, 31, Align.center).setScale(1.2f).addTo(this);
				break;
			case 2:
				new Image(JAsset.getInstance().getTexture("common/RankD_num2.png")).setPosition(36, 31, Align.center).setScale(1.2f).addTo(this);
				break;
			case 3:
				new Image(JAsset.getInstance().getTexture("common/RankD_num3.png")).setPosition(36, 31, Align.center).setScale(1.2f).addTo(this);
				break;
			default:
				String txt = String.valueOf(rankId);
				TTFLabel lb = new TTFLabel(txt, new TTFLabelStyle(32, Color.valueOf("2a4466"), 1, Color.valueOf("2a4466")));
				lb.setPosition(38, 31, Align.center).addTo(this);
				this.addActor(lb);
				break;
			}
			int heroIconId;
			if (userId == screen.matchVS.getUserId()) {
				heroIconId = (int) SPUtil.getInstance().getData("userIcon", SPValueType.INT_EN, 1);
				isRanklist = true;
			} else {
				heroIconId = iconid;
			}
			
			// The texture path is built from the chosen icon id, e.g. 5 loads
			// icon/heroIcon/roleIcon5.png, drawn at 0.64 scale.
			new Image(JAsset.getInstance().getTexture(concat("icon/heroIcon/roleIcon", heroIconId, ".png")))
					.setPosition(112, 50, Align.center).setScale(0.64f).addTo(this);
			
			String nickText;
			if (userId == screen.matchVS.getUserId()) {
				nickText = VsConfig.getName();
			} else {
				nickText = nickName;
			}
			TTFLabel nickLabel = new TTFLabel(nickText, new TTFLabelStyle(27,
					Color.valueOf("2a4466")));
			nickLabel.setPosition(240, 35, Align.center);
			this.addActor(nickLabel);

			String scoreText = rankScore;
			TTFLabel scoreLabel = new TTFLabel(scoreText, new TTFLabelStyle(27,
					Color.valueOf("2a4466")));
			scoreLabel.setPosition(469, 33, Align.center);
			this.addActor(scoreLabel);
		}
	}
}
