/*
 * Animation that rotates a view about its vertical axis, interpolating from fromDegrees to
 * toDegrees around a fixed pivot point.
 */
package net.jalnedor.appdriver.sdk;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {

	private final float fromDegrees;
	private final float pivotX;
	private final float pivotY;
	private final float toDegrees;
	private Camera camera;
	private final boolean reverse;

	public FlipAnimation(float fromDegrees, float toDegrees, float pivotX,
			float pivotY, float depth, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.reverse = reverse;		
	}

	/**
	 * alpha is the interpolated time from 0 to 1, so with 0 to 90 degrees an alpha of 0.5 gives
	 * 45. The camera's Y rotation is copied into the transformation matrix. The pre- and
	 * post-translations then move the pivot to the origin and back, so the turn happens around
	 * (pivotX, pivotY).
	 */
	protected void applyTransformation(float alpha, Transformation t) {
		float degrees = this.fromDegrees + (this.toDegrees - this.fromDegrees)
				* alpha;

		float pivotX = this.pivotX;
		float pivotY = this.pivotY;

		Camera localCamera = this.camera;
		Matrix matrix = t.getMatrix();
		localCamera.save();

		if ( this.reverse )
			localCamera.translate(0.0f,  0.0F, 0.0F);
		else 
			localCamera.translate(0.0f,  0.0F, 0.0F);
		
		localCamera.rotateY(degrees);
		localCamera.getMatrix(matrix);
		localCamera.restore();
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
	}

	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The Camera exists only after initialize, so applyTransformation relies on the framework
		// calling initialize first.
		this.camera = new Camera();
	}
	
}
