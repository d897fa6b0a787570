// Stand-in for the AztecWriter barcode writer: hands on to zxing's com.google.zxing.aztec.AztecWriter.
package aztec;

import app.barcode.ZxingWriter;

public final class AztecWriter extends ZxingWriter {
    public AztecWriter() {
        super(new com.google.zxing.aztec.AztecWriter());
    }
}
