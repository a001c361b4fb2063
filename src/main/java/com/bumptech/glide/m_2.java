// Placeholder for a library internal (a Glide request manager registering on its lifecycle, DispatchRunnable case 7) that no app job reaches.
package com.bumptech.glide;

public class m_2 {
    public m_2 c;

    public void j(m_2 listener) {
    }
}
