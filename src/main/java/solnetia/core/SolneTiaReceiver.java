/*
 * Broadcast receiver that recreates the ongoing profile notification without the main screen, but
 * only when autostart is enabled in ProfileManager. It hands the received Context to
 * ProfileManager first. It then builds the notification manager and the tap intent that
 * setTaskTray needs before calling it. When autostart is off, nothing is set up or shown.
 */
package solnetia.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SolneTiaReceiver extends BroadcastReceiver
{
	private Context context;
	private NotificationManager mNotificationManager;
	private PendingIntent pendingIntent;

	@Override
	public void onReceive( Context context, Intent intent )
	{
		this.context = context;

		ProfileManager.activity = context;
		ProfileManager profileManager = ProfileManager.instance();

		if( profileManager.getAutoStart() )
		{
			mNotificationManager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
			Intent notificationIntent = new Intent( context, SolneTiaActivity.class );
			pendingIntent = PendingIntent.getActivity( context, 0, notificationIntent, 0 );

			setTaskTray( ProfileManager.instance().getActiveProfileIndex() );
		}
	}
	
	/**
	 * Matches the activity's setTaskTray: the same notification id 0, so each replaces the other's
	 * notification, and cancelAll when notifications are off.
	 */
	private void setTaskTray( int profile )
	{
		boolean notifications = ProfileManager.instance().getNotificationsEnabled();
		if( notifications )
		{
			int icon = ProfileManager.instance().getProfileIconFor( profile );
			CharSequence profileName = ProfileManager.instance().getProfileNameFor( profile );
			Notification notification = new Notification( icon, profileName, System.currentTimeMillis() );
			String TITLE = "Volume Rocker";
			String MESSAGE =  profileName + " Preset Currently Selected";
			notification.setLatestEventInfo(context, TITLE, MESSAGE, pendingIntent );
			notification.flags = Notification.FLAG_NO_CLEAR;
			mNotificationManager.notify( 0, notification );
		}
		else
		{
			mNotificationManager.cancelAll();
		}
	}
}
