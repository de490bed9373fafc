package cn.com.lanrivo.reading.moonbaidu.topic;

import android.framework.util.Mylog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the question-list response and caches two lists of QuestionBean: text questions and
 * picture questions.
 */
final class QuestionListCallback implements StringCallback {

	final TopicLoader loader;

	QuestionListCallback(TopicLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void onResult(String result) {
		Mylog.d("test", result);
		// 解析后缓存
		String packageName = PackageUtil.getAppPackageName(TopicLoader.appContext);
		List<QuestionBean> textList = new ArrayList<QuestionBean>();
		List<QuestionBean> picList = new ArrayList<QuestionBean>();
		try {
			JSONObject obj = new JSONObject(result);
			String flag = obj.optString("flag");
			// Only the string "true" in flag counts as success. A missing flag gives an empty
			// string and falls through to the error log.
			if (flag.equals("true")) {
				String baseUrl = obj.optString("baseUrl");
				boolean isTextError = false;
				JSONArray array = null; 
				try {
					// A failure in the text list is caught here, so the picture list is still
					// parsed. textList keeps any beans added before the failure.
					array=obj.getJSONArray("textQuestionList");
					for (int i = 0; i < array.length(); i++) {
						JSONObject tempObject = array.getJSONObject(i);
						QuestionBean bean = new QuestionBean();
						bean.setBaseUrl(baseUrl);
						bean.setQuestionId(tempObject.optString("questionId"));
						bean.setQuestionFileName(tempObject
								.optString("questionFileName"));
						textList.add(bean);
					}
				} catch (Exception e) {
					isTextError = true;
			        Mylog.d("json", "text exception!!");
				}
				Mylog.d("json", "text exception!!");
				if (isTextError) {
					 // A missing picList throws JSONException to the outer catch. Neither cache is
					 // written in that case.
					 array = obj.getJSONArray("picQuestionList");
				} else {
					 array = obj.getJSONArray("picQuestionList");
				}
				
				for (int i = 0; i < array.length(); i++) {
					JSONObject tempObject = array.getJSONObject(i);
					QuestionBean bean = new QuestionBean();
					bean.setBaseUrl(baseUrl);
					bean.setQuestionId(tempObject.optString("questionId"));
					bean.setQuestionFileName(tempObject
							.optString("questionFileName"));
					picList.add(bean);
				}
				// Both files are written together only on success. TopicLoader.loadQuestions
				// refetches only while textBeanFile reads back null, so once this is cached, even
				// an empty list stops further requests.
				TopicStore.writeCache(packageName, TopicStore.textBeanFile,
						textList);
				TopicStore.writeCache(packageName, TopicStore.picBeanFile,
						picList);
			}else{
				Mylog.d("json", "server error!!");
			}
		} catch (JSONException e) {
			Mylog.d("json", "json topic exception!");
			e.printStackTrace();
		}

	}
}
