// Stand-in for the DataMatrixWriter barcode writer: hands on to zxing's com.google.zxing.datamatrix.DataMatrixWriter.
package datamatrix;

import app.barcode.ZxingWriter;

public final class DataMatrixWriter extends ZxingWriter {
    public DataMatrixWriter() {
        super(new com.google.zxing.datamatrix.DataMatrixWriter());
    }
}
