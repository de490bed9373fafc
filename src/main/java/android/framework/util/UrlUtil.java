/*
 * Joins a base URL and a path so that exactly one slash separates them.
 */
package android.framework.util;

public class UrlUtil {

	/** path under the base URL; a path that is already an absolute URL (or has no base) stays. */
	public static String getAbsoluteUrl(String baseUrl, String path) {
		// A path with "://" after its first character counts as absolute; path itself must not be
		// null.
		if (baseUrl == null || baseUrl.length() == 0 || path.indexOf("://") > 0) {
			return path;
		}
		if (baseUrl.endsWith("/")) {
			baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
		}
		return path.startsWith("/") ? baseUrl + path : baseUrl + "/" + path;
	}
}
