// Placeholder for a library internal (a media3 value MultiTypeDelegate casts to) that no app job reaches.
package e4;

public class s_2 {
}
