/*
 * Draws a decorative frame around a bitmap. addBorder makes a canvas 12 px larger each way, lets
 * drawFrame paint the frame from the corner and edge bitmaps, then draws the source at (6,6) on
 * top. Type 0, which addBorder sets, tiles the edge bitmap along each side and stamps the corner
 * bitmap, rotated, into each corner. Type 1 draws four lines with a repeating shader. Both bitmaps
 * must be set first, and release recycles them.
 */
package com.brironix.enjoyphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint.Style;
import android.graphics.Shader.TileMode;

public class BorderFrame {
	/**
	 * Output size, set by addBorder; every draw method measures from it.
	 */
	private int width;
	private int height;
	private BitmapShader cornerShader;
	private Bitmap cornerBitmap;
	private Matrix cornerMatrix=null;
	private Brush cornerPaint;
	private BitmapShader edgeShader;
	private Bitmap edgeBitmap;
	private Matrix edgeMatrix=null;
	private Brush edgePaint;
	private Context context;
	/**
	 * When true, edge tiling stops at the fixed 966 minus the corner size instead of at width or
	 * height.
	 */
	private boolean wide=false;
	public BorderFrame( Context context )
	{
		this.context = context;
		
	}
	private void placeCornerShader(float x,float y)
	{
		cornerMatrix.setTranslate( x, y );
		cornerShader.setLocalMatrix(cornerMatrix);
		cornerPaint.setShader( cornerShader );
	}
	
	/**
	 * initPaints must run first, because it creates the paints and matrices the draw methods use.
	 * A frameType other than 0 or 1 draws nothing.
	 */
	private void drawFrame( Canvas canvas )
	{
		initPaints();
		if ( frameType == 0 )
		drawCorners( canvas );
		else if( frameType == 1 )
			drawCrossLines( canvas );
	}
	
	/**
	 * Tiles while x is below right minus 6, stepping by the edge width. A tile that overruns right
	 * is drawn to right plus 12, under the corners painted later. Example: width 212, corner 40
	 * and edge 30 give right 172 and tiles at 40, 70, 100, 130 and 160, the last drawn to 184.
	 * gravity turns each tile 180 degrees for the bottom edge.
	 */
	private void drawHorizontalEdge( Canvas canvas, float startX, float startY, boolean gravity )
	{
		float sizeX = edgeBitmap.getWidth();
		float sizeY = edgeBitmap.getHeight();
		float borderSize = sizeX>sizeY ? sizeY:sizeX;
		edgePaint.setStrokeWidth( borderSize );
		edgeShader = new BitmapShader(edgeBitmap,TileMode.CLAMP,TileMode.CLAMP);
		float right = !wide?(width-cornerBitmap.getWidth()):966-cornerBitmap.getWidth();
		float x = startX;
		while( x < ( right-6 ) )
		{
			edgeMatrix.setTranslate( x, startY );
			if ( gravity )
				edgeMatrix.preRotate(180,sizeX/2,sizeY/2);		
			edgeShader.setLocalMatrix(edgeMatrix);
			edgePaint.setShader(edgeShader);
			float sizeLimiter = x+sizeX>right?right+12:x+sizeX;
			canvas.drawRect( x, startY,  sizeLimiter, startY+sizeY, edgePaint );
			x+=sizeX;
		}
	}
	
	/**
	 * Type 1 only sets stroke widths; its shader comes from initRepeatShader.
	 */
	private void initPaints()
	{
		cornerPaint = new Brush();
		cornerMatrix = new Matrix( );
		cornerPaint.setStyle(Style.FILL );
		edgePaint = new Brush();
		edgeMatrix = new Matrix();
		edgePaint.setStyle(Style.FILL );
		if ( frameType == 0 )
		{
			cornerPaint.setStrokeWidth( cornerBitmap.getHeight() );
			cornerShader = new BitmapShader(cornerBitmap,TileMode.CLAMP,TileMode.CLAMP);
		}
		else if ( frameType == 1 )
		{		
			cornerPaint.setStrokeWidth( edgeBitmap.getHeight() );
			edgePaint.setStrokeWidth( edgeBitmap.getHeight() );
		}
	}
	
	
	
	private void placeCornerRotated90(float x,float y)
	{
		cornerMatrix.setTranslate( x, y );
		cornerMatrix.preRotate(90,cornerBitmap.getWidth()/2.0f,cornerBitmap.getHeight()/2.0f);
		cornerShader.setLocalMatrix(cornerMatrix);
		cornerPaint.setShader( cornerShader );
	}
	
	/**
	 * Edges are drawn first so the corners, drawn after, cover the tile ends.
	 */
	private void drawCorners( Canvas canvas )
	{
		//Edge top
		drawHorizontalEdge( canvas, cornerBitmap.getWidth(), 0, false );
		//Edge bottom
		drawHorizontalEdge( canvas, cornerBitmap.getWidth(), height-edgeBitmap.getHeight(), true );
		//Edge left
		drawVerticalEdge( canvas, 0, cornerBitmap.getHeight(), true );
		//edge right
		drawVerticalEdge( canvas, width-edgeBitmap.getHeight(), cornerBitmap.getHeight(), false );
		//1.Left top corner
		placeCornerShader( 0, 0 );
		canvas.drawRect(0, 0, cornerBitmap.getWidth(), cornerBitmap.getHeight(), cornerPaint );	
		//2.Right top corner
		placeCornerRotated90( width-cornerBitmap.getWidth(), 0 );
		canvas.drawRect(width-cornerBitmap.getWidth(), 0, width, cornerBitmap.getHeight(), cornerPaint );
		//3.Right bottom corner
		placeCornerRotated180( width-cornerBitmap.getWidth(), height-cornerBitmap.getHeight() );
		canvas.drawRect(width-cornerBitmap.getWidth(), height-cornerBitmap.getHeight(), width, height, cornerPaint );
		//4.Left bottom corner
		placeCornerRotated270( 0, height-cornerBitmap.getHeight() );
		canvas.drawRect(0, height-cornerBitmap.getHeight(), cornerBitmap.getWidth(), height, cornerPaint );
	}
	
	
	private void drawVerticalEdge( Canvas canvas, float startX, float startY, boolean gravity )
	{
		float sizeX = edgeBitmap.getWidth();
		float sizeY = edgeBitmap.getHeight();
		float borderSize = sizeX>sizeY ? sizeY:sizeX;
		edgePaint.setStrokeWidth( borderSize );
		edgeShader = new BitmapShader(edgeBitmap,TileMode.CLAMP,TileMode.CLAMP);
		float y = startY;		
		float bottom = !wide?(height-cornerBitmap.getHeight()):966-cornerBitmap.getHeight();
		while( y < (bottom-6) )
		{			
			// Turning the tile about its centre shifts its box by (sizeX-sizeY)/2, and this offset
			// undoes that. A 30x10 tile turned 90 degrees spans x 10..20 and y -10..20, so
			// (startX-10, y+10) places it at startX..startX+10, y..y+30.
			edgeMatrix.setTranslate( startX-(sizeX-sizeY)/2, y+((sizeX-sizeY)/2)  );
			if ( gravity )
			edgeMatrix.preRotate(-90,sizeX/2,sizeY/2);
			else
			edgeMatrix.preRotate(90,sizeX/2,sizeY/2);
			edgeShader.setLocalMatrix(edgeMatrix);
			edgePaint.setShader(edgeShader);
			float sizeLimiter = y+sizeX>bottom?bottom+12:y+sizeX;
			canvas.drawRect( startX, y,  startX+sizeY, sizeLimiter, edgePaint );
			y+=sizeX;
		}
		
		
	}
	
	/**
	 * No local matrix is set, so the REPEAT tiles line up with the canvas origin.
	 */
	private void initRepeatShader()
	{
		cornerPaint.setStrokeWidth( edgeBitmap.getHeight() );
		cornerShader = new BitmapShader(edgeBitmap,TileMode.REPEAT,TileMode.REPEAT);
		cornerPaint.setShader( cornerShader );
	}
	
	
	private void placeCornerRotated180(float x,float y)
	{
		cornerMatrix.setTranslate( x, y );
		cornerMatrix.preRotate(180,cornerBitmap.getWidth()/2.0f,cornerBitmap.getHeight()/2.0f);
		cornerShader.setLocalMatrix(cornerMatrix);
		cornerPaint.setShader( cornerShader );
	}
	
	private int frameType;
	
	/**
	 * Horizontal lines sit half the edge height in from top and bottom, and vertical ones half the
	 * edge width in from the sides. Every stroke is one edge height wide, and the vertical lines
	 * span only between the horizontal strips.
	 */
	private void drawCrossLines( Canvas canvas )
	{
		initRepeatShader();
		
		//Top line
		canvas.drawLine( 0, edgeBitmap.getHeight()/2.0f, width+edgeBitmap.getWidth()/2.0f,edgeBitmap.getHeight()/2.0f, cornerPaint );
		//Bottom line
		canvas.drawLine( 0, height-edgeBitmap.getHeight()/2.0f, width+edgeBitmap.getWidth()/2.0f,height-edgeBitmap.getHeight()/2.0f, cornerPaint );
		initCenterShader();
		//left now vertical line
		canvas.drawLine( edgeBitmap.getWidth()/2.0f, edgeBitmap.getHeight(), edgeBitmap.getWidth()/2.0f,height-edgeBitmap.getHeight(), cornerPaint );
		//Right now vertical line
		canvas.drawLine( width-edgeBitmap.getWidth()/2.0f, edgeBitmap.getHeight(), width-edgeBitmap.getWidth()/2.0f,height-edgeBitmap.getHeight(), cornerPaint );
		
	}
	
	private void initCenterShader()
	{
		cornerPaint.setStrokeWidth( edgeBitmap.getHeight() );
		// cornerMatrix is still the identity from initPaints here, so this is a plain 90-degree
		// turn about the bitmap's centre.
		cornerMatrix.preRotate(90,edgeBitmap.getWidth()/2,edgeBitmap.getHeight()/2);
		cornerShader.setLocalMatrix(cornerMatrix);
		cornerPaint.setShader( cornerShader );
	}
	
	private void placeCornerRotated270(float x,float y)
	{
		cornerMatrix.setTranslate( x, y );
		cornerMatrix.preRotate(270,cornerBitmap.getWidth()/2.0f,cornerBitmap.getHeight()/2.0f);
		cornerShader.setLocalMatrix(cornerMatrix);
		cornerPaint.setShader( cornerShader );
	}
	
	/**
	 * setCornerBitmap and setEdgeBitmap must be called again before the next addBorder, which
	 * dereferences both.
	 */
	public void release()
	{
		cornerShader = null;
		cornerMatrix = null;
		edgeMatrix = null;
		cornerPaint = null;
		frameType = -1;
		if ( cornerBitmap!=null )
			{
				cornerBitmap.recycle();
				cornerBitmap = null;
			}
		if ( edgeBitmap != null )
		{
			edgeBitmap.recycle();
			edgeBitmap=null;
		}
		System.gc();
	}
	
	
	
	public void setCornerBitmap( Bitmap bitmap )
	{
		this.cornerBitmap = bitmap;
	}
	
	public void setWide( boolean value )
	{
		this.wide = value;
	}
	
	public void setEdgeBitmap( Bitmap bitmap )
	{
		this.edgeBitmap = bitmap;
	}
	
	/**
	 * The source is recycled, so callers keep only the returned bitmap. The frame is drawn first,
	 * so the source hides all of it except the outer 6 px. A 200x100 input gives a 212x112 result.
	 */
	public Bitmap addBorder( Bitmap bmp )
	{
		// 6px frame on every side of the source image
		Bitmap bitmap = Bitmap.createBitmap(bmp.getWidth()+12,bmp.getHeight()+12,Config.ARGB_8888);
		Canvas canvas = new Canvas( bitmap );
		width = bmp.getWidth()+12;
		height = bmp.getHeight()+12;
		frameType = 0;
		Brush painter = new Brush();		
		drawFrame( canvas );
		canvas.drawBitmap( bmp,6,6, painter );
		bmp.recycle();
		return bitmap;
	}
	
}
