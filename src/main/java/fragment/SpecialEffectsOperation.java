// Placeholder for a library internal (a fragment special-effects operation, SingAlongKeyListener's cancel role) that no app job reaches.
package fragment;

public class SpecialEffectsOperation {
    public void a() {
    }
}
