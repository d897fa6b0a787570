/*
 * Encodes contents as a barcode by choosing a writer for the requested BarcodeFormat and
 * forwarding every argument to it unchanged. A fresh writer is created on each call, so no state
 * carries between calls, and the chosen writer's own checks decide whether a WriterException is
 * thrown.
 */
package app.barcode;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import linear.Ean13Writer;
import linear.Ean8Writer;
import linear.ItfWriter;
import linear.UpcAWriter;
import linear.UpcEWriter;

/**
 * Picks the writer for the requested barcode format and delegates encoding to it.
 */
public final class MultiFormatWriter implements BarcodeWriter {

  @Override
  public BitMatrix encode(String contents,
                          BarcodeFormat format,
                          int width,
                          int height,
                          Map<EncodeHintType,?> hints) throws WriterException {

    BarcodeWriter writer;
    // A null format makes the enum switch throw NullPointerException before any case is tried.
    switch (format) {
      case EAN_8:
        writer = new Ean8Writer();
        break;
      case UPC_E:
        writer = new UpcEWriter();
        break;
      case EAN_13:
        writer = new Ean13Writer();
        break;
      case UPC_A:
        writer = new UpcAWriter();
        break;
      case QR_CODE:
        writer = new qrcode.QrCodeWriter();
        break;
      case CODE_39:
        writer = new linear.Code39Writer();
        break;
      case CODE_93:
        writer = new linear.Code93Writer();
        break;
      case CODE_128:
        writer = new linear.Code128Writer();
        break;
      case ITF:
        writer = new ItfWriter();
        break;
      case PDF_417:
        writer = new pdf417.Pdf417Writer();
        break;
      case CODABAR:
        writer = new linear.CodabarWriter();
        break;
      case DATA_MATRIX:
        writer = new datamatrix.DataMatrixWriter();
        break;
      case AZTEC:
        writer = new aztec.AztecWriter();
        break;
      // Formats without a case here raise IllegalArgumentException, not WriterException, so
      // callers catching only WriterException will not catch them.
      default:
        throw new IllegalArgumentException("No encoder available for format " + format);
    }
    return writer.encode(contents, format, width, height, hints);
  }

}
