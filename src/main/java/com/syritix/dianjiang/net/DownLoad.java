/*
 * Downloads a URL into a local file on a worker thread and resumes from the file's current length
 * by using an HTTP Range header. Progress goes to Observers through stateChanged, and status and
 * speed go to the parent FileDownLoader through setStatus and setSpeed. The constructor starts the
 * first thread at once. pause and cancle only change status, and the copy loop checks it after
 * every read. resume starts a new thread and records it in worker, so the older thread stops
 * writing. runLock makes the new thread wait until the older one has closed the file.
 */
package com.syritix.dianjiang.net;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.Observable;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DownLoad extends Observable implements Runnable {
	/**
	 * The read buffer is twice this value, 2048 bytes.
	 */
	private static final int MAX_BUFFER_SIZE = 1024;
	public static final int DOWNLOADING = 0;
	public static final int PAUSED = 1;
	public static final int COMPLETE = 2;
	public static final int CANCELLED = 3;
	public static final int ERROR = 4;

	private URL url;
	private long size;
	/**
	 * Volatile because pause, resume and cancle write it from caller threads while the worker loop
	 * reads it.
	 */
	private volatile int status;
	/** Thread started by the latest download(); older threads stop writing. */
	private volatile Thread worker;
	/** Lets only one thread write the local file at a time. */
	private final ReentrantLock runLock = new ReentrantLock();
	private File localFile;
	private long downloaded;

	/** 父loader */
	private FileDownLoader loader;

	public DownLoad(FileDownLoader loader, URL url, String path) {
		this.loader = loader;
		this.url = url;
		// -1 means the total length is unknown until a response arrives, or stays unknown when the
		// server gives no length.
		size = -1;
		downloaded = 0;
		status = DOWNLOADING;
		// Begin the download.
		localFile = new File(path);
		download();
	}

	public URL getUrl() {
		return url;
	}

	public long getSize() {
		return size;
	}

	/**
	 * Downloaded bytes divided by the total; for example, 512 of 2048 bytes gives 0.25.
	 */
	public float getProgress() {
		return ((float) downloaded) / size;
	}

	public int getStatus() {
		return status;
	}

	public void pause() {
		status = PAUSED;
		loader.setStatus(PAUSED);
		stateChanged();
	}

	public void resume() {
		status = DOWNLOADING;
		stateChanged();
		// The new thread becomes worker, so the previous thread's loop breaks at its next read.
		// The new thread then blocks on runLock until the old one releases it.
		download();
	}

	public void cancle() {
		status = CANCELLED;
		loader.setStatus(CANCELLED);
		stateChanged();
	}

	private void error() {
		status = ERROR;
		loader.setStatus(ERROR);
		stateChanged();
	}

	/**
	 * 发送一个状态改变了的消息
	 */
	private void stateChanged() {
		setChanged();
		notifyObservers();
	}

	public void run() {
		RandomAccessFile file = null;
		InputStream stream = null;
		long temp = 0;
		// The lock is held for the whole transfer and released only in finally, after both streams
		// are closed.
		runLock.lock();
		try {
			// The resume offset is the local file's length; a 3000-byte file sends "bytes=3000-".
			long startPos = getDownloadStartPos();

			// Set up HTTP connection.
			HttpClient client = new DefaultHttpClient();
			HttpParams params = client.getParams();
			// The connect timeout is 180 seconds and the socket read timeout is 15 seconds, both
			// in milliseconds.
			HttpConnectionParams.setConnectionTimeout(params, 180000);
			HttpConnectionParams.setSoTimeout(params, 15000);

			HttpGet get = new HttpGet(url.toString());
			get.addHeader("Range", "bytes=" + startPos + "-");
			get.addHeader("Connection", "Keep-Alive");
			get.addHeader("Referer", url.toString());

			HttpResponse resp;
			resp = client.execute(get);
			int code = resp.getStatusLine().getStatusCode();
			// Only 200 and 206 are accepted; any other code sets ERROR, and the finally block
			// still runs.
			if (code != HttpStatus.SC_OK && code != HttpStatus.SC_PARTIAL_CONTENT) {
				error();
				return;
			}
			HttpEntity entity = resp.getEntity();
			if (entity == null)
				return;
			stream = entity.getContent();
			downloaded = startPos;
			long length = entity.getContentLength();
			// The content length covers only the remaining bytes, so the total is length plus the
			// offset: 3000 on disk plus 7000 remaining gives 10000. A negative length leaves size
			// at -1.
			size = length < 0 ? -1 : length + downloaded;
			// An offset past the last byte means the file is already complete; here only the
			// loader's status is set to COMPLETE.
			if (size >= 0 && startPos > size - 1) {
				loader.setStatus(COMPLETE);
				stream.close();
				return;
			} else {
				file = new RandomAccessFile(localFile, "rw");
				// Seeking to the offset makes new bytes append after the part already on disk.
				file.seek(startPos);
				// Download file.
				byte buffer[] = new byte[MAX_BUFFER_SIZE * 2];
				int read;
				long tempTime = System.currentTimeMillis();
				long tempStartPos = 0;
				while ((read = stream.read(buffer)) != -1) {
					// Stop once paused, cancelled or replaced by a newer thread after resume.
					if (status != DOWNLOADING || worker != Thread.currentThread()) {
						break;
					}
					file.write(buffer, 0, read);
					downloaded += read;
					startPos += read;
					temp = System.currentTimeMillis();
					if (temp - tempTime > 1000L) {
						// Speed is measured over windows longer than one second, in whole bytes
						// per millisecond times 1000: 50000 bytes in 1250 ms gives 40 * 1000 =
						// 40000 bytes/s.
						loader.setSpeed(((startPos - tempStartPos) / (temp - tempTime)) * 1000L); // bytes/s
						System.out.println("speed:" + (startPos - tempStartPos));
						tempStartPos = startPos;
						tempTime = temp;
					}

					stateChanged();
					// Receiving more bytes than the announced total is turned into a
					// ClientProtocolException, which the catch maps to ERROR.
					if (size >= 0 && downloaded > size) {
						throw new ClientProtocolException();
					}
				}

				if (status != DOWNLOADING || worker != Thread.currentThread()) {
					// Paused, cancelled or superseded: keep the status already set.
				} else if (downloaded == size || size < 0) {
					status = COMPLETE;
					loader.setStatus(COMPLETE);
				} else {
					status = ERROR;
					loader.setStatus(ERROR);
				}
			}
		} catch (ClientProtocolException e) {
			error();
			e.printStackTrace();
		} catch (IOException e) {
			error();
			e.printStackTrace();
		} catch (NumberFormatException e) {
			error();
			e.printStackTrace();
		} finally {
			try {
				if (stream != null) {
					stream.close();
				}
				if (file != null) {
					file.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The final notification and the zero speed let observers and the loader see the
			// stopped state after every exit path, including the early returns.
			stateChanged();
			loader.setSpeed(0L);
			runLock.unlock();
		}

	}

	private long getDownloadStartPos() throws IOException {
		long startPos = 0;
		if (localFile.exists()) {
			startPos = localFile.length();
		} else {
			// A missing file is created together with its parent directories, so the offset is 0
			// and RandomAccessFile can open it later.
			localFile.getParentFile().mkdirs();
			localFile.createNewFile();
		}
		return startPos;
	}

	private void download() {
		Thread th = new Thread(this);
		// worker is assigned before start(), so the new thread already sees itself as the current
		// worker when its loop first checks.
		worker = th;
		th.start(); // Call run()
	}
}
