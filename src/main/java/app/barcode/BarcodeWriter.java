package app.barcode;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;

/**
 * Encodes contents as a barcode of a given format.
 */
public interface BarcodeWriter {
  /**
   * @param contents The contents to encode in the barcode
   * @param format The barcode format to generate
   * @param width The width
   * @param height The height
   * @param hints Additional parameters to supply to the encoder
   * @return {@link BitMatrix} representing encoded barcode image
   * @throws WriterException if contents cannot be encoded in the provided format
   */
  BitMatrix encode(String contents,
                   BarcodeFormat format,
                   int width,
                   int height,
                   Map<EncodeHintType,?> hints) throws WriterException;

}
