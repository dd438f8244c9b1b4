/*
 * Contract for a type that takes a Shape through one setter.
 */
package unnamed;

public interface ShapeAppearanceAware {
    void setShapeAppearanceModel(Shape shapeAppearanceModel);
}
