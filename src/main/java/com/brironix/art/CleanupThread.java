/*
 * Deletes each effect's stored result on a background thread, one per thumbnail position, then
 * empties and drops the activity's thumbnail table and resets the shared package name.
 */
package com.brironix.art;

import com.brironix.effect.EffectFileRemover;
import com.brironix.enjoyphoto.AppConfig;

class CleanupThread extends Thread
{

	final Art art;

	CleanupThread(Art art)
	{
		super();
		this.art = art;
	}

	@Override
	public void run()
	{
		try
		{		
			int count = art.thumbnails.size();
			EffectFileRemover remover = new EffectFileRemover(art);
			// remove the stored result of every effect
			for(int i=0; i < count; i++){
				// Rewrites AppConfig.packageName, which is the name removed next; e.g. i = 2
				// removes effect_ + package + _2.
				art.setEffectId(i);			
				remover.removeFile(AppConfig.packageName);
			}
					
			art.thumbnails.clear();	
			art.thumbnails = null;			
			
			AppConfig.packageName = "com.brironix.enjoyphoto";		
			sleep(50);
		}
		catch (final InterruptedException e)
		{
			e.printStackTrace();
		}
		catch (Exception e){}
		
	
	}

	
}
