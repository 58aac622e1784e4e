/*
 * Declares a scene type with no members of its own beyond AndEngine's Scene.
 */
package com.game.adventure.scene;

import org.andengine.entity.scene.Scene;

public class StoreScene extends Scene
{
}
