/*
 * Checks each QR mask penalty rule on small hand-built matrices. Also checks that a mask number
 * outside zero to seven is rejected, and how BitMatrix prints its cells.
 */
package qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class MaskEvaluatorTest {

    /**
     * Each string is one row, and each '0' or '1' becomes a cell value of 0 or 1.
     */
    private static BitMatrix matrix(String... rows) {
        BitMatrix m = new BitMatrix(rows[0].length(), rows.length);
        for (int y = 0; y < rows.length; y++)
            for (int x = 0; x < rows[y].length(); x++)
                m.set(x, y, rows[y].charAt(x) - '0');
        return m;
    }

    @Test
    public void sameColourRunsScoreAcrossRowsAndDownColumns() {
        // Six 0s then six 1s: each run of six scores 4, and columns one cell tall score nothing.
        assertEquals(4 + 4, MaskEvaluator.penalty(matrix("000000111111")));
        // 6 rows of 5 score 3 each, 5 columns of 6 score 4 each
        assertEquals(18 + 20, MaskEvaluator.penalty(matrix("00000", "00000", "00000", "00000", "00000", "00000")));
    }

    @Test
    public void everyTwoByTwoBlockScoresThree() {
        // A 3 by 3 all-dark grid holds four overlapping 2 by 2 blocks, so 4 × 3 = 12; a light
        // centre cell breaks all four.
        assertEquals(12, MaskEvaluator.penaltyBlocks(matrix("111", "111", "111")));
        assertEquals(0, MaskEvaluator.penaltyBlocks(matrix("111", "101", "111")));
    }

    @Test
    public void finderLikePatternScoresOnlyBesideClearCells() {
        // The 1011101 pattern with four light cells beside it scores 40, in a row and in a column.
        // Repeated without four clear cells beside it, it scores nothing.
        assertEquals(40, MaskEvaluator.penaltyFinderPatterns(matrix("000010111011")));
        assertEquals(40, MaskEvaluator.penaltyFinderPatterns(matrix("1", "0", "1", "1", "1", "0", "1", "0", "0", "0", "0")));
        assertEquals(0, MaskEvaluator.penaltyFinderPatterns(matrix("11011101110111")));
    }

    @Test
    public void darkShareAwayFromHalfScoresPerTenth() {
        assertEquals(30, MaskEvaluator.penaltyBalance(matrix("100")));
        assertEquals(0, MaskEvaluator.penaltyBalance(matrix("10", "01")));
    }

    @Test
    public void maskPatternOutsideZeroToSevenIsRejected() {
        assertThrows(IllegalArgumentException.class, () -> MaskEvaluator.isMaskCondition(8, 0, 0));
    }

    @Test
    public void otherCellValuesPrintBlank() {
        BitMatrix m = matrix("10");
        // 2 is neither 0 nor 1, so toString prints that cell as blank.
        m.set(1, 0, 2);
        assertEquals(" 1  \n", m.toString());
    }
}
