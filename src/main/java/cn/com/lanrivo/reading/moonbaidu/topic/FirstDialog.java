/*
 * Builds a white, vertical panel in code for a ScoreDialog. It has a title, a theme-coloured rule,
 * a description text and two full-width buttons anchored to the bottom. The constructor reads the
 * screen metrics first and then lays out the views, because every size is a dp value multiplied by
 * density. Both buttons share a VipClickListener bound to this panel. setDialogContent fills the
 * description with the current score once the panel exists.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class FirstDialog extends LinearLayout {
	public Context context;
	public int screenWidthPix, screenHeightPix;
	public float density;
	public Button getAdBtn, getVipBtn;
	public TextView descTextView;
	public int currentScore;
	public List<String> musicList;
	public List<String> songsId;
	/**
	 * Preferences file named after the app's own package, opened in private mode. The editor is
	 * created once in the constructor.
	 */
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	public static int SPENT_SUCS = 1, SPENT_DEFT = 2;
	public String packageName;
	/**
	 * VipHandler receives this panel when it is created.
	 */
	public Handler mHandler = new VipHandler(this);
	String url, imei;
	String pnName;
	public static String themeColor = "#f88828";
	public static String themeColorPress = "#e47d26";
	/**
	 * The ScoreDialog that hosts this panel, passed in by the caller.
	 */
	public ScoreDialog dialogThis;// 传一个ScoreDialog的实例

	public FirstDialog(Context context, ScoreDialog dialogThis) {
		super(context);
		this.context = context;
		this.dialogThis = dialogThis;

		sp = this.context.getSharedPreferences(
				this.context.getPackageName(), Context.MODE_PRIVATE);
		editor = sp.edit();

		// The package name is split on literal dots and the second-to-last part is kept. For
		// example, "com.example.app" gives "example". A name with no dot makes the index -1 and
		// throws.
		String[] splited = context.getPackageName().split("[.]");
		pnName = splited[splited.length - 2];

		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		// Must run before init, because init multiplies every size by density. If density were
		// still 0, the title and margins would be zero pixels.
		getDensity();
		init();
	}

	public void getDensity() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		density = dm.density;
		screenWidthPix = dm.widthPixels;
		screenHeightPix = dm.heightPixels;
	}

	public void init() {
		TextView titleTextView = new TextView(this.context);
		// The title height is 50 dp. At density 2.0 this rounds to 100 px.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Math.round(50 * density));
		lp.gravity = Gravity.CENTER;
		titleTextView.setGravity(Gravity.CENTER);
		titleTextView.setLayoutParams(lp);
		titleTextView.setText("操作指南");
		titleTextView.setTextSize(17);

		addView(titleTextView);

		View line = new View(this.context);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		llp.setMargins(0, 0, 0, Math.round(5 * density));
		line.setLayoutParams(llp);
		line.setBackgroundColor(Color.parseColor(themeColor));
		addView(line);

		RelativeLayout rl = new RelativeLayout(context);
		LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		rl.setLayoutParams(llp1);

		// Has no placement rule, so it sits at the top of the RelativeLayout. It stays empty until
		// setDialogContent is called.
		descTextView = new TextView(context);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.leftMargin = Math.round(10 * density);
		rlp.rightMargin = Math.round(10 * density);
		descTextView.setLayoutParams(rlp);
		rl.addView(descTextView);

		getVipBtn = new Button(context);
		getVipBtn.setText("获取VIP权限");
		// Id 2 marks this button. Both buttons get a VipClickListener bound to this panel.
		getVipBtn.setId(2);
		getVipBtn.setOnClickListener(new VipClickListener(this));
		getVipBtn.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp3.rightMargin = Math.round(10 * density);
		rlp3.leftMargin = Math.round(10 * density);
		rlp3.bottomMargin = Math.round(5 * density);
		// Places this button above the view with id 1, which is getAdBtn. Changing getAdBtn's id
		// breaks this rule.
		rlp3.addRule(RelativeLayout.ABOVE, 1);
		getVipBtn.setLayoutParams(rlp3);
		// Normal and pressed colours come from the two theme colour strings.
		getVipBtn.setBackgroundDrawable(ViewUtils.createStateDrawable(
				themeColor, themeColorPress));

		getAdBtn = new Button(context);
		getAdBtn.setText("免费积分通道");
		// Id 1 is the anchor that getVipBtn's ABOVE rule refers to.
		getAdBtn.setId(1);
		getAdBtn.setOnClickListener(new VipClickListener(this));
		getAdBtn.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams rlp1_ = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp1_.rightMargin = Math.round(10 * density);
		rlp1_.leftMargin = Math.round(10 * density);
		// Pins this button to the bottom edge, so the VIP button stacks directly above it.
		rlp1_.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		rlp1_.bottomMargin = Math.round(5 * density);
		getAdBtn.setLayoutParams(rlp1_);
		getAdBtn.setBackgroundDrawable(ViewUtils.createStateDrawable(
				themeColor, themeColorPress));
		rl.addView(getAdBtn);
		rl.addView(getVipBtn);

		addView(rl);
	}

	/**
	 * Stores the score and shows it against the fixed 80-point VIP requirement. For example, 30
	 * reads as the current 30 against 80 needed.
	 */
	public void setDialogContent(int currentScore) {
		this.currentScore = currentScore;

		descTextView.setText("当前积分是：" + currentScore + "，获取百科VIP权限所需积分为80分.感谢您对我们的支持！");

	}
}
