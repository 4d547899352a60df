/*
 * Draws a wrapped drawable rotated about the vertical axis through the centre of its bounds. A
 * Camera builds the 3D rotation matrix, which is concatenated onto the canvas around the wrapped
 * draw. The Camera and Matrix are created on the first rotated draw and then reused, and angles
 * that are whole multiples of 360 skip the transform.
 */
package com.tormelin.widgets;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

import androidx.annotation.NonNull;

public class RotateYDrawable extends DrawableWrapper {

    private final float degrees;
    private Matrix matrix;
    private Camera camera;

    public RotateYDrawable(Drawable drawable, float degrees) {
        super(drawable);
        this.degrees = degrees;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Multiples of 360, such as 0, 360 or -720, leave the image unchanged, so it is drawn with
        // no matrix allocated or applied.
        if (degrees % 360 == 0) { // 0度变换直接绘制
            super.draw(canvas);
            return;
        }

        // 延迟初始化资源
        if (camera == null) camera = new Camera();
        if (matrix == null) matrix = new Matrix();

        camera.save();
        camera.rotateY(degrees);
        // getMatrix overwrites matrix on each draw, so the translations added below never pile up
        // across frames; save and restore keep the rotation from staying on the camera.
        camera.getMatrix(matrix);
        camera.restore();

        // 计算中心点
        final Rect bounds = getBounds();
        final float centerX = bounds.left + bounds.width() / 2f;
        final float centerY = bounds.top + bounds.height() / 2f;

        // Camera rotates about the origin, so the matrix is wrapped in translations that move the
        // pivot to the bounds centre; for bounds 0,0,100,50 the pivot is (50, 25).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);

        // save and restore limit the matrix to this draw, so later drawing on the same canvas is
        // not rotated.
        canvas.save();
        canvas.concat(matrix);
        super.draw(canvas);
        canvas.restore();
    }
}
