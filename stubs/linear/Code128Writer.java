// Stand-in for the Code128Writer barcode writer: hands on to zxing's com.google.zxing.oned.Code128Writer.
package linear;

import app.barcode.ZxingWriter;

public final class Code128Writer extends ZxingWriter {
    public Code128Writer() {
        super(new com.google.zxing.oned.Code128Writer());
    }
}
