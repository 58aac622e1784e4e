package com.game.adventure.scene;

import com.badlogic.gdx.physics.box2d.BodyDef;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Fires shortly after the player lands on a DroppingPlatform. It stops the platform's motion and
 * lets physics make it fall.
 */
class TriggeredPlatformCallback implements ITimerCallback {
    final DroppingPlatform platform;

    TriggeredPlatformCallback(final DroppingPlatform platform) {
        this.platform = platform;
    }

    @Override
    public void onTimePassed(final TimerHandler pTimerHandler) {
        // The modifiers must be cleared first; otherwise they would keep driving the platform's
        // position while the body falls.
        this.platform.clearEntityModifiers();
        this.platform.body.setType(BodyDef.BodyType.DynamicBody);
    }
}
