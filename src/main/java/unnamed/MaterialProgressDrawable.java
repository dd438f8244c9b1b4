package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public final class MaterialProgressDrawable
		extends
			Drawable
		implements
			Animatable
{
	public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
	public static final EaseInterpolator materialInterpolator = new EaseInterpolator((byte) 1);

	/**
	 * With a single color, (index + 1) % length wraps back to 0, so the blend in interpolateColor
	 * goes from that color to itself.
	 */
	public static final int[] colors = {0xff000000};

	public final Resources resources;
	public final ValueAnimator animator;

	public float rotation;

	public boolean restarting;
	public float rotationOffset;
	public final RingState ring;

	public MaterialProgressDrawable(final Context context)
	{
		// Fails fast on a null context
		context.getClass();
		resources = context.getResources();

		ring = new RingState();
		ring.colors = colors;
		ring.setColorIndex(0);
		ring.strokeWidth = 2.5f;
		ring.arcPaint.setStrokeWidth(2.5f);

		invalidateSelf();

		final var animator = ValueAnimator.ofFloat(0f, 1f);
		animator.addUpdateListener(new AnimatorUpdateFactory(this, ring));
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setRepeatMode(ValueAnimator.RESTART);
		animator.setInterpolator(linearInterpolator);
		animator.addListener(new IndeterminateAnimationListener(this, ring));
		this.animator = animator;
	}

	/**
	 * Requires non-empty colors and a colorIndex within them. Only the last quarter of the cycle
	 * blends toward the next color.
	 */
	public static void interpolateColor(
		final float progress, final RingState ring
	)
	{
		if (progress > 0.75f)
		{
			// Maps 0.75..1 onto 0..1; for example, progress 0.875 gives alpha 0.5.
			final float alpha = (progress - 0.75f) / (1f - 0.75f);
			final var colors = ring.colors;
			final int currentIndex = ring.colorIndex;
			final int currentColor = colors[currentIndex];
			final int nextColor = colors[(currentIndex + 1) % colors.length];
			// Calculate color gradients
			final int a = currentColor >> 24 & 0xFF, r = currentColor >> 16 & 0xFF,
			g = currentColor >> 8 & 0xFF, b = currentColor & 0xFF;
			// Each channel is blended on its own before shifting; + binds tighter than <<, so
			// (channel + delta) is shifted as a whole.
			ring.currentColor = a + (int) (alpha * ((nextColor >> 24 & 0xFF) - a)) << 24
					| r + (int) (alpha * ((nextColor >> 16 & 0xFF) - r)) << 16
					| g + (int) (alpha * ((nextColor >> 8 & 0xFF) - g)) << 8
					| b + (int) (alpha * ((nextColor & 0xFF) - b));
		}
		else
			ring.currentColor = ring.colors[ring.colorIndex];
	}

	/**
	 * Update the ring state settings based on the animation timeline position.
	 *
	 * @param interpolatedTime The normalized animation time
	 * @param ring The ring state to modify
	 * @param lastFrameCompletedPlay Whether the frame at time 1 is applied as well.
	 */
	public void updateRingState(
		final float interpolatedTime,
		final RingState ring,
		final boolean lastFrameCompletedPlay
	)
	{
		if (restarting)
		{
			// Collapse the arc onto its end before the next cycle.
			interpolateColor(interpolatedTime, ring);
			// For example, a starting rotation of 1.0 gives floor(1.25) + 1 = 2.
			final float floorProp = (float) (Math.floor(ring.startingRotation / 0.8f) + 1f);
			final float start = ring.startingStartTrim;
			final float end = ring.startingEndTrim;
			final float anchor = ring.startingRotation;
			// Moves the start from its saved value to 0.01 before the end, so the arc shrinks to a
			// hundredth of a turn.
			ring.startTrim = (end - 0.01f - start) * interpolatedTime + start;
			ring.endTrim = end;
			ring.rotation = StringUtils2.interpolate(floorProp, anchor, interpolatedTime, anchor);
		}
		else if (interpolatedTime != 1f || lastFrameCompletedPlay)
		{
			// The first half moves the end of the arc forward, the second half pulls its start after it.
			final float originalEndTrimPos = ring.startingRotation;
			final float startingWidth = ring.startingStartTrim;
			final var interpolator = materialInterpolator;
			final float startTrim;
			final float endTrim;
			// Trims are fractions of a turn. The arc length is interpolation * 0.79 + 0.01 in the
			// first half and (1 - interpolation) * 0.79 + 0.01 in the second, so it stays at least
			// 0.01 while the interpolation is within 0..1.
			if (interpolatedTime < 0.5f)
			{
				final float scaledTime = interpolatedTime / 0.5f;
				endTrim = interpolator.getInterpolation(scaledTime) * 0.79f + 0.01f + startingWidth;
				startTrim = startingWidth;
			}
			else
			{
				final float scaledTime = (interpolatedTime - 0.5f) / 0.5f;
				endTrim = startingWidth + 0.79f;
				startTrim = endTrim - ((1f - interpolator.getInterpolation(scaledTime)) * 0.79f + 0.01f);
			}

			// Advances the arc 0.21 of a turn (75.6 degrees) per cycle.
			final float rotation = originalEndTrimPos + 0.20999998f * interpolatedTime;
			// 216 degrees per cycle; rotationOffset counts whole cycles, so an offset of 1 adds
			// another 216.
			final float groupRotation = 216f * (interpolatedTime + rotationOffset);

			// Update the settings of the ring for this animation frame
			ring.startTrim = startTrim;
			ring.endTrim = endTrim;
			ring.rotation = rotation;
			this.rotation = groupRotation;
		}
	}

	/**
	 * Set the sizing information for this progress indicator.
	 *
	 * @param centerRadius Radius (distance from center to middle of ring)
	 * @param strokeWidth Thickness of the progress indicator stroke
	 * @param arrowWidth Width of the arrow head
	 * @param arrowHeight Height of the arrow head
	 */
	public void setStrokeAndSize(
		final float centerRadius,
		final float strokeWidth,
		final float arrowWidth,
		final float arrowHeight
	)
	{
		// Let the density change the progress indicator sizing
		final float screenDensity = resources.getDisplayMetrics().density;
		// Sizes are given in dp; at density 2, a stroke of 3 becomes 6 px.
		final float scaledStrokeWidth = strokeWidth * screenDensity;

		final var ring = this.ring;
		ring.strokeWidth = scaledStrokeWidth;
		ring.arcPaint.setStrokeWidth(scaledStrokeWidth);
		ring.centerRadius = centerRadius * screenDensity;
		ring.setColorIndex(0);
		// Arrow sizes are truncated to whole pixels after scaling.
		ring.arrowWidth = (int) (arrowWidth * screenDensity);
		ring.arrowHeight = (int) (arrowHeight * screenDensity);
	}

	/**
	 * Sets the overall size for the progress spinner. This updates the radius
	 * and stroke width of the ring.
	 *
	 * @param size 0 for the larger size, any other value for the smaller one
	 * @see #setStrokeAndSize(float, float, float, float)
	 */
	public void setSize(final int size)
	{
		if (size == 0)
			setStrokeAndSize(
				11f /* centerRadius */,
				3f /* strokeWidth */,
				12f /* arrowWidth */,
				6f /* arrowHeight */
			);
		else
			setStrokeAndSize(
				7.5f /* centerRadius */,
				2.5f /* strokeWidth */,
				10f /* arrowWidth */,
				5f /* arrowHeight */
			);
		invalidateSelf();
	}

	@Override
	public void draw(final Canvas c)
	{
		final var bounds = getBounds();
		c.save();

		// Rotates the whole drawing about the center; the matching restore is the last call in
		// draw.
		c.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
		final var ring = this.ring;
		final var paint = ring.arcPaint;
		final var arc = ring.arcBounds;
		// Despite its name, this holds the ring's center radius.
		final float arrowWidth = ring.centerRadius;
		// Without a set center radius, fit the ring and the arrowhead inside the bounds
		final float ringRadius = arrowWidth <= 0f //
				? Math.min(bounds.width(), bounds.height()) / 2f //
						- Math.max(ring.arrowWidth * ring.arrowScale / 2f, ring.strokeWidth / 2f)
				: arrowWidth + ring.strokeWidth / 2f;
		arc.set(
			bounds.centerX() - ringRadius, bounds.centerY() - ringRadius,
			bounds.centerX() + ringRadius, bounds.centerY() + ringRadius
		);
		// Trim and rotation are in turns; a startTrim of 0.1 with rotation 0.25 gives 126 degrees.
		final float startAngle = (ring.startTrim + ring.rotation) * 360f;
		final float sweepAngle = (ring.endTrim + ring.rotation) * 360f - startAngle;

		paint.setColor(ring.currentColor);
		paint.setAlpha(ring.alpha);

		// Fill the circle inside the stroke, then draw the arc over it.
		final float inset = ring.strokeWidth / 2f;
		arc.inset(inset, inset);
		c.drawCircle(arc.centerX(), arc.centerY(), arc.width() / 2f, ring.circlePaint);
		// Undoes the inset so the arc is drawn on the full rectangle.
		arc.inset(-inset, -inset);
		c.drawArc(arc, startAngle, sweepAngle, false, paint);

		// Draw the arrowhead if necessary
		final var arrowPaint = ring.arrowPaint;
		if (ring.showArrow)
		{
			final var arrow = ring.arrow;
			if (arrow == null)
			{
				// Created on the first arrow draw, then reused through reset.
				ring.arrow = new Path();
				ring.arrow.setFillType(Path.FillType.EVEN_ODD);
			} else
				arrow.reset();

			// Place the arrowhead on the edge of the arc.
			final float inset2 = Math.min(arc.width(), arc.height()) / 2f;
			final float x = 0f;
			final float y = 0f;
			final float inner = ring.arrowScale * ring.arrowWidth / 2f;
			ring.arrow.moveTo(x, y);
			ring.arrow.lineTo(ring.arrowWidth * ring.arrowScale, 0f);
			ring.arrow.lineTo(ring.arrowWidth * ring.arrowScale / 2, ring.arrowHeight * ring.arrowScale);

			// The triangle is built at the origin, then moved so its middle sits on the ring's
			// right edge.
			ring.arrow.offset(
				arc.centerX() + inset2 - inner,
				arc.centerY() + ring.strokeWidth / 2f
			);

			ring.arrow.close();
			// Draw the arrowhead
			arrowPaint.setColor(ring.currentColor);
			arrowPaint.setAlpha(ring.alpha);
			c.save();
			// Turns the arrowhead to the end of the arc.
			c.rotate(startAngle + sweepAngle, arc.centerX(), arc.centerY());
			c.drawPath(ring.arrow, arrowPaint);
			c.restore();
		}

		c.restore();
	}

	@Override
	public int getAlpha()
	{
		return ring.alpha;
	}

	@Override
	public int getOpacity()
	{
		// Alpha is settable, so the result is never opaque.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public boolean isRunning()
	{
		return animator.isRunning();
	}

	@Override
	public void setAlpha(final int alpha)
	{
		ring.alpha = alpha;
		invalidateSelf();
	}

	@Override
	public void setColorFilter(final ColorFilter colorFilter)
	{
		// Only the arc paint takes the filter; the circle and the arrow keep their own paints.
		ring.arcPaint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public void start()
	{
		final var animator = this.animator;
		// Cancels first so the snapshot below is not taken from a run still in progress.
		animator.cancel();

		// Remember the current state as the starting point of the animation
		final var ring = this.ring;
		final float startTrim = ring.startingStartTrim = ring.startTrim;
		final float endTrim = ring.startingEndTrim = ring.endTrim;
		ring.startingRotation = ring.rotation;
		// A visible arc is collapsed over half of 1332 ms; an empty one resets to zero and runs
		// the full cycle.
		if (endTrim != startTrim)
		{
			// A visible arc is first collapsed in a shorter run
			restarting = true;
			animator.setDuration(1332 / 2).start();
		} else
		{
			ring.setColorIndex(0);
			ring.startingStartTrim = ring.startingEndTrim = ring.startingRotation = ring.startTrim = ring.endTrim = ring.rotation = 0f;
			animator.setDuration(1332).start();
		}
	}

	@Override
	public void stop()
	{
		animator.cancel();
		rotation = 0f;
		final var ring = this.ring;
		if (ring.showArrow)
			// Hide the arrowhead.
			ring.showArrow = false;
		// And reset the ring state in case it changed
		ring.setColorIndex(0);
		// Leaves the ring at zero trim and rotation, the same state start uses for an empty arc.
		ring.startingStartTrim = ring.startingEndTrim = ring.startingRotation = ring.startTrim = ring.endTrim = ring.rotation = 0f;
		invalidateSelf();
	}
}
