/*
 * JAXB-serializable holder for one solution's constraint and objective arrays, with a no-argument
 * constructor and setters for unmarshalling, and a two-array constructor used when converting
 * populations.
 */
package cylelor.ep;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class AIMSolution {
	private double[] constraints;
	private double[] objectives;

	public AIMSolution() {
	}

	public void setConstraints(double[] constraints) {
		this.constraints = constraints;
	}

	public void setObjectives(double[] objectives) {
		this.objectives = objectives;
	}

	public double[] getConstraints() {

		return constraints;
	}

	public double[] getObjectives() {
		return objectives;
	}

	/**
	 * Keeps the given array references as they are.
	 */
	public AIMSolution(double[] constraints, double[] objectives) {
		this.constraints = constraints;
		this.objectives = objectives;
	}
}
