// Stand-in for the Pdf417Writer barcode writer: hands on to zxing's com.google.zxing.pdf417.PDF417Writer.
package pdf417;

import app.barcode.ZxingWriter;

public final class Pdf417Writer extends ZxingWriter {
    public Pdf417Writer() {
        super(new com.google.zxing.pdf417.PDF417Writer());
    }
}
