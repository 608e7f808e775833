/*
 * Records microphone audio as AMR-NB segments, one new segment per startRecorder call, in the
 * directory set up by initEnviroment. complementRecorder stops the live segment and merges all
 * segments into one file: it keeps the first segment's header and strips the 6-byte header from
 * the rest. It then deletes the segments and exposes the result through getRecorderFile.
 * playOrPause plays that file with a MediaPlayer, toggling pause and resume. The boolean flags are
 * shared across methods, and the optional listener is told of each state change.
 */
package utils;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaRecorderUtils implements MediaPlayer.OnCompletionListener {
	private MediaRecorder mediaRecorder;// 录音机
	private MediaPlayer mediaPlayer;// 播放器

	/**
	 * Set only when external storage is mounted; otherwise it stays null.
	 */
	private File recAudioDir;
	/**
	 * Either the lone segment itself or a newly created merged file; playback and reRecorder read
	 * it.
	 */
	private File allRecorderFile;// 最终要播放&&发送的文件
	/**
	 * Absolute segment paths in recording order; an entry's index is also its file-name prefix.
	 */
	private List<String> list;
	private File mp3File;// 最终要播放&&发送的mp3文件

	private boolean isRecorder = false;
	private boolean isPause = false;
	/**
	 * Guards stopRecorder so a finished MediaRecorder is not stopped twice.
	 */
	private boolean isStop = false;
	/**
	 * Gates getRecorderFile; true only between complementRecorder and the next start or pause.
	 */
	private boolean isComplement = false;
	private boolean isPlay = false;
	private onRecorderListener recorderListener;

	private String SUFFIX = "ReplyQuestion.amr";
	private String MSUFFIX = "ReplyQuestion.mp3";

	public MediaRecorderUtils() {
		initRecorder();
	}

	/**
	 * True while playback is paused, so the next playOrPause resumes instead of reloading.
	 */
	private boolean isPlayPause = false;// 播放暂停

	private void initRecorder() {
		initEnviroment();
		list = new ArrayList<String>();
	}

	/**
	 * 开始录音
	 */
	public void startRecorder() {
		try {
			Log.e("TAG", "开始录音");
			// Each segment gets its own file, numbered by its place in the list, so a resumed
			// recording does not overwrite the earlier segments.
			File recorderFile = new File(recAudioDir, list.size() + SUFFIX);
			// The path is listed before prepare runs, so it stays in the list even if preparation
			// throws.
			list.add(recorderFile.getAbsolutePath());
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder
					.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setOutputFile(recorderFile.getAbsolutePath());
			// MediaRecorder needs source, format, encoder and output set before prepare, and
			// prepare before start.
			mediaRecorder.prepare();
			mediaRecorder.start();

			isRecorder = true;
			isStop = false;
			isPause = false;
			isComplement = false;

			if (recorderListener != null) {
				recorderListener.onRecorderStart();
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("TAG", "开始录音出错");
			isRecorder = false;
			isComplement = false;
			if (recorderListener != null) {
				recorderListener.onRecorderError();
			}
		}
	}

	/**
	 * 录音暂停
	 */
	public void pauseRecorder() {
		Log.e("TAG", "暂停录音");
		stopRecorder();
		isPause = true;
		isRecorder = false;
		isComplement = false;

		if (recorderListener != null) {
			recorderListener.onRecorderPause();
		}
	}

	/**
	 * 录音停止 准备合并
	 */
	private void stopRecorder() {
		Log.e("TAG", "停止录音");
		// If nothing is recording, the stop is skipped, but pauseRecorder still fires
		// onRecorderPause.
		if (mediaRecorder != null && !isStop && isRecorder) {
			mediaRecorder.stop();
			mediaRecorder.release();
			mediaRecorder = null;
			isStop = true;
			isRecorder = false;
			isComplement = false;
		}
	}

	/**
	 * 录音完成。 进行合并
	 */
	public void complementRecorder() {
		Log.e("TAG", "完成录音");
		if (isRecorder) {
			stopRecorder();
		}
		getInputCollection(list);
		isComplement = true;
		if (recorderListener != null) {
			recorderListener.onRecorderComplement();
		}

		// Cleared after the listener runs, so the next recording numbers its segments from 0
		// again.
		list.clear();
	}

	/**
	 * 合并文件
	 * 
	 * @param list
	 */
	private void getInputCollection(List<String> list) {
		Log.e("TAG", "合并文件");
		if (list.size() == 1) {
			Log.e("TAG", "单个文件不用合并");
			allRecorderFile = new File(list.get(0));
			Log.e("TAG",
					"合并文件完成--合成文件长度："
							+ FileUtils.Filesize(allRecorderFile));
		} else {
			try {
				allRecorderFile = new File(recAudioDir,
						System.currentTimeMillis() + SUFFIX);
				if (!allRecorderFile.exists()) {
					allRecorderFile.createNewFile();
				}
				FileOutputStream fileOutputStream = new FileOutputStream(
						allRecorderFile);
				for (int i = 0; i < list.size(); i++) {
					Log.e("TAG", "开始合并文件");
					File file = new File(list.get(i));
					FileInputStream fileInputStream = new FileInputStream(file);

					// The buffer size comes from available() for that segment, and length repeats
					// it for every write.
					byte[] myByte = new byte[fileInputStream.available()];
					// 文件长度
					int length = myByte.length;
					if (i == 0) {
						// 第一个片段连同amr文件头一起写入
						while (fileInputStream.read(myByte) != -1) {
							fileOutputStream.write(myByte, 0, length);
						}
					} else {
						// 其余片段跳过6字节的amr文件头
						while (fileInputStream.read(myByte) != -1) {
							// Example: a 1000-byte later segment contributes bytes 6 to 999, which
							// is 994 bytes.
							fileOutputStream.write(myByte, 6, length - 6);
						}
					}
					fileOutputStream.flush();
					fileInputStream.close();
					Log.e("TAG", "合并文件完成--合成文件长度："
							+ allRecorderFile.length());
				}
				fileOutputStream.close();
				// Only reached after every segment is written; if an IOException is thrown, the
				// segments stay on disk.
				deleteListFile(list);
			} catch (IOException e) {
				Log.e("TAG", "合并文件出错");
				e.printStackTrace();
			}
		}
	}

	// 删除数组中的File
	private void deleteListFile(List<String> list) {
		Log.e("TAG", "删除片段文件");

		for (int i = 0; i < list.size(); i++) {
			File file = new File(list.get(i));
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * 开始播放
	 */
	public void playOrPause() {
		Log.e("TAG", "开始播放");
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			if (mediaPlayer.isPlaying() && !isPlayPause) {
				isPlayPause = true;
				mediaPlayer.pause();
				if (recorderListener != null) {
					recorderListener.onPlayPause();
				}
			} else if (isPlayPause) {
				isPlayPause = false;
				mediaPlayer.start();
				if (recorderListener != null) {
					recorderListener.onPlayContinue();
				}
			} else {
				// Needs complementRecorder to have run first, since allRecorderFile is null until
				// then and only IOException is caught.
				mediaPlayer.setDataSource(allRecorderFile.getAbsolutePath());
				mediaPlayer.prepare();
				mediaPlayer.start();
				mediaPlayer.setOnCompletionListener(this);
				if (recorderListener != null) {
					recorderListener.onPlay();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			isPlayPause = false;
			if (recorderListener != null) {
				recorderListener.onPlayError();
			}
		}
	}

	/**
	 * 播放暂停
	 */
	public void pausePlay() {
		isPlayPause = true;
		mediaPlayer.pause();
		if (recorderListener != null) {
			recorderListener.onPlayPause();
		}
	}

	// 关于文件
	public void initEnviroment() {
		boolean sdcardExit = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdcardExit) {
			String filePath = SDCardUtil.getDataPath();
			recAudioDir = new File(filePath);
			if (!recAudioDir.exists()) {
				recAudioDir.mkdirs();
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// 释放MediaPlayer资源&&清空变量
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			if (recorderListener != null) {
				recorderListener.onPlayComplement();
			}
		}
	}

	/****************************** Interface ************************************/
	public interface onRecorderListener {
		public void onRecorderStart();

		public void onRecorderPause();

		public void onRecorderComplement();

		public void onRecorderError();

		public void onPlay();

		public void onPlayPause();

		public void onPlayContinue();

		public void onPlayError();

		public void onPlayComplement();
	}

	public void setOnRecorderListener(onRecorderListener recorderListener) {
		this.recorderListener = recorderListener;
	}

	/**
	 * 返回合并后的录音文件，录音未完成时返回null
	 * 
	 * @return
	 */
	public File getRecorderFile() {
		return isComplement ? allRecorderFile : null;
	}

	/**
	 * Returns an empty file at the fixed MSUFFIX name, deleting any earlier one; a creation
	 * failure is only logged.
	 */
	public File getMp3File() {
		initEnviroment();
		File file = new File(recAudioDir, MSUFFIX);
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * Needs allRecorderFile to be set; since the list was cleared, the new recording starts again
	 * at segment 0.
	 */
	public void reRecorder() {
		if (allRecorderFile.exists()) {
			allRecorderFile.delete();
		}
		startRecorder();
	}
}
