// Placeholder for a library internal (the default value of SingAlongKeyListener's int-kind roles) that no app job reaches.
package state;

public class StateHolder {
    public StateHolder(int state) {
    }
}
