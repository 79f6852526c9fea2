/*
 * Abstract scene2d button: a Group whose content children live in an inner container group, which
 * is rescaled whenever the button's size changes. Its press and release run animations supplied by
 * subclasses before the registered InputListenerEx is told. A press is accepted only if no earlier
 * press is still in progress, the touch falls inside the optional polygon, and the InputListenerEx
 * accepts it. Then the down animation runs, touchUp records where the touch ended, and act queues
 * the matching up animation once both have happened. The polygon mirrors the button's position,
 * origin, rotation and scale changes so it can be tested in parent coordinates.
 */
package com.galdalia.ui.button;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public abstract class Button extends Group{

	/**
	 * Scratch vector shared by every Button for coordinate conversion; each use overwrites it, so
	 * its value only means something right after it is set.
	 */
	public static final Vector2 point = new Vector2();

	/**
	 * Single callback that receives the button actor; if touchDown returns false the press is
	 * rejected, so no animation runs and no touchUp follows.
	 */
	public interface InputListenerEx {
		boolean touchDown(Actor actor, float x, float y, int pointer);

		void touchUp(Actor actor, float x, float y, int pointer);
	}
	private InputListenerEx inputListenerEx;


	/**
	 * True from an accepted touchDown until the up animation finishes; while it is set, further
	 * presses are refused.
	 */
	private boolean isTouched;
	/**
	 * Set when the down animation completes; act waits on it so the up animation never starts in
	 * the middle of the press animation.
	 */
	private boolean isDownActionDone;
	/**
	 * Written by touchUp and reset to 0 by act once the up animation is queued.
	 */
	private int isUpOnBounds;//-1 out, 0 none, 1 on
	private Actor bgActor;

	/**
	 * Release position in button-local space plus its pointer, kept so act can pass them to the
	 * callback later.
	 */
	private float touchUpX, touchUpY;
	private int touchUpPointer;

	/**
	 * Optional hit area. Its vertices are in the button's unscaled local frame, and its transform
	 * tracks the button, so contains() takes parent coordinates.
	 */
	private Polygon touchBounds;

	// children live in this group so they are scaled along with the button size
	private Group container = new Group();

	@Override
	public void addActor(Actor actor) {
		// Only container is attached directly; every other actor, bgActor included, goes into
		// container so it scales with the button.
		if(actor!=container){
			container.addActor(actor);
		}else{
			super.addActor(actor);
		}
	}

	@Override
	public void addActorAt(int index, Actor actor) {
		// The index and the reference actors refer to container's children, not this group's.
		container.addActorAt(index, actor);
	}

	@Override
	public void addActorBefore(Actor actorBefore, Actor actor) {
		container.addActorBefore(actorBefore, actor);
	}

	@Override
	public void addActorAfter(Actor actorAfter, Actor actor) {
		container.addActorAfter(actorAfter, actor);
	}

	/**
	 * The text position x, y is in the background's unscaled coordinates because the image is
	 * added to container.
	 */
	public Button(Actor bgActor, Texture textT, final float x, final float y) {
		this(bgActor, null);
		Image text = new Image(textT);
		text.setPosition(x, y);
		addActor(text);
	}

	public Button(Actor bgActor, float[] vertices) {
		super();
		// container must be attached first so the addActor override can route bgActor and later
		// children into it.
		addActor(container);
		this.bgActor = bgActor;
		addActor(bgActor);

		if(vertices != null)
			touchBounds = new Polygon(vertices);
		// The background's width and height are the reference size that sizeChanged divides by, so
		// they must be nonzero; at this size container's scale is 1.
		setSize(bgActor.getWidth(), bgActor.getHeight());
		// Registers the touch listener; until addListener supplies an InputListenerEx, every press
		// is rejected.
		initialize();
	}

	public Button(TextureRegion textureEx, String text,BitmapFont font, Color fontColor) {
		this(new Image(textureEx), null);
		Label textlabel = new Label(text, new LabelStyle(font, fontColor));
		// Centres the label: a 200x80 background and a 120x30 label give position (40, 25).
		textlabel.setPosition((bgActor.getWidth() - textlabel.getPrefWidth())/2,(bgActor.getHeight() - textlabel.getPrefHeight())/2);

		addActor(textlabel);
	}

	public Button(Texture textureEx, String text,BitmapFont font, Color fontColor ,float scale) {
		this(new Image(textureEx), null);
		Label textlabel = new Label(text, new LabelStyle(font, fontColor));
		float lastPrefHeight = textlabel.getPrefHeight();
		textlabel.setFontScale(scale);
		float currPrefHeight = textlabel.getPrefHeight();
		// Centres the scaled label horizontally and keeps its top where an unscaled centred
		// label's top would be. Height 80, unscaled label 30, scale 0.5 (label 15) gives y = (80 +
		// 30)/2 - 15 = 40, so the top sits at 55.
		textlabel.setPosition((textureEx.getWidth() - textlabel.getPrefWidth())/2, (textureEx.getHeight() + lastPrefHeight)/2 - currPrefHeight);
		addActor(textlabel);
	}

	public Button(TextureRegion textureEx, String text,BitmapFont font, Color fontColor ,float scale,float x,float y) {
		this(new Image(textureEx), null);
		Label textlabel = new Label(text, new LabelStyle(font, fontColor));
		textlabel.setFontScale(scale);
		textlabel.setPosition(x, y);
		addActor(textlabel);
	}

	/**
	 * 构造一个按钮
	 * @param textureEx 按钮背景图 
	 * @param textT 按钮的文字图片
	 * @param x 文字位置x
	 * @param y 文字位置y
	 */
	public Button(Texture textureEx, Texture textT, final float x,final float y) {
		this(new Image(textureEx), null);
		Image text = new Image(textT);
		text.setPosition(x, y);
		addActor(text);
	}

	/**
	 * downAction runs on an accepted press; after it, onBoundUpAction or outBoundUpAction runs
	 * depending on whether the release was inside the bounds.
	 */
	protected abstract Action downAction();
	protected abstract Action onBoundUpAction();
	protected abstract Action outBoundUpAction();

	/**
	 * 通过行为序器  设置输入事件监听
	 */
	private void initialize () {
		addListener(new InputListener() {
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				// Rejecting while isTouched stops a second pointer from starting another press
				// before the current one completes.
				if (isTouched) return false;
				boolean isTouch = true;
				if(touchBounds != null){
					// Converted to parent coordinates because that is where the polygon is
					// positioned.
					localToParentCoordinates(point.set(x, y));
					isTouch = touchBounds.contains(point.x, point.y);
				}
				// Returning true makes scene2d deliver the matching touchUp to this listener.
				if(isTouch && inputListenerEx !=null && inputListenerEx.touchDown(Button.this, x, y, pointer)){
					isTouched = true;
					// The trailing run marks the down animation as finished so act can start the
					// up animation.
					addAction(Actions.sequence(
							downAction(),
							Actions.run(new Runnable() {
								public void run() {
									isDownActionDone = true;
								}
							})
							));
					return true;
				}
				return false;
			}
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				boolean isOn ;
				// Without a polygon, edges count as outside: on a 100x50 button, x = 0 or x = 100
				// is off the button.
				if(touchBounds == null)
					isOn = x > 0 && y > 0 && x < getWidth() && y < getHeight();
				else{
					localToParentCoordinates(point.set(x, y));
					isOn = touchBounds.contains(point.x, point.y);
				}
				// Only records the release; the up animation waits in act until the down animation
				// is done.
				if (isOn)
					isUpOnBounds = 1;
				else 
					isUpOnBounds = -1;

				touchUpX = x;
				touchUpY = y;
				touchUpPointer = pointer;
			}
		});
	}

	/**
	 * Replaces any callback set earlier; this is separate from scene2d's listener list.
	 */
	public void addListener(InputListenerEx inputListenerEx) {
		this.inputListenerEx = inputListenerEx;
	}
	public void setBg(Texture textureEx) {
		setBg(new TextureRegion(textureEx));
	}

	public void setBg(TextureRegion region) {
		// Only an Image background can swap its drawable; any other background actor throws
		// IllegalArgumentException.
		if (bgActor instanceof Image) {
			((Image)bgActor).setDrawable(new TextureRegionDrawable(region));
		}else {
			throw new IllegalArgumentException("按钮背景设置出现错误");
		}
	}

	@Override
	protected void positionChanged () {
		if(touchBounds != null)
			touchBounds.setPosition(getX(), getY());
	}
	@Override
	protected void sizeChanged() {
		// A nonzero origin is multiplied by the size ratio: origin 50 with a 100-wide background
		// and button width 200 gives 200 * 50 / 100 = 100.
		float originX = getOriginX();
		float originY = getOriginY();
		if(originX != 0 || originY != 0)
			setOrigin(getWidth() * originX / bgActor.getWidth(), getHeight() * originY / bgActor.getHeight());
		// Stretches the children to the new size: a 100x40 background at size 200x40 gives scale
		// (2, 1).
		container.setScale(getWidth() / bgActor.getWidth(), getHeight() / bgActor.getHeight());
	}
	@Override
	protected void originChanged() {
		if(touchBounds != null)
			touchBounds.setOrigin(getOriginX(), getOriginY());
	}
	@Override
	protected void rotateChanged() {
		if(touchBounds != null)
			touchBounds.setRotation(getRotation());
	}

	@Override
	protected void scaleChanged() {
		if(touchBounds != null)
			touchBounds.setScale(getScaleX(), getScaleY());
	}

	public void act(float delta){
		super.act(delta);

		// Needs both a finished down animation and a recorded release; until then nothing is
		// queued.
		if (isDownActionDone) {
			if (isUpOnBounds == 1) {
				addAction(Actions.sequence(onBoundUpAction(), Actions.run(new Runnable() {
					public void run() {
						// Cleared only after the up animation, so a new press is accepted once the
						// button is at rest; only releases inside the bounds reach the callback.
						isTouched = false;
						if(inputListenerEx != null)
							inputListenerEx.touchUp(Button.this, touchUpX, touchUpY, touchUpPointer);
					}
				})));
				// Resetting both flags in the same frame queues the up animation once per press.
				isDownActionDone = false;
				isUpOnBounds = 0;
			}else if (isUpOnBounds == -1) {
				addAction(Actions.sequence(outBoundUpAction(), Actions.run(new Runnable() {
					public void run() {
						isTouched = false;
					}
				})));
				isDownActionDone = false;
				isUpOnBounds = 0;
			}
		}
	}


	public Actor hit (float x, float y, boolean touchable) {  
		Actor result = this;
		// With a polygon, the hit test ignores children and the touchable flag and returns either
		// this button or null.
		if(touchBounds != null){
			point.set(x, y);
			localToParentCoordinates(point);
			if(!touchBounds.contains(point.x, point.y))
				result = null;
		}else{
			// Otherwise Group's default applies, which can return a child actor instead of this
			// button.
			result = super.hit(x, y, touchable);
		}
		return result;
	}

	public Polygon getTouchBounds() {
		return touchBounds;
	}
	/**
	 * Updates an existing polygon in place, keeping its current transform.
	 */
	public void setTouchBounds(float[] vertices) {
		if(touchBounds != null)
			touchBounds.setVertices(vertices);
		else
			touchBounds = new Polygon(vertices);
	}
}
