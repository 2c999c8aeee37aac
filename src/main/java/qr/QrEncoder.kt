package qr

import android.graphics.Bitmap
import net.glxn.qrgen.android.QRCode

/**
 * The QR code of a text, as a bitmap.
 */
class QrEncoder(private val text: String) {
    fun encode(): Bitmap = QRCode.from(text).withSize(SIZE, SIZE).bitmap()

    companion object {
        private const val SIZE = 300
    }
}
