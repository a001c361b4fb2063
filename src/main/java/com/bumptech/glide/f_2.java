// Placeholder for a library internal (Glide's experiments builder, SingAlongKeyListener kind 8) that no app job reaches.
package com.bumptech.glide;

import java.util.HashMap;

public class f_2 {
    public HashMap a;
}
