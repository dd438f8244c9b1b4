/*
 * Represents a polynomial over a GaloisField, with coefficients stored highest degree first. The
 * constructor strips leading zeros so that only the zero polynomial, kept as {0}, starts with 0;
 * getDegree and isZero rely on that. Addition and subtraction are the same operation: an XOR of
 * coefficients aligned at the constant term. toString prints each non-zero coefficient as a power
 * of a via the field's logTable.
 */
package unnamed;

public final class GaloisPolynomial {
    public final GaloisField field;
    public final int[] coefficients;

    public GaloisPolynomial(GaloisField field, int[] coefficients) {
        // An empty array is rejected; the throw after the call ends construction even if fail
        // returns.
        if (coefficients.length == 0) {
            Assertions.fail();
            throw null;
        }
        this.field = field;
        int coefficientsLength = coefficients.length;
        // Leading zeros are dropped, e.g. {0,0,3,1} gives firstNonZero 2 and stores {3,1} (degree
        // 1), while {0,0} becomes {0}.
        if (coefficientsLength > 1 && coefficients[0] == 0) {
            int firstNonZero;
            for (firstNonZero = 1;
                 firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0;
                 firstNonZero++
            ) {
            }
            if (firstNonZero == coefficientsLength) {
                this.coefficients = new int[]{0};
            } else {
                this.coefficients = new int[coefficientsLength -
                        firstNonZero];
                System.arraycopy(coefficients, firstNonZero, this.coefficients, 0,
                        this.coefficients.length);
            }
        } else {
            // When there is no leading zero the caller's array is kept as is, so later changes to
            // it show in this polynomial.
            this.coefficients = coefficients;
        }
    }

    public final int getDegree() {
        return this.coefficients.length - 1;
    }

    public final boolean isZero() {
        // Valid only because the constructor guarantees a non-zero leading coefficient for every
        // non-zero polynomial.
        return this.coefficients[0] == 0;
    }


    public final GaloisPolynomial addOrSubtract(GaloisPolynomial other) {
        GaloisPolynomial larger, smaller;
        // Both operands must come from equal fields, because their coefficients are combined
        // element by element.
        if (!this.field.equals(other.field)) {
            Exceptions.throwIllegalArgument("GenericGFPolys do not have same GenericGF field");
            return null;
        }
        // A zero operand returns the other polynomial object itself, not a copy.
        if (this.isZero()) return other;
        if (other.isZero()) return this;

        smaller = other;
        larger = this;
        int[] smallerCoefficients = smaller.coefficients;
        int[] largerCoefficients = larger.coefficients;
        if (smallerCoefficients.length > largerCoefficients.length) {
            int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }
        int[] sumDiff = new int[largerCoefficients.length];
        // Arrays align at the constant term, e.g. {1,2,3} plus {4,5} gives lengthDiff 1 and
        // {1,2^4,3^5} = {1,6,6}; equal leading terms cancel, and the constructor then strips them,
        // so {3,1} plus {3,2} yields {3}.
        int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        //copy high-order terms only found in higher-degree polynomial's
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
        for (int i = lengthDiff; i < largerCoefficients.length; i++) {
            sumDiff[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
        }

        return new GaloisPolynomial(field, sumDiff);
    }

    @Override
    public final String toString() {
        if (isZero()) return "0";

        int index;
        int coefficient;
        // Only a capacity hint of eight characters per degree; the builder grows as needed.
        StringBuilder result = new StringBuilder(8 * getDegree());
        for (index = getDegree();
             index >= 0;
             index--) {
            // index is the exponent; with highest-first storage, exponent k sits at position
            // length-1-k.
            coefficient = this.coefficients[this.coefficients.length - 1 - index];
            if (coefficient != 0) {
                // The leading term gets a bare minus and later terms get a spaced one, after which
                // the magnitude is printed.
                if (coefficient < 0) {
                    if (index == getDegree()) {
                        result.append("-");
                    } else {
                        result.append(" - ");
                    }
                    coefficient = -coefficient;
                } else if (result.length() > 0) {
                    result.append(" + ");
                }
                // A coefficient of 1 is left out except on the constant term; otherwise logTable
                // gives its power of a, printed as "1" for 0, "a" for 1 and "a^k" above that.
                if (index == 0 || coefficient != 1) {
                    if (coefficient == 0) {
                        Assertions.fail();
                        return null;
                    }
                    int alphaPower = field.logTable[coefficient];
                    if (alphaPower == 0) {
                        result.append('1');
                    } else if (alphaPower == 1) {
                        result.append('a');
                    } else {
                        result.append("a^");
                        result.append(alphaPower);
                    }
                }
                // The variable part is omitted for exponent 0, printed as x for 1 and as x^n
                // otherwise, so degree 2 with coefficients {1,0,1} prints x^2 + 1.
                if (index == 0) continue;
                if (index == 1) {
                    result.append('x');
                    continue;
                }
                result.append("x^");
                result.append(index);
            }
        }
        return result.toString();
    }
}
