/*
 * A labelled single-line input row built entirely in code: a RelativeLayout that holds a label
 * TextView, an EditText with a left icon, and a dropdown-style ImageButton to the field's right,
 * all created once by init() from the constructor. Focus changes on the inner EditText swap the
 * container's background between the normal and focused asset drawables. Text edits reach the
 * caller through the private textWatcher, which relays each callback to one optional
 * OnTextChangedListener. A tap on the button goes to OnETmoreUserClickListener. Most setters
 * forward to the inner field, while setText writes the label.
 */
package com.zenrotor.sdkmaster.ui.view.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrotor.sdkmaster.utils.Decorator;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.ResourceLoader;

public class MasterEditText extends RelativeLayout implements View.OnFocusChangeListener, View.OnClickListener {
	
	
	/**
	 * 
	 * 输入文本监听器
	 *
	 */
	public interface OnTextChangedListener {
        /**
         * Receives the field's own Editable, so edits made to it here change the field's contents.
         */
        void afterTextChanged(Editable editable);
        /**
         * Called with the TextWatcher's (start, count, after) in that order, so the parameter
         * named before holds the number of characters about to be replaced.
         */
        void beforeTextChanged(CharSequence charsequence, int index, int before,
                                      int after);
        /**
         * Called with the TextWatcher's (start, before, count), so the parameter named after holds
         * the number of new characters.
         */
        void onTextChanged(CharSequence charsequence, int index, int before,
                                  int after);
    }
	
	/**
	 * 
	 * 编辑框右边按钮监听
	 *
	 */
    public static interface OnETmoreUserClickListener{
		/**
		 * Fired by onClick only when the tapped view is the right button and a listener has been
		 * set.
		 */
		void onETmoreUserClick();
	}
    
    /**
     * Holds the text, focus and caret; getText, setEText and most setters act on it.
     */
    private EditText editText;
    /**
     * Label shown left-aligned in the row; only setText writes it.
     */
    private TextView textView;
	/**
	 * Container backgrounds; onFocusChange picks one of these two each time the field gains or
	 * loses focus.
	 */
	private Drawable drawableNor;
	private Drawable drawableFocused;
	/**
	 * Default left icon, given 25dp square bounds in init so setCompoundDrawables can draw it.
	 */
	private Drawable loginIcon;
    /**
     * A single receiver; each set call replaces the previous one, and while it is null,
     * textWatcher drops the events.
     */
    private OnTextChangedListener onTextChangedListener;
    private ImageButton imageButton;
    private OnETmoreUserClickListener onETmoreUserClickListener;
    /**
     * setLeftIcon puts it on the field; init(), which the constructor runs, uses the default icon
     * while it is null.
     */
    private Drawable leftIcon; //用户设置左边图标 ， null表示 sdk默认设置的
	/**
	 * init() always adds the button; setRightBtnShow shows or hides it afterwards.
	 */
	private boolean isRightBtnShow = true;
	
	public MasterEditText(Context context) {
		super(context);
        init(context);
    }
	/**
	 * textWatcher's field initializer runs before the constructor body, so it is already non-null
	 * when this adds it. The field must get its ID from ID.next() before the button's RIGHT_OF
	 * rule refers to it.
	 */
	private void init(Context ctx) {
		
		drawableNor = ResourceLoader.getBitmapDrawableFromAssets(ctx, "zenrotor_input_box_nor.png");
		drawableFocused = ResourceLoader.getBitmapDrawableFromAssets(ctx, "zenrotor_input_box_focused.png");

		// The row starts unfocused; onFocusChange swaps this later.
		setBackgroundDrawable(drawableNor);

		setGravity(Gravity.CENTER_VERTICAL);
		
		// The container gets a 1dp inset on every side, and the label gets 20dp left and right
		// margins.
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
		// Alpha 00 makes the field fully transparent, so the container's box drawable shows
		// through.
		editText.setBackgroundColor(Color.parseColor("#00ffffff"));
		editText.setSingleLine();
		editText.setGravity(Gravity.CENTER_VERTICAL);
		editText.setPadding(0, MetricUtil.getDip(ctx, 5), 0, MetricUtil.getDip(ctx, 5));

		// The fixed 242dp width leaves room for the button that is laid out to the field's right.
		LayoutParams params = new LayoutParams(MetricUtil.getDip(ctx, 242), ViewGroup.LayoutParams.MATCH_PARENT);
		editText.setLayoutParams(params);
		editText.setOnFocusChangeListener(this);
		editText.addTextChangedListener(textWatcher);
		
		loginIcon = ResourceLoader.getBitmapDrawableFromAssets(ctx, "zenrotor_et_user_icon.png");
		loginIcon.setBounds(0, 0, MetricUtil.getDip(ctx, 25), MetricUtil.getDip(ctx, 25));
		// Because init runs inside the constructor, leftIcon is still null at this point,
		// so the default icon is the one used.
		if(leftIcon != null)
		    editText.setCompoundDrawables(leftIcon, null, null, null);
		else
			editText.setCompoundDrawables(loginIcon, null, null, null);
		addView(editText);
		
		if(isRightBtnShow) {
			imageButton = new ImageButton(ctx);

			Drawable normal = ResourceLoader.getBitmapDrawableFromAssets(ctx,
					"zenrotor_xiala.png");
			Drawable click = ResourceLoader.getBitmapDrawableFromAssets(ctx,
					"zenrotor_xiala.png");

			Decorator.setStateImage(imageButton, normal,
					click, normal);

			LayoutParams imageButtonParams = new LayoutParams(
					MetricUtil.getDip(ctx, 34), MetricUtil.getDip(ctx, 26));
			// Anchors the button to the field's ID, assigned by ID.next() above.
			imageButtonParams.addRule(RIGHT_OF, editText.getId());
			imageButtonParams.topMargin = MetricUtil.getDip(ctx, 11);
			imageButton.setLayoutParams(imageButtonParams);
			// The image is cleared, so the arrow appears only as the background drawable.
			imageButton.setImageDrawable(null);
			imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
			imageButton.setBackground(normal);
			imageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageButton.setOnClickListener(this);
			addView(imageButton);
		}
	}
	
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
		// Only the button registers this class as its click listener in init.
		if(v == imageButton){
			if (onETmoreUserClickListener != null) {
				onETmoreUserClickListener.onETmoreUserClick();
			}
		}
	}
	
	/**
	 * Registered on the inner field, not the container, so the row's background follows the
	 * field's focus.
	 */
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
	/**
	 * Replaces all four drawables, including any icon set by setLeftIcon; each drawable needs
	 * bounds or it is not drawn.
	 */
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
	 * A null argument is ignored and the current icon stays. The caller must set bounds on the
	 * drawable, because setCompoundDrawables draws by bounds.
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
		// The button is created in init, so it is non-null here; GONE also frees its layout space.
		imageButton.setVisibility(isRightBtnShow ? View.VISIBLE : View.GONE);
	}
	public void setSelection(int index) {
		editText.setSelection(index);
	}

	/**
	 * Writes the label, not the input; use setEText for the field.
	 */
	public void setText(String text){
		this.textView.setText(text);
	}

	
	public void setTransformationMethod(PasswordTransformationMethod instance) {
		editText.setTransformationMethod(instance);
	}
	
	/**
	 * The listener is checked on every callback, so a listener set after construction receives the
	 * next edit. Arguments are passed through unchanged.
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
