/*
 * Hosts the single-instance container; it only hides the title bar and names no main view.
 */
package cn.com.lanrivo.reading.moonbaidu;

import android.framework.singleinstance.AbstractContainerActivity;
import android.os.Bundle;
import android.view.Window;

/**
 * @ClassName: ContainerActivity
 * @Description: 必须要有一个界面去实现容器的功能
 */
public class ContainerActivity extends AbstractContainerActivity {

	@Override
	public void onCreate(Bundle savedInstanceState){
		// Placed before super.onCreate so it runs before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}
	@Override
	public Class<?> getMainView() {
		return null;
	}

}
