package cn.buding.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the cn.buding.common library's image view (served by no registry): loads its image
 * from an address in the background; a view rebound meanwhile keeps its newer image.
 */
public class AsyncImageView extends ImageView {
    private String url;

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        setImageUrlAndLoad(url);
    }

    public void setImageUrlAndLoad(final String url) {
        this.url = url;
        setImageDrawable(null);
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                post(() -> {
                    if (url.equals(this.url)) {
                        setImageBitmap(bitmap);
                    }
                });
            } catch (IOException e) {
                // No image: the view stays empty.
            }
        }).start();
    }
}
