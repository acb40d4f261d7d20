// Stand-in for material's MaterialShapeDrawable built from a view's shape appearance model: the
// framework ShapeDrawable sizes the shape to its bounds and takes its outline from it.
package com.google.android.material.shape;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public class MaterialShapeDrawable extends ShapeDrawable {
    public MaterialShapeDrawable(Shape shape) {
        super(shape);
    }
}
