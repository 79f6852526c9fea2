/*
 * Builds a leaderboard dialog. The constructor lays out a framed background group; when Conn
 * reports a network, showRankD builds ten rows from the rankData table plus one row for the
 * player, writes them as a JSON array string, and showItems parses that string into RankItem rows
 * in a vertical scroll pane. The SPUtil keys isRanddata, rankid, rankscore and ranknum are seeded
 * on the first call and reread afterwards, so later openings show the same table offset and player
 * rank. Releasing the close button dismisses the dialog and then opens BosslevelD.
 */
package com.galdalia.model.dialog;

import static com.galdalia.helper.JUtil.concat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.model.dialog.game.BosslevelD;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.table.parser.RankData;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;
import com.galdalia.ui.VerticalSlideG;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.Conn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.vsbattle.VsConfig;

public class RankD extends Group implements Button.InputListenerEx {
	/**
	 * Read once at construction; each RankItem compares its row name with this value to pick the
	 * highlighted background.
	 */
	String name = (String) SPUtil.getInstance().getData("name");
	protected ScrollPane sp;
	protected Table table;
	Group bgGroup;
	private ColorChangeBtn exitBtn;

	public RankD() {

		setSize(Gdx.designWidth, Gdx.designHeight);
		bgGroup = new Group();
		Image Bg = new NineImg(4);
		Bg.setSize(643, 473);
		Image topLine = new Image(
				JAsset.getInstance().getTexture("common/warTitle.png"));
		Image title = new Image(
				JAsset.getInstance().getTexture("txt/RankD_title.png"));
		Image sBg = new NineImg(5);
		sBg.setSize(592, 414);
		Image closeBtn = new Image(
				JAsset.getInstance().getTexture("common/warCloseBtn.png"));
		closeBtn.setBounds(0, 0, 49, 49);

		// This dialog is the button's listener, so touchUp can recognise the button by reference.
		exitBtn = new ColorChangeBtn(closeBtn);
		exitBtn.addListener(this);

		float bgSizeW = Bg.getWidth();
		// The height includes the top line so the title strip centred at y 466 stays inside the
		// group's bounds.
		float bgSizeH = Bg.getHeight() + topLine.getHeight();
		bgGroup.setSize(bgSizeW, bgSizeH);
		// Centred horizontally in the design width, with the bottom fixed 33 units above the
		// screen edge.
		bgGroup.setPosition(Gdx.designWidth / 2 - bgGroup.getWidth() / 2, 33);
		bgGroup.addActor(Bg);
		topLine.setPosition(308, 466, Align.center).addTo(bgGroup);
		title.setPosition(308, 466, Align.center).addTo(bgGroup);
		sBg.setPosition(26, 22).addTo(bgGroup);
		this.addActor(bgGroup);
		// Without a network no list is built; only dictionary entry 2014 is shown as a toast,
		// leaving the empty frame and close button.
		if (Conn.getInst().isNet()) {
			showRankD();
		} else {
			Dictionary dy = TableManager.getInstance().getData(
					"json_file/attributeDic.json", 2014, Dictionary.class);
			InfoToast.show(dy.getText());
		}
		// showRankD has already put the scroll pane into bgGroup, so adding the button afterwards
		// draws it above the list.
		exitBtn.setPosition(606, 459, Align.center).addTo(bgGroup);
	}

	// 显示排行榜
	public void showRankD() {
		// Defaults apply only while a key is absent, so on the first run isRanddata reads true and
		// the block below seeds the stored values.
		boolean isRanddata = (boolean) SPUtil.getInstance().getData("isRanddata", SPValueType.BOOL, true);
		int rankid = (int) SPUtil.getInstance().getData("rankid", SPValueType.INT, MathUtils.random(1, 30));
		int rankscore = (int) SPUtil.getInstance().getData("rankscore", SPValueType.INT, 10000);
		int ranknum = (int) SPUtil.getInstance().getData("ranknum", SPValueType.INT, MathUtils.random(20, 1000));
		// isRanddata is committed false inside the block, so every later call skips reseeding and
		// reuses the stored rank id, score and rank number.
		if(isRanddata){
			ranknum = MathUtils.random(100, 1000);
			int score = MathUtils.random(100,400)*100;
			rankid = MathUtils.random(1, 30);
			SPUtil.getInstance().commit("isRanddata", SPValueType.BOOL, false);
			SPUtil.getInstance().commit("rankid", SPValueType.INT, rankid);
			// The stored score is the old or default score plus a random multiple of 100, e.g.
			// 10000 + 250*100 = 35000.
			SPUtil.getInstance().commit("rankscore", SPValueType.INT, rankscore+score);
			SPUtil.getInstance().commit("ranknum", SPValueType.INT, ranknum);
		}
		// Reread so the score just committed is the one used for the rows.
		rankscore = (int) SPUtil.getInstance().getData("rankscore", SPValueType.INT, 10000);
		String json = "[";
		int curScore = (int) SPUtil.getInstance().getData("TotalGameScore", SPValueType.INT_EN, 100);
		// Ten rows take consecutive table ids starting at rankid and get display ranks 1 to 10.
		for (int i = 0; i < 10; i++) {
			// Wraps the id back into 1..40 as it is incremented, e.g. a start of 35 reads ids 35
			// to 40, then 1 to 4.
			if(rankid>40)
				rankid %= 40;
			RankData item = TableManager.getInstance().getData("json_file/rankData.json", rankid, RankData.class);
				// Score is table score + rankscore + (curScore/(i+1))*10 with integer division,
				// e.g. curScore 100 at i = 2 adds 33*10 = 330, so higher rows get larger bonuses.
				json += concat("{\"id\":\"", i + 1, "\",", "\"name\":\"", item.getName(),
						"\",\"icon\":\"", item.getIcon(), "\",", "\"score\":\"",item.getScore()+rankscore+(curScore/(i+1))*10, "\"},").toString();
				rankid++;
		}
		// The player row uses ranknum as its rank so it follows the ten generated rows; the name
		// is quoted by JsonWriter so its characters are escaped, and the score is the raw
		// TotalGameScore.
		json += concat("{\"id\":\"", ranknum, "\",", "\"name\":",
				JsonWriter.OutputType.json.quoteValue(String.valueOf(VsConfig.getName())),
				",\"icon\":\"", SPUtil.getInstance().getData("userIcon",SPValueType.INT_EN, 1), "\",",
				"\"score\":\"", SPUtil.getInstance().getData("TotalGameScore",SPValueType.INT_EN, 100), "\"},").toString();
		json += "]";

		// A parse or layout failure is only printed, leaving the dialog without a list.
		try {
			showItems(json);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 生成并显示排行榜
	 * 
	 * @param resultArray
	 */
	public void showItems(String resultArray) {
		// The header strip and column titles go on this dialog in screen coordinates, while the
		// list goes into bgGroup.
		new NineImg(6).setPosition(187, 429).setSize(585, 36).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/rankTxtName.png"))
				.setPosition(221, 435).addTo(this);
		VerticalSlideG tb = new VerticalSlideG();
		tb.space(0);
		tb.setTransform(true);
		sp = new ScrollPane(tb);
		// Bounds are relative to bgGroup, placing the list inside the inner background that starts
		// at 26, 22.
		sp.setBounds(33, 26, 577, 370);
		sp.setScrollingDisabled(true, false);
		JsonValue array = new JsonReader().parse(resultArray);
		// Rows are added in array order, so the player row ends up last.
		for (JsonValue child = array.child; child != null; child = child.next) {
			RankItem Ir = new RankItem(child.getInt("id"),
					child.getString("name"), child.getString("icon"),
					child.getString("score"));
			tb.addActor(Ir);
		}
		// Sizing the content to its preferred size gives the scroll pane the extent it scrolls
		// over.
		tb.setSize(tb.getPrefWidth(), tb.getPrefHeight());
		bgGroup.addActor(sp);
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		// Plays the click for any actor this dialog listens to.
		SoundUtil.getIns().playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == exitBtn) {
			// BosslevelD is shown from the dismissal's completion callback, so it opens after this
			// dialog is gone.
			MyDialog.getInst().dismiss(new NextOpt() {
				@Override
				public void nextDone() {
					MyDialog.getInst().show(new BosslevelD());
				}
			});
		}
	}

	/**
	 * A row sized to its background texture; ranks 1 to 3 get a medal image and a half-scale chest
	 * image, other ranks a numeric label.
	 */
	public class RankItem extends Group {
		public RankItem(int rankId, String nickName, String iconid,
				String rankScore) {
			if (nickName.equals(name)) {
				Actor bg = new Image(
						JAsset.getInstance().getTexture(
								"common/RankD_itemBg1.png"));
				setSize(bg.getWidth(), bg.getHeight());
				addActor(bg);
			} else {
				Actor bg = new Image(
						JAsset.getInstance().getTexture(
								"common/RankD_itemBg2.png"));
				setSize(bg.getWidth(), bg.getHeight());
				addActor(bg);
			}
			switch (rankId) {
			case 1:
				new Image(JAsset.getInstance().getTexture(
						"common/RankD_num1.png")).setPosition(33, 28,
						Align.center).addTo(this);
				new Image(JAsset.getInstance().getTexture("prop/baoxiang.png"))
						.setScale(0.5f).setPosition(514, 13).addTo(this);
				break;
			case 2:
				new Image(JAsset.getInstance().getTexture(
						"common/RankD_num2.png")).setPosition(33, 28,
						Align.center).addTo(this);
				new Image(JAsset.getInstance().getTexture("prop/baoxiang.png"))
						.setScale(0.5f).setPosition(514, 13).addTo(this);
				break;
			case 3:
				new Image(JAsset.getInstance().getTexture(
						"common/RankD_num3.png")).setPosition(33, 28,
						Align.center).addTo(this);
				new Image(JAsset.getInstance().getTexture("prop/baoxiang.png"))
						.setScale(0.5f).setPosition(514, 13).addTo(this);
				break;
			default:
				String txt = String.valueOf(rankId);
				TTFLabel lb = new TTFLabel(txt, new TTFLabelStyle(20,
						Color.valueOf("2a4466")));
				lb.setPosition(35, 28, Align.center).addTo(this);
				this.addActor(lb);
				break;
			}

			// Icon path is built from the icon id, e.g. id 3 loads icon/heroIcon/roleIcon3.png.
			new Image(JAsset.getInstance().getTexture(
					concat("icon/heroIcon/roleIcon", iconid, ".png")))
					.setPosition(103, 48, Align.center).setScale(0.51f)
					.addTo(this);

			String nickText = nickName;
			TTFLabel nickLabel = new TTFLabel(nickText, new TTFLabelStyle(20,
					Color.valueOf("2a4466")));
			nickLabel.setPosition(209, 29, Align.center);
			this.addActor(nickLabel);

			String scoreText = rankScore;
			TTFLabel scoreLabel = new TTFLabel(scoreText, new TTFLabelStyle(20,
					Color.valueOf("2a4466")));
			scoreLabel.setPosition(469, 30, Align.center);
			this.addActor(scoreLabel);
		}
	}
}
