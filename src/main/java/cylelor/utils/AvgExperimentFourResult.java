/*
 * Accumulates per-run results for one spawn rate in one list per metric, and reports their means,
 * the count and percentage of runs with crashes, and a one-decimal label for the rate. Callers add
 * one value per run; size and the crash percentage use only the crash list's length.
 */
package cylelor.utils;

import java.util.ArrayList;
import java.util.List;

public class AvgExperimentFourResult {
    private final double spawnRate;
    //we also most store "met" and "crashes" for each element in list
    private List<Double> metList = new ArrayList<>();
    private List<Double> chrashList = new ArrayList<>();
    private List<Double> throughputList = new ArrayList<>();
    private List<Double> ekList = new ArrayList<>();

    public AvgExperimentFourResult(double spawnRate) {
        this.spawnRate = spawnRate;
        this.metList = new ArrayList<>();
        this.chrashList = new ArrayList<>();
        this.throughputList = new ArrayList<>();
        this.ekList = new ArrayList<>();
    }

    public void addMET(double meanEvacTime) {
        metList.add(meanEvacTime);
    }

    public void addChrashes(int nofChrashedVehicles) {
        chrashList.add((double)nofChrashedVehicles);
    }

    public void addThroughput(int throughput) {
        throughputList.add((double)throughput);
    }

    public void addEk(double totalSpentEk) {
        ekList.add(totalSpentEk);
    }

    private double avg(List<Double> vals){
        // An empty list makes getAsDouble throw NoSuchElementException, so each average needs at
        // least one value added.
        return vals.stream().mapToDouble(i -> i).average().getAsDouble();
    }

    public double getAvgMet() {
        return avg(metList);
    }

    public double getAvgChrash() {
        return avg(chrashList);
    }

    public double getAvgThroughput() {
        return avg(throughputList);
    }

    public double getAvgEk() {
        return avg(ekList);
    }

    public double getSpawn(){
        // Maps the stored rate to its 1-based position in this table divided by ten, so the third
        // entry gives 0.3. Matching uses exact double equality, and a rate not in the table yields
        // 0.
        double[] spawnRates = new double[]{
                0.1053383170998845,
                0.22304399484793236,
                0.3564206308646345,
                0.5103040934054393,
                0.6921871619826325,
                0.9146136040714126,
                1.2010783516194223,
                1.6042684308743838,
                2.2920137768080995,
                250.0
        };
        double returnRate = 0;
        for (int i = 0; i < spawnRates.length; i++) {
            double rate = spawnRates[i];
            if(spawnRate == rate){
                returnRate = ((i+1)/10.0);
            }
        }
        return returnRate;
    }

    public int getNofChrashed(){
        int chrashed=0;
        for (Double chrash : chrashList) {
            // Counts runs, not vehicles: a run with any crash adds one.
            if(chrash > 0){
                chrashed+=1;
            }
        }
        return chrashed;
    }

    public int size(){
        return chrashList.size();
    }

    public double getPercentChrash(){
        // Three crashed runs out of twelve give 300/12 = 25.0. With no runs added this is 0.0/0,
        // which is NaN.
        return (double) (100*getNofChrashed()) /size();
    }

}
