/*
 * Round-trips each of three formats through the writer and the ZXing reader, checking both size
 * and decoded text. Also checks that bad content and a format the writer does not handle fail with
 * different exceptions.
 */
package app.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;

public class MultiFormatWriterTest {

    @Test
    public void encodesEachFormatAtTheAskedSizeReadableBack() throws Exception {
        Object[][] cases = {{BarcodeFormat.QR_CODE, "happy birthday"},
                {BarcodeFormat.EAN_13, "5901234123457"}, {BarcodeFormat.CODE_128, "Cake-16"}};
        for (Object[] c : cases) {
            BitMatrix m = new MultiFormatWriter().encode((String) c[1], (BarcodeFormat) c[0], 200, 120, null);
            assertEquals(200, m.getWidth());
            assertEquals(120, m.getHeight());
            // Dark modules become opaque black and light ones opaque white, row by row. That is
            // the layout RGBLuminanceSource expects for a 200 by 120 image.
            int[] pixels = new int[200 * 120];
            for (int y = 0; y < 120; y++)
                for (int x = 0; x < 200; x++)
                    pixels[y * 200 + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            Result read = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 120, pixels))));
            assertEquals(c[0], read.getBarcodeFormat());
            assertEquals(c[1], read.getText());
        }
    }

    @Test
    public void badContentsAndUnlistedFormatsFail() {
        MultiFormatWriter writer = new MultiFormatWriter();
        // Five digits are too few for EAN-13, so the content is refused with WriterException. An
        // unhandled format, on the next line, is an argument error instead.
        assertThrows(WriterException.class, () -> writer.encode("12345", BarcodeFormat.EAN_13, 200, 50, null));
        assertThrows(IllegalArgumentException.class, () -> writer.encode("x", BarcodeFormat.MAXICODE, 200, 50, null));
    }
}
