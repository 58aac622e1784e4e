package com.game.adventure.object;

/**
 * Type of the scene's unused fog field; nothing creates one.
 */
public class Fog {
}
