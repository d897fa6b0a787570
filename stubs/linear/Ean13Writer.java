// Stand-in for the Ean13Writer barcode writer: hands on to zxing's com.google.zxing.oned.EAN13Writer.
package linear;

import app.barcode.ZxingWriter;

public final class Ean13Writer extends ZxingWriter {
    public Ean13Writer() {
        super(new com.google.zxing.oned.EAN13Writer());
    }
}
