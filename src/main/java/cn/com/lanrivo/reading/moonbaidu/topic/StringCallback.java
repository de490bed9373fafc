/*
 * Callback interface for receiving a single string result.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

public interface StringCallback  {
	public void onResult(String result);
}
