/*
 * Records a shape outline in two lists: drawing operations that drawToPath replays onto an android
 * Path, and shadow operations for the same edges. lineTo and addArcTo each append to both lists
 * and move the current point and angle. addShadowArc puts a zero-size corner arc into the shadow
 * list when the direction turns, so edge shadows join. reset clears both lists and sets the start
 * point and angle; the constructor starts at the origin with angle 270.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;

public final class ShapePath
{
	/**
	 * Replayed in insertion order by drawToPath.
	 */
	public final ArrayList pathOperations = new ArrayList();
    /**
     * Holds both edge shadows and corner arcs, in outline order.
     */
    public final ArrayList arcShadowOperations = new ArrayList();
    public float startX;
    public float startY;
    public float currentX;
    public float currentY;
    /**
     * Direction of the outline at the current point, in degrees, used to detect turns between
     * edges.
     */
    public float currentAngle;
    /**
     * Set only by reset, as (startAngle + sweepAngle) % 360.
     */
    public float rotation;

	
	// -------------------------------------------------------------------------
	
	public ShapePath()
	{
		 this.reset(0.0F, 0.0F, 270.0F, 0.0F);
	}
	
	// -------------------------------------------------------------------------
	
	
    public final void addArcTo(float left, float top, float right, float bottom, float startAngle, float sweepAngle)
    {
        ArcPath arc = new ArcPath(left, top, right, bottom);
        arc.startAngle = startAngle;
        arc.sweepAngle = sweepAngle;
        this.pathOperations.add(arc);
        Object operation = new ArcShadowOperation(arc);
        float endAngle = startAngle + sweepAngle;
        // A negative sweep is taken as clockwise, so both tangents are turned 180 degrees. For
        // example, startAngle 90 with sweep -90 gives endAngle 0, nextAngle 180, and a shadow
        // start of 270.
        boolean drawClockwise = sweepAngle < 0.0F;
        float nextAngle = drawClockwise ? (180.0F + endAngle) % 360.0F : endAngle;
        float startShadowAngle = drawClockwise ? (startAngle + 180.0F) % 360.0F : startAngle;
        // Bridges any turn from the previous edge's direction to the arc's starting direction
        // before the arc's own shadow is added.
        this.addShadowArc(startShadowAngle);
        this.arcShadowOperations.add(operation);
        this.currentAngle = nextAngle;
        // ovalCenterX and ovalCenterY hold the half width and half height, which puts the end
        // point on the oval at endAngle. For the oval 0,0,100,50 at endAngle 0, the end point is
        // (50 + 50, 25 + 0) = (100, 25).
        float cX = (left + right) * 0.5F;
        float ovalCenterX = (right - left) / 2.0F;
        float cY = (top + bottom) * 0.5F;
        float ovalCenterY = (bottom - top) / 2.0F;
        float endX = cX + ovalCenterX * (float)Math.cos(Math.toRadians((double)endAngle));
        float endY = cY + ovalCenterY * (float)Math.sin(Math.toRadians((double)endAngle));
        this.currentX = endX;
        this.currentY = endY;
    }

	// -------------------------------------------------------------------------
	
	
    public final void addShadowArc(float angle)
    {
        // Equal angles mean no turn, so no corner arc is added.
        if (this.currentAngle != angle)
        {
            // The turn is normalized into 0..360: going from 350 to 10 gives (10 - 350 + 360) %
            // 360 = 20. Turns over 180 degrees add nothing and leave currentAngle unchanged.
            float sweep = (angle - this.currentAngle + 360.0F) % 360.0F;
            if (!(sweep > 180.0F))
            {
                // A zero-size oval at the current point adds shadow at the corner without moving
                // the outline.
                ArcPath arc = new ArcPath(this.currentX, this.currentY, this.currentX, this.currentY);
                arc.startAngle = this.currentAngle;
                arc.sweepAngle = sweep;
                Object operation = new ArcShadowOperation(arc);
                this.arcShadowOperations.add(operation);
                this.currentAngle = angle;
            }
        }
    }

	// -------------------------------------------------------------------------
	
	
    public final void drawToPath(Matrix transform, Path path)
    {
        ArrayList operations = this.pathOperations;
        int size = operations.size();

        for(int i = 0; i < size; ++i)
        {
            PathOperation operation = (PathOperation)operations.get(i);
            operation.applyToPath(transform, path);
        }
    }

	// -------------------------------------------------------------------------
	
	
    public final void lineTo(float endX, float endY)
    {
        LineOperation operation = new LineOperation();
        operation.x = endX;
        operation.y = endY;
        this.pathOperations.add(operation);
        // The shadow takes the current point before it moves, so it spans the whole new line.
        LineShadowOperation shadowOperation = new LineShadowOperation(operation, this.currentX, this.currentY);
        // The edge direction is the shadow's getAngle plus 270 degrees; it is used both to bridge
        // the turn and as the new current angle.
        float angle = shadowOperation.getAngle() + 270.0F;
        float nextCurrentAngle = shadowOperation.getAngle() + 270.0F;
        this.addShadowArc(angle);
        this.arcShadowOperations.add(shadowOperation);
        this.currentAngle = nextCurrentAngle;
        this.currentX = endX;
        this.currentY = endY;
    }
    
	// -------------------------------------------------------------------------
	
	
    public final void reset(float startX, float startY, float startAngle, float sweepAngle)
    {
        this.startX = startX;
        this.startY = startY;
        this.currentX = startX;
        this.currentY = startY;
        this.currentAngle = startAngle;
        // The constructor's reset(0, 0, 270, 0) gives a rotation of 270.
        this.rotation = (startAngle + sweepAngle) % 360.0F;
        this.pathOperations.clear();
        this.arcShadowOperations.clear();
    }
	
	// =================================================================================================

}
