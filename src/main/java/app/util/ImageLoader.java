package app.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pritanex.app.http.RetrofitClient;

/** Loads a server image (a path or a full url) into an ImageView with Glide. */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void load(Context context, String url, ImageView imageView, int placeholder, int error) {
        Glide.with(context).load(RetrofitClient.getUrl(url)).placeholder(placeholder).error(error).into(imageView);
    }
}
