/*
 * Records microphone audio to one fixed AMR-NB file on external storage and plays it back. When
 * playback ends, or fails, it tells Unity through UnitySendMessage to object "TpMsg", method
 * "PlayRecordStopCallBack". The isRecord and isPlay flags keep a second start from opening another
 * recorder or player, and PlayRecord toggles between pausing and replaying. Each recording reuses
 * the same file, whose path GetRecordFilePath returns.
 */
package com.jalvalia.record;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;

public class Record {
	String amrFilePathString = "";
	String amrFileNameStr = "tempRecordVoice.amr";
	boolean isRecord = false;
	private File myRecAudioFile = null;
	private MediaRecorder mediaRecorder = null;
	private MediaPlayer mediaPlayer = null;
	boolean isPlay = false;
	
	public Record()
	{
		Log.i("cp","Record init");
		//文件保存路径
		String packageName = "vn.sohagame.fallentitan";
		// The path ends in "/" so that the file name can be appended directly.
		amrFilePathString = Environment.getExternalStorageDirectory().getPath() + "/" + packageName +"/res/";
		
	}
	
	
	public void StartRecord()
	{
		try{
			// A call while already recording only logs and changes nothing.
			if(isRecord){
				Log.i("cp","StartRecord isRecord");
			}else {
				Log.i("cp","StartRecord path= "+ amrFilePathString + amrFileNameStr);
				File dir = getAudioDirFile(amrFilePathString);
				String audioPath = dir.getPath() + "/" + amrFileNameStr;
				
				myRecAudioFile = new File(audioPath);
				
				if(!myRecAudioFile.exists())
					myRecAudioFile.createNewFile();
				
				//Init MediaRecorder
				mediaRecorder = new MediaRecorder();

				// MediaRecorder needs the source, then the output format, then the encoder, all
				// before setOutputFile and prepare.
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				
				mediaRecorder.setOutputFile(myRecAudioFile.getAbsolutePath());
				
				mediaRecorder.prepare();
				
				mediaRecorder.start();
				
				// The flag is set only after start returns, so an IOException from prepare leaves
				// it false.
				isRecord = true;
				
			}
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	public void StopRecord()
	{
		Log.i("cp","StopRecord ");
		try{
			if(mediaRecorder != null && isRecord){
				Log.i("cp","StopRecord isRecord");
				// The flag is cleared before stop. MediaRecorder.stop throws a RuntimeException
				// when no data was captured, and the catch then releases the recorder.
				isRecord = false;
				mediaRecorder.stop();
				mediaRecorder.release();
				mediaRecorder = null;
			}
			// The flag is cleared even when no recorder existed.
			isRecord = false;
		}catch(Exception e){
			isRecord = false;
			mediaRecorder.release();
			mediaRecorder = null;
			e.printStackTrace();
		}
	}
	
	public void PlayRecord()
	{
		Log.i("cp","PlayRecord audioPath= "+ amrFilePathString + amrFileNameStr);
		try{
			// A call during playback pauses it. The next call does not resume but plays again from
			// the start, because reset and setDataSource reload the file.
			if(isPlay){
				Log.i("cp","PlayRecord 1");
				if(mediaPlayer != null){
					Log.i("cp","PlayRecord 2");
					mediaPlayer.pause();
					isPlay = false;
				}
			}else{
				Log.i("cp","PlayRecord 3");
				if(mediaPlayer == null){
					Log.i("cp","PlayRecord 4");
					mediaPlayer = new MediaPlayer();
					Log.i("cp","PlayRecord 5");
				}
				// Back to the idle state, which setDataSource needs after a pause
				mediaPlayer.reset();
				mediaPlayer.setDataSource(amrFilePathString + amrFileNameStr);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.prepare();
				mediaPlayer.start();
				isPlay = true;
			}
			// The listener is set on every call. On completion it releases the player and sets it
			// to null, so the next PlayRecord creates a new one.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					Log.i("cp","PlayRecord playComplete Call C#");
					UnityPlayer.UnitySendMessage("TpMsg", "PlayRecordStopCallBack", "");
					isPlay = false;
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
				}
			});
		}catch(Exception e){
			Log.i("cp","PlayRecord 6");
			e.printStackTrace();
			// Any failure sends the same stop callback, so Unity sees playback as ended.
			UnityPlayer.UnitySendMessage("TpMsg", "PlayRecordStopCallBack", "");
		}
	}
	/**
	 * Creates the folder and any missing parents. It returns null only if an exception is thrown.
	 */
	public File getAudioDirFile(String dirPath){
		File mediaPlayAudioDir = null;
		try{
			
			mediaPlayAudioDir = new File(dirPath);
			if(!mediaPlayAudioDir.exists()){
				mediaPlayAudioDir.mkdirs();
			}
		}catch(Exception e){
			e.printStackTrace();
			mediaPlayAudioDir = null;
		}
		return mediaPlayAudioDir;
	}
	
	public String GetRecordFilePath()
	{
		Log.i("cp","GetRecordFilePath = " + amrFilePathString + amrFileNameStr);
		// Recording and playback both use this same path.
		return amrFilePathString + amrFileNameStr;
	}
}
