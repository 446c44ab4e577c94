/*
 * RealVariable subtype for one car's speed, adding speed accessors and overriding copy and
 * randomize so copies and random draws keep the subtype and its bounds.
 */
package cylelor.ep;

import org.moeaframework.core.PRNG;
import org.moeaframework.core.variable.RealVariable;

public class SpeedVectorVariable extends RealVariable {
	public SpeedVectorVariable(double min, double max) {
		super(min, max);
	}
	public SpeedVectorVariable(double speed, double min, double max) {
		super(speed, min, max);
	}

	public void setSpeed(double speed) {
		this.setValue(speed);
	}

	public double getSpeed() {
		return getValue();
	}

	/**
	 * Returns a SpeedVectorVariable with the same value and bounds, so copies keep this subtype.
	 */
	@Override
	public RealVariable copy()
	{
		return new SpeedVectorVariable(getValue(), getLowerBound(), getUpperBound());
	}

	@Override
	public void randomize()
	{
		// Draws uniformly between the bounds using the framework's shared PRNG.
		setValue(PRNG.nextDouble(getLowerBound(), getUpperBound()));
	}
}
