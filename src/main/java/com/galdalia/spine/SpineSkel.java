/*
 * Wraps a Spine skeleton in a scene2d Group so it can be placed, scaled, clipped and removed like
 * any other actor. Constructors first create the inner SkeletonActor, then load skeleton data
 * through it, then optionally start an animation on track 0 and set bounds and origin. Loading
 * creates a fresh Skeleton, AnimationStateData, AnimationState and renderer and sets isInit. On
 * each frame the inner actor advances and applies the state, unless autoRemove is on and the
 * current track has finished; in that case it removes the whole group and runs the optional
 * callback. The group's origin becomes the inner actor's position, and that in turn positions the
 * skeleton.
 */
package com.galdalia.spine;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.helper.NextOpt;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

public class SpineSkel extends Group {

    /**
     * Transform is turned on so the group's scale and rotation reach the inner actor when drawing.
     * The inner actor is created here because every other constructor calls this one first and
     * then needs it for setFile.
     */
    public SpineSkel() {
        setTransform(true);
        skeletonActor = new SkeletonActor();
        addActor(skeletonActor);
    }

    public SpineSkel(SkeletonData skeletonData){
        this(skeletonData, false, false);
    }

    public SpineSkel(SkeletonData skeletonData, boolean isFlipX, boolean isFlipY){
        this();
        skeletonActor.setFile(skeletonData, isFlipX, isFlipY);
    }

    /**
     * setFile must come before setAnim, because setAnim reads the skeleton and animation state
     * that setFile creates. setOrigin is last, and through originChanged it moves the skeleton to
     * the given origin.
     */
    public SpineSkel(SkeletonData skeletonData, String name, boolean loop, float x, float y, float w, float h, float originX, float originY, boolean isFlipX, boolean isFlipY){
        this();
        skeletonActor.setFile(skeletonData, isFlipX, isFlipY);
        setAnim(name, loop);
        setBounds(x, y, w, h);
        setOrigin(originX, originY);
    }

    public SpineSkel(SkeletonData skeletonData, String name, boolean loop, float x, float y, float w, float h, float originX, float originY){
        this(skeletonData, name, loop, x, y, w, h, originX, originY, false, false);
    }

    /**
     * Same as the positioned variant, but the group is placed at 0,0.
     */
    public SpineSkel(SkeletonData skeletonData, String name, boolean loop, float w, float h, float originX, float originY, boolean isFlipX, boolean isFlipY){
        this();
        skeletonActor.setFile(skeletonData, isFlipX, isFlipY);
        setAnim(name, loop);
        setBounds(0, 0, w, h);
        setOrigin(originX, originY);
    }

    public SpineSkel(SkeletonData skeletonData, String name, boolean loop, float w, float h, float originX, float originY){
        this(skeletonData, name, loop, 0, 0, w, h, originX, originY);
    }

    // 宽高为0，需另行调用setBounds
    public SpineSkel(SkeletonData skeletonData, String name, boolean loop, float x, float y, boolean isFlipX, boolean isFlipY){
        this(skeletonData, name, loop, x, y, 0, 0, 0, 0, isFlipX, isFlipY);
    }

    // 宽高为0，需另行调用setBounds
    public SpineSkel(SkeletonData skeletonData, String name, boolean loop, float x, float y){
        this(skeletonData, name, loop, x, y, 0, 0, 0, 0);
    }

    /**
     * Set only by SkeletonActor.setFile. Until then the inner actor's draw, act, positionChanged
     * and scaleChanged skip all skeleton work.
     */
    protected boolean isInit;
    protected SkeletonActor skeletonActor;
    /**
     * currTrack and currName are written by setAnim and setMixAnim. skelIsComplete and the
     * auto-removal check in act read them.
     */
    public AnimationState.TrackEntry currTrack;
    public String currName;
    protected boolean autoRemove;
    protected boolean clip;
    protected Rectangle rectClip;
    /**
     * Multiplies the frame delta before it reaches the animation state, so 0.5 plays at half
     * speed.
     */
    protected float timeScale = 1;
    private NextOpt optAfterRemove;

    /**
     * Replaces the skeleton, state data, state and renderer with new ones, without flipping.
     * currTrack and currName are left as they were.
     */
    public void setFile(SkeletonData skeletonData){
        skeletonActor.setFile(skeletonData, false, false);
    }

    /**
     * Empty hook that setFile calls right after the new state data exists, so a subclass can
     * register mix durations there.
     */
    protected void mixAnim(){
    }

    /**
     * Reuses the existing rectangle when there is one, so repeated calls do not allocate.
     */
    public void setClip(boolean clip, float x, float y, float w, float h){
        this.clip = clip;
        if(rectClip != null)
            rectClip.set(x, y, w, h);
        else
            rectClip = new Rectangle(x, y, w, h);
    }

    /**
     * Stores the given rectangle itself, so later changes to it move the clip area. If clip is
     * true, the rectangle must not be null, because draw reads its fields.
     */
    public void setClip(boolean clip, Rectangle rect){
        this.clip = clip;
        rectClip = rect;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // clipBegin returns false for an empty clip area, and then nothing is drawn. The batch is
        // flushed before clipEnd so the queued vertices are drawn while the scissor is still
        // active.
        if(clip){
            if(clipBegin(rectClip.x, rectClip.y, rectClip.width, rectClip.height)){
                super.draw(batch, parentAlpha);
                batch.flush();
                clipEnd();
            }
        }else
            super.draw(batch, parentAlpha);
    }

    /**
     * Needs setFile to have run first, because stateData is created there.
     */
    public void setMix(String from, String to, float duration){
        skeletonActor.stateData.setMix(from, to, duration);
    }

    // 动画队列首个动画
    public void setAnim(String animName, boolean loop){
        setAnim(animName, loop, 1);
    }

    /**
     * reset chooses what returns to the setup pose first: 1 bones, 2 slots, 3 both, and any other
     * value keeps the current pose. The animation replaces whatever is on track 0, and apply poses
     * the skeleton at once instead of waiting for the next act.
     */
    public void setAnim(String animName, boolean loop, int reset){
        Skeleton skeleton = skeletonActor.skeleton;
        switch (reset) {
            case 1:
                skeleton.setBonesToSetupPose();
                break;
            case 2:
                skeleton.setSlotsToSetupPose();
                break;
            case 3:
                skeleton.setToSetupPose();
                break;
        }
        AnimationState state = skeletonActor.animationState;
        currTrack =  state.setAnimation(0, animName, loop);
        currName = animName;
        state.apply(skeleton);
    }

    // 接续动画
    public void setMixAnim(String oAnim, String nAnim){
        AnimationState state = skeletonActor.animationState;
        state.setAnimation(0, oAnim, false);
        // Queue up the new animation to start after the mix duration.
        currTrack = state.addAnimation(0, nAnim, true, 0);
        currName = nAnim;
        state.apply(skeletonActor.skeleton);
    }

    /**
     * Needs an animation started first, because currName is null until setAnim or setMixAnim runs.
     */
    public boolean skelIsComplete(String name){
        return currName.equals(name)&&currTrack.isComplete();
    }

    public void setTimeScale(float timeScale) {
        this.timeScale = timeScale;
    }

    public void setAutoRemove(boolean remove){
        setAutoRemove(remove, null);
    }
    public void setAutoRemove(boolean remove, NextOpt opt){
        autoRemove = remove;
        optAfterRemove = opt;
    }

    public AnimationState getAnimationState(){
        return skeletonActor.animationState;
    }
    public Skeleton getSkeleton(){
        return skeletonActor.skeleton;
    }
    public SkeletonRenderer getRenderer(){
        return skeletonActor.renderer;
    }
    public AnimationStateData getStateData(){
        return skeletonActor.stateData;
    }

    /**
     * The inner actor's x is the group's origin x, so this is the origin in the parent's
     * coordinates. Group scale and rotation are not taken into account.
     */
    public float getSkelX(){
        return getX() + skeletonActor.getX();
    }

    public float getSkelY(){
        return getY() + skeletonActor.getY();
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * Inner class that reads and writes the outer group's isInit, currTrack, autoRemove, timeScale
     * and optAfterRemove.
     */
    public class SkeletonActor extends Actor{
        SkeletonRenderer renderer;
        AnimationState animationState;
        AnimationStateData stateData;
        Skeleton skeleton;

        void setFile(SkeletonData skeletonData, boolean isFlipX, boolean isFlipY){
            isInit = true;
            skeleton = new Skeleton(skeletonData);
            skeleton.setFlip(isFlipX, isFlipY);
            stateData = new AnimationStateData(skeletonData);
            animationState = new AnimationState(stateData);
            renderer = new SkeletonRenderer();
            // The renderer blends for premultiplied-alpha textures, so draw restores the normal
            // blend function afterwards.
            renderer.setPremultipliedAlpha(true);
            mixAnim();
            setPosition(0, 0);
        }

        protected SkeletonActor() {
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            colorReset(batch,parentAlpha);
            if(!isInit) return;
            // The skeleton takes the batch's current colour, so the batch tint and alpha apply to
            // it.
            skeleton.setColor(batch.getColor());
            // The PolygonSpriteBatch overload can draw mesh attachments as well as regions.
            if(batch instanceof PolygonSpriteBatch)
                renderer.draw((PolygonSpriteBatch)batch, skeleton);
            else
                renderer.draw(batch, skeleton);
            // Restores straight-alpha blending so actors drawn later in the same batch are not
            // blended as premultiplied.
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            if(!isInit)return;
            // The group is removed instead of this actor, and the state is no longer updated from
            // that frame on. optAfterRemove is null when set through setAutoRemove(boolean).
            if(autoRemove && currTrack != null && currTrack.isComplete()) {
                SpineSkel.this.remove();
                if(optAfterRemove != null)
                    optAfterRemove.nextDone();
            }else {
                if(timeScale !=1)
                    animationState.update(delta * timeScale);
                else
                    animationState.update(delta);
                animationState.apply(skeleton);
                // Bone world transforms must be recomputed after apply, or draw would show the
                // previous frame's pose.
                skeleton.updateWorldTransform();
            }
        }

        @Override
        protected void positionChanged() {
            // Keeps the skeleton at this actor's position, which originChanged sets to the group
            // origin.
            if(isInit)
                skeleton.setPosition(getX(), getY());
        }

        @Override
        protected void scaleChanged() {
            // Actor scale is applied to the root bone, so the whole skeleton scales around the
            // root.
            if(isInit)
                skeleton.getRootBone().setScale(getScaleX(), getScaleY());
        }
    }

    @Override
    protected void originChanged() {
        // Moves the skeleton to the new origin. This also runs from constructors through
        // setOrigin.
        skeletonActor.setPosition(getOriginX(), getOriginY());
    }
}
