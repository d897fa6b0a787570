// Stand-in for the UpcEWriter barcode writer: hands on to zxing's com.google.zxing.oned.UPCEWriter.
package linear;

import app.barcode.ZxingWriter;

public final class UpcEWriter extends ZxingWriter {
    public UpcEWriter() {
        super(new com.google.zxing.oned.UPCEWriter());
    }
}
