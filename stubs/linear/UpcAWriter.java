// Stand-in for the UpcAWriter barcode writer: hands on to zxing's com.google.zxing.oned.UPCAWriter.
package linear;

import app.barcode.ZxingWriter;

public final class UpcAWriter extends ZxingWriter {
    public UpcAWriter() {
        super(new com.google.zxing.oned.UPCAWriter());
    }
}
