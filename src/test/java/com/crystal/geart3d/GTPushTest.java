/*
 * Drives GTPush through the test activity's buttons and direct calls. Checks the push file path,
 * the intent that starts the service, the lines written to push.txt and the entries placed in
 * GlobalNotification's shared map.
 */
package com.crystal.geart3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.syrino.pushnotifiaction.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GTPushTest {

	private MainActivityTest m_Activity;

	@Before
	public void setUp() {
		// Clears the static path and map so one test's notices can't carry over into the next.
		GTPush.m_PushFilePath = null;
		GlobalNotification.g_MessageMap.clear();
		m_Activity = Robolectric.setupActivity(MainActivityTest.class);
	}

	private List<String> pushFileLines() throws Exception {
		return Files.readAllLines(new File(GTPush.m_PushFilePath).toPath());
	}

	@Test
	public void initNamesThePushFileAndStartsThePushService() {
		m_Activity.findViewById(R.id.button1).performClick();

		// The folder takes the package name, as GlobalNotification.readPushFile builds it.
		String expected = Environment.getExternalStorageDirectory().getPath() + "/com.syrino.pushnotifiaction/push.txt";
		assertEquals(expected, GTPush.m_PushFilePath);
		Application app = RuntimeEnvironment.getApplication();
		Intent started = shadowOf(app).getNextStartedService();
		// The service is started by an action string, and the manifest must resolve that action to
		// GlobalNotification.
		assertEquals("com.crystal.geart3d.GTPush_service", started.getAction());
		assertEquals(GlobalNotification.class.getName(),
				app.getPackageManager().resolveService(started, 0).serviceInfo.name);
	}

	@Test
	public void addButtonWritesEightNoticesEachPress() throws Exception {
		m_Activity.findViewById(R.id.button1).performClick();
		m_Activity.findViewById(R.id.button2).performClick();
		// Even after two presses, the assertions below expect eight lines and eight map entries,
		// not sixteen.
		m_Activity.findViewById(R.id.button2).performClick();

		List<String> lines = pushFileLines();
		assertEquals(8, lines.size());
		// Key fields stay unpadded, as in the seconds value "2" here.
		assertTrue(lines.get(2).startsWith("2014-10-22 10:57:2|"));
		assertTrue(lines.stream().allMatch(line -> line.endsWith("|true")));
		assertEquals(8, GlobalNotification.g_MessageMap.size());
		assertTrue(GlobalNotification.g_MessageMap.get("2014-10-22 11:02:0").mRepeate);
	}

	@Test
	public void intFormWritesAnUnpaddedTime() throws Exception {
		GTPush.Init(m_Activity);
		// Arguments run minute, hour, day, month, year; the hour 9 and minute 5 stay unpadded,
		// while the seconds are written as "00".
		GTPush.addLocalNotification(5, 9, 22, 10, 2014, "text", false);

		assertEquals(List.of("2014-10-22 9:5:00|text|false"), pushFileLines());
		assertEquals("text", GlobalNotification.g_MessageMap.get("2014-10-22 9:5:00").mContent);
	}

	@Test
	public void clearEmptiesTheMapAndTheFile() throws Exception {
		GTPush.Init(m_Activity);
		GTPush.addLocalNotification(5, 9, 22, 10, 2014, "text", false);
		GTPush.clearAllNotification();

		assertTrue(GlobalNotification.g_MessageMap.isEmpty());
		assertEquals(0, new File(GTPush.m_PushFilePath).length());
	}
}
