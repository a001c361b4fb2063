// Placeholder for a library internal (a chained style set, StringUtils.resolveItemSet) that no app job reaches.
package items;

public class ItemSet {
    public void add(ItemSet other) {
    }
}
