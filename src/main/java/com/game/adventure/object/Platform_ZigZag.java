/*
 * Drives an animated platform whose Box2D body, once the game has started and the platform is near
 * the camera, moves diagonally in a zig-zag. Each time its height crosses another 130-pixel band,
 * the horizontal velocity is reversed and the body is snapped to one of two x edges 130 pixels
 * apart. The step counter walks eight states: four while rising and four while falling, with the
 * vertical velocity also reversed at the top and bottom bands. The constructor picks the tile,
 * creates the body and shifts the start point. onManagedUpdate runs the state machine and then
 * calls the subclass hook Collided on each update.
 */
package com.game.adventure.object;

import android.util.Log;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.manager.ResourcesManager;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Platform_ZigZag extends AnimatedSprite{

	private int type;
	public Body body;
	private BoundCamera camera;
	private BodyDef.BodyType bodyType;
	private boolean startedMovement;
	private float x_init;
	private float y_init;
	private float moveX;

	private int lvl = -1;
	public boolean started;
	public boolean goUp;
	private Player player;
	
	/**
	 * distance2 is both the height of each vertical band and the horizontal gap between the two
	 * snap edges.
	 */
	float distance1 = 200f;
	 float distance2 = 130f;
	/**
	 * Holds the zig-zag state from 0 to 7 and selects which band crossing onManagedUpdate waits
	 * for next.
	 */
	int step = 0;

	
	public Platform_ZigZag(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
	        VertexBufferObjectManager pVertexBufferObjectManager, int life , PhysicsWorld physicsWorld , BodyDef.BodyType body_type , FixtureDef fixture,
	        BoundCamera camera , int type , Player player , float moveX , int lvl) {
		
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.type = type;
		this.camera = camera;
		this.bodyType = body_type;
		this.lvl = lvl;
		startedMovement = false;
		this.started = false;
		this.goUp = true;
		stopAnimation();
		setCurrentTileIndex(0);

		
		// Tile choice for lvl 45 gives 45/20 = 2, for lvl 30 gives 4, and any underground level
		// gives 3; lvl 0 or below keeps tile 0.
		if (lvl>0){
			if(ResourcesManager.getInstance().gameScene.underground_level)
				setCurrentTileIndex(3);
			else if (lvl%10 ==0)
				setCurrentTileIndex(4);
            else
               setCurrentTileIndex(lvl/20);
		}
		x_init = pX;
		y_init = pY;
		body = PhysicsFactory.createBoxBody(physicsWorld, this,body_type, fixture);
	    setCullingEnabled(true);

		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
		body.setUserData("ground");
		this.player = player;
		this.moveX = moveX*32;
		
		// Shifting left by distance2/2 (65 px) and storing that as x_init puts the two snap edges,
		// x_init and x_init+130, at pX-65 and pX+65.
		setX(getX() - distance2/2);
		x_init = getX();
		
		// Converts pixels to Box2D meters at 32 px per meter, as update does when it snaps the
		// body.
		body.setTransform(getX() / 32, getY() / 32, 0);

	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		// Starts once only, when the platform is between 600 px left and 704 px right of the
		// camera centre; until then the body keeps the type given to PhysicsFactory.
		if (ResourcesManager.getInstance().gameScene.gameStarted && !startedMovement  && getX ()- camera.getCenterX() < 704 && getX ()- camera.getCenterX() > -600){
			startedMovement = true;
			body.setType(bodyType);
			startMovement();
		}

		// Each band of distance2 travelled vertically flips the horizontal direction and snaps to the zig-zag edge
		if (this.started){
			 
			   
			   // Each branch needs both the right band and the expected step value, so
			   // crossing one band fires exactly once and the steps happen in order.
			   if (this.getY()>y_init+distance2 && this.getY()<y_init+distance2*2 && step == 0)
	            {
	            	// Rising through y_init+130 to +260: reverse x and snap to the right edge.
	            	body.setLinearVelocity(-body.getLinearVelocity().x,body.getLinearVelocity().y);
	            	step =1;
	            	Log.e("aa", getX()+"");
	            	update(false);
	             }
			   else if (this.getY()>y_init+distance2*2 && this.getY()<y_init+distance2*3 && step == 1)
	            {
	            	body.setLinearVelocity(-body.getLinearVelocity().x,body.getLinearVelocity().y);
	            	step =2;
	            	Log.e("aa", getX()+"");
	            	update(true);
	             }
			   else if (this.getY()>y_init+distance2*3 && this.getY()<y_init+distance2*4 && step == 2)
	            {
	            	body.setLinearVelocity(-body.getLinearVelocity().x,body.getLinearVelocity().y);
	            	step =3;
	            	update(false);
	             }
			   else if (this.getY()>y_init+distance2*4 && this.getY()<y_init+distance2*5 && step == 3)
	            {
	            	// In the top band, from +520 to +650, both velocity components reverse, so the
	            	// platform starts falling.
	            	body.setLinearVelocity(-body.getLinearVelocity().x,-body.getLinearVelocity().y);
	            	goUp = false;
	            	step =4;
	            	update(true);
	             }
			   else if (this.getY()<y_init+distance2*3 && this.getY()>y_init+distance2*2 && step == 4)
	           {
	            	body.setLinearVelocity(-body.getLinearVelocity().x,body.getLinearVelocity().y);
	            	step = 5;
	            	update(false);
	             }
			   else if (this.getY()<y_init+distance2*2 && this.getY()>y_init+distance2*1 && step == 5)
	           {
	            	body.setLinearVelocity(-body.getLinearVelocity().x,body.getLinearVelocity().y);
	            	step = 6;
	            	update(true);
	             }
			   else if (this.getY()<y_init+distance2*1 && this.getY()>y_init+0*distance2 && step == 6)
	           {
	            	body.setLinearVelocity(-body.getLinearVelocity().x,body.getLinearVelocity().y);
	            	step = 7;
	            	update(false);
	             }
			   else if (this.getY()<y_init && this.getY()>y_init+-1*distance2 && step == 7)
	           {
	            	// Back below the starting height the vertical velocity flips upward again and
	            	// the cycle restarts from step 0.
	            	body.setLinearVelocity(-body.getLinearVelocity().x,-body.getLinearVelocity().y);
	            	goUp = true;
	            	Log.e("aa", "last");
	            	step = 0;
	            	update(true);
	             }
		}
		
		Collided();
	 
	 }
	
	/**
	 * Keeps the current y and moves only x, to x_init when left is true and to x_init+130
	 * otherwise.
	 */
	private void update(boolean left){
		if (left){
			body.setTransform(x_init/32, this.getY()/32, 0);
		}
		else{
			body.setTransform((x_init+distance2)/32, this.getY()/32, 0);
		}
	}
	
	/**
	 * Velocity (6,6) moves the body 192 px/s on each axis at 32 px per meter, so getY grows, which
	 * the first band check in onManagedUpdate expects.
	 */
	public void startMovement(){
		if(ResourcesManager.getInstance().gameScene.underground_level)
			setCurrentTileIndex(3);
			
		started = true;
		body.setLinearVelocity(6,6);		
	}

	/**
	 * Called after the zig-zag logic on each update; subclasses decide what a collision does.
	 */
	public abstract void Collided();

}
