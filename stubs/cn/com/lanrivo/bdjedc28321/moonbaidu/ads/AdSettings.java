/*
 * Stand-in for the ad switch service's settings (cn.com.lanrivo.bdjedc28321.moonbaidu.ads),
 * which cannot be had. isActiveOpen > 0 means ads on: articles then need points or VIP
 * (ArticleClickListener) and show the question pages (ZhengWenActivity). It starts at 1 and
 * only a test's own assignment sets 0.
 */
package cn.com.lanrivo.bdjedc28321.moonbaidu.ads;

public class AdSettings {

	public static int isActiveOpen = 1;

	/** Host that ZhengWenActivity takes as the base URL of the article page. */
	public static String getCacheServer() {
		return "www.adserver.example";
	}
}
