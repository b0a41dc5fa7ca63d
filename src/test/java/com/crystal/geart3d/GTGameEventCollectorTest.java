/*
 * Checks that GTGameEventCollector forwards events only after Init and puts "1+" before events
 * sent on first open, reading the forwarded events back from the TCAgent stub's Logcat lines.
 */
package com.crystal.geart3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tendcloud.tenddata.TCAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GTGameEventCollectorTest {

	@Before
	public void setUp() {
		// Resets the collector's statics so each test starts uninitialized and as a first open;
		// LOG_ON makes the stub log each call.
		GTGameEventCollector.m_Context = null;
		GTGameEventCollector.m_hasInit = false;
		GTGameEventCollector.m_isFirstOpen = true;
		TCAgent.LOG_ON = true;
	}

	private List<String> sentEvents() {
		List<String> events = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TCAgent.TAG)) {
			// Keeps only onEvent lines and strips their prefix, so "onEvent 1+5" becomes "1+5".
			if (item.msg.startsWith("onEvent ")) {
				events.add(item.msg.substring("onEvent ".length()));
			}
		}
		return events;
	}

	@Test
	public void sendsFirstOpenEventsWithPrefix() {
		GTGameEventCollector.Init(RuntimeEnvironment.getApplication(), "game", "channel");
		GTGameEventCollector.SendEventLog(5);
		GTGameEventCollector.m_isFirstOpen = false;
		GTGameEventCollector.SendEventLog(6, 1, 2, false);

		// Event 5, sent while m_isFirstOpen, gets the prefix; event 6, sent after the flag is
		// cleared, is plain even though it uses the four-argument form.
		assertEquals(List.of("1+5", "6"), sentEvents());
	}

	@Test
	public void dropsEventsBeforeInit() {
		GTGameEventCollector.SendEventLog(5);

		assertTrue(sentEvents().isEmpty());
	}
}
