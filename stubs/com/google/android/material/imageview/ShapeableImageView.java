// Stand-in for material's com.google.android.material.imageview.ShapeableImageView: m is its
// shape, l the drawable built from it, f the view's bounds.
package com.google.android.material.imageview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;
import android.widget.ImageView;

import shape.ShapeDrawable;

public class ShapeableImageView extends ImageView {
    public Shape m;
    public ShapeDrawable l;
    public final RectF f = new RectF();

    public ShapeableImageView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        f.set(0, 0, w, h);
    }
}
