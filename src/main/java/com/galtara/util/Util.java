/*
 * Provides static helpers: random values from one shared Random, clamping and wrapping, waveforms
 * and an envelope shaped by time, fitting and aligning of rectangles, matrices for linear maps,
 * and lookup of files in local or internal storage. The rectangle helpers change the Rectangle
 * passed to them and return it.
 */
package com.galtara.util;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;

import java.util.Random;

public class Util {
    //region static methods
    public static void print(Object obj) {
        System.out.println(obj.toString());
    }
    
    public static void dummy() {
        
    }

    private static Random sRandom = new Random();

    public static float cosf(float a) {
        return (float) Math.cos(a);
    }
    public static float sinf(float a) {
        return (float) Math.sin(a);
    }

    /**
     * Adding three uniform values in [-1,1) gives a bell-shaped result within mean±3·sigma. Each
     * value has variance 1/3, so the sum has a standard deviation of exactly sigma.
     */
    public static float normRandf(float mean, float sigma) {
        return ((randf()*2 - 1)+(randf()*2-1)+(randf()*2-1))*sigma + mean;
    }

    public static float sign(float x) {
        // Zero counts as positive and gives 1.
        return x < 0 ? -1 : 1;
    }

    public static float randf() {
        return sRandom.nextFloat();
    }

    public static float randf(float min, float max) {
        // The result lies in [min,max), because nextFloat never returns 1.
        return sRandom.nextFloat() * (max - min) + min;
    }

    public static float randSig() {
        // In Java, % keeps the sign, so odd negatives give -1 and fail the == 0 test. Even ints
        // give 1 and odd ints give -1.
        return randi() % 2 == 0 ? 1 : -1;
    }

    public static int clampi(int i, int min,int max) {
        if(i < min) return min;
        else if(i > max) return max;
        else return i;
    }

    /**
     * Clamps to [0,max], both ends included.
     */
    public static int clampi(int i, int max) {
        if(i < 0) return 0;
        else if(i > max) return max;
        else return i;
    }

    public static float clampf(float f) {
        if (f < 0) return 0.0f;
        else if(f > 1.0f) return 1.0f;
        else return f;
    }

    public static float clampf(float f, float min, float max) {
        if(f < min) return min;
        else if(f > max) return max;
        else return f;
    }

    public static int wrapi(int i, int n) {
        // Java % can be negative, so n is added back: wrapi(-1,5) gives -1, which becomes 4. An n
        // of zero throws ArithmeticException.
        int res  = i % n;
        if(res < 0) {
            res += n;
        }
        return res;
    }


    public static float repeatf(float f, float max) {
        // floor rounds toward negative infinity, so negative f wraps forward: repeatf(-1,5) = -1 -
        // (-1)·5 = 4.
        float t =  (float)(f - Math.floor(f / max) * max);
        return t >= 0 ? t : t + max;
    }
    public float repeatf(float f, float min, float max) {
        return repeatf(f - min, max - min) + min;
    }


    public static int randi() {
        return sRandom.nextInt();
    }

    public static int randi(int max) {
        // Both ends are included, [0,max]. A max below 0 makes nextInt throw
        // IllegalArgumentException.
        return sRandom.nextInt(max+1);
    }

    public static int randi(int min, int max) {
        // Both ends are included: randi(3,5) returns 3, 4 or 5.
        return sRandom.nextInt(max-min+1) + min;
    }

    public static void mapMat(Matrix4 mat, float sx0, float sy0, float sx1, float sy1,
                                                     float dx0,float dy0,float dx1, float dy1) {
        // The matrix maps s0 to d0 and s1 to d1 on each axis. For a source of 0..10 and a target
        // of 100..200, mx is 10 and bx is 100, so 5 maps to 150. Equal source ends divide by zero.
        float mx = (dx1 - dx0) / (sx1 - sx0);
        float my = (dy1 - dy0) / (sy1 - sy0);
        float bx = dx0 - mx * sx0;
        float by = dy0 - my * sy0;

        mat.idt();
        // Because the translation comes before the scale in the matrix, points are scaled first
        // and then shifted by (bx, by).
        mat.translate(bx, by, 0);
        mat.scale(mx, my, 1);
    }


    public static Matrix4 mapMat(float sx0, float sy0, float sx1, float sy1,
                               float dx0,float dy0,float dx1, float dy1) {
        Matrix4 mat = new Matrix4();
        mapMat(mat, sx0,sy0, sx1,sy1, dx0,dy0, dx1,dy1);
        return mat;
    }


    /**
     * Resizes rect to the largest size with its own aspect ratio that fits inside fitter, and
     * leaves x and y unchanged. For example, 4x3 into 1920x1080 gives 1440x1080.
     */
    public static Rectangle fit(Rectangle rect, Rectangle fitter) {
        float ratio0 = rect.width / rect.height;
        float ratio1 = fitter.width / fitter.height;
        if(ratio0 < ratio1) {
            rect.width = fitter.height * ratio0;
            rect.height = fitter.height;
        } else {
            rect.width = fitter.width;
            rect.height = fitter.width / ratio0;
        }
        return rect;
    }


    /**
     * Interpolates on a log scale: k=0 gives min, k=1 gives max, and with min 10 and max 1000,
     * k=0.5 gives 100. Both bounds must be positive.
     */
    public static float logBlend(float min, float max, float k) {
        float logMin = (float)Math.log10(min);
        float f = ((float)Math.log10(max) - logMin)*k + logMin;
        return (float)Math.pow(10,f);
    }

    public static float squaredDist(float x0,float y0, float x1, float y1) {
        float xx = x1-x0;
        float yy = y1-y0;
        return xx*xx + yy*yy;
    }    
    
    public static float dist(float x0,float y0, float x1, float y1) {
        return (float) Math.sqrt(squaredDist(x0,y0, x1,y1));
    }
    
    
    public static float periodic(double k) {
        // This equals (1 - cos 2πk)/2: it is 0 at whole k, 1 at k+0.5, and repeats every 1.
        return (float) (1.0+Math.sin(3*Math.PI/2 + 2*Math.PI * k)) * 0.5f;
    }

    public static float periodicTri(float t, float freq) {
        float p = 1.0f / freq;
        // Gives a triangle wave in [0,1]: 0 at each multiple of the period and 1 at half a period.
        // For example, a quarter period gives 0.5.
        return (float)Math.abs(2.0*(t/p - Math.floor(t/p + 0.5)));
    }

    public static float squareWave(float t, float freq) {
        // The output is only 0 or 1: it is 0 for the first and last quarter of each period and 1
        // for the middle half, because sign(0) counts as 1.
        return (sign((float)Math.sin(3 * Math.PI / 2 + 2 * Math.PI * freq * t)) + 1) * 0.5f;
    }

    /**
     * The envelope rises linearly over ta, holds 1 for ts, then falls linearly over td, clamped to
     * [0,1]. For example, ta=1, ts=2, td=4 and t=5 give 1 - 2/4 = 0.5.
     */
    public static float adsEnv(float ta, float ts, float td, float t) {
        float f = 1;
        if(t <= ta) {
            f = t / ta;
        } else if(t <= ta + ts) {
            f = 1;
        } else {
            f = clampf(1 - (t - ts - ta) / td);
        }
        return f;
    }




    public static float clip(double f, int n) {
        double out = f;
        for (int i = 0; i < n; ++i) {
            // Each pass squeezes the value harder; after one pass |out| stays below 1.2·π/2, about
            // 1.88. With n = 0 the input is returned unchanged.
            out = 1.2*Math.atan(out);
        }
        return (float) out;
    }

    public static void setRectCenterX(Rectangle rect, float cx) {
        rect.x = cx - rect.width/2;
    }

    public static void setRectCenterY(Rectangle rect, float cy) {
        rect.y = cy - rect.height/2;
    }

    public static void setRectCenter(Rectangle rect, float cx, float cy) {
        rect.x = cx - rect.width/2;
        rect.y = cy - rect.height/2;
    }

    public static void setRectMaxX(Rectangle rect, float x) {
        // The Max setters place the rectangle so that its right or top edge lands on the given
        // coordinate.
        rect.x = x - rect.width;
    }

    public static void setRectMaxY(Rectangle rect, float y) {
         rect.y = y - rect.height;
    }

    public static void setRectMax(Rectangle rect, float x, float y) {
         rect.x = x - rect.width;
         rect.y = y - rect.height;
    }



    /**
     * Only the position of self changes; its size is kept. For example, centering a 100-wide
     * rectangle in one at x=0 that is 300 wide sets x to 100.
     */
    public static Rectangle alignRectInside(Rectangle self, Rectangle other, Alignment.AlignX ax, Alignment.AlignY ay) {
        switch (ax) {
            case Left:
                self.x = other.x;
                break;
            case Right:
                self.x = other.x + other.width - self.width;
                break;
            case Center:
                self.x = other.x + other.width / 2 - self.width / 2;
        }

        switch (ay) {
            case Bottom:
                self.y = other.y;
                break;
            case Top:
                self.y = other.y + other.height - self.height;
                break;
            case Center:
                self.y = other.y + other.height / 2 - self.height / 2;
        }

        return self;
    }

    public static FileHandle updatableFile(String filename) {
        // A copy in local storage takes precedence over the bundled internal asset of the same
        // name.
        return Gdx.files.local(filename).exists() ? Gdx.files.local(filename) : Gdx.files.internal(filename);
    }

    public static FileHandle getInternalDir(String path) {
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            // Only desktop builds look under "./bin/"; other platforms use the path as given.
            return Gdx.files.internal("./bin/" + path);
        } else {
            return Gdx.files.internal(path);
        }
    }

    //endregion
}
