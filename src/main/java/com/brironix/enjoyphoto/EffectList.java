package com.brironix.enjoyphoto;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Every entry must be a FrameRect or the cast in drawEffects throws; effects are applied in
 * insertion order.
 */
public class EffectList {
	public EffectList()
	{
		effects = new ArrayList();
	}

	public ArrayList effects;
	
	public void drawEffects(  Canvas canvas,boolean isMoving  )
	{
		Iterator effectIterator = effects.iterator();
		while( effectIterator.hasNext() )
		{
			FrameRect rect = (FrameRect)effectIterator.next();
			rect.clearArea( canvas, isMoving );
		}
	}
	
	public void addEffect( FrameRect rect )
	{
		effects.add( rect );
	}
	
}
