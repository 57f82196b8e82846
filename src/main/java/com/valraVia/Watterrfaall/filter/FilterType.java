/*
 * Each constant is one per-pixel filter. apply() copies the source's ARGB pixels into a row-major
 * array and asks the constant for every output pixel, passing the whole source array, the width,
 * the height and the position. It then builds a fresh ARGB_8888 bitmap from the results. pixel()
 * reads only the unmodified source, so neighbourhood filters never see their own output. The
 * static helpers unpack channels, compute brightness, clamp coordinates and colours, and supply
 * the Sobel edges and square statistics that several filters share. Declaration order is the strip
 * order, so callers rely on the ordinals as indexes.
 */
package com.valraVia.Watterrfaall.filter;

import android.graphics.Bitmap;

/**
 * The photo filters, in the order of the editor's strip. apply() leaves its source as it is and
 * returns a new bitmap; each constant computes one output pixel from the source pixels.
 */
public enum FilterType {
    /** Tints the photo orange. */
    ColorFilter {
        @Override
        int pixel(int[] p, int w, int h, int x, int y) {
            int c = p[y * w + x];
            // Keeps 70% of each channel and adds 30% of an orange colour. Red 200 becomes 140 +
            // 76.5 = 216.5, which rounds to 217; blue 40 becomes 28.
            return rgb(r(c) * 0.7 + 255 * 0.3, g(c) * 0.7 + 140 * 0.3, b(c) * 0.7, c);
        }
    },
    Grayscale {
        @Override
        int pixel(int[] p, int w, int h, int x, int y) {
            double l = lum(p[y * w + x]);
            return rgb(l, l, l, p[y * w + x]);
        }
    },
    /** The mean of the 5x5 square around each pixel. */
    Blur {
        @Override
        int pixel(int[] p, int w, int h, int x, int y) {
            // Neighbours past the border are clamped by at(), so edge pixels repeat into the mean.
            double[] s = stats(p, w, h, x - 2, y - 2, x + 2, y + 2);
            return rgb(s[0], s[1], s[2], p[y * w + x]);
        }
    },
    /** Four levels a channel, with black lines along strong edges. */
    Toon {
        @Override
        int pixel(int[] p, int w, int h, int x, int y) {
            int c = p[y * w + x];
            // A Sobel size above 150 turns the pixel black. Otherwise each channel snaps to the
            // nearest of 0, 85, 170 or 255: for example, 104 / 85 = 1.22 rounds to 1, giving 85.
            if (edge(p, w, h, x, y) > 150) return rgb(0, 0, 0, c);
            return rgb(Math.round(r(c) / 85.0) * 85, Math.round(g(c) / 85.0) * 85, Math.round(b(c) / 85.0) * 85, c);
        }
    },
    Sepia {
        @Override
        int pixel(int[] p, int w, int h, int x, int y) {
            int c = p[y * w + x];
            return rgb(0.393 * r(c) + 0.769 * g(c) + 0.189 * b(c), 0.349 * r(c) + 0.686 * g(c) + 0.168 * b(c),
                    0.272 * r(c) + 0.534 * g(c) + 0.131 * b(c), c);
        }
    },
    /** Spreads each channel by half again around the middle grey. */
    Contrast {
        @Override
        int pixel(int[] p, int w, int h, int x, int y) {
            int c = p[y * w + x];
            return rgb((r(c) - 128) * 1.5 + 128, (g(c) - 128) * 1.5 + 128, (b(c) - 128) * 1.5 + 128, c);
        }
    },
    Invert {
        @Override
        int pixel(int[] p, int w, int h, int x, int y) {
            int c = p[y * w + x];
            return rgb(255 - r(c), 255 - g(c), 255 - b(c), c);
        }
    },
    /** Square blocks of a 32nd of the longer side (2 pixels at least), each of its top-left pixel. */
    Pixel {
        @Override
        int pixel(int[] p, int w, int h, int x, int y) {
            // For a 320-wide photo the block is 10; for a 32-wide photo, 32 / 32 = 1 is raised to
            // 2.
            int block = Math.max(2, Math.max(w, h) / 32);
            // Subtracting x % block and y % block moves the position to its block's top-left
            // corner. That source pixel is returned unchanged, alpha included.
            return p[(y - y % block) * w + x - x % block];
        }
    },
    /** Dark pencil lines where the brightness changes, white elsewhere. */
    Sketch {
        @Override
        int pixel(int[] p, int w, int h, int x, int y) {
            double v = 255 - edge(p, w, h, x, y);
            return rgb(v, v, v, p[y * w + x]);
        }
    },
    /** Turns the middle of the photo, by up to 3 radians at the centre and none at the rim. */
    Swirl {
        @Override
        int pixel(int[] p, int w, int h, int x, int y) {
            double cx = w / 2.0, cy = h / 2.0, dx = x - cx, dy = y - cy;
            double radius = Math.min(cx, cy), d = Math.sqrt(dx * dx + dy * dy);
            if (d >= radius) return p[y * w + x];
            double angle = 3 * (1 - d / radius), cos = Math.cos(angle), sin = Math.sin(angle);
            // Samples the source at the offset rotated by the angle; at() clamps rounded
            // coordinates that land outside the bitmap.
            return at(p, w, h, (int) Math.round(cx + dx * cos - dy * sin), (int) Math.round(cy + dx * sin + dy * cos));
        }
    },
    Brightness {
        @Override
        int pixel(int[] p, int w, int h, int x, int y) {
            int c = p[y * w + x];
            return rgb(r(c) + 60, g(c) + 60, b(c) + 60, c);
        }
    },
    /** Kuwahara: the mean of whichever of the four 3x3 corner squares varies least in brightness. */
    Kuawahara {
        @Override
        int pixel(int[] p, int w, int h, int x, int y) {
            double[] best = null;
            // The four 3x3 squares start at x-2 or x and at y-2 or y, so each one has the pixel as
            // a corner.
            for (int qy = y - 2; qy <= y; qy += 2) {
                for (int qx = x - 2; qx <= x; qx += 2) {
                    double[] s = stats(p, w, h, qx, qy, qx + 2, qy + 2);
                    if (best == null || s[3] < best[3]) best = s;
                }
            }
            return rgb(best[0], best[1], best[2], p[y * w + x]);
        }
    },
    /** Darkens towards the corners, to a fifth at the corners themselves. */
    Vignette {
        @Override
        int pixel(int[] p, int w, int h, int x, int y) {
            int c = p[y * w + x];
            double cx = (w - 1) / 2.0, cy = (h - 1) / 2.0;
            // f scales by 0.8 the squared distance from the centre over that of a corner, so f is
            // 1 at the centre and 0.2 at a corner. max(1, ...) stops a 1x1 bitmap, where both
            // distances are zero, from dividing by zero.
            double f = 1 - 0.8 * ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / Math.max(1, cx * cx + cy * cy);
            return rgb(r(c) * f, g(c) * f, b(c) * f, c);
        }
    };

    abstract int pixel(int[] p, int w, int h, int x, int y);

    public Bitmap apply(Bitmap source) {
        int w = source.getWidth(), h = source.getHeight();
        int[] in = new int[w * h], out = new int[w * h];
        source.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                out[y * w + x] = pixel(in, w, h, x, y);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    static int r(int c) {
        return (c >> 16) & 0xff;
    }

    static int g(int c) {
        return (c >> 8) & 0xff;
    }

    static int b(int c) {
        return c & 0xff;
    }

    static double lum(int c) {
        return 0.299 * r(c) + 0.587 * g(c) + 0.114 * b(c);
    }

    /** The colour of r, g and b, each clamped to 0..255, with the alpha of alphaFrom. */
    static int rgb(double r, double g, double b, int alphaFrom) {
        // The source pixel's alpha is carried over, so transparency survives filtering.
        return (alphaFrom & 0xff000000) | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    static int clamp(double v) {
        return (int) Math.max(0, Math.min(255, Math.round(v)));
    }

    /** The pixel at x, y, with the coordinates held inside the bitmap. */
    static int at(int[] p, int w, int h, int x, int y) {
        return p[Math.max(0, Math.min(h - 1, y)) * w + Math.max(0, Math.min(w - 1, x))];
    }

    /** Sobel gradient size of the brightness at x, y. */
    static double edge(int[] p, int w, int h, int x, int y) {
        double gx = 0, gy = 0;
        for (int j = -1; j <= 1; j++) {
            for (int i = -1; i <= 1; i++) {
                // Weights are 1 at the corners and 2 on the middle row and column. Multiplying by
                // i and j gives the Sobel x and y kernels, and the centre weight drops out.
                double l = lum(at(p, w, h, x + i, y + j)) * (i == 0 || j == 0 ? 2 : 1);
                gx += i * l;
                gy += j * l;
            }
        }
        return Math.sqrt(gx * gx + gy * gy);
    }

    /** Mean red, green and blue, and the brightness variance, of the square x0..x1, y0..y1. */
    static double[] stats(int[] p, int w, int h, int x0, int y0, int x1, int y1) {
        // n counts positions, not distinct pixels, so a border pixel repeated by clamping is
        // weighted once per repeat.
        double r = 0, g = 0, b = 0, l = 0, l2 = 0, n = (x1 - x0 + 1) * (y1 - y0 + 1);
        for (int y = y0; y <= y1; y++) {
            for (int x = x0; x <= x1; x++) {
                int c = at(p, w, h, x, y);
                double lc = lum(c);
                r += r(c);
                g += g(c);
                b += b(c);
                l += lc;
                l2 += lc * lc;
            }
        }
        // Variance is the mean of the squared brightness minus the squared mean brightness.
        return new double[]{r / n, g / n, b / n, l2 / n - (l / n) * (l / n)};
    }
}
