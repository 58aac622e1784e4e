// Stand-in for AndEngine (not the real engine): base of rectangles, sprites and texts; culled when its box lies outside the camera.
package org.andengine.entity.shape;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class RectangularShape extends Entity {
	private final VertexBufferObjectManager mVertexBufferObjectManager;

	public RectangularShape(float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight);
		mVertexBufferObjectManager = pVertexBufferObjectManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	@Override
	public boolean isCulled(Camera pCamera) {
		final float[] c = getSceneCorners(this);
		final float minX = Math.min(Math.min(c[0], c[2]), Math.min(c[4], c[6]));
		final float maxX = Math.max(Math.max(c[0], c[2]), Math.max(c[4], c[6]));
		final float minY = Math.min(Math.min(c[1], c[3]), Math.min(c[5], c[7]));
		final float maxY = Math.max(Math.max(c[1], c[3]), Math.max(c[5], c[7]));
		return maxX < pCamera.getXMin() || minX > pCamera.getXMax() || maxY < pCamera.getYMin() || minY > pCamera.getYMax();
	}
}
