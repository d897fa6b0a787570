// Stand-in for the CodabarWriter barcode writer: hands on to zxing's com.google.zxing.oned.CodaBarWriter.
package linear;

import app.barcode.ZxingWriter;

public final class CodabarWriter extends ZxingWriter {
    public CodabarWriter() {
        super(new com.google.zxing.oned.CodaBarWriter());
    }
}
