// Placeholder for a library internal (the key half of SingAlongKeyListener's entry-supplier pair) that no app job reaches.
package key;

public class EntryKey {
}
