/*
 * Draws a rounded corner as a quarter-circle arc whose radius is the product of the two float
 * arguments, sweeping 90 degrees from the 180-degree direction.
 */
package unnamed;

public final class ArcCornerTreatment extends TaxCodes {
  public ArcCornerTreatment(byte byte0) {
    super(byte0);
  }

  @Override
  public final void drawCorner(CornerPath shapePath, float shadowVerticalOffset, float shadowSize) {
    float cornerSize = shadowSize * shadowVerticalOffset;
    shapePath.reset(0.0F, cornerSize, 180.0F, 90.0F);
    shapePath.addArcTo(0.0F, 0.0F, cornerSize * 2.0F, cornerSize * 2.0F, 180.0F, 90.0F);
  }
}
