/*
 * Receives a broadcast and reads its integer "level" extra, which defaults to 0 when absent;
 * parent keeps the renderer passed in.
 */
package app.settings.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatteryReceiver extends BroadcastReceiver 
{
	public final StarfieldRenderer parent;
	
	public BatteryReceiver(StarfieldRenderer renderer)
	{
		parent = renderer;
	}
	
    @Override 
    public void onReceive(Context context, Intent intent) 
    {
    	int rawlevel = intent.getIntExtra("level", 0);
    }
}
