// Stand-in for the Code93Writer barcode writer: hands on to zxing's com.google.zxing.oned.Code93Writer.
package linear;

import app.barcode.ZxingWriter;

public final class Code93Writer extends ZxingWriter {
    public Code93Writer() {
        super(new com.google.zxing.oned.Code93Writer());
    }
}
