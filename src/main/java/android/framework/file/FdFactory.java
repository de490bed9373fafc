package android.framework.file;

import java.util.HashMap;
import java.util.Map;

/** Keeps the downloads by id; one HTTP connection serves each, whatever the thread count asked. */
public class FdFactory {

	private static final Map<Integer, FdService> services = new HashMap<Integer, FdService>();

	/** The running download of that id, else a new one (started by its startDownTask). */
	public static synchronized FdService getInstance(String url, String dir, int threads,
			FdProgressListener listener, String adId, int id) {
		FdService service = services.get(id);
		if (service == null || !service.isRunning()) {
			service = new FdService(url, dir, listener, adId, id);
			services.put(id, service);
		}
		return service;
	}

	/** Forgets the download of that id; a running one still ends. */
	public static synchronized void remove(int id) {
		services.remove(id);
	}
}
