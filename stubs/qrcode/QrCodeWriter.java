// Stand-in for the QrCodeWriter barcode writer: hands on to zxing's com.google.zxing.qrcode.QRCodeWriter.
package qrcode;

import app.barcode.ZxingWriter;

public final class QrCodeWriter extends ZxingWriter {
    public QrCodeWriter() {
        super(new com.google.zxing.qrcode.QRCodeWriter());
    }
}
