// Placeholder for a library internal (Lottie's LottieResult, DispatchingHolder) that no app job reaches.
package g5;

public class b0_2 {
    public Object a;
}
