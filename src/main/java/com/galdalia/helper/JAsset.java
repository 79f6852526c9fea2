/*
 * Central resource cache reached through a singleton. get looks in a permanent AssetManager first,
 * then a per-load AssetManager, and otherwise loads the file directly into one of two path-keyed
 * ScreenAsset sets; isActive chooses the set. turnActive flips which set receives new loads, and
 * clearTmpRes disposes the other set, so one screen's resources can be freed after switching. init
 * must run before any lookup or clearing, because it creates both sets and the loader parameters.
 */
package com.galdalia.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.galdalia.particle.Particle;
import com.galdalia.particle.ParticlePool;
import com.galdalia.particle.cc_p.ParticlePList;
import com.galdalia.particle.gdx_p.ParticleGdx;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

public class JAsset {
	private static final JAsset INSTANCE = new JAsset();
	private JAsset() {
	}

	public static JAsset getInstance() {
		return INSTANCE;
	}

	/**
	 * Filled once through loadPermanentRes and searched first by get; loadRes never clears it.
	 */
	private final AssetManager permanentManager = new AssetManager();
	/**
	 * Cleared by each loadRes before the LoadOpt queues new files; its progress is driven by
	 * updateRes and read through proc.
	 */
	private final AssetManager manager = new AssetManager();
	private TextureLoader.TextureParameter textureParameter;
	private BitmapFontLoader.BitmapFontParameter fontPatameter;
	private boolean isActive;
	/**
	 * Guards loadPermanentRes so that only its first call queues anything.
	 */
	private boolean isLoadPerm;
	/**
	 * isActive decides which of these two sets every getter reads and writes.
	 */
	private ScreenAsset activeAsset;
	private ScreenAsset backupAsset;

	public void init() {
		textureParameter = new TextureLoader.TextureParameter();
		fontPatameter = new BitmapFontLoader.BitmapFontParameter();
		activeAsset = new ScreenAsset();
		backupAsset = new ScreenAsset();
		
		// New direct loads start in activeAsset.
		isActive = true;
	}

	public void disposeAll() {
		activeAsset.disposeAll();
		backupAsset.disposeAll();

		manager.dispose();
		permanentManager.dispose();
	}

	public void turnActive() {
		isActive = !isActive;
	}

	/**
	 * Disposes the set not currently receiving loads: with isActive true, the backup set is freed;
	 * after turnActive, the active set is freed.
	 */
	public void clearTmpRes() {
		if (isActive) {
			backupAsset.disposeMapRes();
		} else {
			activeAsset.disposeMapRes();
		}
	}

	public void loadRes(LoadOpt loadOpt) {
		// clear unloads everything the previous LoadOpt queued, so the earlier screen's managed
		// assets are gone before the new queue starts.
		manager.clear();
		loadOpt.load(manager, textureParameter, fontPatameter);
	}

	public void loadPermanentRes(LoadOpt loadOpt) {
		if (!isLoadPerm) {
			isLoadPerm = true;
			loadOpt.load(permanentManager, textureParameter, fontPatameter);
		}
	}

	/**
	 * Returns true once every queued asset is loaded, so callers poll it repeatedly, for example
	 * once per frame.
	 */
	public boolean updateRes() {
		return manager.update();
	}

	public float proc() {
		return manager.getProgress();
	}

	public float proc_perm() {
		return permanentManager.getProgress();
	}

	public boolean updatePermRes() {
		return permanentManager.update();
	}

	/**
	 * If neither manager holds the file, only Texture, BitmapFont, TextureAtlas, SkeletonData and
	 * TiledMap are loaded directly; any other type, such as the Sound asked for by getSound,
	 * returns null.
	 */
	public <T> T get(String filePath, Class<T> classType) {
		if (permanentManager.isLoaded(filePath, classType)) {
			return permanentManager.get(filePath, classType);
		} else if (manager.isLoaded(filePath, classType)) {
			return manager.get(filePath, classType);
		} else {
			if (classType == Texture.class) {
				ObjectMap<String, Texture> textureMap = isActive ? activeAsset.textureMap : backupAsset.textureMap;
				Texture texture = textureMap.get(filePath);
				if (texture == null) {
					// DecipherRes decides whether the texture is read through it or straight from
					// the path.
					if (DecipherRes.getInstance().isDecipher()) {
						texture = DecipherRes.getInstance().getTexture(Gdx.files.internal(filePath));
					} else {
						texture = new Texture(filePath);
					}
					textureMap.put(filePath, texture);
				}
				return (T) texture;
			} else if (classType == BitmapFont.class) {
				ObjectMap<String, BitmapFont> fontMap = isActive ? activeAsset.fontMap : backupAsset.fontMap;
				BitmapFont font = fontMap.get(filePath);
				if (font == null) {
					// The key "default" gives libGDX's built-in font instead of reading a file.
					if (filePath.equals("default")) {
						font = new BitmapFont();
						font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
						fontMap.put(filePath, font);
					} else {
						font = new BitmapFont(Gdx.files.internal(filePath), false);
						font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
						fontMap.put(filePath, font);
					}
				}
				return (T) font;
			} else if (classType == TextureAtlas.class) {
				ObjectMap<String, TextureAtlas> atlasMap = isActive ? activeAsset.atlasMap : backupAsset.atlasMap;
				TextureAtlas atlas = atlasMap.get(filePath);
				if (atlas == null) {

					FileHandle packFile = Gdx.files.internal(filePath);

					// Atlas pages are loaded by hand so each page texture can go through
					// DecipherRes; backslashes in page paths become forward slashes first.
					TextureAtlas.TextureAtlasData data = new TextureAtlas.TextureAtlasData(packFile, packFile.parent(), false);

					for (TextureAtlas.TextureAtlasData.Page page : data.getPages()) {
						if (DecipherRes.getInstance().isDecipher()) {
							page.texture = DecipherRes.getInstance().getTexture(Gdx.files.internal(page.textureFile.path().replaceAll("\\\\", "/")));
						} else {
							page.texture = new Texture(Gdx.files.internal(page.textureFile.path().replaceAll("\\\\", "/")));
						}
					}

					atlas = new TextureAtlas(data);
					atlasMap.put(filePath, atlas);
				}
				return (T) atlas;
			} else if (classType == SkeletonData.class) {
				ObjectMap<String, SkeletonData> skeletonDataMap = isActive ? activeAsset.skeletonDataMap : backupAsset.skeletonDataMap;
				ObjectMap<String, TextureAtlas> atlasMap = isActive ? activeAsset.atlasMap : backupAsset.atlasMap;
				SkeletonData skeletonData = skeletonDataMap.get(filePath);
				if (skeletonData == null) {
					// Reuses an atlas already cached under the same path and stores a new one
					// there, so getTexture on the same .atlas path shares it.
					TextureAtlas atlas = atlasMap.get(filePath);
					if (atlas == null) {
					FileHandle packFile = Gdx.files.internal(filePath);

					TextureAtlas.TextureAtlasData data = new TextureAtlas.TextureAtlasData(packFile, packFile.parent(), false);

					for (TextureAtlas.TextureAtlasData.Page page : data.getPages()) {
						if (DecipherRes.getInstance().isDecipher()) {
							page.texture = DecipherRes.getInstance().getTexture(Gdx.files.internal(page.textureFile.path().replaceAll("\\\\", "/")));
						} else {
							page.texture = new Texture(Gdx.files.internal(page.textureFile.path().replaceAll("\\\\", "/")));
						}
					}

					atlas = new TextureAtlas(data);
					atlasMap.put(filePath, atlas);
					}
					SkeletonJson json = new SkeletonJson(atlas);
					// The skeleton JSON is found by swapping ".atlas" for ".json", so hero.atlas
					// reads hero.json.
					skeletonData = json.readSkeletonData(Gdx.files.internal(filePath.replace(".atlas", ".json")));
					skeletonDataMap.put(filePath, skeletonData);
				}
				return (T) skeletonData;
			} else if (classType == TiledMap.class) {
				ObjectMap<String, TiledMap> tiledMap = isActive ? activeAsset.tiledMap : backupAsset.tiledMap;
				TiledMap tiled = tiledMap.get(filePath);
				if (tiled == null) {
					TmxMapLoader tmxLoader = new TmxMapLoader();
					tiled = tmxLoader.load(filePath);
					tiledMap.put(filePath, tiled);
				}
				return (T) tiled;
			}
			return null;
		}
	}

	public Sound getSound(String filePath) {
		return get(filePath, Sound.class);
	}

	public TiledMap getTiledMap(String filePath) {
		return get(filePath, TiledMap.class);
	}

	/**
	 * Regions are cached under path_name_index; the two-argument overload passes index -1, giving
	 * keys like ui.atlas_btn_-1.
	 */
	public TextureRegion getTexture(String filePath, String name, int index) {
		ObjectMap<String, TextureRegion> regionMap = isActive ? activeAsset.regionMap : backupAsset.regionMap;
		String regionKey = JUtil.concat(filePath,"_",name,"_",index);
		TextureRegion region;
		if (regionMap.containsKey(regionKey)) {
			region = regionMap.get(regionKey);
		} else {
			TextureAtlas atlas = get(filePath, TextureAtlas.class);
			// A region that is not found is stored as null, and because containsKey then matches,
			// that null is returned on later calls.
			region = atlas.findRegion(name, index);
			regionMap.put(regionKey, region);
		}
		return region;
	}

	public TextureRegion getTexture(String filePath, String name) {
		return getTexture(filePath, name, -1);
	}

	/**
	 * Not cached: each call builds a new array of every region in the atlas with that name.
	 */
	public TextureRegion[] getTextures(String filePath, String name) {
		TextureAtlas atlas = get(filePath, TextureAtlas.class);
		Array<TextureAtlas.AtlasRegion> findRegions = atlas.findRegions(name);
		return findRegions.toArray(TextureAtlas.AtlasRegion.class);
	}

	public Texture getTexture(int width, int height, float r, float g, float b, float a) {
		return getTexture(width, height, new Color(r, g, b, a));
	}

	public Texture getTexture(int width, int height, Color color) {
		ObjectMap<String, Texture> textureMap = isActive ? activeAsset.textureMap : backupAsset.textureMap;
		// Solid-colour textures share the file-texture map, keyed by width, height and the
		// colour's packed bits joined with underscores.
		String key = JUtil.concat(width,"_",height,"_",color.toIntBits());
		Texture texture;
		if (textureMap.containsKey(key)) {
			texture = textureMap.get(key);
		} else {
			// RGBA4444 keeps 4 bits per channel, so colours are quantised; the pixmap is disposed
			// once the texture has been built from it.
			Pixmap px = new Pixmap(width, height, Pixmap.Format.RGBA4444);
			px.setColor(color);
			px.fill();
			texture = new Texture(px);
			textureMap.put(key, texture);
			px.dispose();
		}
		return texture;
	}

	public Texture getTexture(String filePath) {
		return get(filePath, Texture.class);
	}

	public BitmapFont getBitmapFont(String filePath) {
		return get(filePath, BitmapFont.class);
	}
	
	/**
	 * Stores an externally built font in the current set under any key, so getTTFont can find it
	 * and clearing that set disposes it.
	 */
	public void manager(String key,BitmapFont font){
		ObjectMap<String, BitmapFont> fontMap = isActive ? activeAsset.fontMap : backupAsset.fontMap;
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		fontMap.put(key, font);
	}
	
	public BitmapFont getTTFont(String key){
		ObjectMap<String, BitmapFont> fontMap = isActive ? activeAsset.fontMap : backupAsset.fontMap;
		return fontMap.get(key);
	}

	public SkeletonData getSkeletonData(String atlasPath) {
		return get(atlasPath, SkeletonData.class);
	}

	public Particle getParticle(String effectFile, String imageFile) {
		ObjectMap<String, ParticlePool> particleMap = isActive ? activeAsset.particleMap : backupAsset.particleMap;
		// ".plist" effects load through ParticlePList, optionally with a separate image whose path
		// joins the pool key; any other file loads as a libGDX effect with images from its own
		// folder.
		if (effectFile.endsWith(".plist")) {
			Texture texture = null;
			String key;
			if (imageFile == null || imageFile.equals("")) {
				key = effectFile;
			} else {
				key = JUtil.concat(effectFile,"_",imageFile);
				texture = getTexture(imageFile);
			}
			ParticlePool pool = particleMap.get(key);
			if (pool == null) {
				ParticlePList effect = new ParticlePList();
				effect.load(effectFile, texture);
				pool = new ParticlePool(effect);
				particleMap.put(key, pool);
			}
			// Each effect file is parsed once per key, and later calls only obtain instances from
			// that pool.
			return pool.obtain();
		} else {
			String key = effectFile;
			ParticlePool pool = particleMap.get(key);
			if (pool == null) {
				ParticleGdx effect = new ParticleGdx();
				FileHandle internal = Gdx.files.internal(effectFile);
				effect.load(internal, internal.parent());
				pool = new ParticlePool(effect);
				particleMap.put(key, pool);
			}
			return pool.obtain();
		}
	}

	/**
	 * Unloads the skeleton from the manager if it was loaded there. Otherwise it disposes the
	 * cached atlas and drops the skeleton data. Either way, every cached region whose key starts
	 * with path_ is removed.
	 */
	public void disposeSkel(String path) {
		ScreenAsset screenAsset = isActive ? activeAsset : backupAsset;
		if (manager.isLoaded(path, SkeletonData.class)) {
			manager.unload(path);
		} else {
			screenAsset.atlasMap.remove(path).dispose();
			screenAsset.skeletonDataMap.remove(path);
		}
		for (ObjectMap.Keys<String> it = screenAsset.regionMap.keys(); it.hasNext();) {
			if (it.next().startsWith(path + "_")) {
				it.remove();
			}
		}
	}

	/**
	 * Same split as disposeSkel, for a single texture; cached regions are left alone.
	 */
	public void disposeTexture(String path) {
		ScreenAsset screenAsset = isActive ? activeAsset : backupAsset;
		if (manager.isLoaded(path, Texture.class)) {
			manager.unload(path);
		} else {
			screenAsset.textureMap.remove(path).dispose();
		}
	}

	/**
	 * Callback that queues files on the given manager using the shared texture and font
	 * parameters.
	 */
	public interface LoadOpt {
		void load(AssetManager manager, TextureLoader.TextureParameter textureParameter, BitmapFontLoader.BitmapFontParameter fontParameter);
	}

	/**
	 * One set of path-keyed caches. Regions and skeleton data are not disposed themselves: their
	 * textures belong to the atlases, so they are only cleared.
	 */
	class ScreenAsset {
		ObjectMap<String, Texture> textureMap = new ObjectMap<String, Texture>();
		ObjectMap<String, TextureRegion> regionMap = new ObjectMap<String, TextureRegion>();
		ObjectMap<String, BitmapFont> fontMap = new ObjectMap<String, BitmapFont>();
		ObjectMap<String, ParticlePool> particleMap = new ObjectMap<String, ParticlePool>();
		ObjectMap<String, SkeletonData> skeletonDataMap = new ObjectMap<String, SkeletonData>();
		ObjectMap<String, TextureAtlas> atlasMap = new ObjectMap<String, TextureAtlas>();
		ObjectMap<String, TiledMap> tiledMap = new ObjectMap<String, TiledMap>();

		void disposeMapRes() {
			for (String string : textureMap.keys()) {
				textureMap.get(string).dispose();
			}
			textureMap.clear();
			for (String string : fontMap.keys()) {
				fontMap.get(string).dispose();
			}
			fontMap.clear();
			for (String string : particleMap.keys()) {
				ParticlePool tempPool = particleMap.get(string);
				// Each particle pool is released by disposing one instance obtained from it.
				tempPool.obtain().dispose();
			}
			particleMap.clear();
			for (String string : atlasMap.keys()) {
				atlasMap.get(string).dispose();
			}
			atlasMap.clear();
			for (String string : tiledMap.keys()) {
				tiledMap.get(string).dispose();
			}
			tiledMap.clear();

			skeletonDataMap.clear();
			regionMap.clear();
		}

		/**
		 * JAsset.disposeAll calls this for both sets before disposing the two managers.
		 */
		void disposeAll() {
			disposeMapRes();
		}
	}

}
