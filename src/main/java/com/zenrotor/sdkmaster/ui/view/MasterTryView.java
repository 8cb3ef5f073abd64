/*
 * Builds the one-tap trial sign-in screen in code: a title bar with a logo, account and password
 * fields prefilled from the SDK's stored login key, an agreement checkbox with a tappable
 * agreement link, and an enter-game button. The view is its own click handler. onClick checks the
 * account format, then the agreement tick, then a one-second tap lock, and only then passes the
 * trimmed account and password to the OnMTLoginListener. The checkbox listener keeps the isChecked
 * field in step with the box, and a tap on the agreement link goes to the OnMTagreeListener. The
 * getters and setters use the two input fields directly, so they need init to have created them.
 */
package com.zenrotor.sdkmaster.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.utils.Decorator;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkmaster.utils.ResourceLoader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MasterTryView extends BasicView implements View.OnClickListener {
	private Context context;
	/**
	 * The account and password fields need fixed ids because the layout rules below place other
	 * views by them (BELOW LOGIN_ACCOUNT_ID, BELOW PASSWORD_ID); ID.next() gives each one a value
	 * when the class is initialized.
	 */
	private static final int LOGIN_ACCOUNT_ID = ID.next();
	private static final int PASSWORD_ID = ID.next();
	private static final int AGREEMENT_ID = ID.next();
	private static final int REGIST_PASSWORD_ID = ID.next();
	
	private EditText loginAccount_et;
	private EditText password_et;
	
	/**
	 * onClick compares the clicked view against this link, and the touch listener in init recolors
	 * it while it is pressed.
	 */
	private TextView mt_agree; //协议链接
	/**
	 * Called with no arguments when the agreement link is tapped; if it is unset, the tap does
	 * nothing.
	 */
	private OnMTagreeListener onMTagreeListener;
	private static final int REGISTER_BUTTON_ID = ID.next();
	private static final int LOGIN_BUTTON_ID = ID.next();
	/**
	 * Set true on an accepted enter-game click and cleared a second later, so quick repeated
	 * clicks are ignored.
	 */
	private boolean clickLocked = false;//防止快速点击
	
	private Button try_entergame_Button; // 进入游戏
	/**
	 * Receives the trimmed account and password from onClick after validation; if it is unset, an
	 * accepted click still takes the one-second lock but reaches no one.
	 */
	private OnMTLoginListener onMTLoginListener;
	
	public MasterTryView(Context context) {
		super(context);
	}

	/**
	 * Returns the raw field text, untrimmed, unlike the values onClick validates and sends.
	 */
	public String getLoginAccount() {
		return loginAccount_et.getText().toString();
	}

	public String getPassword() {
		return password_et.getText().toString();
	}

	@Override
	protected void init(Context context) {
		this.context = context;
		// 输入框默认的用户名和密码
		String loginAccount = InnerSdkManager.getInstance().getLoginKey().split(",")[0];
		String password = InnerSdkManager.getInstance().getLoginKey().split(",")[1];
		 
		//勾选
		 Drawable norcheck = ResourceLoader.getBitmapDrawableFromAssets(context, "icon_dagou.png");
		 Drawable ischeck  = ResourceLoader.getBitmapDrawableFromAssets(context, "icon_dagou_check.png");
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		setBackgroundDrawable(context.getResources().getDrawable(RUtils.drawable(context, "huo_login_bg")));
		int padding = MetricUtil.getDip(context, 3);
		setPadding(padding, padding, padding, padding);

		RelativeLayout title_rl = new RelativeLayout(context);
		title_rl.setId(ID.next());
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 50));
		layoutParams.addRule(ALIGN_PARENT_TOP);
		title_rl.setLayoutParams(layoutParams);
		addView(title_rl);
		
		
		// An empty centered text view marks the middle of the title bar; the logo is laid out to
		// its left and the title to its right, so the two sit on either side of center.
		TextView topTitleTxt = new TextView(context);
		topTitleTxt.setText("");
		topTitleTxt.setId(ID.next());
		topTitleTxt.setTextColor(Color.WHITE);
		topTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		LayoutParams topParam = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		topParam.addRule(CENTER_IN_PARENT);
		topTitleTxt.setLayoutParams(topParam);
		title_rl.addView(topTitleTxt);
		
		// ============标题（logo）=================//
				ImageView img = new ImageView(context);
				LayoutParams imglayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				// The 60dp left margin and LEFT_OF the empty center view limit the logo's width
				// from both sides.
				imglayoutParams.setMargins(MetricUtil.getDip(context, 60),
						MetricUtil.getDip(context, 3), 0, MetricUtil.getDip(context, 3));
				imglayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				imglayoutParams.addRule(RelativeLayout.LEFT_OF, topTitleTxt.getId());
				img.setLayoutParams(imglayoutParams);
				Drawable logo = ResourceLoader.getBitmapDrawableFromAssets(context,
						"zenrotor_logo.png");
				img.setImageDrawable(logo);
				title_rl.addView(img);
				// -=============标题====================================//
				TextView title = new TextView(context);
				title.setText("一键试玩");
				title.setTextColor(Color.BLACK);
				title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				LayoutParams titleParam = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				titleParam.setMargins(MetricUtil.getDip(context, 3), 0, 0, 0);
				titleParam.addRule(CENTER_IN_PARENT);
				titleParam.addRule(RIGHT_OF, topTitleTxt.getId());
				title.setLayoutParams(titleParam);
				
				title_rl.addView(title);
		
		int margin = MetricUtil.getDip(context, 15);
		// Fixed at 350dp wide and centered below the title bar; the fields, the agreement row and
		// the button all sit inside it with 15dp side padding.
		RelativeLayout content_rl = new RelativeLayout(context);
		content_rl.setPadding(margin, 0, margin, 0);
		LayoutParams params_rl = new LayoutParams(
				MetricUtil.getDip(context, 350), LayoutParams.WRAP_CONTENT);
		params_rl.addRule(RelativeLayout.BELOW, title_rl.getId());
		params_rl.addRule(CENTER_HORIZONTAL);
		content_rl.setLayoutParams(params_rl);
		addView(content_rl);	
		
		
		// ============用户名输入框=================//
		loginAccount_et = new EditText(context);
		loginAccount_et.setId(LOGIN_ACCOUNT_ID);
		LayoutParams account_etParam = new LayoutParams(
				LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 47));
		account_etParam.setMargins(0, MetricUtil.getDip(context, 3), 0, 0);
		account_etParam.addRule(CENTER_HORIZONTAL);
		loginAccount_et.setLayoutParams(account_etParam);
		loginAccount_et.setPadding(MetricUtil.getDip(context, 8), 0,
				MetricUtil.getDip(context, 10), 0);
		loginAccount_et.setBackgroundDrawable(ResourceLoader.getBitmapDrawableFromAssets(context,
				"zenrotor_et_user_up.png"));
		loginAccount_et.setTextColor(Color.BLACK);
		loginAccount_et.setInputType(InputType.TYPE_CLASS_TEXT);
		loginAccount_et.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		loginAccount_et.setHint("用户名");// 请输入用户名
		loginAccount_et.setHintTextColor(Color.GRAY);
		loginAccount_et.setText(loginAccount);

		Drawable loginAccountdDrawable = ResourceLoader.getBitmapDrawableFromAssets(context,
				"zenrotor_et_user_icon.png");
		loginAccountdDrawable.setBounds(0, 0, MetricUtil.getDip(context, 25),
				MetricUtil.getDip(context, 25));
		loginAccount_et.setCompoundDrawables(loginAccountdDrawable, null, null,
				null);
		loginAccount_et.setCompoundDrawablePadding(MetricUtil
				.getDip(context, 10));
		content_rl.addView(loginAccount_et);

		// ============密码输入框 =================//
		password_et = new EditText(context);
		password_et.setId(PASSWORD_ID);
		LayoutParams password_etParam = new LayoutParams(
				LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 47));
		// Places the password field directly under the account field by its static id, so the two
		// stack as one block.
		password_etParam.addRule(BELOW, LOGIN_ACCOUNT_ID);
		password_etParam.addRule(CENTER_HORIZONTAL);
		password_et.setLayoutParams(password_etParam);

		password_et.setBackgroundDrawable(ResourceLoader.getBitmapDrawableFromAssets(
				context, "zenrotor_et_pwd_down.png"));
		password_et.setPadding(MetricUtil.getDip(context, 10), 0,
				MetricUtil.getDip(context, 10), 0);
		password_et.setInputType(InputType.TYPE_CLASS_TEXT);
		password_et.setImeOptions(EditorInfo.IME_ACTION_DONE); // 软件盘的提交图标
		password_et.setTextColor(Color.BLACK);
		password_et.setText(password);
		password_et.setHint("密码");// 请输入密码
		password_et.setHintTextColor(Color.GRAY);
		Drawable passwordDrawable = ResourceLoader.getBitmapDrawableFromAssets(context,
				"zenrotor_et_pwd_icon.png");
		passwordDrawable.setBounds(0, 0, MetricUtil.getDip(context, 25),
				MetricUtil.getDip(context, 25));
		password_et.setCompoundDrawables(passwordDrawable, null, null, null);
		password_et.setCompoundDrawablePadding(MetricUtil.getDip(context, 10));
		content_rl.addView(password_et);

		// 居中的1dp占位视图，协议文字以它为左右分界
		TextView centerAnchor = new TextView(context);
		centerAnchor.setText("");
		centerAnchor.setId(ID.next());
		centerAnchor.setTextColor(Color.WHITE);
		centerAnchor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		LayoutParams centerAnchorParam = new LayoutParams(
				MetricUtil.getDip(context, 1), MetricUtil.getDip(context, 1));
		// Below the password field and centered, so the label and checkbox chain leftward from
		// this point and the link extends rightward from it.
		centerAnchorParam.addRule(BELOW, PASSWORD_ID);
		centerAnchorParam.addRule(CENTER_HORIZONTAL);
		centerAnchor.setLayoutParams(centerAnchorParam);
		content_rl.addView(centerAnchor);
		
		//================= 勾选==========================
		TextView agreeLabel = new TextView(context);
		agreeLabel.setText("注册即同意");
		agreeLabel.setId(ID.next());
		agreeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		agreeLabel.setTextColor(Color.BLACK);
		LayoutParams agreeLabelParam = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		agreeLabelParam.setMargins(0, MetricUtil.getDip(context, 10), 0, 0);
		agreeLabelParam.addRule(BELOW, PASSWORD_ID);
		agreeLabelParam.addRule(LEFT_OF, centerAnchor.getId());
		agreeLabel.setLayoutParams(agreeLabelParam);
		content_rl.addView(agreeLabel);
		
		
		//=========声明框
		final CheckBox check_cb = new CheckBox(context);
		check_cb.setId(ID.next());
		LayoutParams checkParams = new LayoutParams(
				MetricUtil.getDip(context, 18),
				MetricUtil.getDip(context, 18));
		checkParams.setMargins(0, MetricUtil.getDip(context, 10),
				MetricUtil.getDip(context, 5), 0);
		checkParams.addRule(BELOW, PASSWORD_ID);
		// Anchoring the checkbox to the label's left edge gives the row order checkbox, label,
		// anchor, link.
		checkParams.addRule(LEFT_OF, agreeLabel.getId());
		check_cb.setLayoutParams(checkParams);
		check_cb.setButtonDrawable(new BitmapDrawable((Bitmap) null));// 去掉CheckBox默认的勾选框
		// With the default box removed, the background image alone shows the state; it starts
		// unticked to match isChecked starting false.
		check_cb.setBackgroundDrawable(norcheck);
		check_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Copies the box state into the outer isChecked field, which onClick checks before
				// allowing entry.
				if (isChecked) {
					check_cb.setBackgroundDrawable(ischeck);
					MasterTryView.this.isChecked = true;

				} else {
					check_cb.setBackgroundDrawable(norcheck);
					MasterTryView.this.isChecked = false;

				}
			}
		});

		content_rl.addView(check_cb);
		
		
		mt_agree = new TextView(context);
		mt_agree.setId(AGREEMENT_ID);
		LayoutParams mtagreeparams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mtagreeparams.setMargins(0, MetricUtil.getDip(context, 10), 0, 0);
		mtagreeparams.addRule(BELOW, PASSWORD_ID);
		mtagreeparams.addRule(RIGHT_OF, centerAnchor.getId());
		mt_agree.setLayoutParams(mtagreeparams);
		mt_agree.setText("《用户协议》");
		mt_agree.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		mt_agree.setTextColor(Color.parseColor("#e18216"));
	   mt_agree.setOnClickListener(MasterTryView.this);//用户协议点击事件
		mt_agree.setPaintFlags(Paint.SUBPIXEL_TEXT_FLAG);

		mt_agree.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Down turns the link blue and underlined as press feedback. Up or cancel turns it
				// gray, so after the first touch it never goes back to its starting orange.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mt_agree.setTextColor(Color.BLUE);
					mt_agree.setPaintFlags(mt_agree.getPaintFlags()
							| Paint.UNDERLINE_TEXT_FLAG);

				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					mt_agree.setTextColor(Color.GRAY);
					// XOR turns the underline off after a DOWN, whether the gesture ends in UP or
					// CANCEL.
					mt_agree.setPaintFlags(mt_agree.getPaintFlags()
							^ Paint.UNDERLINE_TEXT_FLAG);

				}
				// Returning false leaves the event unconsumed, so normal click handling still runs
				// and onClick receives the tap.
				return false;
			}
		});
		
		content_rl.addView(mt_agree);
		try_entergame_Button = new Button(context); //进入游戏
		try_entergame_Button.setId(ID.next());
		try_entergame_Button.setText("进入游戏");
		try_entergame_Button.setTextColor(Color.WHITE);
		try_entergame_Button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

		// ============试玩按钮  进入游戏=================//
		Drawable nor_btn = ResourceLoader.getBitmapDrawableFromAssets(context,
				"zenrotor_sdk_click.png");
		Drawable pressed_btn = ResourceLoader.getBitmapDrawableFromAssets(context,
				"zenrotor_sdk_nor.png");
		
		Decorator.setStateImage(try_entergame_Button, nor_btn, pressed_btn, nor_btn);

		LayoutParams paramsgame = new LayoutParams(
				LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 45));
		paramsgame.setMargins(0, MetricUtil.getDip(context, 3), 0, 0);
		// Placed below the agreement label rather than the checkbox; both sit below the password
		// field with the same 10dp top margin.
		paramsgame.addRule(RelativeLayout.BELOW,agreeLabel.getId());

		try_entergame_Button.setLayoutParams(paramsgame);
		
		
		// 点击事件集合
		try_entergame_Button.setOnClickListener(this);
		content_rl.addView(try_entergame_Button);
	
	}

	@Override
	public void onClick(View v) {
		// The checks run in a fixed order: account format, then agreement tick, then tap lock. A
		// rejected account or a missing tick shows its toast without taking the lock.
		if(v==try_entergame_Button){
			String account = loginAccount_et.getText().toString().trim();
			String password = password_et.getText().toString().trim();
			
			// 用户名规则控制	
			String accountPattern = "^[a-zA-Z0-9_]{6,20}$";   //6-20不区分大小写	
			Pattern p = null;
			Matcher m = null;										
			
			p = Pattern.compile(accountPattern);				
			m  = p.matcher(account);										
			// Because of the ^ and $ anchors, find() only succeeds when the whole account matches.
			if(!m.find()){
				Toast.makeText(getContext(), "请输入6-20位的英文字符或数字作为帐号", Toast.LENGTH_LONG).show();
				return;			
			}
			// isChecked stays false until the box is ticked, so a new view asks for the agreement
			// before anything else.
			if (!isChecked) {
				Toast.makeText(getContext(), "请勾选用户协议", Toast.LENGTH_LONG).show();
				return;
			}
			// A tap within a second of an accepted one returns here silently, with no toast.
			if (clickLocked) {
				return;
			}
			clickLocked = true;
			// The guard only stops quick repeated taps: it lifts after a second, so a failed
			// attempt can be retried.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					clickLocked = false;
				}
			}, 1000);
			// The password is passed on without any format check; only the account is validated
			// above.
			if (onMTLoginListener != null) {
				onMTLoginListener.onMTLogin(account, password);
			}
		}else if (v==mt_agree) {
			// Agreement taps skip the validation and the tap lock used by the enter-game branch.
			if (onMTagreeListener != null) {
				onMTagreeListener.onMTagree();
			}
		}
		
	}
	
//试玩接口	
    public interface OnMTLoginListener {
	   /**
	    * The first parameter receives the trimmed account text from onClick.
	    */
	   public void onMTLogin(String phoneNumber,String password); 
    }
	
	public void setOnMTLoginListener(OnMTLoginListener onMTLoginListener) {
			this.onMTLoginListener = onMTLoginListener;
		}   
    
	
//用户协议接口
	public interface OnMTagreeListener {
		public void onMTagree();
	}
	
	public void setOnMTagreeListener(OnMTagreeListener onMTagreeListener) {
		this.onMTagreeListener = onMTagreeListener;
	}
	
	/**
	 * Written only by the checkbox listener and read by onClick; it defaults to false.
	 */
	private boolean isChecked;

	/**
	 * Replaces the prefilled account text; this works only after init has created the field.
	 */
	public void setLoginAccount(String loginAccount) {
		loginAccount_et.setText(loginAccount);
	}

	public void setPassword(String password) {
		password_et.setText(password);
	}

	/**
	 * These Activity-typed overloads only pass their arguments on to BasicView.
	 */
	public MasterTryView(Activity activity, AttributeSet attrs) {
	    super(activity, attrs);
    }
	
	public MasterTryView(Activity activity, AttributeSet attrs, int defStyleAttr) {
	    super(activity, attrs, defStyleAttr);
    }
	
	public MasterTryView(Activity activity) {
	    super(activity);
    }
	
}
