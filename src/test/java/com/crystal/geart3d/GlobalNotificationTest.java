/*
 * Starts GlobalNotification under Robolectric with notices keyed to the current minute, then reads
 * the text of what NotificationManager posted. Covers one-off against daily notices and reloading
 * from push.txt.
 */
package com.crystal.geart3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlobalNotificationTest {

	private Calendar m_Now;

	@Before
	public void setUp() throws Exception {
		// Init sets the push file path, and clearing empties the map and the file so earlier
		// tests' notices can't fire.
		GTPush.Init(RuntimeEnvironment.getApplication());
		GTPush.clearAllNotification();
		// Stay clear of the minute's turn between building the keys and the check.
		m_Now = Calendar.getInstance();
		// In a minute's last five seconds, waiting six seconds moves into the next minute, so the
		// keys and the service's check share a minute.
		if (m_Now.get(Calendar.SECOND) >= 55) {
			Thread.sleep(6000);
			m_Now = Calendar.getInstance();
		}
	}

	/** A key for the current hour and minute plus minuteOffset, on the given date. */
	private String key(int year, int month, int day, int minuteOffset) {
		// The % 60 wraps the minute but keeps the hour, so today(1) at 10:59 gives "10:0:00".
		return year + "-" + month + "-" + day + " " + m_Now.get(Calendar.HOUR_OF_DAY) + ":"
				+ (m_Now.get(Calendar.MINUTE) + minuteOffset) % 60 + ":00";
	}

	private String today(int minuteOffset) {
		return key(m_Now.get(Calendar.YEAR), m_Now.get(Calendar.MONTH) + 1, m_Now.get(Calendar.DATE), minuteOffset);
	}

	private List<String> startServiceAndReadPosted() {
		// Starting queues the check task on the main looper, and idle runs it once; the reposted
		// run a minute later is not yet due.
		Robolectric.buildService(GlobalNotification.class).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		List<String> texts = new ArrayList<String>();
		for (Notification notification : shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications()) {
			texts.add(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		}
		return texts;
	}

	@Test
	public void postsTheNoticeOfThisMinuteOnly() throws Exception {
		GTPush.addLocalNotification(today(0), "now", false);
		GTPush.addLocalNotification(today(1), "later", false);

		assertEquals(List.of("now"), startServiceAndReadPosted());
		// A one-off notice leaves the map once posted.
		assertEquals(1, GlobalNotification.g_MessageMap.size());
	}

	@Test
	public void repeatsDailyButPostsAnOldOneOffNever() throws Exception {
		// The dates are long past, so "daily" fires only because it repeats, and "once" is skipped
		// because its date differs.
		GTPush.addLocalNotification(key(2014, 10, 22, 0), "daily", true);
		GTPush.addLocalNotification(key(2014, 10, 21, 0), "once", false);

		assertEquals(List.of("daily"), startServiceAndReadPosted());
	}

	@Test
	public void readsPushFileBackWhenTheMapIsEmpty() throws Exception {
		GTPush.addLocalNotification(today(0), "from file", true);
		// Clearing only the map, not the file, mimics a fresh process, so the notice can post only
		// if the service reloads push.txt.
		GlobalNotification.g_MessageMap.clear();

		assertEquals(List.of("from file"), startServiceAndReadPosted());
		assertTrue(GlobalNotification.g_MessageMap.get(today(0)).mRepeate);
	}
}
