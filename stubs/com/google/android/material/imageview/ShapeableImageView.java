// Stand-in for material's com.google.android.material.imageview.ShapeableImageView, with the names
// material gives these fields: shapeAppearanceModel is its shape, shadowDrawable the drawable built
// from it, destination the view's bounds.
package com.google.android.material.imageview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;
import android.widget.ImageView;

import com.google.android.material.shape.MaterialShapeDrawable;

public class ShapeableImageView extends ImageView {
    public Shape shapeAppearanceModel;
    public MaterialShapeDrawable shadowDrawable;
    public final RectF destination = new RectF();

    public ShapeableImageView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Material insets this by the view's padding; this stub always takes the whole view.
        destination.set(0, 0, w, h);
    }
}
