/*
 * Receives the point-balance result from Connect for MainListAdapter. On success it stores the
 * balance in currentScore before posting message 1; on failure it posts message 2; the spend
 * callbacks do nothing.
 */
package cn.com.lanrivo.reading.moonbaidu.adapter;

import ad.offer.MWNotifier;

final class PointsNotifier implements MWNotifier {
	/**
	 * 积分查询的回调，把结果发给适配器的mHandler
	 */
	final MainListAdapter adapter;

	PointsNotifier(MainListAdapter adapter) {
		this.adapter = adapter;
	}

@Override
public final void getAdPointsFailed(String arg0) {
	adapter.mHandler.sendEmptyMessage(2);
	
}

@Override
public final void getAdPointsSuccess(int arg0) {
	adapter.currentScore = arg0;
	adapter.mHandler.sendEmptyMessage(1);
	
}

@Override
public final void spendAdPointsFailed(String arg0) {
	
	
}

@Override
public final void spendAdPointsSuccess(int arg0, int arg1) {
	
	
}
}
