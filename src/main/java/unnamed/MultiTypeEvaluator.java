/*
 * Interpolates animation values of three shapes, chosen by kind. Kind 0 blends arrays of
 * PathSegment, kind 1 blends float arrays, and any other kind evaluates Floats through a
 * FloatEvaluator. The array kinds write into the reusable evaluator field and return it, so
 * callers get the same array object on each call.
 */
package unnamed;

import android.animation.FloatEvaluator;
import android.animation.TypeEvaluator;

public final class MultiTypeEvaluator implements TypeEvaluator {
    public final byte kind;
    /**
     * Output buffer for the array kinds, or the FloatEvaluator for the float kind. For kind 1 it
     * must already hold a float array; its length sets how many entries are blended, and both
     * inputs must be at least that long.
     */
    public Object evaluator;

    public MultiTypeEvaluator(byte kind) {
        this.kind = kind;
    }

    /**
     * The no-argument form is the float kind with its own FloatEvaluator.
     */
    public MultiTypeEvaluator() {
        this.kind = 2;
        this.evaluator = new FloatEvaluator();
    }

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        if (this.kind == 0) {
            PathSegment[] pathSegments0 = (PathSegment[]) startValue;
            PathSegment[] pathSegments1 = (PathSegment[]) endValue;
            if (ContextHelper.canInterpolate(pathSegments0, pathSegments1)) {
                // The cached copy is rebuilt only when it no longer matches the start segments, so
                // repeated frames reuse one array.
                if (!ContextHelper.canInterpolate((PathSegment[]) this.evaluator, pathSegments0)) {
                    this.evaluator = ContextHelper.deepCopy(pathSegments0);
                }

                for (int i = 0; i < pathSegments0.length; ++i) {
                    PathSegment pathSegment = ((PathSegment[]) this.evaluator)[i];
                    PathSegment pathSegment1 = pathSegments0[i];
                    PathSegment pathSegment2 = pathSegments1[i];
                    // Each output segment takes its name from the start segment; only the numeric
                    // values are blended.
                    pathSegment.name = pathSegment1.name;

                    for (int j = 0; j < pathSegment1.values.length; ++j) {
                        // Linear blend per value. Example: start 10, end 20 and fraction 0.25 give
                        // 10*0.75 + 20*0.25 = 12.5.
                        pathSegment.values[j] = pathSegment1.values[j] * (1.0F - fraction) + pathSegment2.values[j] * fraction;
                    }
                }

                return (PathSegment[]) this.evaluator;
            } else {
                // Incompatible segment arrays are passed to Exceptions.throwIllegalArgument
                // instead of being blended.
                Exceptions.throwIllegalArgument("Can't interpolate between two incompatible pathData");
                return null;
            }
        } else if (this.kind == 1) {
            float[] fArray0 = (float[]) startValue;
            float[] fArray1 = (float[]) endValue;
            float[] arrayOfPoint0 = (float[]) this.evaluator;

            for (int i = 0; i < arrayOfPoint0.length; ++i) {
                float f0 = fArray0[i];
                arrayOfPoint0[i] = StringUtils2.interpolate(fArray1[i], f0, fraction, f0);
            }

            return arrayOfPoint0;
        } else {
            Float startFloat = (Float) startValue;
            Float endFloat = (Float) endValue;
            float returnFloat = ((FloatEvaluator) this.evaluator).evaluate(fraction, startFloat, endFloat);
            // Results below 0.1 snap to 0: 0.05 or any negative value returns 0.0, while 0.1
            // passes unchanged.
            return returnFloat < 0.1F ? 0.0F : returnFloat;
        }
    }
}
