/*
 * Scores a module grid against the QR mask-selection penalty rules and tests whether a mask
 * pattern applies at a cell. penalty covers only the row and column runs; the block, finder-like
 * pattern and dark-balance scores are separate methods whose results are not summed here. Every
 * scan reads the backing grid as grid[y][x] and treats the value 1 as dark.
 */
package qrcode;

final class MaskEvaluator {
    static int penalty(BitMatrix matrix) {
        return penaltyRuns(matrix, true) + penaltyRuns(matrix, false);
    }

    /**
     * A run of 5 equal cells scores 3 and each extra cell adds 1, so a run of 7 scores 5. prevBit
     * starts at -1, outside 0 and 1, so the first cell starts a new run, and the check after the
     * inner loop scores a run reaching the line's end.
     */
    private static int penaltyRuns(BitMatrix matrix, boolean horizontal) {
        int out = horizontal ? matrix.getHeight() : matrix.getWidth();
        int in = horizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] grid = matrix.getGrid();
        int penalty = 0;

        for (int i = 0; i < out; i++) {
            int consecutiveCount = 0;
            byte prevBit = -1;

            for (int j = 0; j < in; j++) {
                byte bit = horizontal ? grid[i][j] : grid[j][i];
                if (bit == prevBit) {
                    consecutiveCount++;
                } else {
                    if (consecutiveCount >= 5) {
                        penalty += 3 + (consecutiveCount - 5);
                    }
                    consecutiveCount = 1;
                    prevBit = bit;
                }
            }

            if (consecutiveCount >= 5) {
                penalty += 3 + (consecutiveCount - 5);
            }
        }

        return penalty;
    }


    /**
     * Patterns 0 to 7 are formulas in column x and row y. For example, pattern 0 at (1, 2) gives
     * (2+1)%2 = 1, so false. Any other pattern number throws.
     */
    static boolean isMaskCondition(int maskPattern, int xCoord, int yCoord) {
        return switch (maskPattern) {
            case 0 -> ((yCoord + xCoord) % 2) == 0;
            case 1 -> (yCoord % 2) == 0;
            case 2 -> xCoord % 3 == 0;
            case 3 -> (yCoord + xCoord) % 3 == 0;
            case 4 -> (yCoord / 2 + xCoord / 3) % 2 == 0;
            case 5 -> ((yCoord * xCoord) & 1) + (yCoord * xCoord) % 3 == 0;
            case 6 -> ((((yCoord * xCoord) & 1) + (yCoord * xCoord) % 3) & 1) == 0;
            case 7 -> (((yCoord * xCoord) % 3 + ((yCoord + xCoord) & 1)) & 1) == 0;
            default -> throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        };
    }


    /**
     * Clamps [from, to) to the row, so windows running past either edge are accepted and cells
     * outside them count as clear.
     */
    private static boolean isRowClear(byte[] row, int from, int to) {
        for (int i = Math.max(from, 0), length = Math.min(to, row.length); i < length; i++) {
            if (row[i] == 1) {
                return false;
            }
        }
        return true;
    }

    private static boolean isColumnClear(byte[][] grid, int column, int from, int to) {
        for (int i = Math.max(from, 0), length = Math.min(to, grid.length); i < length; i++) {
            if (grid[i][column] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts every 2x2 window of four equal cells, overlapping ones included, at 3 each; a solid
     * 3x3 block holds four windows and scores 12.
     */
    static int penaltyBlocks(BitMatrix matrix) {
        byte[][] grid = matrix.getGrid();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;

        for (int i = 0; i < height - 1; i++) {
            byte[] currentRow = grid[i];
            for (int j = 0; j < width - 1; j++) {
                byte bit = currentRow[j];

                if (bit == currentRow[j + 1] && bit == grid[i + 1][j] && bit == grid[i + 1][j + 1]) {
                    penalty++;
                }
            }
        }

        return penalty * 3;
    }

    static int penaltyFinderPatterns(BitMatrix matrix) {
        byte[][] grid = matrix.getGrid();
        final int width = matrix.getWidth();
        final int height = matrix.getHeight();
        int penalty = 0;


        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Matches 1,0,1,1,1,0,1 starting at x, counted once if the four cells before it or
                // the four after it hold no 1. At x = 0 the left window is empty and so counts as
                // clear. Each match scores 40.
                if (x + 6 < width
                        && ((grid[y][x] == 1
                        && grid[y][x + 1] == 0
                        && grid[y][x + 2] == 1
                        && grid[y][x + 3] == 1
                        && grid[y][x + 4] == 1
                        && grid[y][x + 5] == 0
                        && grid[y][x + 6] == 1)
                        && (isRowClear(grid[y], x - 4, x)
                        || isRowClear(grid[y], x + 7, x + 11)))) {
                    penalty++;
                }

                // Same test down column x, over rows y-4 to y-1 and y+7 to y+10.
                if (y + 6 < height
                        && ((grid[y][x] == 1 &&
                        grid[y + 1][x] == 0 &&
                        grid[y + 2][x] == 1 &&
                        grid[y + 3][x] == 1 &&
                        grid[y + 4][x] == 1 &&
                        grid[y + 5][x] == 0 &&
                        grid[y + 6][x] == 1)
                        && (isColumnClear(grid, x, y - 4, y)
                        || isColumnClear(grid, x, y + 7, y + 11)))) {
                    penalty++;
                }
            }
        }

        return penalty * 40;
    }

    static int penaltyBalance(BitMatrix matrix) {
        byte[][] grid = matrix.getGrid();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int dark = 0;

        for (int y = 0; y < height; y++) {
            byte[] row = grid[y];
            for (int x = 0; x < width; x++) {
                if (row[x] == 1) {
                    dark++;
                }
            }
        }

        // rate is the deviation of the dark share from one half in whole 5% steps, floored: 30
        // dark of 50 cells gives |60-50|*10/50 = 2, returned as 20. An empty matrix makes full
        // zero and the division throws ArithmeticException.
        int full = matrix.getHeight() * matrix.getWidth();
        int rate = Math.abs((dark << 1) - full) * 10 / full;
        return rate * 10;
    }
}
