/* Stand-in for libGDX's Android backend (gdx-backend-android's AndroidApplication). The real one needs an
 * EGL surface and a GL thread, so under Robolectric create() and render() never run. This one is a plain
 * Activity that runs the game on the main looper: initialize() posts create() to the handler, then a frame
 * is rendered every 16 ms; pause, resume and destroy are forwarded and exit() finishes the activity.
 * Files, audio and net are the headless backend's; graphics (sized to the window, delta from SystemClock),
 * GL20 (answers success, draws nothing), input and preferences (SharedPreferences) are small stand-ins.
 * A test steps the game by idling the main looper and plays it with tap(), touchDown/Dragged/Up() and
 * pressBack(). */
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputEventQueue;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessApplicationLogger;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.GLVersion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.IntSet;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.Map;

/**
 * Everything here runs on the main looper, where the real backend renders on a GLSurfaceView's own
 * thread. The created, paused and disposed flags gate the loop: frame reposts itself only while
 * the game is created and is not paused, disposed or finishing; onResume restarts it; destroyGame
 * disposes the listeners once, and only if create() has run. touchDown, touchDragged, touchUp and
 * tap need initialize() first, because input is null until then.
 */
public class AndroidApplication extends Activity implements Application {
	static {
		GdxNativesLoader.load();
	}

	private static final long FRAME_MILLIS = 16;

	/** A handler on the main looper; MainActivity replaces it with its own after initialize(). */
	public Handler handler;

	private final Handler frameHandler = new Handler(Looper.getMainLooper());
	private final Array<Runnable> runnables = new Array<Runnable>();
	private final Array<Runnable> executedRunnables = new Array<Runnable>();
	private final Array<LifecycleListener> lifecycleListeners = new Array<LifecycleListener>();
	private ApplicationListener listener;
	private StandInGraphics graphics;
	private StandInInput input;
	private Files files;
	private Audio audio;
	private Net net;
	private GL20 gl;
	/**
	 * Logs through the headless logger, which prints to the console, where the real backend writes
	 * to android.util.Log.
	 */
	private ApplicationLogger logger = new HeadlessApplicationLogger();
	private int logLevel = LOG_INFO;
	private boolean created, paused, disposed;
	private String clipboardText;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			if (!created || paused || disposed || isFinishing()) return;
			renderFrame();
			frameHandler.postDelayed(this, FRAME_MILLIS);
		}
	};

	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
		this.listener = listener;
		if (config.useWakelock) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		gl = standInGL20();
		graphics = new StandInGraphics();
		input = new StandInInput();
		files = new HeadlessFiles();
		audio = new MockAudio();
		net = new HeadlessNet(new HeadlessApplicationConfiguration());
		handler = new Handler(Looper.getMainLooper());
		setGdx();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (disposed) return;
				setGdx();
				graphics.updateSize();
				graphics.lastFrameTime = SystemClock.uptimeMillis();
				AndroidApplication.this.listener.create();
				created = true;
				AndroidApplication.this.listener.resize(graphics.width, graphics.height);
				if (!paused) frameHandler.postDelayed(frame, FRAME_MILLIS);
			}
		});
	}

	private void setGdx() {
		Gdx.app = this;
		Gdx.graphics = graphics;
		Gdx.input = input;
		Gdx.files = files;
		Gdx.audio = audio;
		Gdx.net = net;
		Gdx.gl = gl;
		Gdx.gl20 = gl;
		Gdx.gl30 = null;
	}

	/** One frame, in the real backend's order: posted runnables, input events, then render(). */
	private void renderFrame() {
		setGdx();
		graphics.startFrame(SystemClock.uptimeMillis());
		if (graphics.updateSize()) listener.resize(graphics.width, graphics.height);
		synchronized (runnables) {
			executedRunnables.clear();
			executedRunnables.addAll(runnables);
			runnables.clear();
		}
		for (int i = 0; i < executedRunnables.size; i++) {
			executedRunnables.get(i).run();
		}
		input.processEvents();
		listener.render();
	}

	@Override
	protected void onPause() {
		super.onPause();
		frameHandler.removeCallbacks(frame);
		if (!paused && created && !disposed) {
			synchronized (lifecycleListeners) {
				for (LifecycleListener l : lifecycleListeners) l.pause();
			}
			listener.pause();
		}
		paused = true;
		if (isFinishing()) destroyGame();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (graphics != null) setGdx();
		if (!paused) return;
		paused = false;
		if (created && !disposed) {
			synchronized (lifecycleListeners) {
				for (LifecycleListener l : lifecycleListeners) l.resume();
			}
			listener.resume();
			graphics.resumed = true;
			frameHandler.postDelayed(frame, FRAME_MILLIS);
		}
	}

	@Override
	protected void onDestroy() {
		destroyGame();
		super.onDestroy();
	}

	private void destroyGame() {
		frameHandler.removeCallbacks(frame);
		if (!created || disposed) return;
		disposed = true;
		synchronized (lifecycleListeners) {
			for (LifecycleListener l : lifecycleListeners) l.dispose();
		}
		listener.dispose();
	}

	// ---- input from the device and from tests ----

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (input != null) {
			input.queue.keyDown(keyCode, input.now());
			if (input.isCatchKey(keyCode)) return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (input != null) {
			input.queue.keyUp(keyCode, input.now());
			if (input.isCatchKey(keyCode)) return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/** Presses and releases the device's BACK key; the game sees it on the next frame. */
	public void pressBack() {
		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** A finger down at window pixel (x, y), y pointing down; the game sees it on the next frame. */
	public void touchDown(int x, int y) {
		input.touch(x, y, true);
		input.queue.touchDown(x, y, 0, Input.Buttons.LEFT, input.now());
	}

	public void touchDragged(int x, int y) {
		input.touch(x, y, true);
		input.queue.touchDragged(x, y, 0, input.now());
	}

	public void touchUp(int x, int y) {
		input.touch(x, y, false);
		input.queue.touchUp(x, y, 0, Input.Buttons.LEFT, input.now());
	}

	/** A tap: touchDown and touchUp at the same point, both seen on the next frame. */
	public void tap(int x, int y) {
		touchDown(x, y);
		touchUp(x, y);
	}

	// ---- Application ----

	@Override
	public ApplicationListener getApplicationListener() {
		return listener;
	}

	@Override
	public Graphics getGraphics() {
		return graphics;
	}

	@Override
	public Audio getAudio() {
		return audio;
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public Files getFiles() {
		return files;
	}

	@Override
	public Net getNet() {
		return net;
	}

	@Override
	public void log(String tag, String message) {
		if (logLevel >= LOG_INFO) logger.log(tag, message);
	}

	@Override
	public void log(String tag, String message, Throwable exception) {
		if (logLevel >= LOG_INFO) logger.log(tag, message, exception);
	}

	@Override
	public void error(String tag, String message) {
		if (logLevel >= LOG_ERROR) logger.error(tag, message);
	}

	@Override
	public void error(String tag, String message, Throwable exception) {
		if (logLevel >= LOG_ERROR) logger.error(tag, message, exception);
	}

	@Override
	public void debug(String tag, String message) {
		if (logLevel >= LOG_DEBUG) logger.debug(tag, message);
	}

	@Override
	public void debug(String tag, String message, Throwable exception) {
		if (logLevel >= LOG_DEBUG) logger.debug(tag, message, exception);
	}

	@Override
	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	@Override
	public int getLogLevel() {
		return logLevel;
	}

	@Override
	public void setApplicationLogger(ApplicationLogger applicationLogger) {
		this.logger = applicationLogger;
	}

	@Override
	public ApplicationLogger getApplicationLogger() {
		return logger;
	}

	@Override
	public ApplicationType getType() {
		return ApplicationType.Android;
	}

	@Override
	public int getVersion() {
		return Build.VERSION.SDK_INT;
	}

	@Override
	public long getJavaHeap() {
		return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
	}

	@Override
	public long getNativeHeap() {
		return Debug.getNativeHeapAllocatedSize();
	}

	@Override
	public Preferences getPreferences(String name) {
		return new SharedPrefs(getSharedPreferences(name, MODE_PRIVATE));
	}

	@Override
	public Clipboard getClipboard() {
		// Text is kept in a field of this activity, where the real backend uses the system
		// clipboard, so other apps neither see nor supply it. Each call returns a new wrapper over
		// the same field.
		return new Clipboard() {
			@Override
			public boolean hasContents() {
				return clipboardText != null && !clipboardText.isEmpty();
			}

			@Override
			public String getContents() {
				return clipboardText;
			}

			@Override
			public void setContents(String content) {
				clipboardText = content;
			}
		};
	}

	/** Runs the runnable at the start of the next frame, as the real backend does on its GL thread. */
	@Override
	public void postRunnable(Runnable runnable) {
		synchronized (runnables) {
			runnables.add(runnable);
		}
	}

	@Override
	public void exit() {
		frameHandler.post(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}

	@Override
	public void addLifecycleListener(LifecycleListener listener) {
		synchronized (lifecycleListeners) {
			lifecycleListeners.add(listener);
		}
	}

	@Override
	public void removeLifecycleListener(LifecycleListener listener) {
		synchronized (lifecycleListeners) {
			lifecycleListeners.removeValue(listener, true);
		}
	}

	// ---- the parts ----

	/** Sized to the activity's window; the delta is the SystemClock time between two frames. */
	private class StandInGraphics extends MockGraphics {
		int width, height;
		long lastFrameTime;
		boolean resumed;
		private float delta;
		private long frameId = -1, fpsStart;
		private int frames, fps;
		private final GLVersion glVersion = new GLVersion(ApplicationType.Android, "OpenGL ES 2.0 stand-in",
				"stand-in", "stand-in");

		/** Reads the window's size; true if it changed. */
		boolean updateSize() {
			// Takes the full window bounds, system bars included, where the real backend reports
			// the size of its drawing surface.
			Rect bounds = getWindowManager().getCurrentWindowMetrics().getBounds();
			boolean changed = bounds.width() != width || bounds.height() != height;
			width = bounds.width();
			height = bounds.height();
			return changed;
		}

		void startFrame(long now) {
			delta = resumed ? 0 : (now - lastFrameTime) / 1000f;
			resumed = false;
			lastFrameTime = now;
			frameId++;
			frames++;
			if (now - fpsStart >= 1000) {
				fps = frames;
				frames = 0;
				fpsStart = now;
			}
		}

		@Override
		public GL20 getGL20() {
			return gl;
		}

		@Override
		public int getWidth() {
			return width;
		}

		@Override
		public int getHeight() {
			return height;
		}

		@Override
		public int getBackBufferWidth() {
			return width;
		}

		@Override
		public int getBackBufferHeight() {
			return height;
		}

		@Override
		public long getFrameId() {
			return frameId;
		}

		@Override
		public float getDeltaTime() {
			return delta;
		}

		@Override
		public int getFramesPerSecond() {
			return fps;
		}

		@Override
		public GraphicsType getType() {
			return GraphicsType.AndroidGL;
		}

		@Override
		public GLVersion getGLVersion() {
			return glVersion;
		}
	}

	/** Keeps its processor, the caught keys and the first finger; events reach the processor at the
	 * start of the next frame. */
	private static class StandInInput extends MockInput {
		final InputEventQueue queue = new InputEventQueue();
		private final IntSet caughtKeys = new IntSet();
		private InputProcessor processor;
		private int x, y;
		private boolean touched, touchedDown, justTouched;

		long now() {
			return SystemClock.uptimeMillis() * 1000000L;
		}

		void touch(int x, int y, boolean down) {
			this.x = x;
			this.y = y;
			if (down && !touched) touchedDown = true;
			touched = down;
		}

		void processEvents() {
			justTouched = touchedDown;
			touchedDown = false;
			queue.drain(processor);
		}

		@Override
		public void setInputProcessor(InputProcessor processor) {
			this.processor = processor;
		}

		@Override
		public InputProcessor getInputProcessor() {
			return processor;
		}

		@Override
		public void setCatchKey(int keycode, boolean catchKey) {
			if (catchKey) caughtKeys.add(keycode);
			else caughtKeys.remove(keycode);
		}

		@Override
		public boolean isCatchKey(int keycode) {
			return caughtKeys.contains(keycode);
		}

		@Override
		public void setCatchBackKey(boolean catchBack) {
			setCatchKey(Keys.BACK, catchBack);
		}

		@Override
		public boolean isCatchBackKey() {
			return isCatchKey(Keys.BACK);
		}

		@Override
		public void setCatchMenuKey(boolean catchMenu) {
			setCatchKey(Keys.MENU, catchMenu);
		}

		@Override
		public boolean isCatchMenuKey() {
			return isCatchKey(Keys.MENU);
		}

		@Override
		public int getX() {
			return x;
		}

		@Override
		public int getX(int pointer) {
			// Only pointer 0 is tracked: any other pointer reads 0 here and is never touched,
			// where the real backend follows several fingers.
			return pointer == 0 ? x : 0;
		}

		@Override
		public int getY() {
			return y;
		}

		@Override
		public int getY(int pointer) {
			return pointer == 0 ? y : 0;
		}

		@Override
		public boolean isTouched() {
			return touched;
		}

		@Override
		public boolean isTouched(int pointer) {
			return pointer == 0 && touched;
		}

		@Override
		public boolean justTouched() {
			return justTouched;
		}

		@Override
		public long getCurrentEventTime() {
			return queue.getCurrentEventTime();
		}
	}

	/** A GL20 that draws nothing and answers success: new non-zero ids, compiled shaders, linked programs,
	 * complete frame buffers, no errors; every other query answers zero (uniform/attribute location 0). */
	private static GL20 standInGL20() {
		final int[] lastId = {0};
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "glGenTexture":
					case "glGenBuffer":
					case "glGenFramebuffer":
					case "glGenRenderbuffer":
					case "glCreateShader":
					case "glCreateProgram":
						return ++lastId[0];
					case "glGenTextures":
					case "glGenBuffers":
					case "glGenFramebuffers":
					case "glGenRenderbuffers": {
						IntBuffer ids = (IntBuffer) args[1];
						// One counter serves every kind of object and starts at 1, so a texture
						// and a buffer never share an id.
						for (int i = 0; i < (Integer) args[0]; i++) ids.put(ids.position() + i, ++lastId[0]);
						return null;
					}
					case "glGetShaderiv":
					case "glGetProgramiv": {
						int pname = (Integer) args[1];
						boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
						IntBuffer params = (IntBuffer) args[2];
						params.put(params.position(), ok ? GL20.GL_TRUE : 0);
						return null;
					}
					case "glGetIntegerv": {
						IntBuffer params = (IntBuffer) args[1];
						// Only GL_MAX_TEXTURE_SIZE has a value (4096); any other integer query,
						// such as the viewport or the bound texture, reads 0 instead of the state
						// a device would report.
						params.put(params.position(), (Integer) args[0] == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
						return null;
					}
					case "glCheckFramebufferStatus":
						return GL20.GL_FRAMEBUFFER_COMPLETE;
					case "glGetString":
						return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0 stand-in" : "";
					case "hashCode":
						return System.identityHashCode(proxy);
					case "equals":
						return proxy == args[0];
					case "toString":
						return "GL20 stand-in";
					}
					Class<?> type = method.getReturnType();
					// Queries such as glIsEnabled or glGetUniformLocation end here and answer
					// false or 0, whatever state was set before.
					if (type == int.class) return 0;
					if (type == boolean.class) return false;
					if (type == float.class) return 0f;
					if (type == String.class) return "";
					return null;
				});
	}

	/** Preferences kept in SharedPreferences, as the real backend does: puts are seen after flush(). */
	private static class SharedPrefs implements Preferences {
		private final SharedPreferences prefs;
		private SharedPreferences.Editor editor;

		SharedPrefs(SharedPreferences prefs) {
			this.prefs = prefs;
		}

		private SharedPreferences.Editor edit() {
			if (editor == null) editor = prefs.edit();
			return editor;
		}

		@Override
		public Preferences putBoolean(String key, boolean val) {
			edit().putBoolean(key, val);
			return this;
		}

		@Override
		public Preferences putInteger(String key, int val) {
			edit().putInt(key, val);
			return this;
		}

		@Override
		public Preferences putLong(String key, long val) {
			edit().putLong(key, val);
			return this;
		}

		@Override
		public Preferences putFloat(String key, float val) {
			edit().putFloat(key, val);
			return this;
		}

		@Override
		public Preferences putString(String key, String val) {
			edit().putString(key, val);
			return this;
		}

		@Override
		public Preferences put(Map<String, ?> vals) {
			for (Map.Entry<String, ?> e : vals.entrySet()) {
				Object v = e.getValue();
				if (v instanceof Boolean) putBoolean(e.getKey(), (Boolean) v);
				if (v instanceof Integer) putInteger(e.getKey(), (Integer) v);
				if (v instanceof Long) putLong(e.getKey(), (Long) v);
				if (v instanceof String) putString(e.getKey(), (String) v);
				if (v instanceof Float) putFloat(e.getKey(), (Float) v);
			}
			return this;
		}

		@Override
		public boolean getBoolean(String key) {
			return prefs.getBoolean(key, false);
		}

		@Override
		public int getInteger(String key) {
			return prefs.getInt(key, 0);
		}

		@Override
		public long getLong(String key) {
			return prefs.getLong(key, 0);
		}

		@Override
		public float getFloat(String key) {
			return prefs.getFloat(key, 0);
		}

		@Override
		public String getString(String key) {
			return prefs.getString(key, "");
		}

		@Override
		public boolean getBoolean(String key, boolean defValue) {
			return prefs.getBoolean(key, defValue);
		}

		@Override
		public int getInteger(String key, int defValue) {
			return prefs.getInt(key, defValue);
		}

		@Override
		public long getLong(String key, long defValue) {
			return prefs.getLong(key, defValue);
		}

		@Override
		public float getFloat(String key, float defValue) {
			return prefs.getFloat(key, defValue);
		}

		@Override
		public String getString(String key, String defValue) {
			return prefs.getString(key, defValue);
		}

		@Override
		public Map<String, ?> get() {
			return prefs.getAll();
		}

		@Override
		public boolean contains(String key) {
			return prefs.contains(key);
		}

		@Override
		public void clear() {
			edit().clear();
		}

		@Override
		public void remove(String key) {
			edit().remove(key);
		}

		@Override
		public void flush() {
			if (editor != null) {
				editor.apply();
				editor = null;
			}
		}
	}
}
