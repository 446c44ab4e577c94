package cylelor.utils;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * How the MOEA scales: the number of cars and the evaluation count at which the first solution
 * without collisions appeared.
 */
@XmlRootElement
public class ScalingDataPoint {
	private int nofCarsInIntersection;
	private int nofEvaluationsBeforeNoCollisions;

	public ScalingDataPoint() {
	}

	public ScalingDataPoint(int nofCarsInIntersection, int nofEvaluationsBeforeNoCollisions) {
		this.nofCarsInIntersection = nofCarsInIntersection;
		this.nofEvaluationsBeforeNoCollisions = nofEvaluationsBeforeNoCollisions;
	}

	public int getNofCarsInIntersection() {
		return nofCarsInIntersection;
	}

	public void setNofCarsInIntersection(int nofCarsInIntersection) {
		this.nofCarsInIntersection = nofCarsInIntersection;
	}

	public int getNofEvaluationsBeforeNoCollisions() {
		return nofEvaluationsBeforeNoCollisions;
	}

	public void setNofEvaluationsBeforeNoCollisions(int nofEvaluationsBeforeNoCollisions) {
		this.nofEvaluationsBeforeNoCollisions = nofEvaluationsBeforeNoCollisions;
	}
}
