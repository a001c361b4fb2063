/*
 * Handles a tap on one report-type row of a collapsible list. It stores the row's index in the
 * selection box, shows that type's label, collapses the list and resets the arrow. It then
 * repaints every row so only the chosen one is highlighted. selection and expandedFlag are
 * one-element arrays, so the writes here reach any other code holding the same arrays;
 * FeedbackSubmitListener reads its int[] at index 0 the same way.
 */
package app.play.callback;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pritanex.app.R;
import com.pritanex.app.bean.response.ReportTypeResponse;
import com.pritanex.app.ui.activity.play.SingAlongActivity;

public final class FeedbackTypeClickListener implements View.OnClickListener {
    public final int[] selection;
    public final SingAlongActivity activity;
    public final TextView typeText;
    public final int index;
    public final boolean[] expandedFlag;
    public final View rootView;
    public final ImageView arrowView;
    public final LinearLayout optionContainer;

    public FeedbackTypeClickListener(
            SingAlongActivity activity,
            int[] selection,
            int index,
            TextView typeText,
            boolean[] expandedFlag,
            View rootView,
            ImageView arrowView,
            LinearLayout optionContainer
    ) {
        this.activity = activity;
        this.selection = selection;
        this.index = index;
        this.typeText = typeText;
        this.expandedFlag = expandedFlag;
        this.rootView = rootView;
        this.arrowView = arrowView;
        this.optionContainer = optionContainer;
    }

    @Override
    public void onClick(View v) {
        // 更新选中值和文本
        selection[0] = index;
        // index must be valid in activity.reportTypes. The option rows are taken to follow
        // that list's order.
        String selectedLabel = ((ReportTypeResponse) activity.reportTypes.get(index)).getLabel();
        typeText.setText(selectedLabel);

        // 折叠列表
        expandedFlag[0] = false;
        // A missing view is skipped; the flag and arrow are reset either way.
        ScrollView scrollView = rootView.findViewById(R.id.svFeedbackTypeOptions);
        if (scrollView != null) {
            scrollView.setVisibility(View.GONE);
        }

        // 箭头回到0度
        arrowView.setRotation(0f);

        // 更新各 item 背景
        for (int i = 0; i < optionContainer.getChildCount(); i++) {
            View child = optionContainer.getChildAt(i);
            // Example: index 2 with four rows gives row 2 the color 0x33FFFFFF (white at alpha
            // 0x33, about 20%) and rows 0, 1 and 3 transparent, while index 0 uses a drawable
            // instead; an index beyond the row count highlights no row.
            if (i == index) {
                if (index == 0) {
                    child.setBackgroundResource(R.drawable.bg_top_circle_3f_white);
                } else {
                    child.setBackgroundColor(0x33FFFFFF);
                }
            } else {
                child.setBackgroundColor(0x00000000);
            }
        }
    }
}
