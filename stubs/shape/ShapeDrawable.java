// Stand-in for material's shape drawable (MaterialShapeDrawable) built from a view's shape: the
// framework ShapeDrawable sizes the shape to its bounds and takes its outline from it.
package shape;

import android.graphics.drawable.shapes.Shape;

public class ShapeDrawable extends android.graphics.drawable.ShapeDrawable {
    public ShapeDrawable(Shape shape) {
        super(shape);
    }
}
