/*
 * Plain holder for a download's size, file name and URL; the setters store values as given with no
 * validation, and unset fields stay 0 or null.
 */
package net.jalnedor.appdriver.sdk;

public class DownloadInfo {

	private int size;
	
	private String fileName;
	
	private String url;

	public int getSize() {
		return this.size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return this.fileName;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

	
}
