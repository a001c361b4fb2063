// Placeholder for a library internal (ListPopupWindow's resize-popup task, TouchInterceptListener default case) that no app job reaches.
package popup;

public interface PopupTouchTask extends Runnable {
}
