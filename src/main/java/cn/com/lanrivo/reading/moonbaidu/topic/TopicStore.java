/*
 * Keeps the cache file names and server URLs for the topic module. It also stores and loads
 * Java-serialized objects at the path storageRoot/.aboutopic/<pkg>/<fileName>. writeCache and
 * readCache are the only way other classes persist lists such as installed packages, ads and
 * questions. readCache accepts only a fixed set of classes while deserializing.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

import android.framework.util.FileCloseUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;

/**
 * 本地序列化缓存与接口地址
 */
public final class TopicStore {

	public static String httpPrefix = "http://";
	public static String apiHost = "www.topic-service.example";
	public static String adHost = "pp.topic-service.example";
	public static String cacheDirName = ".aboutopic";
	public static String offerAdFile = "offerad.dat";
	public static String adListFile = "adList.dat";
	/**
	 * cacheDir names the same directory that writeCache and readCache build inline from
	 * storageRoot and cacheDirName.
	 */
	public static String cacheDir = FileVerifier.storageRoot + "/"
			+ cacheDirName;

	public static String apkDir = FileVerifier.storageRoot
			+ "/abtopic/apks";
	
	// 下载中
	public static String downloadingFile = "downloadingpn.dat";
	// 下载完成
	public static String downloadCompleteFile = "downloadcompletepn.dat";
	// 已安装
	public static String installedListFile = "installedlist.dat";
	
	public static String textBeanFile = "textbeanlist.dat";
	public static String picBeanFile = "picbeanlist.dat";
	public static String textBeanLoopFile = "textbeanlistloop.dat";
	public static String picBeanLoopFile = "picbeanlistloop.dat";
	
	public static String articleMapFile ="articletopicmap.dat";
	// 判断是否已解锁
	public static String unlockTopicFile="unlocktopic.dat";
	/**
	 * 写入序列化对象
	 */
	public static void writeCache(String pkg, String fileName, Object obj) {
		// When storage is unavailable, nothing is written and the method returns silently.
		if (!FileVerifier.isAvailable()) {
			return;
		}

		// For example, pkg "a.b" and adListFile give storageRoot/.aboutopic/a.b/adList.dat.
		String filePath = FileVerifier.storageRoot + "/" + cacheDirName
				+ "/" + pkg + "/" + fileName;
		// The parent directories must exist before FileOutputStream can create the file.
		FileVerifier.ensureDirectory(filePath);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filePath);
			ObjectOutputStream s = new ObjectOutputStream(fos);
			s.writeObject(obj);
			s.close();
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			FileCloseUtil.closeFileOutputStream(fos);
		}
	}

	/**
	 * Returns the stored object. It returns null when the file is missing, on any IO error, and
	 * when the stream names a class that isCacheClass rejects.
	 */
	public static Object readCache(String pkg, String fileName) {
		Object obj = null;
		String filePath = FileVerifier.storageRoot + "/" + cacheDirName
				+ "/" + pkg + "/" + fileName;
		File file = new File(filePath);
		FileInputStream fis = null;
		if (file.exists()) {
			try {
				if (file.exists()) {
					ObjectInputStream is = new ObjectInputStream(
							fis = new FileInputStream(file)) {
						// Every class descriptor in the stream passes through here, including
						// element and superclass types. One disallowed class therefore fails the
						// whole read.
						@Override
						protected Class<?> resolveClass(ObjectStreamClass desc)
								throws IOException, ClassNotFoundException {
							if (!isCacheClass(desc.getName())) {
								throw new InvalidClassException(desc.getName());
							}
							return super.resolveClass(desc);
						}
					};

					obj = is.readObject();
					is.close();
				}

			} catch (IOException e) {

				e.printStackTrace();
				obj = null;
			} catch (ClassNotFoundException e) {

				e.printStackTrace();
				obj = null;
			} finally {
				FileCloseUtil.closeFileInputStream(fis);
			}
		}
		return obj;
	}

	/**
	 * Allows classes under this app's package, the listed boxed and collection types, and
	 * primitive arrays. Number is listed because the boxed numbers carry it as their serializable
	 * superclass.
	 */
	private static boolean isCacheClass(String name) {
		if (name.startsWith("cn.com.lanrivo.reading.moonbaidu.")) {
			return true;
		}
		// A two-character name starting with '[' is a primitive array, such as "[B" for byte[].
		// "[Ljava.lang.String;" is longer and is rejected.
		if (name.length() == 2 && name.charAt(0) == '[') {
			return true;
		}
		return Arrays.asList("java.lang.String", "java.lang.Number",
				"java.lang.Integer", "java.lang.Long", "java.lang.Short",
				"java.lang.Byte", "java.lang.Double", "java.lang.Float",
				"java.lang.Boolean", "java.lang.Character",
				"java.util.ArrayList", "java.util.LinkedList",
				"java.util.HashMap", "java.util.LinkedHashMap",
				"java.util.HashSet", "java.util.LinkedHashSet").contains(name);
	}

	public static String getAdListUrl() {
		// The ad list URL is fixed and takes no parameters.
		String url = "http://www.topic-service.example/android/questionAd/getQuestionAdList.do";
		return url;
	}

	public static String getQuestionListUrl(String imei) {
		// Always requests 20 text and 20 picture questions for the given device id.
		String url = "http://www.topic-service.example/android/question/questionList.do?imei=" + imei
						+ "&textNum=20&picNum=20";
		return url;
	}

	public static String getAdStatUrl(String packageName,
			String imei, String type) {
		// Values are appended as given, without encoding. Callers must pass strings that are
		// already URL-safe.
		String url = "http://www.topic-service.example/android/questionAd/questionAdStat.do?type="
						+type
						+"&packageName="
						+packageName
						+"&imei="
						+imei;
		return url;
	}
	public static String getCheckAnswerUrl(String imei,String questionId){
		String url="http://www.topic-service.example/android/question/checkAnswer.do?imei="
				+imei
				+"&questionId="
				+questionId;
		return url;
	}
}
