/*
 * Replaces the main screen's category list with the server's answer and redraws the row. Errors
 * leave the list unchanged.
 */
package app.main;

import com.pritanex.app.bean.response.BaseResponse;
import com.pritanex.app.bean.response.CategoryResponse;
import com.pritanex.app.http.ApiCallback;
import com.pritanex.app.http.ApiError;
import com.pritanex.app.ui.activity.MainActivity;

import java.util.ArrayList;

/** Fills MainActivity's category row (categoryList, shown by categoryAdapter) with the server's categories. */
public final class CategoryCallback extends ApiCallback<ArrayList<CategoryResponse>> {
    public final MainActivity activity;

    public CategoryCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<CategoryResponse> data, BaseResponse<ArrayList<CategoryResponse>> response) {
        // The list is cleared even when data is null, so a null answer empties the row instead of
        // keeping the old categories.
        this.activity.categoryList.clear();
        if (data != null) {
            this.activity.categoryList.addAll(data);
        }
        this.activity.categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(ApiError error) {
    }
}
