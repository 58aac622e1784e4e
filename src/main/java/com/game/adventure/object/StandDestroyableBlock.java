/*
 * Implements a static block that breaks after repeated hits. Each afterCollision call waits 0.3 s,
 * unless a hit is already pending or the block is hidden. While the tile is below 2 it then
 * advances by one; starting from tile 0, the third hit removes the block. Removal hides the
 * sprite, deactivates its body and updates the scene's line bodies, the player's foot contacts and
 * the beginBeforeEnd counter. Subclasses supply Collided, which runs on every update.
 */
package com.game.adventure.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.scene.GameScene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public abstract class StandDestroyableBlock extends BlockBase{

	boolean animationRunning;
	public Body body;
	public Body body2;
	public int type;
	public boolean clearUpdate = false;
	public boolean touched = false;
	public float py = -999;
	int counter = 0; 
	public float initPos;
	public StandDestroyableBlock(float pX, float pY, ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, PhysicsWorld physicsWorld , FixtureDef fixture) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	    setCullingEnabled(true);
	    createPhysicsBody(physicsWorld, fixture);
	    // Stores the body's starting y in Box2D meters, read right after the body is created.
	    initPos = body.getPosition().y;
	}

	public void createPhysicsBody(PhysicsWorld physicsWorld , FixtureDef fixture) {
		// A static body never moves under physics; the "ground" tag is set on it here.
		body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.StaticBody, fixture);
		body.setUserData("ground");

	}
	
	public void afterCollision(final GameScene gameScene) {
		// The check on animationRunning stops overlapping hits from stacking delays; the flag is
		// set as the modifier is registered.
		if (!animationRunning && isVisible()) {
			animationRunning = true;
			registerEntityModifier(new DelayModifier(0.3f , new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					animationRunning = true;
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					updateState(gameScene);
					animationRunning = false;
				}
			}));
		}
    }
	
	public abstract void Collided();
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		Collided();
	}
	
	private void updateState(final GameScene gameScene) {
	    // Tile 0 goes to 1 and tile 1 goes to 2, each with a sound; at tile 2 the next hit takes
	    // the else branch and removes the block.
	    if (getCurrentTileIndex() < 2) {
	        setCurrentTileIndex(getCurrentTileIndex() +1);
	        // The tile is now at least 1, so this branch never runs; both branches play the same sound
	        // anyway.
	        if (getCurrentTileIndex() == 0){
	        
				if (ResourcesManager.getInstance().iceblock3_sound!= null)
					ResourcesManager.getInstance().iceblock3_sound.play();
	        	
	        }
	        else{
	        	 if (ResourcesManager.getInstance().iceblock3_sound!= null)
					ResourcesManager.getInstance().iceblock3_sound.play();
	        	
	        }
	        	
	    } else {
	    	   
	    	 if (ResourcesManager.getInstance().iceblock3_sound!= null)
					ResourcesManager.getInstance().iceblock3_sound.play();
	    	// Once hidden, afterCollision ignores further calls because it checks isVisible.
	    	setVisible(false);
	    	body.setActive(false);
    		gameScene.editLineBodies(this,false);
	    	// The player loses a foot contact because the block it may be standing on is gone.
	    	gameScene.player.decreaseFootContacts();
	    	gameScene.beginBeforeEnd--;
	    	// Clamps the counter so repeated removals never drive it below zero.
	    	if(gameScene.beginBeforeEnd <0)
		    	gameScene.beginBeforeEnd = 0;
	    	gameScene.player.setJumpTileIndex();
	    	
	    }
	}
	
}
