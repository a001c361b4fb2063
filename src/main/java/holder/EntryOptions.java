// Placeholder for a library internal (the options half of SingAlongKeyListener's entry-supplier pair) that no app job reaches.
package holder;

public class EntryOptions {
}
