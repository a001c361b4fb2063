// Placeholder for a library internal (material's dropdown-menu end icon delegate, ViewClickListener case 6) that no app job reaches.
package g8;

public class i_2 {
    public void t() {
    }
}
