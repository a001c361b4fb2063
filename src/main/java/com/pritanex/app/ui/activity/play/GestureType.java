package com.pritanex.app.ui.activity.play;

import com.pritanex.app.R;

/**
 * The five hand gestures the sing-along screen can follow (gesture type 1-5, stored under
 * "gesture_type"), each with the name and icon GestureActivity shows for it.
 */
public enum GestureType {
    TYPE_1(R.string.gesture_1, R.drawable.ic_gesture_1),
    TYPE_2(R.string.gesture_2, R.drawable.ic_gesture_2),
    TYPE_3(R.string.gesture_3, R.drawable.ic_gesture_3),
    TYPE_4(R.string.gesture_4, R.drawable.ic_gesture_4),
    TYPE_5(R.string.gesture_5, R.drawable.ic_gesture_5);

    public final int nameRes;
    public final int iconRes;

    GestureType(int nameRes, int iconRes) {
        this.nameRes = nameRes;
        this.iconRes = iconRes;
    }
}
