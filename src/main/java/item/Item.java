// Placeholder for a library internal (the element type of codec/io/MultiTypeHolder's wrapper role) that no app job reaches.
package item;

public class Item {
}
