/*
 * Decodes a base64 data URI passed from page JavaScript into a bitmap and writes it to the shared
 * Pictures folder as a timestamped JPEG or PNG, returning the file name, or the text "false" when
 * no data arrives or it fails to decode.
 */
package org.ixrino.uviforecast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WebAppInterface {
    Context mContext;

    /** Instantiate the interface and set the context */
    WebAppInterface(Context c) {
        mContext = c;
    }

    /**
     * Callable from WebView JavaScript because of the JavascriptInterface annotation; results go
     * back to script as strings.
     */
    @JavascriptInterface
    public String sendData(String CompleteBase64ImageData, String imgType) throws IOException {
        //сохранение файла с изображением на диск

        //генерация имени файла
        // создаем строку на основе шаблона год/месяц/день_часы/минуты/секунды
        SimpleDateFormat sfd = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // получаем текущую дату и форматируем ее в соответствии с шаблоном
        String nowDate = sfd.format(new Date());
        String filename = "";
        // The pattern gives names like img_<8 digit date>_<6 digit time>.jpg, unique only to the
        // second.
        if (imgType.equals("JPG")) { filename = "img_" + nowDate + ".jpg"; }
        if (imgType.equals("PNG")) { filename = "img_" + nowDate + ".png"; }

        String fullPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "";

        if (CompleteBase64ImageData != null) {
            //шаблон data uri scheme: data:,<imagedatabase64encoded>
            CompleteBase64ImageData = CompleteBase64ImageData.split(",")[1];
            byte[] decodedBytes = Base64.decode(CompleteBase64ImageData, Base64.NO_WRAP);
            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            // BitmapFactory returns null for bytes that are not a decodable image, so nothing is
            // written.
            if (decodedBitmap == null) { return "false"; }

            File file = new File(fullPath + "/" + filename);
            FileOutputStream fo = new FileOutputStream(file);
            try {
                if (imgType.equals("JPG")) {
                    // JPEG at quality 92 is lossy; PNG is lossless, so compress ignores its
                    // quality.
                    decodedBitmap.compress(Bitmap.CompressFormat.JPEG, 92, fo);
                }
                if (imgType.equals("PNG")) {
                    decodedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
                }
                fo.flush();
            } finally {
                // Closing in finally releases the file handle even if compress or flush throws.
                fo.close();
            }
            return filename;
        }
        else {
            return "false";
        }
    }

}
