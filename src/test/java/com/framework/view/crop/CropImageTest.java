/*
 * Crops a generated 400x200 image to a square through GestureCropImageView and checks both the
 * reported crop rectangle and the saved pixels. The source is written to a PNG, the view loads it
 * by URI together with an output URI, and cropAndSaveImage reports through the callback. The
 * failure callback throws an AssertionError, so a failed crop fails the test instead of leaving
 * the result array at zeros. Native graphics mode makes the canvas drawing, PNG encoding and
 * decoding work on real pixel colours.
 */
package com.framework.view.crop;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import com.framework.view.crop.callback.BitmapCropCallback;
import com.framework.view.crop.view.GestureCropImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void squareCropTakesTheCentreOfAWideImageAtItsOwnResolution() throws Exception {
        // 400x200: left half red, right half blue.
        Bitmap source = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(source);
        canvas.drawColor(Color.RED);
        // Clipping to the right half makes the second fill blue only there, leaving the left half
        // red.
        canvas.clipRect(200, 0, 400, 200);
        canvas.drawColor(Color.BLUE);
        File in = folder.newFile("in.png");
        try (FileOutputStream out = new FileOutputStream(in)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File out = new File(folder.getRoot(), "out.png");

        GestureCropImageView view = new GestureCropImageView(RuntimeEnvironment.getApplication());
        view.setTargetAspectRatio(1f);
        // A 100x100 layout gives the view a square area that matches the 1:1 target ratio set just
        // above.
        view.layout(0, 0, 100, 100);
        view.setImageUri(Uri.fromFile(in), Uri.fromFile(out));
        final int[] result = new int[4];
        view.cropAndSaveImage(Bitmap.CompressFormat.PNG, 100, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                result[0] = offsetX;
                result[1] = offsetY;
                result[2] = imageWidth;
                result[3] = imageHeight;
            }

            @Override
            public void onCropFailure(Throwable t) {
                throw new AssertionError(t);
            }
        });

        // A square as tall as the image, 200, centred on a 400-wide image starts at x = (400 -
        // 200) / 2 = 100, and its size stays at source resolution instead of the view's 100 px.
        assertEquals(100, result[0]);
        assertEquals(0, result[1]);
        assertEquals(200, result[2]);
        assertEquals(200, result[3]);
        Bitmap cropped;
        try (FileInputStream stream = new FileInputStream(out)) {
            cropped = BitmapFactory.decodeStream(stream);
        }
        assertEquals(200, cropped.getWidth());
        // Crop columns 0 to 99 come from source x 100 to 199, which is red, and crop columns 100
        // to 199 come from source x 200 to 299, which is blue, so these two points sit on either
        // side of the colour border.
        assertEquals(Color.RED, cropped.getPixel(50, 100));
        assertEquals(Color.BLUE, cropped.getPixel(150, 100));
    }
}
