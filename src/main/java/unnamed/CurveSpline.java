/*
 * Piecewise linear interpolation over sample times, where values holds one row of components per
 * time. Between two knots each component is blended linearly; before the first or after the last
 * time the curve is extended along the first or last segment's slope. The value methods get that
 * end slope from slopeAt or slopesInto, so all of them share the same clamping and segment search.
 */
package unnamed;

public final class CurveSpline extends CurveBase {
    /**
     * Scratch array filled by slopesInto during extrapolation; it must hold at least
     * values[0].length entries and is overwritten on each such call.
     */
    public double[] slopes;
    /**
     * Expected in ascending order; each search stops at the first segment whose end time is not
     * below the query.
     */
    public double[] times;
    public double[][] values;

    @Override
    public final double slopeAt(double time) {
        double[] times = this.times;
        int length = times.length;
        double d3 = times[0];
        if (time < d3) {
            time = d3;
        } else {
            double d4 = times[length - 1];
            if (time >= d4) {
                time = d4;
            }
        }
        for (int i = 0; i < length - 1; i++) {
            int i2 = i + 1;
            double d5 = times[i2];
            if (time <= d5) {
                double d6 = this.values[i][0];
                double d7 = d5 - times[i];
                return (this.values[i2][0] - d6) / d7;
            }
        }
        // Reached when there is only one time, so no segment exists.
        return 0.0d;
    }

    @Override
    public final void slopesInto(double[] out, double time) {
        double[] times = this.times;
        int length = times.length;
        double[][] values = this.values;
        int length2 = values[0].length;
        double d3 = times[0];
        if (time <= d3) {
            time = d3;
        } else {
            double d4 = times[length - 1];
            if (time >= d4) {
                time = d4;
            }
        }
        int i = 0;
        while (i < length - 1) {
            int i2 = i + 1;
            double d5 = times[i2];
            if (time <= d5) {
                double d6 = d5 - times[i];
                int i3 = 0;
                while (i3 < length2) {
                    double d7 = values[i][i3];
                    out[i3] = (values[i2][i3] - d7) / d6;
                    i3++;
                }
                return;
            }
            i = i2;
        }
    }

    @Override
    public final double[] getTimes() {
        return this.times;
    }

    @Override
    public final double valueAt(double time) {
        double[][] values = this.values;
        double[] times = this.times;
        int length = times.length;
        double d3 = times[0];
        if (time <= d3) {
            double d4 = values[0][0];
            return slopeAt(d3) * (time - d3) + d4;
        }
        double d5 = times[length - 1];
        if (time >= d5) {
            double d6 = values[length - 1][0];
            return slopeAt(d5) * (time - d5) + d6;
        }
        for (int i = 0; i < length - 1; i++) {
            double d7 = times[i];
            // An exact hit on a knot returns the stored value without blending.
            if (time == d7) {
                return values[i][0];
            }
            int i2 = i + 1;
            double d8 = times[i2];
            if (time < d8) {
                double d9 = (time - d7) / (d8 - d7);
                double d10 = values[i][0];
                return (values[i2][0] * d9) + ((1.0d - d9) * d10);
            }
        }
        return 0.0d;
    }

    @Override
    public final void interpolateFloats(double time, float[] out) {
        double[] slopes = this.slopes;
        double[] times = this.times;
        int length = times.length;
        double[][] values = this.values;
        int length2 = values[0].length;
        double d3 = times[0];
        if (time <= d3) {
            slopesInto(slopes, d3);
            for (int i = 0; i < length2; i++) {
                out[i] = (float) ((slopes[i] * (time - this.times[0])) + values[0][i]);
            }
            return;
        }
        int i2 = length - 1;
        double d4 = times[i2];
        if (time >= d4) {
            slopesInto(slopes, d4);
            for (int i3 = 0; i3 < length2; i3++) {
                out[i3] = (float) ((slopes[i3] * (time - this.times[i2])) + values[i2][i3]);
            }
            return;
        }
        for (int i4 = 0; i4 < length - 1; i4++) {
            double d5 = this.times[i4];
            // An exact knot hit copies the row; the following segment test then also matches with
            // weight zero and writes the same values again.
            if (time == d5) {
                for (int i5 = 0; i5 < length2; i5++) {
                    out[i5] = (float) this.values[i4][i5];
                }
            }
            int i6 = i4 + 1;
            double d6 = this.times[i6];
            if (time < d6) {
                double d7 = (time - d5) / (d6 - d5);
                for (int i7 = 0; i7 < length2; i7++) {
                    double d8 = this.values[i4][i7];
                    double d9 = this.values[i6][i7];
                    out[i7] = (float) ((d9 * d7) + (d8 * (1.0d - d7)));
                }
                return;
            }
        }
    }

    @Override
    public final void interpolateDoubles(double[] out, double time) {
        double[] slopes = this.slopes;
        double[] times = this.times;
        int length = times.length;
        double[][] values = this.values;
        int length2 = values[0].length;
        double d3 = times[0];
        if (time <= d3) {
            slopesInto(slopes, d3);
            for (int i = 0; i < length2; i++) {
                out[i] = (slopes[i] * (time - this.times[0])) + values[0][i];
            }
            return;
        }
        int i2 = length - 1;
        double d4 = times[i2];
        if (time >= d4) {
            slopesInto(slopes, d4);
            for (int i3 = 0; i3 < length2; i3++) {
                out[i3] = (slopes[i3] * (time - this.times[i2])) + values[i2][i3];
            }
            return;
        }
        for (int i4 = 0; i4 < length - 1; i4++) {
            double d5 = this.times[i4];
            if (time == d5) {
                for (int i5 = 0; i5 < length2; i5++) {
                    out[i5] = this.values[i4][i5];
                }
            }
            int i6 = i4 + 1;
            double d6 = this.times[i6];
            if (time < d6) {
                // Fraction of the way through the segment, from 0 at times[i4] towards 1 at
                // times[i4 + 1].
                double d7 = (time - d5) / (d6 - d5);
                for (int i7 = 0; i7 < length2; i7++) {
                    double d8 = this.values[i4][i7];
                    double d9 = this.values[i6][i7];
                    out[i7] = (d9 * d7) + (d8 * (1.0d - d7));
                }
                return;
            }
        }
    }
}
