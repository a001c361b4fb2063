// Placeholder for a library internal (a lazily made shared runner, StringUtils.getSharedRunner) that no app job reaches.
package executor;

public class SharedTaskRunner {
    public static volatile SharedTaskRunner instance;
}
