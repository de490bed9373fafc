package android.framework.file;

/** Hears of a download; called on the download's own thread. */
public interface FdProgressListener {

	/** downSize of totalSize bytes are saved in fileName (the file's full path); downSize == totalSize when done. */
	void postProgress(FdService service, String adId, int fdsId, int downSize, int totalSize, String fileName);

	/** The download failed; the text is the download's adId. */
	void postError(FdService service, String adId);
}
