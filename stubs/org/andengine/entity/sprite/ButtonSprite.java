// Stand-in for AndEngine (not the real engine): a button showing tile 0 normal, 1 pressed, 2 disabled (tile 0 when the region lacks that tile).
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ButtonSprite extends TiledSprite {
	private static final int STATE_NORMAL = 0;
	private static final int STATE_PRESSED = 1;
	private static final int STATE_DISABLED = 2;

	private boolean mEnabled = true;
	private int mState = STATE_NORMAL;
	private final OnClickListener mOnClickListener;

	public ButtonSprite(float pX, float pY, ITextureRegion pNormalTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, tiles(pNormalTextureRegion, 1), pVertexBufferObjectManager, null);
	}

	public ButtonSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, null);
	}

	public ButtonSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, OnClickListener pOnClickListener) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		mOnClickListener = pOnClickListener;
	}

	// The normal region as tiles of its size.
	private static ITiledTextureRegion tiles(ITextureRegion pRegion, int pTileCount) {
		return new TiledTextureRegion(pRegion.getTexture(), pRegion.getTextureX(), pRegion.getTextureY(), pRegion.getWidth(), pRegion.getHeight(), pTileCount);
	}

	public void setEnabled(boolean pEnabled) {
		mEnabled = pEnabled;
		if (!pEnabled) {
			changeState(STATE_DISABLED);
		} else if (mState == STATE_DISABLED) {
			changeState(STATE_NORMAL);
		}
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (!mEnabled) {
			changeState(STATE_DISABLED);
		} else if (pSceneTouchEvent.isActionDown()) {
			changeState(STATE_PRESSED);
		} else if (pSceneTouchEvent.isActionCancel() || !contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
			changeState(STATE_NORMAL);
		} else if (pSceneTouchEvent.isActionUp() && mState == STATE_PRESSED) {
			changeState(STATE_NORMAL);
			if (mOnClickListener != null) {
				mOnClickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		}
		return true;
	}

	private void changeState(int pState) {
		if (pState != mState) {
			mState = pState;
			setCurrentTileIndex(pState < getTileCount() ? pState : STATE_NORMAL);
		}
	}

	public interface OnClickListener {
		void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}
}
