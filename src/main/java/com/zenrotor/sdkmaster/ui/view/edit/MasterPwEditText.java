/*
 * A labelled single-line password field built in code: a RelativeLayout with a label TextView, an
 * EditText with a lock-style left icon, and a CheckBox to its right that toggles whether the typed
 * text is shown. Checking the box swaps its background to the shown-state image and applies
 * HideReturnsTransformationMethod; unchecking restores the other image and
 * PasswordTransformationMethod. The isChecked field records the current state. Focus on the inner
 * field swaps the container's background between normal and focused drawables. Text callbacks go
 * through the private textWatcher to one optional OnTextChangedListener. Setters mostly forward to
 * the inner field.
 */
package com.zenrotor.sdkmaster.ui.view.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.ResourceLoader;

public class MasterPwEditText extends RelativeLayout implements View.OnFocusChangeListener, View.OnClickListener {


	/**
	 * 输入文本监听器
	 */
	public interface OnTextChangedListener {
		/**
		 * Receives the field's own Editable, so changes made here alter the field.
		 */
		void afterTextChanged(Editable editable);
		/**
		 * Called with the TextWatcher's (start, count, after), so before here is the number of
		 * characters about to be replaced.
		 */
		void beforeTextChanged(CharSequence charsequence, int index, int before,
							   int after);
		/**
		 * Called with the TextWatcher's (start, before, count), so after here is the number of
		 * inserted characters.
		 */
		void onTextChanged(CharSequence charsequence, int index, int before,
						   int after);
	}

	/**
	 * 编辑框右边按钮监听
	 */
	public static interface OnETmoreUserClickListener{
		void onETmoreUserClick();
	}

	/**
	 * Holds the password text, focus and caret; the check box listener changes its transformation
	 * method.
	 */
	private EditText editText;
	private TextView textView;
	/**
	 * Chosen by onFocusChange as the container background for the unfocused and focused states.
	 */
	private Drawable drawableNor;
	private Drawable drawableFocused;
	private Drawable loginIcon;
	/**
	 * A single receiver; each set call replaces it, and while it is null, edits are not relayed.
	 */
	private OnTextChangedListener onTextChangedListener;
	private ImageButton imageButton;
	private OnETmoreUserClickListener onETmoreUserClickListener;
	/**
	 * setLeftIcon puts it on the field; init() uses the default icon while it is null.
	 */
	private Drawable leftIcon; //用户设置左边图标 ， null表示 sdk默认设置的
	/**
	 * init() always creates the check box; setRightBtnShow shows or hides it afterwards.
	 */
	private boolean isRightBtnShow = true;

	public MasterPwEditText(Context context) {
		super(context);
		init(context);
	}
	/**
	 * textWatcher is initialized before the constructor body runs, so it is non-null when added
	 * here. The field's ID must exist before the check box's RIGHT_OF rule uses it.
	 */
	private void init(Context ctx) {

		drawableNor = ResourceLoader.getBitmapDrawableFromAssets(ctx, "zenrotor_input_box_nor.png");
		drawableFocused = ResourceLoader.getBitmapDrawableFromAssets(ctx, "zenrotor_input_box_focused.png");
		// These locals are final so the anonymous check listener can capture them and swap them as
		// the box background.
		final Drawable norcheck = ResourceLoader.getBitmapDrawableFromAssets(ctx, "icon_biyan.png");
		final Drawable ischeck = ResourceLoader.getBitmapDrawableFromAssets(ctx, "icon_denglu_xianshi.png");

		setBackgroundDrawable(drawableNor);

		setGravity(Gravity.CENTER_VERTICAL);

		int padding = MetricUtil.getDip(ctx, 1);
		int textViewPadding = MetricUtil.getDip(ctx, 20);
		setPadding(padding, padding, padding, padding);

		textView = new TextView(ctx);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		textView.setTextColor(Color.parseColor("#3c3c3c"));
		textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CLIP_HORIZONTAL);

		LayoutParams textViewParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textViewParams.setMargins(textViewPadding,0,textViewPadding,0);
		textView.setLayoutParams(textViewParams);
		addView(textView);

		editText = new EditText(ctx);
		editText.setId(ID.next());
		editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
		// Alpha 00 makes the field transparent, so the container's box image is visible behind the
		// text.
		editText.setBackgroundColor(Color.parseColor("#00ffffff"));
		editText.setSingleLine();
		editText.setGravity(Gravity.CENTER_VERTICAL);
		editText.setPadding(0, MetricUtil.getDip(ctx, 5), 0, MetricUtil.getDip(ctx, 5));

		// The fixed 242dp width leaves space for the 32dp check box placed to its right.
		LayoutParams params = new LayoutParams(MetricUtil.getDip(ctx, 242), ViewGroup.LayoutParams.MATCH_PARENT);
		editText.setLayoutParams(params);
		editText.setOnFocusChangeListener(this);
		editText.addTextChangedListener(textWatcher);

		loginIcon = ResourceLoader.getBitmapDrawableFromAssets(ctx, "zenrotor_et_pwd_icon.png");
		// Bounds are needed for setCompoundDrawables to draw the icon. leftIcon is still
		// null at this point, so the default icon is used.
		loginIcon.setBounds(0, 0, MetricUtil.getDip(ctx, 25), MetricUtil.getDip(ctx, 25));
		if(leftIcon != null)
			editText.setCompoundDrawables(leftIcon, null, null, null);
		else
			editText.setCompoundDrawables(loginIcon, null, null, null);
		addView(editText);

		if(isRightBtnShow) {
			//点击表明切换密码或者输入框内容
			check_cb = new CheckBox(ctx);
			check_cb.setId(ID.next());
			LayoutParams check_Params = new LayoutParams(
					  MetricUtil.getDip(ctx, 32), MetricUtil.getDip(ctx, 26));
			check_Params.topMargin = MetricUtil.getDip(ctx, 10);
			// Places the toggle right of the field by the ID assigned above.
			check_Params.addRule(RIGHT_OF, editText.getId());
			check_cb.setLayoutParams(check_Params);
			check_cb.setBackground(norcheck);
			// Removing the standard check mark leaves the background image as the only visual for
			// the state.
			check_cb.setButtonDrawable(null);
			check_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					// Checked means the password is displayed; HideReturnsTransformationMethod
					// shows the characters as typed.
					if(isChecked){
						check_cb.setBackground(ischeck);
						MasterPwEditText.this.isChecked=true;
						editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					}else{
						check_cb.setBackground(norcheck);
						MasterPwEditText.this.isChecked=false;
						// Unchecked masks every character again with the password transformation.
						editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
					}
				}
			});
			addView(check_cb);
		}
	}
	/**
	 * Package-visible and declared after init, but assigned inside it during construction;
	 * setRightBtnShow relies on it being non-null.
	 */
	CheckBox check_cb;
	/**
	 * Mirrors the check box state: false until the box is first checked.
	 */
	private boolean isChecked;

	public void setEText(String text){
		editText.setText(text);
	}

	/**
	 * 获得输入框文字长度
	 */
	public int getEditTextLength() {
		return editText.getText().length();
	}

	public CharSequence getText(){
		return editText.getText();
	}

	@Override
	public void onClick(View v) {
		if(v == imageButton){
			if (onETmoreUserClickListener != null) {
				onETmoreUserClickListener.onETmoreUserClick();
			}
		}
	}

	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			this.setBackgroundDrawable(drawableFocused);
		} else {
			this.setBackgroundDrawable(drawableNor);
		}
	}
	public void setCompoundDrawablePadding(int i) {
		editText.setCompoundDrawablePadding(i);
	}
	public void setCompoundDrawables(Drawable left,
									 Drawable top, Drawable right, Drawable bottom) {
		editText.setCompoundDrawables(left, top, right, bottom);
	}

	public void setHint(String hint) {
		editText.setHint(hint);
	}
	public void setHintTextColor(int i) {
		editText.setHintTextColor(i);
	}
	public void setInputType(int type) {
		editText.setInputType(type);
	}
	/**
	 * Forwards IME action flags, such as the keyboard's done or next key, to the inner field.
	 */
	public void setImeOptions(int type){
		editText.setImeOptions(type);
	}
	/**
	 * A null argument is ignored and the current icon stays; the caller must set bounds on the
	 * drawable for it to be drawn.
	 */
	public void setLeftIcon(Drawable drawable) {
		if(drawable != null) {
			leftIcon = drawable;
			editText.setCompoundDrawables(leftIcon, null, null, null);
		}
	}
	public void setOnETmoreUserClickListener(OnETmoreUserClickListener onETmoreUserClickListener) {
		this.onETmoreUserClickListener = onETmoreUserClickListener;
	}
	public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
		this.onTextChangedListener = onTextChangedListener;
	}

	/**
	 * 设置编辑框右边按钮是否显示，默认显示
	 */
	public void setRightBtnShow(boolean isRightBtnShow) {
		this.isRightBtnShow = isRightBtnShow;
		// Hides or shows the toggle; GONE also removes its layout space, and the box's checked
		// state and transformation stay as they are.
		check_cb.setVisibility(isRightBtnShow ? View.VISIBLE : View.GONE);
	}
	public void setSelection(int index) {
		editText.setSelection(index);
	}

	/**
	 * Writes the label, not the password field; setEText fills the field.
	 */
	public void setText(String text){
		this.textView.setText(text);
	}


	/**
	 * init applies no transformation itself; after this call, the check box listener replaces the
	 * transformation on each later toggle.
	 */
	public void setTransformationMethod(PasswordTransformationMethod instance) {
		editText.setTransformationMethod(instance);
	}

	/**
	 * Checks the listener on every callback, so one set after construction receives later edits;
	 * arguments pass through unchanged.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		public void afterTextChanged(Editable editable) {
			if (onTextChangedListener != null)
				onTextChangedListener.afterTextChanged(editable);
		}
		public void beforeTextChanged(CharSequence charsequence, int start, int count,
									  int after) {
			if (onTextChangedListener != null)
				onTextChangedListener.beforeTextChanged(charsequence, start, count, after);

		}
		public void onTextChanged(CharSequence charsequence, int start, int before, int count) {
			if (onTextChangedListener != null)
				onTextChangedListener.onTextChanged(charsequence, start, before, count);

		}
	};
}
