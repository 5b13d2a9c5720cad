// Stand-in for the StackBlur library's blur manager (not available here): blurs a copy of the
// given bitmap with a box blur (running sums over rows, then columns) of the given radius.
package com.enrique.stackblur;

import android.graphics.Bitmap;

public class StackBlurManager {

    private final Bitmap image;
    private Bitmap result;

    public StackBlurManager(Bitmap image) {
        this.image = image;
        this.result = image;
    }

    public Bitmap process(int radius) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        blur(pixels, tmp, w, h, 1, w, Math.min(radius, w - 1));
        blur(tmp, pixels, h, w, w, 1, Math.min(radius, h - 1));
        result = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        return result;
    }

    public Bitmap returnBlurredImage() {
        return result;
    }

    /**
     * One box-blur pass along lines of length len (step between pixels of a line), for count
     * lines (lineStep between line starts); edges repeat the end pixel.
     */
    private static void blur(int[] in, int[] out, int len, int count, int step, int lineStep, int r) {
        int div = 2 * r + 1;
        for (int line = 0; line < count; line++) {
            int base = line * lineStep;
            long a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[base + clamp(i, len) * step];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = (int) (a / div) << 24 | (int) (red / div) << 16
                        | (int) (g / div) << 8 | (int) (b / div);
                int add = in[base + clamp(i + r + 1, len) * step];
                int sub = in[base + clamp(i - r, len) * step];
                a += (add >>> 24) - (sub >>> 24);
                red += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
