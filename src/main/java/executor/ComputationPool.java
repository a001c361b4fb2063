// Placeholder for a library internal (a lazily made shared pool, StringUtils.getDefaultHolder) that no app job reaches.
package executor;

public class ComputationPool {
    public static volatile ComputationPool instance;

    public ComputationPool(int threads) {
    }
}
