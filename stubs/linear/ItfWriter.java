// Stand-in for the ItfWriter barcode writer: hands on to zxing's com.google.zxing.oned.ITFWriter.
package linear;

import app.barcode.ZxingWriter;

public final class ItfWriter extends ZxingWriter {
    public ItfWriter() {
        super(new com.google.zxing.oned.ITFWriter());
    }
}
