// Placeholder for a library internal (Glide's FactoryPools.Factory, DispatchingHolder) that no app job reaches.
package h7;

public interface a_2 {
    Object f();
}
