/*
 * Computes the stage root group's own transform (position, rotation and scale about its origin) as
 * a Matrix4 and swaps it into a Batch or ShapeRenderer, keeping the previous matrix so it can be
 * restored. Each applyTransform must be followed by the matching resetTransform before the next
 * apply, because one oldTransform field is shared by both renderer kinds and a second apply
 * overwrites the saved matrix.
 */
package com.galdalia.helper;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * 计算stage中Root的变换矩阵，并设置Batch
 */
public class RootMatrix {
    /**
     * Created lazily on the first getInst call.
     */
    private static RootMatrix INST;
    private final Matrix4 oldTransform = new Matrix4();
    private final Affine2 worldTransform = new Affine2();
    private final Matrix4 computedTransform = new Matrix4();

    private RootMatrix(){}

    public static RootMatrix getInst() {
        if (INST == null){
            INST = new RootMatrix();
        }
        return INST;
    }

    public void applyTransform (Batch batch, Stage stage) {
        // The matrix is copied into oldTransform, so later changes to the renderer's own matrix
        // object do not affect what resetTransform restores.
        oldTransform.set(batch.getTransformMatrix());
        batch.setTransformMatrix(computeTransform(stage));
    }

    public void resetTransform (Batch batch) {
        batch.setTransformMatrix(oldTransform);
    }

    public void applyTransform (ShapeRenderer shapes, Stage stage) {
        oldTransform.set(shapes.getTransformMatrix());
        shapes.setTransformMatrix(computeTransform(stage));
    }

    public void resetTransform (ShapeRenderer shapes) {
        shapes.setTransformMatrix(oldTransform);
    }

    /** Called by {@link #applyTransform(Batch, Stage)} to compute the transformation matrix for use by the batch. Subclasses can override
     * this method if needed.
     * @return the computed transform */
    protected Matrix4 computeTransform (Stage stage) {
        Affine2 worldTransform = this.worldTransform;
        Group root = stage.getRoot();
        float originX = root.getOriginX(), originY = root.getOriginY();
        float rotation = root.getRotation();
        float scaleX = root.getScaleX(), scaleY = root.getScaleY();
        // Translating to position plus origin makes rotation and scale pivot about the origin;
        // e.g. root at (10,20) with origin (5,5) starts at (15,25) and is shifted back by (-5,-5)
        // below, so an unrotated, unscaled root maps local (0,0) to (10,20).
        worldTransform.setToTrnRotScl(root.getX() + originX, root.getY() + originY, rotation, scaleX, scaleY);

        // With a zero origin the translation by (0,0) would change nothing, so it is skipped.
        if (originX != 0 || originY != 0) worldTransform.translate(-originX, -originY);

        // The same computedTransform instance is returned on every call, so a caller holding it
        // sees it change on the next computation.
        computedTransform.set(worldTransform);

        return computedTransform;
    }
}
