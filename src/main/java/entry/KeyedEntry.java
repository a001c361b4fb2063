// Placeholder for a library internal (the entry SingAlongKeyListener's entry-supplier role creates) that no app job reaches.
package entry;

import holder.EntryOptions;
import key.EntryKey;

public class KeyedEntry {
    public KeyedEntry(EntryKey key, EntryOptions options) {
    }
}
