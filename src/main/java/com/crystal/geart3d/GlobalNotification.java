/*
 * Runs an Android started service that keeps a shared map of scheduled notices, keyed by a
 * date-time string, and posts each notice whose hour and minute match the clock. Each start
 * command refills an empty map from push.txt under external storage. It then queues the check task
 * on the main looper, but only once per instance, and the task reposts itself just after every
 * minute boundary. Reads and removals lock the map itself. Repeating notices fire every day at
 * their minute, while the others fire only on their own date and are then dropped.
 */
package com.crystal.geart3d;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.syrino.pushnotifiaction.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The push service that GTPush.Init starts. Once a minute it posts the notices that are due.
 */
public class GlobalNotification extends Service {

	/**
	 * Notices by their time, "year-month-day hour:minute:second" with unpadded fields.
	 */
	public static final Map<String, PushMessage> g_MessageMap = new HashMap<String, PushMessage>();

	/**
	 * If mRepeate is true, the notice fires at its hour and minute on any day and stays in the
	 * map; if false, it fires only on its own date and is removed once posted.
	 */
	public static class PushMessage {
		public String mContent;
		public boolean mRepeate;
	}

	private final Handler m_Handler = new Handler(Looper.getMainLooper());
	/**
	 * Keeps repeated onStartCommand calls on the same instance from queueing a second copy of the
	 * check task.
	 */
	private boolean m_IsRunning = false;
	/**
	 * Each posted notice takes the next id, so a later notice doesn't replace an earlier one still
	 * showing; ids count up from 0 for each service instance.
	 */
	private int m_NotifyId = 0;

	private final Runnable m_CheckTask = new Runnable() {
		@Override
		public void run() {
			// After posting, the task schedules its next run: 20,000 ms into a minute gives a
			// delay of 60500 - 20000 = 40,500 ms.
			postDueNotices();
			// Runs again half a second into the next minute, so an early wake-up can't land in this one
			m_Handler.postDelayed(this, 60500 - System.currentTimeMillis() % 60000);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		synchronized (g_MessageMap) {
			// An empty map means a new process: the notices are read back from push.txt.
			if (g_MessageMap.isEmpty()) {
				readPushFile();
			}
		}
		if (!m_IsRunning) {
			m_IsRunning = true;
			m_Handler.post(m_CheckTask);
		}
		// START_STICKY asks the system to recreate the service after its process is killed; the
		// new instance starts with an empty map and reloads push.txt.
		return START_STICKY;
	}

	private void readPushFile() {
		// The path is the external storage root, then a folder named after the package, then
		// push.txt; GTPushTest expects the same path.
		File pushFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator
				+ getPackageName() + File.separator + "push.txt");
		// A missing file leaves the map empty without any error.
		if (!pushFile.isFile()) {
			return;
		}
		try {
			BufferedReader bufReader = new BufferedReader(new FileReader(pushFile));
			String line;
			while ((line = bufReader.readLine()) != null) {
				// GTPush.split must give exactly time key, text and repeat flag; lines with any
				// other field count are skipped, and a repeated key keeps the later line.
				String[] fields = GTPush.split(line);
				if (fields.length == 3) {
					PushMessage pushMessage = new PushMessage();
					pushMessage.mContent = fields[1];
					// parseBoolean yields true only for "true" in any case, so any other flag
					// reads as a one-off notice.
					pushMessage.mRepeate = Boolean.parseBoolean(fields[2]);
					g_MessageMap.put(fields[0], pushMessage);
				}
			}
			bufReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void postDueNotices() {
		Calendar now = Calendar.getInstance();
		synchronized (g_MessageMap) {
			Iterator<Map.Entry<String, PushMessage>> it = g_MessageMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, PushMessage> entry = it.next();
				// year, month, day, hour, minute, second
				String[] time = entry.getKey().split("[- :]");
				// Fields are compared as integers, so unpadded "9:5" and padded "09:05" match
				// alike; the seconds field is split off but never checked.
				boolean sameDay = Integer.parseInt(time[0]) == now.get(Calendar.YEAR)
						&& Integer.parseInt(time[1]) == now.get(Calendar.MONTH) + 1
						&& Integer.parseInt(time[2]) == now.get(Calendar.DAY_OF_MONTH);
				boolean sameMinute = Integer.parseInt(time[3]) == now.get(Calendar.HOUR_OF_DAY)
						&& Integer.parseInt(time[4]) == now.get(Calendar.MINUTE);
				PushMessage pushMessage = entry.getValue();
				// For example, key "2014-10-22 10:57:2" fires at 10:57 every day if it repeats,
				// but only on 22 October 2014 if it doesn't.
				if (sameMinute && (pushMessage.mRepeate || sameDay)) {
					postNotice(pushMessage.mContent);
					if (!pushMessage.mRepeate) {
						// Removing through the iterator keeps the loop valid; removing through the
						// map would break the iteration.
						it.remove();
					}
				}
			}
		}
	}

	private void postNotice(String content) {
		// The title is always the app name, and only the text varies per notice.
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(content)
				.build();
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.notify(m_NotifyId++, notification);
	}
}
