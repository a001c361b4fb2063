// Placeholder for a library internal (a material datepicker internal, ViewClickListener case 1) that no app job reaches.
package datepicker;

public class DatePickerInternal {
    public void G() {
    }
}
