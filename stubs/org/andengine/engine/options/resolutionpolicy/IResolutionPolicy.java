// Stand-in for AndEngine (not the real engine): how the camera area maps onto the view.
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
