/*
 * Finds the point at a given distance along the curve and measures its angle around a fixed
 * center, taken from startAngle.
 */
package unnamed;

public final class ArcDistanceCalculator {
  public final Curve curve;
  public final Vec2 center;
  public final float startAngle;
  public final float radius;

  public ArcDistanceCalculator(Curve curve, Vec2 center, float startAngle, float radius) {
    this.curve = curve;
    this.center = center;
    this.startAngle = startAngle;
    this.radius = radius;
  }

  public float distanceToArc(float distance) {
    long vecOnCurve = curve.pointAt(distance);

    float angle =
        VectorMath.getNormalizedAngle(
            PatternNode.unpackX(vecOnCurve) - center.x, PatternNode.unpackY(vecOnCurve) - center.y);

    // The angle is wrapped with period twoPi, then compared with radius: angle 0.5 and startAngle
    // 6.0 give about 0.783, so radius 1.0 returns about 0.217.
    float angleDistance =
        VectorMath.floorMod(angle - startAngle, VectorMath.twoPi);

    return Math.abs(angleDistance - radius);
  }
}
