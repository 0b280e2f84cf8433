/*
 * Builds filtered copies of a bitmap and supplies colour-matrix presets and 3x3 kernels. Each
 * drawing method allocates a new ARGB_8888 bitmap the size of its source, draws the source into it
 * through a canvas and returns it. The source bitmap is only read. Preset methods return a fresh
 * ColorMatrix, which applyColorMatrix turns into a filter on a shader-filled paint, so the presets
 * and the appliers are used together.
 */
package com.brironix.enjoyphoto;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

public class ColorFilters {

    /**
     * 3x3 weights in row-major order; the entries sum to 3, so a flat area comes out three times
     * brighter.
     */
    public float[] sharpenKernel = 
    	{
                0.0f, -2.0f,  0.0f,
                -2.0f, 11.0f, -2.0f,
                0.0f, -2.0f,  0.0f
        };

        /**
         * The entries sum to 1, so flat areas keep their value and only differences between
         * neighbours are amplified.
         */
        public float[] strongSharpenKernel = 
            {
                -1.0f, -1.0f, -1.0f,
                -1.0f,  9.0f, -1.0f,
                -1.0f, -1.0f, -1.0f
        };    
        /**
         * The entries sum to 0, so flat areas go to zero and only edges remain.
         */
        public float[] edgeKernel = 
            {
                -1.0f, 0.0f, -1.0f,
                0.0f, 4.0f, 0.0f,
                -1.0f, 0.0f, -1.0f
        };
        
    /**
     * Gives a rounded rectangle of the source, inset by inset pixels on each side, over a
     * background of color.
     */
    public Bitmap roundCorners(Bitmap source, float radius, int inset, int color) {
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(output);
		
		final int srcOff = inset;

		// Create a Shader based on a source Bitmap
		Shader shader = new BitmapShader(source, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		// Filling the whole output first makes the corners and the inset margin show color.
		canvas.drawColor(color);

		Brush p = new Brush();
		p.setShader(shader);
		p.setStyle(Paint.Style.FILL);
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

		// Draw the bitmap to the computed clip area...
		canvas.drawRoundRect(new RectF(srcOff, srcOff, source.getWidth()-srcOff, source.getHeight()-srcOff), radius, radius, p);

		return output;
	}
	
	// Mirrors the first half of the image, shifted by splitPercent of its size, onto the second half
	public Bitmap mirrorHalf(Bitmap source, float splitPercent, boolean flipHorizontal) {
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		// Create a Shader based on a source Bitmap
		Shader shader = new BitmapShader(source, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		Brush p = new Brush();
		p.setShader(shader);
		p.setStyle(Paint.Style.FILL);
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

	    Matrix m = new Matrix();
	    if (!flipHorizontal) {
		    // The shift is a percentage of the width: for width 200 and splitPercent 25 the shader
		    // moves by -50, so output x=0 shows source x=50.
		    m.setTranslate(-((float)source.getWidth()*splitPercent)/100.0f, 0);
			shader.setLocalMatrix(m);
			canvas.drawRect(0, 0, source.getWidth() / 2, source.getHeight(), p);

		    // The scale is applied after the translation, so the second half shows the shifted
		    // image reflected about x=0; the REPEAT tiling supplies the pixels at negative
		    // coordinates.
		    m.postScale(-1, 1);
			shader.setLocalMatrix(m);
			canvas.drawRect(source.getWidth() / 2, 0, source.getWidth(), source.getHeight(), p);
	    }
	    else {
		    // flip vertically for top/bottom split
		    m.setTranslate(0, -((float)source.getHeight()*splitPercent)/100.0f);
			shader.setLocalMatrix(m);
			canvas.drawRect(0, 0, source.getWidth(), source.getHeight()/2, p);

		    m.postScale(1, -1);
			shader.setLocalMatrix(m);
			canvas.drawRect(0, source.getHeight()/2, source.getWidth(), source.getHeight(), p);
	    }
	    

		return output;
	}

	/**
	 * Copies the source and strokes two outlines on the bitmap edge: a wide coloured one, then a 1
	 * pixel gray one.
	 */
	public Bitmap addBorder(Bitmap source, int thickness) {
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		
		Brush p = new Brush();
		
		canvas.drawBitmap(source, 0, 0, p);
		
		p.setColor(Color.parseColor("#ff6347"));
		// A stroke is centred on the rectangle edge, so only half its width falls inside the
		// bitmap: thickness 5 gives a 10 pixel stroke and 5 visible pixels.
		p.setStrokeWidth(2*thickness);
		p.setStyle(Paint.Style.STROKE);

		canvas.drawRect(0, 0, source.getWidth(), source.getHeight(), p);
		
		p.setStrokeWidth(1.0f);
		p.setColor(Color.GRAY);

		canvas.drawRect(0, 0, source.getWidth(), source.getHeight(), p);
		
		return output;
	}

	
	/**
	 * Shrinks the source into a frame on a white background with a gray drop shadow to its lower
	 * right.
	 */
	public Bitmap addShadow(Bitmap source, int diff, int diff2) {
		Brush p = new Brush();
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		
		canvas.drawColor(Color.WHITE);
		
		// Integer division: diff 50 gives uno 10 and off2px 30, so the shadow blur is 10, its
		// offsets are 20 and 20, and the frame is (20, 20, w-40, h-40).
		int uno = diff/5;
		int off2px = diff-2*uno;
		
		p.setShadowLayer(off2px/3, 2*off2px/3, 2*off2px/3, 0xFF666666);

		Rect rectFrame = new Rect(2*uno, 2*uno, source.getWidth()-uno-off2px, source.getHeight()-uno-off2px);
		canvas.drawRect(rectFrame, p);
		
		// The shadow is cleared before the bitmap is drawn, so only the frame rectangle casts it.
		p.clearShadowLayer();
		Rect rectSRC = new Rect(0, 0, source.getWidth(), source.getHeight());
		// The whole source is scaled into rectFrame and covers the rectangle drawn below it.
		canvas.drawBitmap(source,  rectSRC, rectFrame, p);
		
		return output;
	}	
	
	/**
	 * drawPaint fills the whole canvas with the shader; the canvas is the size of the source, so
	 * the source tiles exactly once, and each pixel passes through the colour matrix.
	 */
	public Bitmap applyColorMatrix(Bitmap src, ColorMatrix matrix) {
	    Shader shader = new BitmapShader(src, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	    
	    Brush paint = new Brush();
	    paint.setShader((BitmapShader)shader);
		paint.setStyle(Paint.Style.FILL);
	    
	    paint.setColorFilter(new ColorMatrixColorFilter(matrix));
	    
	    Bitmap img = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
	    
	    //draw bitmap image
	    Canvas canvas = new Canvas(img);
	    canvas.drawPaint(paint);
	    
	    return img;
	}
	
	/**
	 * Works like applyColorMatrix but takes a ready-made filter.
	 */
	public Bitmap applyColorFilter(Bitmap src, ColorMatrixColorFilter matrix) {
	    Shader shader = new BitmapShader(src, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	    
	    Brush paint = new Brush();
	    paint.setShader((BitmapShader)shader);
		paint.setStyle(Paint.Style.FILL);
	    
	    paint.setColorFilter(matrix);
	    
	    Bitmap img = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
	    
	    //draw bitmap image
	    Canvas canvas = new Canvas(img);
	    canvas.drawPaint(paint);
	    
	    return img;
	}
	
	
	/*
	 ==================
	 ColorMatrix Filter
	 ==================
	 */

	// each color channel becomes the average of R, G and B with weight .5
	public ColorMatrix blendMatrix() {
        // Each channel becomes 0.5(R+G+B): (100, 50, 0) becomes 75 in every channel, and white
        // clamps to 255.
        ColorMatrix colorMatrix_Blend = new ColorMatrix(new float[]
        {.5f,.5f,.5f,0,0
        ,.5f,.5f,.5f,0,0
        ,.5f,.5f,.5f,0,0
        ,0,0,0,1,0
        });
        
        return colorMatrix_Blend;
	}
	   
    public ColorMatrix contrastMatrix(float value) {
        // Keeps 128 fixed and stretches values away from it: value 50 gives scale 1.5 and
        // translate -64, so 200 becomes 236; value -100 gives scale 0 and turns every pixel to
        // 128.
        float scale = value / 100 + 1;
        float translate = 128 * (1 - scale);

        ColorMatrix colorMatrix_Contrast = new ColorMatrix(new float[]
        {
                scale, 0, 0, 0, translate,
                0, scale, 0, 0, translate,
                0, 0, scale, 0, translate,
                0, 0, 0, 1, 0
        });
        
        return colorMatrix_Contrast;
    }
	    
	   
    // value scales brightness, saturation scales chroma, hue is a rotation in degrees
    public ColorMatrix hueSaturationMatrix(float value, float saturation, float hue) {
        // With hue 0, saturation 1 and value 1, vsu is 1 and vsw is 0. The rows then reduce to
        // almost the identity, for example the first row to (1, 0, 0). With saturation 0, every
        // row holds the luminance weights times value, which gives gray.
        float vsu = value * saturation * (float)Math.cos(hue * 3.141593f / 180.0f);
        float vsw = value * saturation * (float)Math.sin(hue * 3.141593f / 180.0f);

        float[] hueMatrix = 
        {
                0.299f * value + 0.701f * vsu + 0.168f * vsw, 0.587f * value - 0.587f * vsu + 0.33f * vsw,
                0.114f * value - 0.114f * vsu - 0.497f * vsw,
                0, 0,
                0.299f * value - 0.299f * vsu - 0.328f * vsw, 0.587f * value + 0.413f * vsu + 0.035f * vsw,
                0.114f * value - 0.114f * vsu + 0.292f * vsw,
                0, 0,
                0.299f * value - 0.3f * vsu + 1.25f * vsw, 0.587f * value - 0.588f * vsu - 1.05f * vsw, 
                vsu * 0.886f + 0.114f * value - vsw * 0.203f,
                0, 0,0,0,0,1.0f,0
        };

        return new ColorMatrix(hueMatrix);
    }
	    
    public ColorMatrix sepiaMatrix() {
        // Sepia 
        float r = .3876f;
        float rg = .809f;
        float rb = .1809f;
        
        float gr = .3509f;
        float g = .6789f;
        float gb = .1589f;
        
        float br = .2657f;
        float bg = .5299f;
        float b = .1271f;

        // The rows sum to about 1.38, 1.19 and 0.92, so white becomes (255, 255, 235) after
        // clamping.
        float[] sepiaMatrix = {
        r, rg, rb, 0, 0,
        gr, g, gb, 0, 0,
        br, bg, b, 0, 0,
        0, 0, 0, 1, 0
        };

        ColorMatrix colorMatrix_Sepia = new ColorMatrix(sepiaMatrix);
        
        return colorMatrix_Sepia;
    }
	    
    public ColorMatrix saturateMatrix() {
        ColorMatrix satMatrixObject = new ColorMatrix();
        // A saturation above 1 pushes colours away from their gray value.
        satMatrixObject.setSaturation(1.5f);

        return satMatrixObject;

    }

    public ColorMatrix lightenMatrix() {
        // Each channel becomes 1.25x-40: 160 stays 160, 32 drops to 0 and 224 rises to 240.
        ColorMatrix colorMatrix_Lighten = new ColorMatrix(
        new float[] 
        {
        1.25f,0,0,0,-40,
        0,1.25f,0,0,-40,
        0,0,1.25f,0,-40,
        0,0,0,1.0f,0
        });
        
        return colorMatrix_Lighten;
    }
    
    public ColorMatrix greenBoostMatrix() {
        // Scales G and B by 1.15 and leaves R as it is.
        ColorMatrix colorMatrix_GreenBoost = new ColorMatrix(new float[]
        {
        1,0,0,0,0,
        0,1.15f,0,0,0,
        0,0,1.15f,0,0,
        0,0,0,1.0f,0
        });

        
        return colorMatrix_GreenBoost;
    }
    
    public ColorMatrix redBoostMatrix() {
        // Scales R and G by 1.15 and leaves B as it is.
        ColorMatrix colorMatrix_RedBoost = new ColorMatrix(new float[]
        {
        1.15f,0,0,0,0,
        0,1.15f,0,0,0,
        0,0,1.0f,0,0,
        0,0,0,1.0f,0
        });
        
        return colorMatrix_RedBoost;
    }
    
    public ColorMatrix warmMatrix() {
        // Scales R by 1.075 and B by 1.05.
        ColorMatrix colorMatrix_WarmIt = new ColorMatrix(new float[]
        {
        1.075f,0,0,0,0,
        0,1.0f,0,0,0, 
        0,0,1.05f,0,0, 
        0,0,0,1.0f,0
        });

        
        return colorMatrix_WarmIt;
    }
	   
	public ColorMatrix desaturateMatrix() {
        // All three rows are equal, so the output is gray; the weights sum to about 0.709, so gray
        // 100 becomes about 71.
        ColorMatrix cm = new ColorMatrix(new float[]
        {
                1.287f, -.2889f, -.2889f, 0, 0,
                1.287f, -.2889f, -.2889f, 0, 0,
                1.287f, -.2889f, -.2889f, 0, 0,
                0, 0, 0, 1, 0
        });

        return cm;
    }
     
    public ColorMatrix vintageMatrix() {
        // Mixes the channels toward warm tones, then subtracts 25, 27 and 31 from R, G and B.
        ColorMatrix cm = new ColorMatrix(new float[]
        {
                0.686f, 0.5453f, 0.2237f, 0, -25,
                0.1587f, 0.8856f, 0.2764f, 0, -27,
                0.1186f, 0.20965f, 0.84594f, 0, -31,
                0, 0, 0, 1, 0
        });        

        return cm;
    }
 
    public ColorMatrix crossProcessMatrix() {
        // The fourth row also changes alpha from the colour: alpha = -0.03R + 0.05G - 0.02B +
        // 0.999A + 1.
        ColorMatrix cm = new ColorMatrix(new float[]
        {
                1.308f, -.062f, -.062f, 0, 0,
                -.122f, 1.378f, -.122f, 0, 0,
                -.016f, -.016f, 1.483f, 0, 0,
                -.03f, .05f, -.02f, .999f, 1.0f
        });        
        
        return cm;
    }
}
