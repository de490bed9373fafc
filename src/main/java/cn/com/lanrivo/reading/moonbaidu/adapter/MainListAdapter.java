/*
 * Binds each article to a row of the list_adapiter layout, reusing rows through a ListViewHolder
 * kept as the view tag. For each row it reads the favourite count and category from the local
 * DbOpen database, crops the article image to a square and splits the title across two text views.
 * It also attaches an ArticleClickListener that either opens the article or asks Connect for the
 * point balance. PointsNotifier stores that balance in currentScore and posts to mHandler, which
 * shows the result.
 */
package cn.com.lanrivo.reading.moonbaidu.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ad.offer.Connect;

import cn.com.lanrivo.reading.moonbaidu.MainActivity;
import cn.com.lanrivo.reading.moonbaidu.R;
import cn.com.lanrivo.reading.moonbaidu.model.Article;
import cn.com.lanrivo.reading.moonbaidu.model.Comment;
import cn.com.lanrivo.reading.moonbaidu.sindmenu.SindmenuMarker;
import cn.com.lanrivo.reading.moonbaidu.sqllite.DbOpen;

import java.util.List;

public class MainListAdapter extends BaseAdapter {
	/**
	 * 主页列表listview的适配器类
	 */
	private SindmenuMarker bimtmp;
	Context context;  //上下文变量
	List<Article> articles;  //导入的文章组,也就是导入数据
	/**
	 * These fields are static, so every adapter and every other class share one copy. getView
	 * overwrites data, shouc, zan and img on each row bind, and ArticleClickListener sets WenZURL,
	 * title1, data, zan, id and idwai for the clicked row.
	 */
	public static String WenZURL = ""; //文章的地址
	public static String data = ""; //文章的日期
	public static String zan = ""; 	//文章的赞
	public static String shouc =""; //文章已经收藏的数目
	public static String title1 ="";	//文章的名字
	public static String img = ""; 	//文章的图片
	public static int id ;
	public static int idwai ;
	public static int pinglun;
	/**
	 * Holds the article of the most recently bound row, not of a selected one.
	 */
	public Article article;   //当前页面的article
	private String packageName;    //包名变量
	SharedPreferences sp;     //偏好设置
	private DbOpen db;   //数据库的变量
	/**
	 * Written by PointsNotifier before it posts message 1, and read by ScoreHandler when it opens
	 * the dialog.
	 */
	int currentScore;		//当前积分
	private int screenWidth;  //手机的宽度
	/**
	 * The handler is created with the adapter, so it is bound to the looper of the thread that
	 * constructs the adapter.
	 */
	Handler mHandler = new ScoreHandler(this);   //处理积分查询结果
	/**
	 * 
	 * @param ctx
	 * @param articles
	 */
	public MainListAdapter(Context ctx, List<Article> articles) {
		this.context = ctx;
		this.articles = articles;
		this.packageName = ctx.getPackageName();
		// The preferences are opened under the package name, and ArticleClickListener reads the
		// isvip flag from them.
		this.sp = ctx.getSharedPreferences(packageName, Context.MODE_PRIVATE);
	}
	 /**
	  * 
	  *返回适配器的项数
	  */
	@Override
	public int getCount() {
		// A null list and an empty list both give 0 rows, so getView is never asked to bind a row
		// from them.
		return articles == null || articles.isEmpty() ? 0 :articles.size();
	}
	/**
	 * 查询当前积分，结果交给mHandler处理
	 */
	public void getCurrentScore() {
		// Returns without a result; the balance arrives through the PointsNotifier callbacks,
		// which post message 1 on success or 2 on failure to mHandler.
		Connect.getInstance(context).getPoints(context, new PointsNotifier(this));
	}
/**
 * getidstrer()的函数主要是根据id，返回数据库中的记录
 * @param id
 * @return
 */
	public List<Comment> getCountRecords(int id){
		// Opens a new DbOpen on each call and replaces the db field; getView calls this once per
		// bound row.
		db = new DbOpen(context);
		List<Comment> list = db.getCountRecordsByCataId(id);
		return list;
		
	}
   /**
    * 
    * 返回指定id第一条记录的分类
    * @param id
    * @return
    */
	public String getIdCata(int id){
		db = new DbOpen(context);
		List<Comment> list = db.getCountRecordsByCataId(id);
		// Reads the first record with no size check, so at least one record must exist for the id.
		return list.get(0).getCategory();
	}    /**
    * 
    *得到指定项
    */
	@Override
	public Article getItem(int position) {
		return articles == null || articles.isEmpty() ? null : articles.get(position);
	}
	@Override
    public boolean isEnabled(int position) {
        // Every row reports itself disabled, so the ListView's own item click does not fire;
        // clicks go only to the ArticleClickListener set on each row view.
        return false;
    }
	 /**
	  * 得到指定项id,就是position
	  */
	@Override
	public long getItemId(int position) {
		return position;
	}
    /**
     * 得到每项中的View所占的项
     */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewHolder holder = null;
		// A recycled view with no tag is treated like a fresh one, so only rows inflated here
		// carry a ListViewHolder.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ListViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_adapiter, null);
		// 将布局中各项与holder对象对应起来
		     holder.titleView = (TextView) convertView
					.findViewById(R.id.list_adpater_textView1);
			holder.titleTail = (TextView) convertView
					.findViewById(R.id.list_adpater_textView2);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.list_addapiter_data);
			holder.praiseView = (TextView) convertView
					.findViewById(R.id.list_adaptier_zan);
			holder.favoriteView = (TextView) convertView
					.findViewById(R.id.list_adaptier_shouc);
			holder.urlView = (TextView) convertView
					.findViewById(R.id.list_adaptier_url);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.list_adapter_image);
			convertView.setTag(holder);
			
		} else {
// 复用已有的视图
			holder = (ListViewHolder) convertView.getTag();
		}
/*填充数据*/
		article = getItem(position);
		// The width is read from MainActivity on every bind, and the title split below depends on
		// it holding the real screen width.
		screenWidth = MainActivity.screenWidth;  //获得屏幕的宽度
		data =  "日期：" + article.getDate();
		int articleId = article.getArticleId();
		// Both lookups need at least one database record for the article id. The favourite count
		// is shown as text, and the category of the first record goes into the praise view.
		shouc = "" + getCountRecords(articleId).get(0).getFavorites();  //获取指定的数值
		zan = getIdCata(articleId);
		img = article.getImage();
		final String url = article.getUrl();
		final String title = article.getTitle();
		  holder.dateView.setText(data);
	      holder.favoriteView.setText(shouc);   // 从数据库中取出来
		  holder.praiseView.setText(zan);
		  holder.urlView.setText(url);  //文章的url
		  ImageHelper imageHelper = new ImageHelper();
//		  处理图片
		if (article.getImage() != null && article.getImage().length() > 0) {
//			 显示图片
			holder.imageView.setVisibility(View.VISIBLE);   //设置图片可看
			bimtmp = new SindmenuMarker();
			// The bitmap is used without a null check, so loadBitmap must return a bitmap for
			// every non-empty image string.
			Bitmap bitmap = imageHelper.loadBitmap(context, article.getImage());
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			float right;
			float side;
			int outWidth;
			float left;
			float bottom;
			// 切割比例是1：1，宽图取中间部分
			if (width <= height) {
				// For a tall or square image, the code keeps the width-by-width square at the top;
				// for example, 200x300 becomes the 200x200 area starting at row 0.
				side = width;
				right = side;
				height = width;
				outWidth = width;
				left = 0.0F;
				bottom = side;
			} else {
				side = height;
				// For a wide image, the code keeps the centred height-by-height square: 300x200
				// gives left 50 and right 250. The halving is integer division, so 301x200 gives
				// left 50 and right 251, and a 201-pixel-wide source is scaled into 200.
				left = (width - height) / 2;
				outWidth = (int) side;
				right = width - left;
				bottom = side;
			}
			// Both branches give a square output of side pixels, because the first branch also
			// sets height to width.
			Bitmap output = Bitmap.createBitmap(outWidth, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			Paint paint = new Paint();
			Rect src = new Rect((int) left, 0, (int) right, (int) bottom);
			Rect dst = new Rect(0, 0, (int) side, (int) side);
			RectF dstF = new RectF(dst);
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			// The opaque rectangle covers the whole output, and SRC_IN then draws the bitmap only
			// where that rectangle has alpha, so the result is a square copy of the cropped area.
			canvas.drawRect(dstF, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, src, dst, paint);
			holder.imageView.setImageBitmap(output);
		} else {
			// 不显示图片
			holder.imageView.setVisibility(View.INVISIBLE); //设置图片不可看
		}
	
		// 标题超过限定字符，进行截取
	int  textCount = title.length(); //获取标签的字数
	float textSize = holder.titleView.getTextSize();   //文字大小（像素）
	
    // This is the number of title characters that fit beside the image. With a 1080-pixel screen
    // and 40-pixel text it is (1080 - 40) / 40 = 26, then 26 - 6 = 20. A negative result would
    // make the substring below throw for any title.
    int charsPerLine = (int) ((screenWidth - textSize) /textSize );   //   有图的时候屏幕的字数
    charsPerLine = charsPerLine - 6 ;
		// An empty image string hides the picture above but still takes this screen-based split;
		// only a null image uses the fixed 14-character split below.
		if (article.getImage() != null) {
			
				// The first charsPerLine characters go on the title line and the rest on the tail
				// line. With 30 characters and charsPerLine 20, that is 20 and 10.
				if (textCount > charsPerLine) {
					// 截取主标题
					
					String text0 = title.substring(0, charsPerLine);
					// 截取尾标题
					
						String text1 = title.substring(charsPerLine,textCount);
					
					holder.titleTail.setVisibility(View.VISIBLE);
					// 设置主标题
					holder.titleView.setText(text0);
					    // 设置尾标题
					holder.titleTail.setText(text1);
					holder.titleView.setTextColor(0x70000000);

					holder.titleTail.setTextColor(0x70000000);
				} else {      // 不然就全是主标题

					holder.titleView.setText(title);
					holder.titleView.setTextColor(0x70000000);
					holder.titleTail.setVisibility(View.INVISIBLE);
				}

			}
		// Titles longer than 14 characters are split at 14, so a 20-character title shows 14
		// characters on the main line and 6 on the tail.
		if (article.getImage() == null) {
//			 No Image 的情况下                                                
			if (textCount > 14) {
				// 截取没有图片条件下主标题
				
				String text2 = title.substring(0, 14);
				// 截取没有图片条件下的尾标题
				
					String text3 = title.substring(14, textCount);
				holder.titleTail.setVisibility(View.VISIBLE);
				// 没有图片，设置主标题
				holder.titleView.setText(text2);
				// 设置尾标题
				holder.titleTail.setText(text3);
				holder.titleView.setTextColor(0x70000000);

				holder.titleTail.setTextColor(0x70000000);
			} else {
				// 不然就没有尾巴标题

				holder.titleView.setText(title);
				holder.titleView.setTextColor(0x70000000);
				holder.titleTail.setVisibility(View.INVISIBLE);
				
			}

		}
			
		// A new listener is made on every bind, so a recycled row always opens the article it
		// currently shows.
		convertView.setOnClickListener(new ArticleClickListener(this, url, title, position));

		convertView.setBackgroundResource(R.drawable.listview_item_color);   //设置颜色的选择器

		return convertView;
	}
}
