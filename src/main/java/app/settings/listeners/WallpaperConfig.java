/*
 * Keeps the wallpaper's settings and app status in a bundled SQLite file, and may post a rating
 * notification when constructed. The constructor first sets databasePath from the context. It then
 * lets the inner DatabaseHelper rebuild the file from numbered asset chunks when the file will not
 * open or lacks its two tables, and reads infotable into info and row 1 of presetstable into
 * preset. When info shows more than three startups and rated equal to zero, it builds a
 * notification with Notification.Builder, picking builder calls and the build path by SDK level.
 * Each load and save method opens the shared database field itself and closes it before returning
 * normally.
 */
package app.settings.listeners;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lanritec.gyroscope.starfield.R;
import com.lanritec.widgets.NotificationReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WallpaperConfig {

	/**
	 * Shared by openDatabase, the constructor's check and DatabaseHelper, which passes it to
	 * SQLiteOpenHelper as the file name.
	 */
	public static String databaseName = "appdata.db";
	/**
	 * Each constructor call overwrites this with the real parent folder plus a trailing slash, so
	 * databasePath + databaseName forms a full file path.
	 */
	public static String databasePath = "/data/data/" + "com.example.gyroscope.starfield" + "/databases/";
	/**
	 * Set by openDatabase and closed again at the end of every load and save, so between calls it
	 * holds a closed handle, or null before the first open.
	 */
	public SQLiteDatabase database;
	public Context context;
    
	/**
	 * Filled from row 1 in the constructor; savePreset writes its fields back.
	 */
	public StarfieldSettings preset;
	/**
	 * Assigned inside loadInfo as well as from its return value; read by the startup check and by
	 * saveInfo.
	 */
	public AppStatus info;
	
	/**
	 * The order matters: the path must be set before DatabaseHelper checks or copies the file, and
	 * info must be read before the startup test at the end.
	 */
	public WallpaperConfig(Context c){
		this.context = c;
		// If getDatabasePath returns ".../databases/appdata.db", its parent gives ".../databases",
		// stored as ".../databases/".
		databasePath = c.getDatabasePath(databaseName).getParent() + "/";

		DatabaseHelper myDbHelper = new DatabaseHelper(context);
 
		try {
			// An IOException while copying the assets becomes an Error, so construction stops
			// instead of running on a partial file.
			myDbHelper.prepareDatabase();
 
			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw new Error("Unable to create database");
				}
		try {
		    // A read-only open that is closed at once; it only proves the file opens, and an
		    // SQLException from it is rethrown and fails the constructor.
		    myDbHelper.database = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		    myDbHelper.database.close();
		    myDbHelper.close();
		} catch(SQLException sqle) {
				throw sqle;
		}

		// loadInfo leaves info unchanged when infotable has no rows; at this point that value is
		// null.
		info = loadInfo();
		
		// preset is still null here, so loadPreset returns null when no row has id 1.
		preset = loadPreset(1);
		// loadPreset only returns the row it reads, so preset keeps row 1 even when a row with id 2
		// exists.
		loadPreset(2);
		
		// Set whether or not a notification follows.
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// For example, startups 4 and rated 0 posts the notification; startups 3, or any non-zero
		// rated, skips the whole block.
		if(info.startups>3 && info.rated==0){
			// FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent, so
			// "count" carries the current startup number as a string.
			PendingIntent activity = PendingIntent.getActivity(c, 0, new Intent(c, NotificationReceiver.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("count", ""+info.startups).putExtra("type", "rate"), PendingIntent.FLAG_UPDATE_CURRENT);
		
			// From API 26 a notification needs a channel; this id must match the one given to the
			// builder at 124.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
								
				String CHANNEL_ID = "my_channel_01";// The id of the channel. 
				CharSequence name = "my_channel";// The user-visible name of the channel.
				int importance = NotificationManager.IMPORTANCE_LOW;
				
				NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
				mChannel.setDescription("HyperColor Rating Channel");
				mChannel.enableLights(true);
				mChannel.setLightColor(Color.RED);
				mChannel.enableVibration(true);
				// Android reads this array as alternating off and on durations in milliseconds,
				// starting with a delay.
				mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
				mChannel.setShowBadge(false);
				notificationManager.createNotificationChannel(mChannel);
			}
			
			List<a.b.c.a.a_2> actions = new ArrayList<a.b.c.a.a_2>();
			List<a.b.c.a.a_2> wearActions = new ArrayList<a.b.c.a.a_2>();
			
			// A bare Notification used only as a holder of field values; only when, icon,
			// audioStreamType and flags are set, and the rest keep their defaults when copied into
			// the builder below.
			Notification notification01 = new Notification();
	        notification01.when = System.currentTimeMillis();
			// -1 is Notification.STREAM_DEFAULT; it is passed to setSound only below API 21.
			notification01.audioStreamType = -1;
			ArrayList<String> people = new ArrayList<String>();
			notification01.icon = R.drawable.notification_icon;
			Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
			// Below API 27 the large icon is scaled down to fit the compat maximum size; newer
			// levels pass it unchanged.
			if (largeIcon != null && Build.VERSION.SDK_INT < 27) {

				Resources resources = context.getResources();
				int largeIconWidth = resources.getDimensionPixelSize(a.b.a.b_2.compat_notification_large_icon_max_width);
				int largeIconHeight = resources.getDimensionPixelSize(a.b.a.b_2.compat_notification_large_icon_max_height);
				if (largeIcon.getWidth() > largeIconWidth || largeIcon.getHeight() > largeIconHeight) {
					// The smaller ratio keeps the aspect: a 256x128 icon with 64x64 limits gives
					// min(0.25, 0.5) = 0.25. Math.max(1, ...) avoids dividing by zero for an empty
					// bitmap.
					double shrinkFactor = Math.min((double)largeIconWidth / (double)Math.max(1, largeIcon.getWidth()), (double)largeIconHeight / (double)Math.max(1, largeIcon.getHeight()));
					// The 256x128 example becomes ceil(64.0) by ceil(32.0) = 64x32; rounding up
					// keeps a positive side from reaching zero.
					largeIcon = Bitmap.createScaledBitmap(largeIcon, (int)Math.ceil((double)largeIcon.getWidth() * shrinkFactor), (int)Math.ceil((double)largeIcon.getHeight() * shrinkFactor), true);
				}
			}
			
			CharSequence contentTitle = a.b.c.a.b_2.a("Starfield Rating");
			CharSequence contentText = a.b.c.a.b_2.a("Please Rate our App");

            // Read back at 137 through setAutoCancel, so a tap dismisses the notification.
            notification01.flags |= Notification.FLAG_AUTO_CANCEL;

			List<Bundle> parcelablesForExtender = new ArrayList<Bundle>();
			Bundle extras = new Bundle();
			
			
			// The channel constructor exists only from API 26; older levels use the plain
			// constructor.
			Notification.Builder builder;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
				builder = new Notification.Builder(c, "my_channel_01");
			}
			else builder = new Notification.Builder(c);

			
			builder.setWhen(notification01.when)
			.setSmallIcon(notification01.icon, notification01.iconLevel)
			.setContent(notification01.contentView)
			.setTicker(notification01.tickerText, null)
			.setVibrate(notification01.vibrate)
			.setLights(notification01.ledARGB, notification01.ledOnMS, notification01.ledOffMS)
			.setOngoing((notification01.flags & Notification.FLAG_ONGOING_EVENT) != 0)
			.setOnlyAlertOnce((notification01.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
			.setAutoCancel((notification01.flags & Notification.FLAG_AUTO_CANCEL) != 0)
			.setDefaults(notification01.defaults)
			.setContentTitle(contentTitle)
			.setContentText(contentText)
			.setContentInfo(null)
			.setContentIntent(activity)
			.setDeleteIntent(notification01.deleteIntent)
			.setFullScreenIntent(null, (notification01.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
			.setLargeIcon(largeIcon)
			.setNumber(0)
			.setProgress(0, 0, false);
			// Below API 21 sound is set with a stream type; from 21 it is set with audioAttributes
			// at 213.
			if (Build.VERSION.SDK_INT < 21) {
				builder.setSound(notification01.sound, notification01.audioStreamType);
			}

			if (Build.VERSION.SDK_INT >= 16) {
				builder.setSubText(null)
				.setUsesChronometer(false)
				.setPriority(0);
				// From API 20 each action becomes a framework Action; on 16 to 19 it is turned
				// into a Bundle and collected for the actionExtras array added at 331 or 355.
				for(a.b.c.a.a_2 action : actions){
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH){
						Notification.Action.Builder actionBuilder = new Notification.Action.Builder(action.g, action.h,  action.i);
						RemoteInput[] remoteInputs = null;
						if(action.b != null){
							remoteInputs = new RemoteInput[action.b.length];
							if (action.b.length > 0) {
								a.b.c.a.d in = action.b[0];
								// remote inputs cannot be converted here; this fails with a NullPointerException
								throw null;
							}
							for(RemoteInput remoteInput :  remoteInputs) {
								actionBuilder.addRemoteInput(remoteInput);
							}
						}
						Bundle actionExtras;
						if (action.a != null) {
							actionExtras = new Bundle(action.a);
						} else {
							actionExtras = new Bundle();
						}
						// Values are stored under the support keys in the action's extras, and
						// also set on the builder only where the platform has the setter: N for
						// generated replies, P for semantic actions.
						actionExtras.putBoolean("android.support.allowGeneratedReplies", action.d);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							actionBuilder.setAllowGeneratedReplies(action.d);
						}
						actionExtras.putInt("android.support.action.semanticAction", action.f);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
							actionBuilder.setSemanticAction(action.f);
						}
						actionExtras.putBoolean("android.support.action.showsUserInterface", action.a());
						actionBuilder.addExtras(actionExtras);
						builder.addAction(actionBuilder.build());

					}
					else if (Build.VERSION.SDK_INT >= 16) {
						parcelablesForExtender.add(a.b.c.a.c_2.a(builder, action));
					}
				}
			}
			// setShowWhen(true) makes the shown time come from when, set at 97.
			if (Build.VERSION.SDK_INT >= 19) {
				builder.setShowWhen(true);
				// Before API 21 people go into extras as EXTRA_PEOPLE; from 21 they are added one
				// by one at 214.
				if (Build.VERSION.SDK_INT < 21 && people != null && !people.isEmpty()) {
					extras.putStringArray(Notification.EXTRA_PEOPLE, people.toArray(new String[people.size()]));
				}
			}
			if (Build.VERSION.SDK_INT >= 20) {
				builder.setLocalOnly(false)
				.setGroup(null)
				.setGroupSummary(false)
				.setSortKey(null);
			}
			Bundle allExtras = null;
			if (Build.VERSION.SDK_INT >= 21) {
				builder.setCategory(null)
				.setColor(Color.TRANSPARENT)
				.setVisibility(0)
				.setPublicVersion(null)
				.setSound(notification01.sound, notification01.audioAttributes);
				for (String person : people) {
					builder.addPerson(person);
				}
				// Each wear action's Bundle is stored under its index as a string key ("0", "1",
				// ...) inside "invisible_actions" in the car extensions Bundle.
				if (wearActions.size() > 0) {
					allExtras = new Bundle();
					Bundle carExtras = allExtras.getBundle("android.car.EXTENSIONS");
					if (carExtras == null) {
						carExtras = new Bundle();
					}
					Bundle actionExtrasMap = new Bundle();
					for (int i = 0; i < wearActions.size(); i++) {
						actionExtrasMap.putBundle(Integer.toString(i), a.b.c.a.c_2.a(wearActions.get(i)));
					}
					carExtras.putBundle("invisible_actions", actionExtrasMap);
					if (allExtras == null) {
						allExtras = new Bundle();
					}
					allExtras.putBundle("android.car.EXTENSIONS", carExtras);
					extras.putBundle("android.car.EXTENSIONS", carExtras);
				}
			}
			// On API 24 and above the builder takes allExtras, which is null unless the car
			// extensions were built, while the 20 to 23 paths use extras instead.
			if (Build.VERSION.SDK_INT >= 24) {
				builder.setExtras(allExtras)
				.setRemoteInputHistory((CharSequence[]) null);
			}
			if (Build.VERSION.SDK_INT >= 26) {
				builder.setBadgeIconType(0)
				.setShortcutId(null)
				.setTimeoutAfter(0L)
				.setGroupAlertBehavior(0);
				// The literal is non-empty, so on API 26+ sound, defaults, lights and vibration
				// are cleared on the builder and the channel's settings apply.
				if (!TextUtils.isEmpty("my_channel_01")) {
					builder.setSound(null)
					.setDefaults(0)
					.setLights(0, 0, 0)
					.setVibrate(null);
				}
			}
			// The build path depends on SDK level: 20 to 23 set extras before building, 19 also
			// adds the action extras array, 16 to 18 merge extras after building, and below 16
			// getNotification is used.
			Notification not = null;
			if(Build.VERSION.SDK_INT >= 26) not = builder.build();
			else if(Build.VERSION.SDK_INT >= 24){not = builder.build();
				if (0 != 0) {
					if (not.getGroup() != null && (not.flags & Notification.FLAG_GROUP_SUMMARY) != 0
							&& 0 == 2) {
						not.sound = null;
						not.vibrate = null;
						not.defaults &= ~Notification.DEFAULT_SOUND;
						not.defaults &= ~Notification.DEFAULT_VIBRATE;
					}
					if (not.getGroup() != null && (not.flags & Notification.FLAG_GROUP_SUMMARY) == 0
							&& 0 == 1) {
						not.sound = null;
						not.vibrate = null;
						not.defaults &= ~Notification.DEFAULT_SOUND;
						not.defaults &= ~Notification.DEFAULT_VIBRATE;
					}
				}

			}
			else if(Build.VERSION.SDK_INT >= 21){
				builder.setExtras(extras);
				not = builder.build();
				if (0 != 0) {
					not.contentView = null;
				}
				if (0 != 0) {
					not.bigContentView = null;
				}
				if (0 != 0) {
					not.headsUpContentView = null;
				}
				if (0 != 0) {
					if (not.getGroup() != null && (not.flags & Notification.FLAG_GROUP_SUMMARY) != 0
							&& 0 == 2) {
						not.sound = null;
						not.vibrate = null;
						not.defaults &= ~Notification.DEFAULT_SOUND;
						not.defaults &= ~Notification.DEFAULT_VIBRATE;
					}
					if (not.getGroup() != null && (not.flags & Notification.FLAG_GROUP_SUMMARY) == 0
							&& 0 == 1) {
						not.sound = null;
						not.vibrate = null;
						not.defaults &= ~Notification.DEFAULT_SOUND;
						not.defaults &= ~Notification.DEFAULT_VIBRATE;
					}
				}
			}
			else if(Build.VERSION.SDK_INT >= 20){
				builder.setExtras(extras);
				not = builder.build();
				if (0 != 0) {
					not.contentView = null;
				}
				if (0 != 0) {
					not.bigContentView = null;
				}
				if (0 != 0) {
					if (not.getGroup() != null && (not.flags & Notification.FLAG_GROUP_SUMMARY) != 0
							&& 0 == 2) {
						not.sound = null;
						not.vibrate = null;
						not.defaults &= ~Notification.DEFAULT_SOUND;
						not.defaults &= ~Notification.DEFAULT_VIBRATE;
					}
					if (not.getGroup() != null && (not.flags & Notification.FLAG_GROUP_SUMMARY) == 0
							&& 0 == 1) {
						not.sound = null;
						not.vibrate = null;
						not.defaults &= ~Notification.DEFAULT_SOUND;
						not.defaults &= ~Notification.DEFAULT_VIBRATE;
					}
				}

			}
			else if(Build.VERSION.SDK_INT >= 19){
				SparseArray<Bundle> actionExtrasMap = a.b.c.a.c_2.a(parcelablesForExtender);
				if (actionExtrasMap != null) {
					extras.putSparseParcelableArray("android.support.actionExtras", actionExtrasMap);
				}
				builder.setExtras(extras);
				not = builder.build();
				if (0 != 0) {
					not.contentView = null;
				}
				if (0 != 0) {
					not.bigContentView = null;
				}

			}
			else if(Build.VERSION.SDK_INT >= 16){
				not = builder.build();
				Bundle bundle = a.b.b.a.e.a(not);
				// Keys already in the built notification's extras win; for example, if both
				// Bundles hold "android.title", the built value is kept and only the other keys
				// are added.
				Bundle mergeBundle = new Bundle(extras);
				for (String key : extras.keySet()) {
					if (bundle.containsKey(key)) {
						mergeBundle.remove(key);
					}
				}
				bundle.putAll(mergeBundle);
				SparseArray<Bundle> actionExtrasMap = a.b.c.a.c_2.a(parcelablesForExtender);
				if (actionExtrasMap != null) {
					a.b.b.a.e.a(not).putSparseParcelableArray("android.support.actionExtras", actionExtrasMap);
				}
				if (0 != 0) {
					not.contentView = null;
				}
				if (0 != 0) {
					not.bigContentView = null;
				}

			}
			else not = builder.getNotification();

			// A fixed id, so posting again replaces the earlier rating notification instead of
			// adding a second one.
			notificationManager.notify(1978, not);

		}
	}

	/**
	 * Opens read-write, since OPEN_READONLY is not given. Any exception is swallowed and database
	 * keeps its previous value, so the next rawQuery runs on that.
	 */
	public void openDatabase() {
		try {
			database = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (Exception e) {
		}
	}

	/**
	 * The 25 selected columns and the cursor indices 0 to 24 must stay in the same order; adding a
	 * column means changing both the SELECT and the constructor call.
	 */
	public StarfieldSettings loadPreset(int id){
		openDatabase();
			String sql = "SELECT ";
			sql += "default_speed, ";
			sql += "stars_count, ";
			sql += "stars_size, ";
			sql += "stars_type, ";
			sql += "stars_color_r, ";
			sql += "stars_color_g, ";
			sql += "stars_color_b, ";
			sql += "stars_trail_color_r, ";
			sql += "stars_trail_color_g, ";
			sql += "stars_trail_color_b, ";
			sql += "stars_trail_size, ";
			sql += "stars_glow_color_r, ";
			sql += "stars_glow_color_g, ";
			sql += "stars_glow_color_b, ";
			sql += "background_stars_count, ";
			sql += "background_stars_size, ";
			sql += "background_stars_color_r, ";
			sql += "background_stars_color_g, ";
			sql += "background_stars_color_b, ";
			sql += "glow_res, ";
			sql += "glow_power, ";
			sql += "gyro, ";
			sql += "swype, ";
			sql += "smoothing, ";									
			sql += "delay ";

			sql += "from presetstable WHERE id='"+id+"'";

			Cursor cursor = database.rawQuery(sql, null);
			// On an empty result, moveToFirst leaves isAfterLast true, so the loop body never
			// runs.
			cursor.moveToFirst();
			// If several rows match, the last one wins. If none match, preset is returned
			// unchanged. The preset field itself is left as it is.
			StarfieldSettings loaded = preset;
			while (!cursor.isAfterLast()) {
				// The first argument is 1 whatever id was asked for.
				loaded = new StarfieldSettings(1,
						cursor.getFloat(0),
						cursor.getFloat(1),
						cursor.getFloat(2),
						cursor.getFloat(3),
						cursor.getFloat(4),
						cursor.getFloat(5),
						cursor.getFloat(6),
						cursor.getFloat(7),
						cursor.getFloat(8),
						cursor.getFloat(9),
						cursor.getFloat(10),
						cursor.getFloat(11),
						cursor.getFloat(12),
						cursor.getFloat(13),
						cursor.getFloat(14),
						cursor.getFloat(15),
						cursor.getFloat(16),
						cursor.getFloat(17),
						cursor.getFloat(18),
						cursor.getFloat(19),
						cursor.getFloat(20),
						cursor.getFloat(21),
						cursor.getFloat(22),
						cursor.getFloat(23),
						cursor.getFloat(24));
				
					cursor.moveToNext();
			}
  		   
		    cursor.close();
			database.close();
			return loaded;
	}

	
	
	/**
	 * This always writes to row 1, whichever id was loaded.
	 */
	public void savePreset(){
		openDatabase();
		// Each value is written as the quoted string form of its field, for example '0.5' for a
		// float of 0.5.
		String sql = "UPDATE presetstable SET ";
		sql +=  "default_speed = '"+preset.defaultSpeed+"',";
		sql +=  "stars_count = '"+preset.starsCount+"',";
		sql +=  "stars_size = '"+preset.starsSize+"',";
		sql +=  "stars_type = '"+preset.starsType+"',";
		sql +=  "stars_color_r = '"+preset.starsColorR+"',";
		sql +=  "stars_color_g = '"+preset.starsColorG+"',";
		sql +=  "stars_color_b = '"+preset.starsColorB+"',";
		sql +=  "stars_trail_color_r = '"+preset.starsTrailColorR+"',";
		sql +=  "stars_trail_color_g = '"+preset.starsTrailColorG+"',";
		sql +=  "stars_trail_color_b = '"+preset.starsTrailColorB+"',";
		sql += "stars_trail_size    = '"+preset.starsTrailSize+"',";
		sql += "stars_glow_color_r = '"+preset.starsGlowColorR+"',";
		sql += "stars_glow_color_g = '"+preset.starsGlowColorG+"',";
		sql += "stars_glow_color_b = '"+preset.starsGlowColorB+"',";
		sql += "background_stars_count = '"+preset.backgroundStarsCount+"',";
		sql += "background_stars_size  = '"+preset.backgroundStarsSize+"',";
		sql += "background_stars_color_r = '"+preset.backgroundStarsColorR+"',";
		sql += "background_stars_color_g = '"+preset.backgroundStarsColorG+"',";
		sql += "background_stars_color_b = '"+preset.backgroundStarsColorB+"',";
		sql += "glow_res = '"+preset.glowRes+"',";
		sql += "glow_power = '"+preset.glowPower+"',";
		sql += "gyro = '"+preset.gyro+"',";
		sql += "swype ='"+preset.swype+"', ";									
		sql += "smoothing ='"+preset.sensorSmoothing+"', ";
		sql += "delay ='"+preset.sensorDelay+"' ";
		sql += "WHERE id=1";
			// rawQuery runs its statement when the cursor is first moved, so moveToFirst is what
			// applies the UPDATE; it returns no rows to walk.
			Cursor cursor = database.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				cursor.moveToNext();
			}
		    cursor.close();
		   database.close();
	}

	/**
	 * Reads four int columns of every infotable row in column order; the last row is what ends up
	 * in info and is returned.
	 */
	public AppStatus loadInfo(){
		openDatabase();
			String sql = "SELECT * from infotable";
			Cursor cursor = database.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				info = new AppStatus(
						cursor.getInt(0),
						cursor.getInt(1),
						cursor.getInt(2),
						cursor.getInt(3)
						);
						
				cursor.moveToNext();
			}
		    cursor.close();
			 database.close();
			
			
			return info;
	}

	/**
	 * Set in the constructor before the startup check.
	 */
	public NotificationManager notificationManager;

	/**
	 * Writes three of the AppStatus values, taken from info, to row 1 of infotable.
	 */
	public void saveInfo() {
		openDatabase();
			String sql = "UPDATE infotable SET ";
			sql += "rated = '" + info.rated + "', ";
			sql += "startups = '" + info.startups + "', ";
			sql += "isDemo = '" + info.isDemo + "' ";

			sql += "WHERE id=1";

			Cursor cursor = database.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				cursor.moveToNext();
			}
		    cursor.close();
			database.close();
	}

    /**
     * An inner class, so it reads the outer databasePath and databaseName and reaches the outer
     * context in copyAsset and copyAssetTree.
     */
    public class DatabaseHelper extends SQLiteOpenHelper{
    	 
        public SQLiteDatabase database; 
        public final Context context; 
 
        public DatabaseHelper(Context context) { 
 
        	// Version 1 with empty onCreate and onUpgrade, so the schema and data come only from
        	// the asset copy.
        	super(context, databaseName, null, 1); 
            this.context = context; 
        }	
  
      // when the database cannot be opened or lacks its tables, it is rebuilt from the assets
      // dataBase0, dataBase1, ...
      public void prepareDatabase() throws IOException {

  		boolean dbExist = false;
  		int settingsTables = 0;
  		SQLiteDatabase checkDB = null;
				try {
					// A missing or unreadable file throws here; the catch leaves checkDB null,
					// which forces a rebuild.
					checkDB = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
					try {
						String countQuery = "SELECT * FROM sqlite_master WHERE type='table';";
						Cursor cursor = checkDB.rawQuery(countQuery, null);
						cursor.moveToFirst();
						while (!cursor.isAfterLast()) {
							// column 1 of sqlite_master is the table's name
							if (cursor.getString(1).equals("presetstable") || cursor.getString(1).equals("infotable"))
								settingsTables++;
							cursor.moveToNext();
						}
						

					} catch (Exception e) {
					}

				} catch (Exception e) {
				}

  		   // The database counts as there only when it opened and holds both settings tables. An
  		   // empty or half-copied file, or a failed sqlite_master scan, leads to a rebuild.
  		   if (checkDB != null && settingsTables == 2) {
  			dbExist = true;
  		 }
				if (checkDB != null) {
					checkDB.close();
					checkDB = null;
				}
  
  		if (!dbExist) {
  
  			try {
  				// Opening through the helper creates the database file and its folder, so the
  				// FileOutputStream below can open the path.
  				this.getReadableDatabase().close();
  			} catch (Exception e) {
  			}
  
				String path = databasePath + databaseName;
				// Counts root assets whose names start with "dataBase" and then appends dataBase0
				// up to dataBase(n-1) in order; with three chunks they are written 0, 1, 2. The
				// names must run from 0 without gaps, or open throws and the IOException leaves
				// the method.
				String[] assets = context.getAssets().list("");
				int assetCounter = 0;
				for (int i = 0; i < assets.length; i++) {
					String s = assets[i];
					if (s.startsWith("dataBase")) {
						assetCounter++;
					}
				}
				FileOutputStream fout;
				// Truncates the file just created by the helper, so the chunks replace its
				// contents.
				fout = new FileOutputStream(path);
				for (int i = 0; i < assetCounter; i++) {
					InputStream fin = context.getAssets().open("dataBase" + i);
					byte[] buffer = new byte[1024];
					int size = -1;
					while ((size = fin.read(buffer)) > 0) {
						fout.write(buffer, 0, size);
					}
					fin.close();

				}
				fout.flush();
				fout.close();
				
				// The asset folder "data" is copied into the files directory only on this rebuild
				// path.
				copyAssetTree("data");
  		
  		} 
  
  }
 
	// the asset is written into the files directory under its whole path
	public final void copyAsset(String path) {
			AssetManager assetManager = WallpaperConfig.this.context.getAssets();
			try {
				InputStream in = assetManager.open(path);
				String destinationPath = WallpaperConfig.this.context.getFilesDir() + "/" + path;
				// The folders on the way were made by copyAssetTree, so each asset lands in its own
				// folder.
				FileOutputStream out = new FileOutputStream(destinationPath);

				byte[] buffer = new byte[1024];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				in.close();
				out.flush();
				out.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * AssetManager.list returns an empty array for a file, so such a path is copied as a file;
	 * otherwise its folder is made and each child is handled the same way, depth first.
	 */
	public final void copyAssetTree(String path) {

			AssetManager assets = WallpaperConfig.this.context.getAssets();
			String assetsList[];

			try {
				assetsList = assets.list(path);
				if (assetsList.length == 0) {
					copyAsset(path);

				} else {
					String dirPath = WallpaperConfig.this.context.getFilesDir() + "/" + path;
					File dir = new File(dirPath);
					if (!dir.exists()) {

						// mkdir makes one level only; the parent already exists because the walk
						// goes top down from the files directory.
						dir.mkdir();

					}
					for (int i = 0; i < assetsList.length; ++i) {

						copyAssetTree(path + '/' + assetsList[i]);

					}
				}

			} catch (IOException e) {
			}

	}
	
    /**
     * Left empty because the database file comes from the assets, not from SQL run here.
     */
    @Override 
	public void onCreate(SQLiteDatabase db) { 

	} 
 
	 @Override 
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	 } 


	/**
	 * Closes the handle kept in this helper's own database field before the helper's own close.
	 */
	@Override
	public synchronized void close() { 
		if(database != null)
			database.close(); 
		super.close(); 
	}
	
   }

}
