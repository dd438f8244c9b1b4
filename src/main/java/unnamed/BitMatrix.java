/*
 * Holds a grid of bits packed 32 to an int, row after row, with rowSize ints per row. Cloning,
 * equality and hashing all use the three dimensions plus the packed array, and toString renders
 * one text line per row.
 */
package unnamed;

import java.util.Arrays;

public final class BitMatrix implements Cloneable {
    public int width;
    public int height;
    public int rowSize;
    public int[] bits;

    @Override
    public final Object clone() {
        int width = this.width;
        int height = this.height;
        int rowSize = this.rowSize;
        // Cloning the int array gives the copy its own bit storage, so later changes to either
        // matrix's bits do not reach the other.
        int[] bitsCopy = (int[])this.bits.clone();
        BitMatrix copy = new BitMatrix();
        copy.width = width;
        copy.height = height;
        copy.rowSize = rowSize;
        copy.bits = bitsCopy;
        return copy;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof BitMatrix)) {
           return false;
        } else {
           BitMatrix matrix = (BitMatrix)other;
           // Matrices are equal only when width, height, row stride and every packed word match.
           return this.width == matrix.width && this.height == matrix.height && this.rowSize == matrix.rowSize && Arrays.equals(this.bits, matrix.bits);
        }
     }

    @Override
    public final int hashCode() {
        int hash = this.width;
        hash = hash * 31 + hash;
        hash = hash * 31 + this.height;
        hash = hash * 31 + this.rowSize;
        return hash * 31 + Arrays.hashCode(this.bits);
     }

    @Override
    public final String toString() {
        int rows = this.height;
        int columns = this.width;
        // Each row needs columns characters plus a newline, so this sizes the builder for the
        // whole grid up front.
        StringBuilder result = new StringBuilder((columns + 1) * rows);

        for(int y = 0; y < rows; ++y) {
           for(int x = 0; x < columns; ++x) {
              int wordOffset = x / 32;
              // Bit (x, y) is in word rowSize*y + x/32 at bit x & 31; for x = 37, y = 2 and
              // rowSize 2 that is word 5, bit 5.
              boolean set = (this.bits[this.rowSize * y + wordOffset] >>> (x & '\u001f') & 1) != 0;
              result.append(set ? "" : "  ");
           }

           result.append("\n");
        }

        return result.toString();
     }
}
