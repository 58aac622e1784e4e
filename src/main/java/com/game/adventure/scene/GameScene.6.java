package com.game.adventure.scene;

import android.content.Context;
import android.content.SharedPreferences;
import com.badlogic.gdx.physics.box2d.Body;
import com.game.adventure.base.BaseScene;
import com.game.adventure.object.BlockBase;
import com.game.adventure.object.BlockBonus;
import com.game.adventure.object.Player;
import java.util.ArrayList;
import org.andengine.entity.sprite.TiledSprite;

public class GameScene extends BaseScene {
    public Player player;

    private BlockBase[][] blocksArray;
    private boolean showHiddenBlocks = false;

    private ArrayList<Body[]> destroyElements = new ArrayList<Body[]>(); //array for destroying floor animation
    private ArrayList<BlockBonus> hiddenBlocksArray = new ArrayList<BlockBonus>();
    private ArrayList<Integer> hiddenBlocksRows = new ArrayList<Integer>();
    private ArrayList<Integer> hiddenBlocksCols = new ArrayList<Integer>();

    int destroyableCounter=0;
    SharedPreferences inAppBillingPreferences = resourcesManager.activity.getSharedPreferences("in_app_billing_prefs", Context.MODE_PRIVATE);

    private void animateDestoryElements(float x, float y, int type){
        Body [] elementsArray = destroyElements.get(destroyableCounter);
        // Pieces are reused round-robin across explosions, so destroyElements must be non-empty;
        // an empty list fails on the get above.
        destroyableCounter = (destroyableCounter+1)%destroyElements.size();
        float shift = 16;
        for (int i = 0; i < elementsArray.length; i++){
            Body body = elementsArray[i];
            TiledSprite element = (TiledSprite) body.getUserData();
            // Picks the last frame of the three-frame group for this type, e.g. type 0 gives 2 and
            // type 1 gives 5.
            element.setCurrentTileIndex((type+1)*3 - 1);
            if(i==0){
                // Dividing by 32 turns pixels into physics units; the four pieces start 16 px from
                // the centre, one per corner. Any piece beyond the fourth reuses the bottom-right
                // corner.
                body.setTransform((x - shift) /32.0F, (y + shift) /32.0F, 0);
                body.setLinearVelocity(-2, 17);
                body.setAngularVelocity(7);
            }
            else if(i==1){
                body.setTransform((x + shift) /32.0F, (y + shift) /32.0F, 0);
                body.setLinearVelocity(2, 17);
                body.setAngularVelocity(-7);
            }
            else if(i==2){
                body.setTransform((x - shift) /32.0F, (y - shift) /32.0F, 0);
                body.setLinearVelocity(-2, 14);
                body.setAngularVelocity(7);
            }
            else{
                body.setTransform((x + shift) /32.0F, (y - shift) /32.0F, 0);
                body.setLinearVelocity(2, 14);
                body.setAngularVelocity(-7);
            }
        }
    }

    private void showHiddenBlocks() {
        // The three hidden lists are parallel by index and must stay the same length.
        for (int i = 0; i < hiddenBlocksArray.size(); i++) {
            hiddenBlocksArray.get(i).setVisible(true);
            hiddenBlocksArray.get(i).body2.setActive(true);
            // A hidden block fills a 2x2 cell area, so row + 1 and col + 1 must be inside
            // blocksArray.
            blocksArray[hiddenBlocksRows.get(i)][hiddenBlocksCols.get(i)] = hiddenBlocksArray.get(i);
            blocksArray[hiddenBlocksRows.get(i)][hiddenBlocksCols.get(i) + 1] = hiddenBlocksArray.get(i);
            blocksArray[hiddenBlocksRows.get(i) + 1][hiddenBlocksCols.get(i)] = hiddenBlocksArray.get(i);
            blocksArray[hiddenBlocksRows.get(i) + 1][hiddenBlocksCols.get(i) + 1] = hiddenBlocksArray.get(i);
            editLineBodies(hiddenBlocksArray.get(i), true);
        }
    }

    public void updateInAppBillingEvents(){
        if(inAppBillingPreferences.getBoolean("mushroom", false)) {
            player.increasePlayerState(1);
            // Clearing the flag after applying it makes each purchase take effect once.
            inAppBillingPreferences.edit().putBoolean("mushroom", false).commit();
        }

        if(inAppBillingPreferences.getBoolean("flower", false)) {
            player.increasePlayerState(1);
            // The flower raises the player state twice.
            player.increasePlayerState(2);
            inAppBillingPreferences.edit().putBoolean("flower", false).commit();
        }

        if(inAppBillingPreferences.getBoolean("star", false)) {
            player.setProtectedByStar(50);
            inAppBillingPreferences.edit().putBoolean("star", false).commit();
        }

        if(inAppBillingPreferences.getBoolean("hidden_block", false)){
            showHiddenBlocks = true;
            showHiddenBlocks();
            inAppBillingPreferences.edit().putBoolean("hidden_block", false).commit();
        }
    }

    private enum COLLISION_STATE{
        PLAYER_DIE, ENEMY_DIE, NO_COLLISION, DEFAULT
    }
}
