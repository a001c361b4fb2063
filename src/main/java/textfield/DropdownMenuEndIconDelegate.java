// Placeholder for a library internal (material's dropdown-menu end icon delegate, ViewClickListener case 6) that no app job reaches.
package textfield;

public class DropdownMenuEndIconDelegate {
    public void t() {
    }
}
