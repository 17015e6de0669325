/*
 * Starts MainActivity under Robolectric and checks the WebView's setup. It then calls the bridge's
 * sendData directly with base64 data URLs built from small bitmaps. The tests expect the saved
 * image file to appear in the public Pictures directory, and expect the string "false" when the
 * payload is null.
 */
package org.ixrino.uviforecast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.os.Environment;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setup() drives the activity through onCreate, so the content view's first child is the
     * WebView that setContentView installed.
     */
    private final WebView webView = (WebView) ((ViewGroup) Robolectric.buildActivity(MainActivity.class)
            .setup().get().findViewById(android.R.id.content)).getChildAt(0);
    private final WebAppInterface bridge = (WebAppInterface) shadowOf(webView).getJavascriptInterface("Android");
    private final File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    @Test
    public void startsThePageWithTheBridge() {
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(bridge);
    }

    @Test
    public void savesPngAndJpgIntoPictures() throws Exception {
        // PNG is lossless, so a red pixel decodes back as exact Color.RED. JPEG is lossy, so only
        // its 3x2 size is checked.
        assertEquals(Color.RED, save(Bitmap.CompressFormat.PNG, "png", "PNG").getPixel(1, 1));
        Bitmap jpg = save(Bitmap.CompressFormat.JPEG, "jpeg", "JPG");
        assertEquals(3, jpg.getWidth());
        assertEquals(2, jpg.getHeight());
    }

    @Test
    public void nullPayloadSavesNothing() throws Exception {
        assertEquals("false", bridge.sendData(null, "PNG"));
        // Expects list() to return an empty, non-null array, so the Pictures directory must exist
        // and hold no files.
        assertEquals(0, pictures.list().length);
    }

    private Bitmap save(Bitmap.CompressFormat format, String mime, String type) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        String name = bridge.sendData("data:image/" + mime + ";base64,"
                + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP), type);
        // The extension comes from the lowercased type argument, so the "JPG" call expects ".jpg"
        // even though its MIME subtype is "jpeg".
        assertTrue(name.matches("img_\\d{8}_\\d{6}\\." + type.toLowerCase()));
        return BitmapFactory.decodeFile(new File(pictures, name).getPath());
    }
}
