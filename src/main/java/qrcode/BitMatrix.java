/*
 * Stores a grid of byte cells addressed as (x, y), with the rows indexed by y, and renders it as
 * text. Cells are usually 0 or 1, but set truncates any int to a byte, and toString prints values
 * other than 0 and 1 as blanks.
 */
package qrcode;

import java.util.Arrays;

public final class BitMatrix {
    private final byte[][] grid;
    private final int width;
    private final int height;

    public BitMatrix(int width, int height) {
        grid = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public byte get(int x, int y) {
        return grid[y][x];
    }

    public void fill(byte b) {
        for (byte[] bytes : grid)
            Arrays.fill(bytes, b);
    }

    public void set(int x, int y, int bit) {
        grid[y][x] = (byte) bit;
    }

    public void setFlag(int x, int y, boolean flag) {
        grid[y][x] = (byte) (flag ? 1 : 0);
    }


    /**
     * Returns the backing array itself, so writes through it change the matrix; MaskEvaluator
     * reads it directly as grid[y][x].
     */
    public byte[][] getGrid() {
        return grid;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public String toString() {
        // Each cell renders as two characters, so a 3x2 matrix sizes the builder at 3*2*2+2 = 14;
        // the builder grows as needed for the newlines.
        final byte knownCharacterLength = 2;
        StringBuilder sb = new StringBuilder(width * knownCharacterLength * height + 2);

        for (int y = 0; y < height; y++) {
            byte[] row = grid[y];
            for (int x = 0; x < width; x++) {
                final byte current = row[x];
                switch (current) {
                    case 0:
                        sb.append(" 0");
                        break;
                    case 1:
                        sb.append(" 1");
                        break;
                    default:
                        sb.append("  ");
                }
            }

            sb.append('\n');
        }
        return sb.toString();
    }
}
