// Placeholder for a library internal (a media3 value DispatchingHolder.create declares) that no app job reaches.
package b3;

public class b_2 {
}
