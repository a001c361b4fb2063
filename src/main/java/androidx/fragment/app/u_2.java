// Placeholder for a library internal (a media DRM session, DispatchRunnable case 20; Toolbar's menu-builder callback, SingAlongKeyListener; a kind-and-target holder, AudioRoutingController and DispatchingHolder) that no app job reaches.
package androidx.fragment.app;

public class u_2 {
    public Object b;

    public u_2() {
    }

    public u_2(int kind, Object target) {
        this.b = target;
    }

    public void B(Object key) {
    }

    public void m(Object menu) {
    }
}
