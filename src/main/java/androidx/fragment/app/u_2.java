// Placeholder for a library internal (a media DRM session, i_2 case 20; Toolbar's menu-builder callback, SingAlongKeyListener) that no app job reaches.
package androidx.fragment.app;

public class u_2 {
    public void B(Object key) {
    }

    public void m(Object menu) {
    }
}
