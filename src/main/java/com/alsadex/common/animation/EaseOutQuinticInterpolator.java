package com.alsadex.common.animation;

import android.view.animation.Interpolator;

/**
 * Interpolator which simulates the ease out quintic curve. Function: f(x) = 1 + ((x - 1)^5) 
 */
public class EaseOutQuinticInterpolator implements Interpolator {
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public float getInterpolation(float x) {
		// f(x) = 1 + ((x - 1)^5)
		float res = (--x);
		// x was decremented first, so res = x - 1. For example, x = 0.5 gives 1 + (-0.5)^5 =
		// 0.96875.
		float pow2 = res * res;
		float pow4 = pow2 * pow2;
		return 1.0f + (res * pow4);
	}
}
