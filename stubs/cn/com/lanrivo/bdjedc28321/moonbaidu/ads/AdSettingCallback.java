/*
 * Stand-in for the ad switch service's callback (cn.com.lanrivo.bdjedc28321.moonbaidu.ads),
 * which cannot be had: called by AdHelper.fetchAdSetting once the switch is known
 * (MainActivity's AdSwitchListener implements it).
 */
package cn.com.lanrivo.bdjedc28321.moonbaidu.ads;

public interface AdSettingCallback {
	void onComplete();
}
