// Placeholder for a library internal (an unidentified release callback of SingAlongKeyListener's camera roles) that no app job reaches.
package feedback;

public interface FeedbackSubmitListener {
    void release();
}
