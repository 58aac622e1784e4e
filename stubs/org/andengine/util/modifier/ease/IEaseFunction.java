// Stand-in for AndEngine (not the real engine): maps elapsed time to a progress from 0 to 1.
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
	float getPercentage(float pSecondsElapsed, float pDuration);
}
