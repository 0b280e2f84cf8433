package com.brironix.enjoyphoto;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Every entry must be a PhotoRect or the cast in drawEffects throws; effects are applied in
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
			PhotoRect rect = (PhotoRect)effectIterator.next();
			rect.clearArea( canvas, isMoving );
		}
	}
	
	public void addEffect( PhotoRect rect )
	{
		effects.add( rect );
	}
	
}
