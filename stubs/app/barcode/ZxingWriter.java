// Part of the barcode writers' stand-in: hands encoding on to one of zxing's writers and wraps
// zxing's WriterException, and the IllegalArgumentException its writers throw for contents they
// cannot encode, in this package's WriterException (BarcodeWriter's contract).
package app.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

public abstract class ZxingWriter implements BarcodeWriter {
    private final Writer writer;

    protected ZxingWriter(Writer writer) {
        this.writer = writer;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                            Map<EncodeHintType, ?> hints) throws WriterException {
        try {
            return writer.encode(contents, format, width, height, hints);
        } catch (com.google.zxing.WriterException | IllegalArgumentException e) {
            throw new WriterException(e);
        }
    }
}
