// Stand-in for the Code39Writer barcode writer: hands on to zxing's com.google.zxing.oned.Code39Writer.
package linear;

import app.barcode.ZxingWriter;

public final class Code39Writer extends ZxingWriter {
    public Code39Writer() {
        super(new com.google.zxing.oned.Code39Writer());
    }
}
