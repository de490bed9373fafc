/*
 * Serializable record of one question: the shared base URL from the list response, plus the
 * question's id and file name. Lists of these are cached by TopicStore, whose reader accepts
 * classes under this app's package.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

import java.io.Serializable;

public final class QuestionBean implements Serializable {
	private String baseUrl;
	private String questionId;
	private String questionFileName;
	public final String getBaseUrl() {
		return baseUrl;
	}
	public final void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}
	public final String getQuestionId() {
		return questionId;
	}
	public final void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
	public final String getQuestionFileName() {
		return questionFileName;
	}
	public final void setQuestionFileName(String questionFileName) {
		this.questionFileName = questionFileName;
	}

}
