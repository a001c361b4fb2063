// Placeholder for a library internal (a material datepicker internal, ViewClickListener case 1) that no app job reaches.
package com.google.android.material.datepicker;

public class o_2 {
    public void G() {
    }
}
