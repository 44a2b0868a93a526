/*
 * Keeps a checked flag and shows star_on or star_off to match; the constructor sets it unchecked,
 * so star_off replaces whatever image the layout gave.
 */
package cn.briroza.mdl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.briroza.mdl.R;

/**
 * The favourite star: an image with a checked state that shows.
 */
public class MImageView extends ImageView {
    private boolean checked;

    public MImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChecked(false);
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setImageResource(checked ? R.drawable.star_on : R.drawable.star_off);
    }
}
