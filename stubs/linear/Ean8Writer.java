// Stand-in for the Ean8Writer barcode writer: hands on to zxing's com.google.zxing.oned.EAN8Writer.
package linear;

import app.barcode.ZxingWriter;

public final class Ean8Writer extends ZxingWriter {
    public Ean8Writer() {
        super(new com.google.zxing.oned.EAN8Writer());
    }
}
