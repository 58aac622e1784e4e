/*
 * Abstract base scene that game scenes extend. Its constructor copies the engine, activity, vertex
 * buffer manager and camera from the ResourcesManager singleton into protected fields, then calls
 * createScene. Subclasses supply the scene setup, back-key and key handling, scene type and
 * disposal.
 */
package com.game.adventure.base;

import android.app.Activity;
import android.view.KeyEvent;

import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.manager.SceneManager;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseScene extends Scene {
    //---------------------------------------------
    // VARIABLES
    //---------------------------------------------

    protected ResourcesManager resourcesManager;
    protected Engine engine;
    protected Activity activity;
    protected VertexBufferObjectManager vbom;
    protected BoundCamera camera;
    
    //---------------------------------------------
    // CONSTRUCTOR
    //---------------------------------------------
    
    public BaseScene()
    {
        // ResourcesManager must already hold these objects. They are read once here, so a later
        // reassignment in the manager does not reach a scene that already exists.
        this.resourcesManager = ResourcesManager.getInstance();
        this.engine = resourcesManager.engine;
        this.activity = resourcesManager.activity;
        this.vbom = resourcesManager.vbom;
        this.camera = resourcesManager.camera;
        // createScene runs inside the superclass constructor, before a subclass's field
        // initializers and constructor body. It can use the fields above but not the subclass's
        // own fields.
        createScene();
    }
    /**
     * Performs the same setup as the no-argument constructor.
     */
    public BaseScene(int i)
    {
        this.resourcesManager = ResourcesManager.getInstance();
        this.engine = resourcesManager.engine;
        this.activity = resourcesManager.activity;
        this.vbom = resourcesManager.vbom;
        this.camera = resourcesManager.camera;
        createScene();
    }
    
    //---------------------------------------------
    // ABSTRACTION
    //---------------------------------------------
    
    public abstract void createScene();
    
    public abstract void onBackKeyPressed();
    
    public abstract SceneManager.SceneType getSceneType();
    
    public abstract void disposeScene();
    
    public abstract boolean onKeyPressed(final int pKeyCode, final KeyEvent pEvent);
    
}
