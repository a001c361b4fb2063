// Placeholder for a library internal (the entry-supplier interface of SingAlongKeyListener) that no app job reaches.
package supplier;

public interface EntrySupplier {
    Object create();
}
