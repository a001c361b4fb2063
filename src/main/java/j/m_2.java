// Placeholder for a library internal (appcompat's MenuBuilder, DispatchingHolder) that no app job reaches.
package j;

public class m_2 {
}
