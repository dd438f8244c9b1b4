package unnamed;

import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

public abstract class OutlineClip {

  public Shape shape;

  public boolean square = false;

  public boolean visible = false;

  public RectF bounds = new RectF();

  /** Path filled from the shape by {@link #drawShape()}. */
  public final Path clipPath = new Path();

  /** Clips the view to its outline unless it is square. */
  public void applyOutlineClip(FrameLayout view) {
    // Square views drop outline clipping, so a plain redraw is enough; the others need their
    // outline recomputed.
    view.setClipToOutline(!square);
    if (square) {
      view.invalidate();
    } else {
      view.invalidateOutline();
    }
  }

  public boolean isSquare() {
    return square;
  }

  public final void drawShape() {
    // Inverted bounds or a missing shape leave clipPath as it was.
    if (!(bounds.left <= bounds.right && bounds.top <= bounds.bottom) || shape == null) {
      return;
    }

    ShapeRenderer.INSTANCE.calculatePath(shape, null, 1.0f, bounds, null, clipPath);
  }
}
