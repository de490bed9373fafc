/*
 * Article reading screen: onCreate loads the article HTML from assets into a WebView and picks a
 * layout by screen size. When the ad switch is on, it assigns the article one text topic and one
 * picture topic and loads them into two more WebViews. Like and favourite state and counts come
 * from DbOpen, keyed by MainListAdapter.id, and refreshStats copies them into the views and into
 * zanState and favState. The "+" button toggles a sliding panel whose buttons follow those states.
 * Comments come from the database, or are generated once from the decrypted comment pool.
 */
package cn.com.lanrivo.reading.moonbaidu;

import android.app.Activity;
import android.framework.util.FileUtil;
import android.framework.util.Mylog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrivo.reading.moonbaidu.adapter.CustomDialog;
import cn.com.lanrivo.reading.moonbaidu.adapter.ListViewHelper;
import cn.com.lanrivo.reading.moonbaidu.adapter.MainListAdapter;
import cn.com.lanrivo.reading.moonbaidu.adapter.CommentAdapter;
import cn.com.lanrivo.bdjedc28321.moonbaidu.ads.AdSettings;
import cn.com.lanrivo.reading.moonbaidu.model.Comment;
import cn.com.lanrivo.reading.moonbaidu.sindmenu.EncryptedFileReader;
import cn.com.lanrivo.reading.moonbaidu.sqllite.DbOpen;
import cn.com.lanrivo.reading.moonbaidu.topic.AdListParser;
import cn.com.lanrivo.reading.moonbaidu.topic.JSInterface;
import cn.com.lanrivo.reading.moonbaidu.topic.PackageUtil;
import cn.com.lanrivo.reading.moonbaidu.topic.QuestionBean;
import cn.com.lanrivo.reading.moonbaidu.topic.TopicStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class ZhengWenActivity extends Activity implements View.OnClickListener {

	/**
	 * Filled from the default display metrics in onCreate; only the exact 480x800 case changes the
	 * layout.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static String charset = "utf-8";
	public static int TYPE_TEXT = 2;
	public static int TYPE_PIC = 3;

	private WebView readingWebView;

	private ImageView backImage;
	private ImageView addImage;
	private ImageButton zanButton; // 点赞
	private ImageButton addFavButton; // 收藏
	private ImageButton addCommentButton; // 写下您的看法
	private ImageButton zanDoneButton;
	private ImageButton favDoneButton;
	private TextView favCountView;
	private TextView zanCountView;
	private TextView dataView;
	private TextView titleLongView;
	private TextView titleShortView;

	private ListView listView; // 评论回复列表
	private CommentAdapter adapter; // 评论回复适配器
	
	DbOpen db;
	/**
	 * 1 once the article is liked, 0 before; read from the cata record's parentId and used by the
	 * "+" branch to choose which like button shows.
	 */
	private  int zanState;
	/**
	 * Same as zanState but for favourites, read from the cata record's floor field.
	 */
	private int favState;

	/**
	 * The like count comes from the first count record's category string, and the favourite count
	 * from its favorites int. When a cata record exists it also reloads zanState and favState;
	 * otherwise the like text falls back to MainListAdapter.zan. The count list must hold at least
	 * one entry, or get(0) throws.
	 */
	final void refreshStats() {
		Comment cataRecord = db.getCataById(MainListAdapter.id);
		countRecords = db.getCountRecordsByCataId(MainListAdapter.id);
		String zan = countRecords.get(0).getCategory(); // 得到对应文章的点赞数量
		if (cataRecord != null) {
			String fav = countRecords.get(0).getFavorites()+ ""; // 收藏数量
			dataView.setText(MainListAdapter.data);
			favCountView.setText(fav);
			zanCountView.setText(zan);
			zanState = cataRecord.getParentId();
			favState = cataRecord.getFloor();
			System.out.println("typeshou------->"+ favState +"------------typeshou----->" + favState);
		} else {
			String fav = countRecords.get(0).getFavorites()+ "";
			dataView.setText(MainListAdapter.data);
			favCountView.setText(fav);
			zanCountView.setText(MainListAdapter.zan);
		}
	}

	/**
	 * Comments built by loadComments when the database holds none for this article.
	 */
	private List<Comment> generatedComments;



	/**
	 * Count records for the article; the first entry's favorites value, shown as the favourite
	 * count in refreshStats, is also the number of comments to generate.
	 */
	private List<Comment> metaList;
	/**
	 * Shows the stored comments if there are any. Otherwise it builds commentCount comments,
	 * numbered "1楼", "2楼" and so on, with date and text from random lines of textLines, and stores
	 * and shows each one. Because they are stored, the next visit takes the first branch.
	 * textLines must already be loaded, as onCreate does before calling this.
	 */
	public final void loadComments() {
		generatedComments = new ArrayList<Comment>();
		List<Comment> comments = db.getCommentsByCataId(MainListAdapter.id);
		metaList = db.getCountRecordsByCataId(MainListAdapter.id);
		int commentCount = metaList.get(0).getFavorites();
		if (comments.size()>0) {
			adapter = new CommentAdapter(ZhengWenActivity.this, comments);// 装填数据适配器
			listView.setAdapter(adapter);
			ListViewHelper.fitListViewHeight(listView);
		} else {
			for (int j = 0; j < commentCount; j++) {
				Comment comment = new Comment();

				comment.setAuthor((j + 1) + "楼");
				Random random = new Random();
				// Picks one of indices 0 to 289, so the pool needs at least 290 lines, and each
				// chosen line must contain "#". A line "A#B" gives date A and content "**B**".
				int m = random.nextInt(290);
				String fields[] = textLines[m].split("#");
				comment.setContent("**" + fields[1] + "**");
				comment.setDate(fields[0]);
				comment.setCommentId(MainListAdapter.idwai);
				comment.setUserId(MainListAdapter.id);
				db = new DbOpen(ZhengWenActivity.this);
				db.insertComment(comment);
				generatedComments.add(comment);
			}
			adapter = new CommentAdapter(ZhengWenActivity.this, generatedComments);// 装填数据适配器
			listView.setAdapter(adapter);
			ListViewHelper.fitListViewHeight(listView);
		}
	}
	
	EditText commentEdit;
	private TextView dialogBack;
	private TextView dialogReally;
	
	List<Comment> countRecords;
	RelativeLayout dialogLayout;
	CustomDialog commentDialog;

	/**
	 * One listener handles back, like, favourite, write-comment and "+"; each view is registered
	 * in onCreate.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reading_image2:
			backImage.setBackgroundResource(R.drawable.wenz_back1);
			finish();
			break;
		case R.id.reading_add_zan:
			// The stored like count must parse as an int; it is raised by one and written back, so
			// "12" becomes "13". parentId 1 marks the article as liked in the cata table.
			countRecords = db.getCountRecordsByCataId(MainListAdapter.id);
			String zanCount = countRecords.get(0).getCategory();
			int zan = Integer.parseInt(zanCount) + 1;
			String sZan = zan + "";
			Comment zanComment = new Comment();
			zanComment.setUserId(MainListAdapter.id);
			zanComment.setParentId(1);
			zanComment.setCategory(sZan);
			db.updateCataType(zanComment);
			db.updateCountRecordZan(zanComment);
			// Reread so zanState matches the database before the "+" branch uses it.
			zanState = db.getCataById(MainListAdapter.id).getParentId();
			zanButton.setVisibility(View.INVISIBLE);
			zanDoneButton.setVisibility(View.VISIBLE);
			Toast.makeText(ZhengWenActivity.this, "点赞+1", Toast.LENGTH_SHORT)
					.show();
			// Redisplays counts so the new like total shows.
			refreshStats();
			break;
		case R.id.reading_add_shouc:
			// Favourite only sets floor to 1 on the article's cata record; no count is raised or
			// redisplayed here.
			Comment favComment = new Comment();
			favComment.setUserId(MainListAdapter.id);
			favComment.setFloor(1);
			db.updateCataType2(favComment);
			favState = db.getCataById(MainListAdapter.id).getFloor();
			addFavButton.setVisibility(View.INVISIBLE);
			favDoneButton.setVisibility(View.VISIBLE);
			Toast.makeText(ZhengWenActivity.this, "收藏+1", Toast.LENGTH_SHORT)
					.show();
			break;
		case R.id.reading_add_pingl:
			// A new dialog is built on each tap; its cancel and confirm views get listeners that
			// receive this activity.
			commentDialog = new CustomDialog(ZhengWenActivity.this);
			commentEdit = (EditText) commentDialog
					.findViewById(R.id.dialog_Edittext);
			dialogBack = (TextView) commentDialog
					.findViewById(R.id.dialog_back);
			dialogReally = (TextView) commentDialog
					.findViewById(R.id.dialog_really);
			commentDialog.show();
			// 调取取消输入按钮
			dialogBack.setOnClickListener(new DismissDialogListener(this));
			dialogReally.setOnClickListener(new CommentSubmitListener(this));
			break;
		// Done variants appear only when the stored state is 1; a state other than 0 or 1 leaves
		// those buttons as they were.
		case R.id.reading_add:
			addFavButton.setVisibility(View.VISIBLE);
			addCommentButton.setVisibility(View.VISIBLE);
			if (zanState == 0) {
				zanButton.setVisibility(View.VISIBLE);
			} else if (zanState == 1) {
				zanButton.setVisibility(View.INVISIBLE);
				zanDoneButton.setVisibility(View.VISIBLE);
			}
			if (favState == 0) {
				addFavButton.setVisibility(View.VISIBLE);
			} else if (favState == 1) {
				addFavButton.setVisibility(View.INVISIBLE);
				favDoneButton.setVisibility(View.VISIBLE);
			}
			// Only the opening branch sets the flag to true; the closing branch leaves it true,
			// and onDialogHidden is the method that clears it.
			if (commentPanelOpen) {
				ListAnimator.slideOut(dialogLayout, new HideViewAnimationListener(this));
				addImage.setBackgroundResource(R.drawable.reading_add);
			} else {
				/**
				 * 打开评论面板
				 */
				dialogLayout.setVisibility(View.VISIBLE);
				ListAnimator.slideIn(dialogLayout, new NoopAnimationListener(
						this));
				commentPanelOpen = true;
				addImage.setBackgroundResource(R.drawable.reading_add_back);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The package name is used as the key for every TopicStore read and write below.
		cacheKey = PackageUtil.getAppPackageName(this);
		// The read history is created empty and written back on first run, so readHistory is never
		// null when handed to JSInterface.
		List<String> tempHistory = (List<String>) TopicStore.readCache(cacheKey, TopicStore.unlockTopicFile);
		if(tempHistory==null){
			tempHistory = new ArrayList<String>();
			TopicStore.writeCache(cacheKey, TopicStore.unlockTopicFile, tempHistory);
		}
		readHistory  = tempHistory;
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// Only an exact 480x800 display gets reading_wenz800; every other size, including 800x480,
		// uses reading_wenz.
		if (screenWidth == 480 && screenHeight == 800) {
			setContentView(R.layout.reading_wenz800);
		} else {
			setContentView(R.layout.reading_wenz); // 加载主界面

		}
		
		articleWebView=(WebView)findViewById(R.id.articlewebview);
		topicWebView=(WebView)findViewById(R.id.topicwebview);
		divide1=findViewById(R.id.divide1);
		divide2=findViewById(R.id.divide2);
		// With ads on, each topic WebView and its divider start visible and are hidden again if
		// its topic list is null or empty.
		if(AdSettings.isActiveOpen>0){
			divide1.setVisibility(View.VISIBLE);
			divide2.setVisibility(View.VISIBLE);
			articleWebView.setVisibility(View.VISIBLE);
			topicWebView.setVisibility(View.VISIBLE);
			textTopics = (List<QuestionBean>) TopicStore.readCache(cacheKey, TopicStore.textBeanFile);
			if(textTopics==null){
				Mylog.d("test", "texttopic is null");
			}
			picTopics = (List<QuestionBean>) TopicStore.readCache(cacheKey, TopicStore.picBeanFile);
			if(picTopics!=null){
				Mylog.d("test", "texttopic  !=null"+picTopics.size());
			}else{
				Mylog.d("test", "pic is null");
			}
			if(textTopics==null||textTopics.size()==0){
				divide1.setVisibility(View.GONE);
				articleWebView.setVisibility(View.GONE);
			}
			if(picTopics==null||picTopics.size()==0){
				divide2.setVisibility(View.GONE);
				topicWebView.setVisibility(View.GONE);
			}
			
			handler = new Handler();
			// topicMap records the topic given to each article, keyed by article id plus "up"
			// (text) or "down" (picture), so reopening an article shows the same topics.
			HashMap<String, QuestionBean> tempMap = (HashMap<String, QuestionBean>) TopicStore.readCache(cacheKey, TopicStore.articleMapFile);
			if(tempMap==null){
				tempMap = new HashMap<String, QuestionBean>();
				
				
				TopicStore.writeCache(cacheKey, TopicStore.articleMapFile, tempMap);
			}
			topicMap = tempMap;
			if(textTopics!=null&&textTopics.size()>0){
				if(topicMap.containsKey(MainListAdapter.id+"up")){
					Mylog.d("abc", "already have topic");
					upTopic = topicMap.get(MainListAdapter.id+"up");
				}else{
					// A new article takes the head of the list and moves it to the tail, so the
					// next new article gets the next topic. For example, [A,B,C] yields A and
					// becomes [B,C,A]. Both the map and the rotated list are then written back.
					if(textTopics.size()>0){
						Mylog.d("abc", "textTopicList Size is:"+textTopics.size());
						upTopic = textTopics.get(0);
						textTopics.remove(0);
						textTopics.add(upTopic);
					}
					
					topicMap.put(MainListAdapter.id+"up", upTopic);
					TopicStore.writeCache(cacheKey, TopicStore.articleMapFile, topicMap);
					TopicStore.writeCache(cacheKey, TopicStore.textBeanFile, textTopics);
				}
			}
			
			// Same lookup or rotation for picture topics, stored under the "down" key.
			if(picTopics!=null&&picTopics.size()>0){
				if(topicMap.containsKey(MainListAdapter.id+"down")){
					downTopic = topicMap.get(MainListAdapter.id+"down");
				}else{
					if(picTopics.size()>0){
						downTopic = picTopics.get(0);
						picTopics.remove(0);
						picTopics.add(downTopic);
					}
					
					topicMap.put(MainListAdapter.id+"down", downTopic);
					TopicStore.writeCache(cacheKey, TopicStore.articleMapFile, topicMap);
					TopicStore.writeCache(cacheKey, TopicStore.picBeanFile, picTopics);
				}
			}
			
			// loadTopics reads upTopic and downTopic, which were set above whenever the matching
			// list is non-empty.
			loadTopics();
		}else{
			// Ads off: every topic view and divider is hidden and no topics are loaded.
			divide1.setVisibility(View.GONE);
			divide2.setVisibility(View.GONE);
			articleWebView.setVisibility(View.GONE);
			topicWebView.setVisibility(View.GONE);
			
		}
		
		    // The comment pool is read in both ad states, because loadComments below splits its
		    // lines.
		    commentPoolReader = new EncryptedFileReader(this);
			String commentPool = commentPoolReader.decryptConfig();
			
			textLines = commentPool.split("\n");

		readingWebView = (WebView) findViewById(R.id.reading_webview);
		backImage = (ImageView) findViewById(R.id.reading_image2);
		favCountView = (TextView) findViewById(R.id.reading_wenz_shouc);
		zanCountView = (TextView) findViewById(R.id.reading_wenz_zan);
		dataView = (TextView) findViewById(R.id.reading_wenz_data);
		titleLongView = (TextView) findViewById(R.id.reading_text1);
		titleShortView = (TextView) findViewById(R.id.reading_text2);
		addImage = (ImageView) findViewById(R.id.reading_add); // + 按钮
		zanButton = (ImageButton) findViewById(R.id.reading_add_zan); // 点赞
		addFavButton = (ImageButton) findViewById(R.id.reading_add_shouc); // 收藏
		addCommentButton = (ImageButton) findViewById(R.id.reading_add_pingl); // 写评论
		zanDoneButton = (ImageButton) findViewById(R.id.reading_add_zan1);
		favDoneButton = (ImageButton) findViewById(R.id.reading_add_shouc1);

		dialogLayout = (RelativeLayout) findViewById(R.id.raading_wenz_relative);

		// db must exist before loadComments, which reads through it.
		db = new DbOpen(ZhengWenActivity.this);
		
		listView = (ListView) findViewById(R.id.reading_wenz_listview); // 条目列表

		
		loadComments();
		
		// Makes sure the article has a cata record. A new record starts with status 1 and parentId
		// and floor 0, meaning not liked and not favourited.
		db = new DbOpen(ZhengWenActivity.this);
		Comment cataRecord = db.getCataById(MainListAdapter.id);
		if (cataRecord == null) {
			Comment cata = new Comment();
			cata.setCommentId(MainListAdapter.idwai);
			cata.setUserId(MainListAdapter.id);
			cata.setStatus(1);
			cata.setParentId(0);
			cata.setFloor(0);
			db.insertCata(cata);
			
			System.out.println("--------------------已添加值----------------");
		} else {

			System.out.println("--------------------有值----------------");
			}

		addImage.setOnClickListener(this);
		backImage.setOnClickListener(this);
		zanButton.setOnClickListener(this);
		addFavButton.setOnClickListener(this);
		addCommentButton.setOnClickListener(this);

		readingWebView.getSettings().setJavaScriptEnabled(true); // 支持网页中的执行JS代码
		// The body is read from the asset named by MainListAdapter.WenZURL. Relative links in it
		// resolve against the cache server base URL.
		String pageContent = FileUtil.readAssetsFileToString(getApplicationContext(), MainListAdapter.WenZURL);

		final String baseUrl = "http://" + AdSettings.getCacheServer() + "/"; // 加载含有HTML内容的字符串数据
		readingWebView
				.getSettings()
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		readingWebView
				.setBackgroundColor(Color.TRANSPARENT);
		readingWebView.loadDataWithBaseURL(baseUrl, pageContent, null, "utf-8",
				null);

		// A 16-character title goes in the long view and hides the short one; a 15-character title
		// hides the long view.
		if ((MainListAdapter.title1).length() > 15) {
			titleShortView.setVisibility(View.GONE);
			titleLongView.setText(MainListAdapter.title1);
		} else {
			titleLongView.setVisibility(View.GONE);
			titleShortView.setVisibility(View.VISIBLE);
			titleShortView.setText(MainListAdapter.title1);
		}
		// Runs last, so the cata record inserted above is found and zanState and favState are set.
		refreshStats();

	}
	
	/**
	 * True while the action panel is open; set in onClick and cleared by onDialogHidden.
	 */
	boolean commentPanelOpen = false;

	/** The panel has slid out, so the next "+" slides it in again. */
	static void onDialogHidden(ZhengWenActivity activity) {
		activity.commentPanelOpen = false;
	}
	/** 文件读取 */
	public EncryptedFileReader commentPoolReader;
	/**
	 * Lines of the decrypted comment pool; loadComments splits each on "#" into date and text.
	 */
	public String[] textLines;
	public WebView articleWebView; // 文章WebView
	public WebView topicWebView; // 话题WebView
	public View divide1; 
	public View divide2;
	
	
	/**
	 * Topic lists read from TopicStore and kept in rotated order once onCreate assigns topics.
	 */
	public List<QuestionBean> textTopics;
	public List<QuestionBean> picTopics;
	public HashMap<String, QuestionBean> topicMap;
	/**
	 * Given to every JSInterface; created empty and saved in onCreate when absent.
	 */
	public List<String> readHistory;
	public QuestionBean upTopic;
	public QuestionBean downTopic;
	public String cacheKey;
	Handler handler;
	/**
	 * Sets up each non-empty topic WebView and loads its topic page, resolved from the topic's
	 * base URL and file name. Each WebView gets its own JSInterface named "jsInterface", keyed by
	 * article id plus "up" or "down", and given both WebViews, the history list and the topic's
	 * question id. Call this only after upTopic and downTopic are set.
	 */
	private  void loadTopics(){
		      if(textTopics!=null&&textTopics.size()>0){
		    	  for(int i = 0;i<textTopics.size();i++){
		    		  Mylog.d("test", "---------------------------------------------");
		    		  Mylog.d("test", textTopics.get(i).getQuestionFileName());
		    	  }
		    	  articleWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		    	  articleWebView.getSettings().setJavaScriptEnabled(true);
		    	  articleWebView.setBackgroundColor(Color.TRANSPARENT);
		       	  articleWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		       	  articleWebView.addJavascriptInterface(new JSInterface(ZhengWenActivity.this,jsHandler,(MainListAdapter.id+"up"), articleWebView, topicWebView,readHistory,upTopic.getQuestionId()),"jsInterface");
		    	  articleWebView.loadUrl(AdListParser.resolveUrl(upTopic.getBaseUrl(),upTopic.getQuestionFileName()));
		      }else{
		    	  Mylog.d("test", "纯文字list为空！！webvew");
		      }
		      if(picTopics!=null&&picTopics.size()>0){
		    	  topicWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		    	  topicWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		    	  topicWebView.getSettings().setJavaScriptEnabled(true);
		    	  topicWebView.setBackgroundColor(Color.TRANSPARENT);
		    	  topicWebView.addJavascriptInterface(new JSInterface(ZhengWenActivity.this,jsHandler,(MainListAdapter.id+"down"), articleWebView, topicWebView,readHistory,downTopic.getQuestionId()),"jsInterface");
		    	  topicWebView.loadUrl(AdListParser.resolveUrl(downTopic.getBaseUrl(),downTopic.getQuestionFileName()));
		    	  
		      }else{
		    	  Mylog.d("test", "纯文字list为空！！picnull！");
		      }
		}
	public final Activity getActivity(){
  		return this;
  	}

	/**
	 * Field initializers run when the activity is constructed, so both handlers exist before
	 * onCreate; jsHandler goes to every JSInterface.
	 */
	Handler jsHandler = new AnswerHandler(this);
	Handler commentHandler = new ThanksToastHandler(this);

	
	String testPageUrl = "file:///android_asset/test.html";

}
