/*
 * Supplies an easing curve for Android animations as a plain function of elapsed time, with no
 * state beyond the two constructor values.
 */
package lottery.game;

import android.view.animation.Interpolator;

    /**
     * A bounce that starts at 0, overshoots and swings around 1 at the given frequency, the swing
     * dying away with the amplitude as its time scale, and settles at 1.
     */
    public class BounceInterpolator implements Interpolator
    {
        private final double amplitude;
        private final double frequency;

        public BounceInterpolator(double amplitude, double frequency) {
            this.amplitude = amplitude;
            this.frequency = frequency;
        }

        @Override
        public float getInterpolation(float time) {
            // At time 0 this gives 1 − 1·cos 0 = 0; the shrinking exponential factor makes later
            // swings smaller.
            return (float) (1 - Math.exp(-time / amplitude) * Math.cos(frequency * time));
        }
    }
