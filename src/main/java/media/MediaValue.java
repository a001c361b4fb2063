// Placeholder for a library internal (a media3 value DispatchingHolder.create declares) that no app job reaches.
package media;

public class MediaValue {
}
