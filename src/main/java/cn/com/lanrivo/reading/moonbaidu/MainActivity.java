/*
 * Builds the home screen from the bundled asset cata.json. The JSON is parsed into channels of
 * articles, articles without a row get one in the local count table, and each channel becomes one
 * list page in a ViewPager. The titled adapter and visible tab strip are used only with two or
 * more channels. onCreate also starts the ad and topic loaders, draws the icon as a white-framed
 * circle and wires the left drawer menu. categories is the shared state that the parsers, the
 * database step, the pages and the drawer all read, so it must be filled first.
 */
package cn.com.lanrivo.reading.moonbaidu;

import android.content.Context;
import android.framework.util.FileUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ad.offer.Connect;

import cn.com.lanrivo.bdjedc28321.moonbaidu.ads.AdHelper;
import cn.com.lanrivo.reading.moonbaidu.model.Article;
import cn.com.lanrivo.reading.moonbaidu.model.ArticleGroup;
import cn.com.lanrivo.reading.moonbaidu.model.Comment;
import cn.com.lanrivo.reading.moonbaidu.adapter.MainListAdapter;
import cn.com.lanrivo.reading.moonbaidu.adapter.TitledPagerAdapter;
import cn.com.lanrivo.reading.moonbaidu.adapter.ViewPagerAdapter;
import cn.com.lanrivo.reading.moonbaidu.sindmenu.SindmenuConstants;
import cn.com.lanrivo.reading.moonbaidu.sqllite.DbOpen;
import cn.com.lanrivo.reading.moonbaidu.topic.TopicLoader;
import cn.com.lanrivo.reading.moonbaidu.topic.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    private TitledPagerAdapter titledPagerAdapter;
    private ViewPagerAdapter viewpagerAdapter;
    public MainListAdapter mainListAdapter;
    private ViewPager viewPager;

    /**
     * Set by parseCategories; null if the asset could not be parsed.
     */
    private List<ArticleGroup> categories;
    private ListView listView;
    // 便携存放当前页面的所有数据的集合
    private List<Article> books;
    // 页卡视图
    private List<View> pageViews;

    private PagerTabStrip pagerTabStrip;
    // 页面TitlePage
    private List<String> tabTitles;
    public static String pageTitle = "";
    // 顶部图片 对应应用开发时候的icon
    private ImageView topImage;
    // 对应于上面的文本信息 对于开发时候的程序名字
    public TextView titleView;

    private RelativeLayout menuButton;
    /**
     * Static, set in onCreate from the display metrics in pixels; both stay 0 until then.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    private DrawerLayout drawerLayout;

    public DrawerLayout drawer;
    public LeftMenuFragment leftMenuFragment;
    public FragmentManager fragmentManager;
    public FragmentTransaction fragmentTransaction;
    public FrameLayout leftMenuContainer;
    public DbOpen dbOpen;
    /**
     * Static, read from the top-level name key of cata.json.
     */
    public static String appName = "";

    private SindmenuConstants slidingMenu;

    /**
     * 解析传递过来的json数据
     */
    private List<ArticleGroup> parseCategories(String msg) {
        // Expects a cl array of channels, each with an int id, a title under na, an optional name
        // under if, and articles under al. A missing or mistyped required key, or an empty cl
        // array, makes the method return null. The list is built in the categories field and also
        // returned.
        try {
            JSONObject jsonObject = new JSONObject(msg);
            JSONArray jsonArray = jsonObject.getJSONArray("cl");
            if (null != jsonArray && jsonArray.length() > 0) {
                categories = new ArrayList<ArticleGroup>();
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    JSONObject itemCategory = jsonArray.getJSONObject(i);

                    ArticleGroup category = new ArticleGroup();
                    category.setChannelId(itemCategory.getInt("id"));
                    category.setTitle(itemCategory.getString("na"));
                    // if is optional, so a missing key leaves the name unset instead of dropping
                    // the channel.
                    try {
                        category.setName(itemCategory.getString("if"));
                    } catch (Exception e) {
                    }
                    // parseBooks catches its own failures, so a channel with bad articles is still
                    // added, with null articles.
                    category.setArticles(parseBooks(itemCategory));

                    categories.add(category);
                }
                return categories;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads one channel's al array: ai id, ti title, in summary, optional if image, af url, cd
     * date and cn praise text. A missing required key makes the whole channel's result null rather
     * than a partial list. The list is also left in the books field.
     */
    private List<Article> parseBooks(JSONObject itemCategory) {
        try {
            JSONArray jsonArray = itemCategory.getJSONArray("al");
            if (null != jsonArray && jsonArray.length() > 0) {
                books = new ArrayList<Article>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemBook = jsonArray.getJSONObject(i);

                    Article book = new Article();
                    book.setArticleId(itemBook.getInt("ai"));
                    book.setTitle(itemBook.getString("ti"));
                    book.setSummary(itemBook.getString("in"));
                    try {
                        // 得到对应的封面缩略图
                        book.setImage(itemBook.getString("if"));
                    } catch (Exception e) {

                    }
                    book.setUrl(itemBook.getString("af"));
                    book.setDate(itemBook.getString("cd"));
                    book.setPraise(itemBook.getString("cn"));
                    books.add(book);
                }
                return books;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Needs categories non-null, with an articles list for every channel. Each article is copied
     * into a new Article that also carries its channel id as external id, and each page gets its
     * own MainListAdapter. Runs from onCreate and again from onRestart, rebuilding every page and
     * adapter.
     */
    private void showPages() {

        pageViews = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < categories.size(); i++) {
            View view = inflater.inflate(R.layout.product_list_view, null);
            listView = (ListView) view
                    .findViewById(R.id.activity_main_ListView);
            books = new ArrayList<Article>();
            for (int j = 0; j < categories.get(i).getArticles().size(); j++) {
                Article book = new Article();
                book.setExternalId(categories.get(i).getChannelId());
                book.setArticleId(categories.get(i).getArticles().get(j)
                        .getArticleId());
                book.setTitle(categories.get(i).getArticles().get(j).getTitle());
                book.setSummary(categories.get(i).getArticles().get(j)
                        .getSummary());
                try {
                    book.setImage(categories.get(i).getArticles().get(j)
                            .getImage());
                } catch (Exception e) {
                }
                book.setUrl(categories.get(i).getArticles().get(j).getUrl());
                book.setDate(categories.get(i).getArticles().get(j).getDate());
                book.setPraise(categories.get(i).getArticles().get(j)
                        .getPraise());
                books.add(book);
            }
            mainListAdapter = new MainListAdapter(this, books);
            listView.setAdapter(mainListAdapter);

            pageViews.add(view);
        }

        // With two or more titles the strip is shown and the titled adapter is used, which also
        // replaces the padding and indicator colour set in onCreate. With one title the plain
        // adapter is used and the strip is left as it is.
        if (tabTitles.size() > 1) {
            pagerTabStrip.setVisibility(View.VISIBLE);
            pagerTabStrip.setPadding(0, 18, 0, 18);
            pagerTabStrip.setTabIndicatorColorResource(R.color.Tab_color);
            // 数据适配给ViewPager
            titledPagerAdapter = new TitledPagerAdapter(pageViews, tabTitles, this);
            viewPager.setAdapter(titledPagerAdapter);
            viewPager.setCurrentItem(0);
            // Keeps up to four pages on each side of the current page alive instead of destroying
            // them.
            viewPager.setOffscreenPageLimit(4);
        } else {
            viewpagerAdapter = new ViewPagerAdapter(pageViews, this);
            viewPager.setAdapter(viewpagerAdapter);
            viewPager.setCurrentItem(0);
            viewPager.setOffscreenPageLimit(4);
        }
    }

    // 保存文章的id到数据库
    private void saveBooksToDb() {

        // Any existing row in the count table means an earlier run, so only articles whose id has
        // no row yet are inserted; an empty table means every article is inserted. commentId takes
        // the channel id, userId the article id, category the praise text, and favorites a random
        // count.
        dbOpen = new DbOpen(MainActivity.this);
        // 判断是否是第一次运行
        List<Comment> favorites_and_praises = dbOpen.getAllCountRecords();

        if (favorites_and_praises.size() > 0) {

            for (int i = 0; i < categories.size(); i++) {

                for (int j = 0; j < categories.get(i).getArticles().size(); j++) {

                    // 判断数据库是否存在相同id的文章
                    List<Comment> favorites_praises = dbOpen.getCountRecordsByCataId(categories.get(i).getArticles().get(j).getArticleId());
                    if (favorites_praises.size() == 0) {
                        // 随机数得到的点赞数
                        int praises_num = randomNumber();
                        // 动态更新表的数据
                        Comment favorites_and_praises_res = new Comment();
                        favorites_and_praises_res.setCommentId(categories.get(i).getChannelId());
                        favorites_and_praises_res.setUserId(categories.get(i).getArticles().get(j).getArticleId());
                        favorites_and_praises_res.setFavorites(praises_num);
                        favorites_and_praises_res.setCategory(categories.get(i).getArticles().get(j).getPraise());
                        dbOpen.insertCountRecord(favorites_and_praises_res);
                    }
                }
            }

        } else {
            // One Comment object is reused for every insert, with all four fields set again before
            // each call.
            Comment favorites_and_praises_res = new Comment();
            for (int i = 0; i < categories.size(); i++) {

                for (int j = 0; j < categories.get(i).getArticles().size(); j++) {
                    favorites_and_praises_res.setCommentId(categories.get(i).getChannelId());
                    favorites_and_praises_res.setUserId(categories.get(i).getArticles().get(j).getArticleId());
                    favorites_and_praises_res.setCategory(categories.get(i).getArticles().get(j).getPraise());
                    // 随机数得到的点赞数
                    int praises_num = randomNumber();
                    favorites_and_praises_res.setFavorites(praises_num);
                    System.out.println("----------------======="
                            + categories.get(i).getArticles().get(j).getArticleId());
                    dbOpen.insertCountRecord(favorites_and_praises_res);
                }
            }
        }

        int count = dbOpen.countComments();
        System.out.println("------------------------" + count);

    }

    // 随机生成点赞数
    // 范围为1到4
    private static int randomNumber() {
        // nextInt(4) yields 0 to 3, so adding 1 gives 1 to 4; a draw of 3 returns 4.
        int res = 0;
        Random rand = new Random();
        res = rand.nextInt(4);
        res += 1;
        return res;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The menu button opens the left drawer that holds LeftMenuFragment.
            case R.id.main_img_button:
                drawerLayout.openDrawer(leftMenuContainer);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        Context context = MainActivity.this;
        Connect.getInstance(context, "YOUR_APP_ID",ViewUtils.getMetaDataString(this, "market_code","myapk"),"积分");
        AdHelper.fetchAdSetting(this, new AdSwitchListener(this));

        TopicLoader topicLoader=new TopicLoader();
        // Created on the main thread, so the Handler is bound to the main looper; handler and
        // context are set before the load calls.
        topicLoader.handler=new Handler();
        topicLoader.appContext=this;
        topicLoader.loadAds();
        topicLoader.loadQuestions();

        String fileName = "cata.json";
        String msg = FileUtil.readAssetsFileToString(this, fileName);
        // Must be filled here, before saveBooksToDb, showPages and the drawer setup, which all
        // iterate it.
        categories = parseCategories(msg);
        try {
            // The asset text is parsed a second time to read the top-level name; a JSONException
            // leaves appName unchanged.
            JSONObject object = new JSONObject(msg);
            appName = object.getString("name");
            System.out.println("" + appName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 保存文章的id到数据库
        saveBooksToDb();

        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;//得到当前手机的宽度
        screenHeight = displayMetrics.heightPixels;//得到当前手机的高度

        setContentView(R.layout.activity_main);

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // Filled below with one title per channel; showPages reads its size to choose an adapter.
        tabTitles = new ArrayList<String>();

        // code for the topImage
        topImage = (ImageView) this.findViewById(R.id.main_img);
        this.slidingMenu=new SindmenuConstants();
        // 把图标裁成圆形并加上白色描边
        Bitmap source = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);
        int width = source.getWidth();
        int height = source.getHeight();
        float radius;
        float srcRight;
        int size;
        float bottom;
        float srcLeft;
        float dstRight;
        // Crops the icon to a centred square with the shorter edge as its side. For a 128x96 icon:
        // radius 48, srcLeft (128-96)/2 = 16, srcRight 112, so the source area 16..112 by 0..96
        // maps to a 96x96 output. A 96x128 icon takes its top 96x96 area.
        if (width <= height) {
            // Integer division, so an odd side such as 97 gives radius 48.
            radius = width / 2;
            bottom = width;
            srcRight = bottom;
            height = width;
            size = width;
            srcLeft = 0.0F;
            dstRight = bottom;
        } else {
            radius = height / 2;
            srcLeft = (width - height) / 2;
            bottom = height;
            size = height;
            srcRight = width - srcLeft;
            dstRight = bottom;
        }
        Bitmap rounded = Bitmap.createBitmap(size, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rounded);
        Paint paint = new Paint();
        Rect srcRect = new Rect((int) srcLeft, 0, (int) srcRight, (int) bottom);
        Rect dstRect = new Rect(0, 0, (int) dstRight, (int) bottom);
        RectF dstRectF = new RectF(dstRect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // A rounded rect whose radius is half the side is a filled circle; SRC_IN then keeps icon
        // pixels only where that circle is opaque.
        canvas.drawRoundRect(dstRectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, srcRect, dstRect, paint);
        Bitmap framed = Bitmap.createBitmap(size, height, Bitmap.Config.ARGB_8888);
        Canvas frameCanvas = new Canvas(framed);
        Paint framePaint = new Paint();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(6.0F);
        // The 6-wide white stroke goes on a rect inset by 5, then DST_OVER paints the circular
        // image behind it, shifted by 2 and scaled into the inset rect; for a side of 96 that is
        // 2..98 drawn into 5..91.
        Rect frameSrcRect = new Rect(2, 2, (int) dstRight + 2, (int) bottom + 2);
        Rect frameDstRect = new Rect(5, 5, (int) dstRight - 5, (int) bottom - 5);
        RectF frameDstRectF = new RectF(frameDstRect);
        framePaint.setAntiAlias(true);
        frameCanvas.drawARGB(0, 0, 0, 0);
        frameCanvas.save(Canvas.MATRIX_SAVE_FLAG);
        frameCanvas.drawRoundRect(frameDstRectF, radius, radius, framePaint);
        framePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        frameCanvas.drawBitmap(rounded, frameSrcRect, frameDstRect, framePaint);
        topImage.setImageBitmap(framed);

        // One tab title per channel, in channel order.
        for (int titled_i = 0; titled_i < categories.size(); titled_i++) {
            // 需要标题就添加
            tabTitles.add(categories.get(titled_i).getTitle());
        }
        pagerTabStrip = (PagerTabStrip) findViewById(R.id.pagertab);
        pagerTabStrip.setTextColor(getResources().getColor(R.color.Text_Tab_color));
        pagerTabStrip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
        pagerTabStrip.setPadding(0, 12, 0, 12);
        pagerTabStrip.setTabIndicatorColorResource(R.color.Text_Tab_color);

        this.leftMenuContainer = (FrameLayout) findViewById(R.id.id_left_menu);
        this.drawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);

        // 添加onclick和Text的相关代码
        this.menuButton = (RelativeLayout) findViewById(R.id.main_img_button);
        topImage = (ImageView) findViewById(R.id.main_img);
        this.titleView = (TextView) findViewById(R.id.main_text_name);
        this.titleView.setText(this.appName);
        this.titleView.setTextSize(23);
        menuButton.setOnClickListener(this);

        // Runs only after viewPager, pagerTabStrip and tabTitles are ready, since it uses all
        // three.
        showPages();

        // 添加左侧的侧滑菜单
        this.fragmentManager = this.getSupportFragmentManager();
        this.fragmentTransaction = fragmentManager.beginTransaction();
        this.leftMenuFragment = new LeftMenuFragment();
        //这里在LeftMenuFragment初始化项目
        leftMenuFragment.setup(drawer, this.leftMenuContainer, this.categories, this);
        this.fragmentTransaction.add(R.id.id_left_menu, leftMenuFragment);
        this.fragmentTransaction.commit();
    }

    /**
     * True during the window after a first back press; a second back press while it is set ends
     * the process.
     */
    boolean exitPressed = false;

    static Context getContext(MainActivity activity) {
        return activity;
    }

    /** Ends the "press back again to exit" window. */
    static void endExitWindow(MainActivity activity) {
        // Clearing the flag makes the next back press show the hint again instead of exiting.
        activity.exitPressed = false;
    }

    // 按退出按钮的动作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press shows a hint and schedules ExitWindowTimeout on a Handler; a second
        // one before that kills the app's process rather than finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!exitPressed) {
                exitPressed = true;
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                // ExitWindowTimeout runs 1.5 seconds (1500 ms) after the first back press.
                new Handler().postDelayed(new ExitWindowTimeout(this), 1500);
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Pages are rebuilt on each return to this activity from the categories parsed in
        // onCreate; the asset is not read again.
        showPages();
    }
}
