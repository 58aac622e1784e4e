/*
 * Makes a MovingPlatform fall once the player stands on it. Each collision check tests whether the
 * living player touches it from above without rising. If so, it schedules a
 * TriggeredPlatformCallback 0.05 seconds later, which clears the platform's entity modifiers and
 * turns its body dynamic so physics drops it.
 */
package com.game.adventure.scene;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.object.MovingPlatform;
import com.game.adventure.object.Player;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class DroppingPlatform extends MovingPlatform {
    final GameScene gameScene;

    DroppingPlatform(final GameScene scene, final float pX, final float pY, final ITiledTextureRegion pTextureRegion, final VertexBufferObjectManager vbo, final int groupID, final PhysicsWorld physicsWorld, final BodyDef.BodyType type, final FixtureDef def, final BoundCamera boundCamera, final int size, final Player player, final float range, final int speed) {
        super(pX, pY, pTextureRegion, vbo, groupID, physicsWorld, type, def, boundCamera, size, player, range, speed);
        this.gameScene = scene;
    }

    @Override
    public void Collided() {
        // The height test holds while the player's bottom edge is above the platform's bottom edge
        // minus 5. For example, with a platform at y 300 of height 40 and a player of height 60 at
        // y 330: 330 - 30 + 20 + 5 = 325, which exceeds 300, so the test passes.
        if (this.gameScene.player.collidesWith(this) && this.gameScene.player.getY() - this.gameScene.player.getHeight() / 2.0f + this.getHeight() / 2.0f + 5.0f > this.getY() && this.gameScene.player.getBody().getLinearVelocity().y <= 0.0f && !this.gameScene.player.dead) {
            this.registerUpdateHandler(new TimerHandler(0.05f, new TriggeredPlatformCallback(this)));
        }
    }
}
