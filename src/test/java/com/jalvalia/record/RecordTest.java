/*
 * Exercises Record against Robolectric's media recorder and player shadows. Covers recording into
 * a fixed file, playback running to its end, pause and resume through repeated PlayRecord calls,
 * and the callback to Unity when playback stops. Callbacks are counted from the UnityPlayer stub's
 * Logcat lines.
 */
package com.jalvalia.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {

	private static MediaRecorder recorderOf(Record record) throws Exception {
		// Reads the private mediaRecorder field by reflection to inspect its state; renaming that
		// field breaks these tests.
		Field field = Record.class.getDeclaredField("mediaRecorder");
		field.setAccessible(true);
		return (MediaRecorder) field.get(record);
	}

	private static int stopCallbacks() {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			// The stub logs object, method and message separated by spaces, and the message is
			// empty here, hence the trailing space.
			if (item.msg.equals("TpMsg PlayRecordStopCallBack ")) {
				count++;
			}
		}
		return count;
	}

	private static Record recordWithPlayableFile() throws Exception {
		Record record = new Record();
		// Robolectric's player plays a data source only if media info is registered for it; here
		// that is 1000 ms for the record path.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(record.GetRecordFilePath()),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		return record;
	}

	@Test
	public void recordsIntoTheFixedFile() throws Exception {
		Record record = new Record();
		record.StartRecord();
		MediaRecorder recorder = recorderOf(record);
		// A second StartRecord while recording must keep the same recorder, which assertSame
		// checks below.
		record.StartRecord();

		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/vn.sohagame.fallentitan/res/tempRecordVoice.amr";
		assertEquals(path, record.GetRecordFilePath());
		assertTrue(new File(path).isFile());
		assertSame(recorder, recorderOf(record));
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());

		record.StopRecord();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		assertFalse(record.isRecord);
	}

	@Test
	public void playsToTheEndAndCallsUnityBack() throws Exception {
		Record record = recordWithPlayableFile();
		record.PlayRecord();
		assertTrue(record.isPlay);
		assertEquals(0, stopCallbacks());

		// Two seconds passes the 1000 ms length, so completion clears isPlay and sends exactly one
		// callback.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(record.isPlay);
		assertEquals(1, stopCallbacks());
	}

	@Test
	public void playsAgainAfterAPause() throws Exception {
		Record record = recordWithPlayableFile();
		record.PlayRecord();
		// The second call while playing pauses, and the third resumes; pausing sends no stop
		// callback.
		record.PlayRecord();
		assertFalse(record.isPlay);
		record.PlayRecord();

		assertTrue(record.isPlay);
		assertEquals(0, stopCallbacks());
	}

	@Test
	public void callsUnityBackWhenNothingCanPlay() {
		Record record = new Record();
		// No media info is registered for the path, so nothing plays, yet Unity still gets one
		// stop callback.
		record.PlayRecord();

		assertFalse(record.isPlay);
		assertEquals(1, stopCallbacks());
	}
}
