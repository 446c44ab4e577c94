/*
 * JAXB-serializable snapshot of a MOEA Framework nondominated population that keeps only each
 * solution's constraint and objective arrays, so populations can be stored in MOEARunStatistics
 * and written as XML.
 */
package cylelor.ep;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.moeaframework.core.NondominatedPopulation;
import org.moeaframework.core.Solution;

@XmlRootElement
public class AIMNondominatedPopulation {

	/**
	 * Null until the setter or the converting constructor assigns it.
	 */
	List<AIMSolution> aimSolutions;

	/**
	 * No-argument constructor for JAXB unmarshalling.
	 */
	public AIMNondominatedPopulation() {
	}

	@XmlElement
	public List<AIMSolution> getAimSolutions() {
		return aimSolutions;
	}

	public void setAimSolutions(List<AIMSolution> aimSolutions) {
		this.aimSolutions = aimSolutions;
	}

	/**
	 * Copies the solutions in population order, and the decision variables (speeds) are dropped.
	 */
	public AIMNondominatedPopulation(NondominatedPopulation nondominatedPopulation) {
		aimSolutions = new ArrayList<>();

		for (int i = 0; i < nondominatedPopulation.size(); i++) {
			Solution sol = nondominatedPopulation.get(i);
			aimSolutions.add( new AIMSolution(sol.getConstraints(), sol.getObjectives()));
		}

	}
}
