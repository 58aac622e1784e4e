// Stand-in for AndEngine (not the real engine): something that changes an item over update time.
package org.andengine.util.modifier;

public interface IModifier<T> {
	// Returns the seconds it used of pSecondsElapsed.
	float onUpdate(float pSecondsElapsed, T pItem);

	void reset();

	boolean isFinished();

	interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> pModifier, T pItem);

		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
