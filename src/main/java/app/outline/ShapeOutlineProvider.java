package app.outline;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * A {@link ViewOutlineProvider} that takes the outline of a {@link ShapeableImageView}
 * from its shape drawable, sized to the image view's bounds.
 */
public final class ShapeOutlineProvider extends ViewOutlineProvider {
    public final Rect outlineRect = new Rect();
    public final ShapeableImageView shapeView;

    public ShapeOutlineProvider(ShapeableImageView view) {
        this.shapeView = view;
    }

    @Override // android.view.ViewOutlineProvider
    public void getOutline(View view, Outline outline) {
        // Without a shape model there is nothing to build from, so the outline is left as it was
        // passed in.
        if (this.shapeView.shapeAppearanceModel == null) {
            return;
        }
        // Built once and stored on the view; later calls reuse the same drawable.
        if (this.shapeView.shadowDrawable == null) {
            this.shapeView.shadowDrawable = new MaterialShapeDrawable(this.shapeView.shapeAppearanceModel);
        }
        this.shapeView.destination.round(this.outlineRect);
        this.shapeView.shadowDrawable.setBounds(this.outlineRect);
        this.shapeView.shadowDrawable.getOutline(outline);
    }
}
