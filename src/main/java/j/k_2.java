// Placeholder for a library internal (appcompat's MenuPresenter.Callback, DispatchingHolder) that no app job reaches.
package j;

public interface k_2 {
    void m(m_2 menu);
}
