/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.game.adventure;

public class VideoAdsController {
}
