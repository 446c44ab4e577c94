/*
 * XML-serializable log of how the nondominated population developed during a run. It maps each
 * evaluation count to a snapshot of that population's constraints and objectives, and
 * AIMTerminationCondition fills it at each termination check.
 */
package cylelor.ep;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.moeaframework.core.NondominatedPopulation;

@XmlRootElement
public class MOEARunStatistics {

	@XmlElement
	private Map<Integer, AIMNondominatedPopulation> statisticsMap;

	public MOEARunStatistics() {
		// A HashMap, so keySet and values are not ordered by evaluation count.
		statisticsMap = new HashMap<>();
	}

	public void put(int numberOfEvaluations, NondominatedPopulation result) {
		// Converts the population at once, and a repeated evaluation count replaces the earlier
		// entry.
		statisticsMap.put(numberOfEvaluations, new AIMNondominatedPopulation(result));
	}

	public void setStatisticsMap(Map<Integer, AIMNondominatedPopulation> statisticsMap) {
		this.statisticsMap = statisticsMap;
	}

	@Override
	public String toString() {
		return "MOEARunStatistics{" +
						"statisticsMap=" + statisticsMap +
						'}';
	}

	public Collection<AIMNondominatedPopulation> values() {
		return this.statisticsMap.values();
	}

	public AIMNondominatedPopulation get(Integer key) {
		return statisticsMap.get(key);
	}

	public Set<Integer> keySet() {
		return statisticsMap.keySet();
	}
}
