/*
 * Collects asset paths from quoted literals in the main sources and from JSON table columns, then
 * opens each through JAsset on a headless backend with a stub GL. Opening also checks skeleton
 * animations, atlas regions, digit glyphs and map widths. Paths and the names wanted inside them
 * gather in need, and each problem goes into fails.
 */
package com.galdalia.helper;

import static org.junit.Assert.assertTrue;

import java.nio.file.*;
import java.util.*;
import java.util.regex.Pattern;

import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.esotericsoftware.spine.SkeletonData;
import com.galdalia.ui.ImgLabel;

/** Opens through JAsset every asset the code names by literal (com.galdalia.jar only holds pattern defaults) and every file a table column names. */
public class JAssetTest {
	/** Code pattern -> path#animations, regions or *glyph prefix. */
	static final String[] SCANS = { "\"(\\w[\\w/]*\\.(png|jpg|atlas|txt|tmx|fnt|ttf|mp3|ogg|wav))\"", "$1",
			"getTexture\\(\"([\\w/]+\\.txt)\",\\s*\"(\\w+)\"\\)", "$1#$2",
			"getSkeletonData\\(\\s*\"([\\w/]+\\.atlas)\"\\)(?:[^;\"]*;){0,3}?[^;\"]*?(?:set(?:Mix)?Anim\\(|,\\s*)\"(\\w+)\"", "$1#$2",
			"play(?:Sound|Music)\\(\"(\\w+)\"", "sound/$1.mp3", "ImgLStyle\\(\"([\\w/]+\\.txt)\"(?:,\\s*\"(\\w+)\")?", "$1#*$2" };
	/** Tables, columns, conditions (column=regex) and the paths the code builds from the columns. */
	static final String[] RULES = { "role res - gameRes/hero/%s.atlas#idle,in,death", "role skillEffect - gameRes/hero/%s.atlas#animation",
			"role id - icon/heroIcon/roleIcon%s.png|roleRes/roleBack%s.png|roleRes/role%s.png|txt/roleName%s.png|txt/roleName_D_%s.png|matchVsRes/userIcon%s.png|sound/skillActive_%s.mp3|sound/gameRoleStart%s.mp3",
			"rankData icon - icon/heroIcon/roleIcon%s.png", "vip lv - common/vipRes/vipNum_%s.png",
			"activeSkill,passiveSkill icon - icon/skillIcon/%s.png", "passiveSkill icon - icon/skillIcon/small/%s.png",
			"mojing icon - icon/mjIcon/%s.png", "mojing animRes - gameRes/mojing/mojingfasheqi.atlas#%s", "material icon - icon/matIcon/%s.png",
			"prop icon - icon/propIcon/%s", "coin,mojingshi,stamina_shop icon - shopRes/%s.png",
			"mons_info res skel=0 gameRes/enemy/%s.atlas#idle", "mons_info res id=10001 gameRes/enemy/%s.atlas#idle,in,out",
			"mons_info res id=11[34] gameRes/enemy/enemy5Chapter.txt#%s", "mons_info res skel=1,id=(?!11[34]$).* gameRes/enemy/%s.png",
			"mons_info res skel=1 gameRes/enemy/bg_coll_2.txt#%s", "boss_info res - gameRes/boss/%s.atlas#jinchang,idle,shouji",
			"bullet res skel=0 gameRes/bullet/%s.atlas#idle", "bullet res id=6|7|1051 gameRes/bullet/%s.atlas#in,idle,out",
			"bullet res skel=1 gameRes/bullet/bulletPNG.txt#%s", "bullet hit_effect,effect_anim - gameRes/bulletEffect/%s.atlas#%s",
			"bg bgFile - notEncrypt/tmx/%s.tmx", "bg collFiles - notEncrypt/tmx/bgColl/%s.tmx", "pkInfo tmxs - notEncrypt/tmx/shape/%s.tmx",
			"challengeInfo first_shape - notEncrypt/tmx/shape/%s.tmx", "challengeInfo shapes - notEncrypt/tmx/shape/%s.tmx",
			"img,nine fileName - teach/%s", "skel fileName,anim - teach/%s.atlas#%s", "txt fileName - notEncrypt/font/%s.fnt" };
	/**
	 * Sorted map from asset path to the names needed inside it. An empty set means the file only
	 * has to open.
	 */
	final Map<String, Set<String>> need = new TreeMap<>();
	final Set<String> fails = new LinkedHashSet<>();

	/**
	 * Splits at the first #: the left side is the path and the right side a comma list of names.
	 * Repeated specs merge into one set, and empty names are dropped.
	 */
	void need(String spec) {
		String[] s = spec.split("#", 2);
		Set<String> names = need.computeIfAbsent(s[0], k -> new TreeSet<>());
		if (s.length > 1) for (String a : s[1].split(",")) if (!a.isEmpty()) names.add(a);
	}

	@Test
	public void everyAssetTheCodeAndTheTablesNameOpens() throws Exception {
		long t0 = System.currentTimeMillis();
		new HeadlessApplication(new ApplicationAdapter() {});
		// Every int call answers 1 and every boolean call true, so texture creation gets a nonzero
		// handle without a GPU.
		Gdx.gl = Gdx.gl20 = (GL20) java.lang.reflect.Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] { GL20.class },
				(p, m, a) -> m.getReturnType() == int.class ? 1 : m.getReturnType() == boolean.class ? true : null);
		DecipherRes.getInstance().init(true, "galdalia");
		JAsset j = JAsset.getInstance();
		j.init();
		StringBuilder src = new StringBuilder();
		// Comments are stripped so that asset names in commented-out code are not required.
		for (Path f : (Iterable<Path>) Files.walk(Paths.get("src/main/java")).filter(f -> f.toString().matches(".*\\.java") && !f.toString().contains("/jar/"))::iterator)
			src.append(Files.readString(f).replaceAll("(?s)/\\*.*?\\*/|//[^\n]*", ""));
		for (int i = 0; i < SCANS.length; i += 2) {
			String re = SCANS[i], to = SCANS[i + 1];
			// Each match is rewritten with its template. For example, playSound("hit") becomes
			// sound/hit.mp3.
			Pattern.compile(re).matcher(src).results().forEach(r -> need(r.group().replaceFirst(re, to)));
		}
		for (String rule : RULES) {
			// The fields are tables, columns, conditions (- for none) and |-separated templates.
			// The first column fills the first %s, and later columns fill the later %s in order.
			String[] f = rule.split(" "), cols = f[1].split(",");
			for (String table : f[0].split(",")) try {
				for (JsonValue row : new JsonReader().parse(Gdx.files.internal("json_file/" + table + ".json"))) {
					JsonValue v = row.get(cols[0]);
					// Skips rows with no first-column value, and rows where any column=regex
					// condition fails. The regex must match the whole value, so id=11[34] accepts
					// only 113 and 114.
					if (v == null || v.isNull() || !f[2].equals("-") && !Arrays.stream(f[2].split(","))
							.allMatch(c -> row.getString(c.split("=")[0], "").matches(c.split("=", 2)[1]))) continue;
					Object[] args = Arrays.stream(cols).map(c -> row.getString(c, "")).toArray();
					// Each element of an array cell is filled into args[0] in turn. For example,
					// hit_effect boom with effect_anim idle gives
					// gameRes/bulletEffect/boom.atlas#idle.
					for (String val : v.isArray() ? v.asStringArray() : new String[] { v.asString() })
						for (String t : f[3].split("\\|")) if (!val.isEmpty()) { args[0] = val; need(String.format(t, args)); }
				}
			} catch (Exception e) { fails.add(table + ": " + e); }
		}
		for (Map.Entry<String, Set<String>> e : need.entrySet()) {
			String p = e.getKey();
			try {
				if (p.matches(".*\\.(png|jpg)")) j.getTexture(p).getWidth();
				else if (p.endsWith(".atlas")) {
					SkeletonData own = j.getSkeletonData(p);
					// Checked both as returned directly and after loading through the asset
					// manager, pumped until updateRes reports done.
					j.loadRes((am, tp, fp) -> am.load(p, SkeletonData.class)); // as LoadingScreen and ResLoadScreen load them
					while (!j.updateRes());
					for (SkeletonData d : new SkeletonData[] { own, j.getSkeletonData(p) })
						for (String an : e.getValue()) if (d.findAnimation(an) == null) fails.add(p + " lacks animation " + an);
				} else if (p.endsWith(".txt")) {
					j.get(p, TextureAtlas.class);
					for (String r : e.getValue())
						if (r.startsWith("*")) {
							// The text after * is the glyph prefix, t when none. Each digit 0 to 9
							// needs a region.
							ImgLabel.ImgLStyle s = new ImgLabel.ImgLStyle(p, r.length() > 1 ? r.substring(1) : "t");
							for (char c = '0'; c <= '9'; c++) if (s.findRegion(c) == null) fails.add(p + " lacks glyph " + c);
						} else if (j.getTexture(p, r) == null) fails.add(p + " lacks region " + r);
				} else if (p.endsWith(".tmx")) {
					if (j.getTiledMap(p).getProperties().get("width", 0, Integer.class) < 1) fails.add(p + " has no width");
				} else if (p.endsWith(".fnt")) j.getBitmapFont(p).getData().getGlyph('0').getClass();
				else if (p.endsWith(".ttf")) {
					TtfUtil.getInstace().init(p);
					// getClass throws when the glyph is null, so a missing glyph becomes a
					// recorded failure.
					TtfUtil.getInstace().getFont("0A", 20).getData().getGlyph('A').getClass();
				} else if (Gdx.files.internal(p).length() == 0) fails.add(p + " is empty");
			} catch (Throwable x) { fails.add(p + ": " + x); }
		}
		System.out.println(need.size() + " assets opened in " + (System.currentTimeMillis() - t0) + " ms");
		// Requiring more than 400 paths makes an empty or broken scan fail even when nothing
		// failed to open.
		assertTrue(need.size() + " assets; missing or unreadable:\n" + String.join("\n", fails), fails.isEmpty() && need.size() > 400);
	}
}
