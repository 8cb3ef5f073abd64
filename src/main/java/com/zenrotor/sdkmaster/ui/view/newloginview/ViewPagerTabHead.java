/*
 * Builds a horizontal row of tabs from a ViewPager's adapter and keeps it in step with the pager
 * both ways. Tapping a tab sets the pager's current item, and a page selection restyles every tab
 * and notifies an optional listener. Scrolling moves the indicator's left margin. setViewPager
 * must run before clicks or page callbacks arrive, since they use the pager, the row and the
 * indicator it prepares. Subclasses shape each tab through getItemView and may read the protected
 * row. onDestroy detaches from the pager and drops the views.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrotor.sdkmaster.utils.RUtils;

import java.util.List;

/**
 * 头
 */
public class ViewPagerTabHead extends LinearLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private int indicatorHeight;
    private int indicatorColor;
    private int textDefColor;
    private int textSelColor;
    /**
     * Screen width from DimensionUtil, read once at construction; setViewPager divides it evenly
     * among the pages to get indicatorWidth.
     */
    protected int width;
    private ViewPager viewPager;
    protected LinearLayout linearLayout;
    private ImageView indicatorView;
    private int dwidth;//所有宽
    /**
     * Stays 0 until setViewPager sees at least one page; for example, a width of 1080 with 3 pages
     * gives 360 per tab.
     */
    public int indicatorWidth;//指示器宽
    private int typeface = Typeface.BOLD;
    protected float textSize;

    private int offset;
    private int leftPadding;
    protected TitleItem item;
    private int size;

    private Context mcontext;

    public ViewPagerTabHead(Context context) {
        this(context, null);
    }

    public ViewPagerTabHead(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerTabHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Reads the styled attributes, falling back to built-in colours and sizes, then creates the
     * empty tab row. The indicator is given a width of 2 px and the attribute height until
     * setViewPager widens it.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.mcontext = context;
        Log.i("myContext","ccc == "+context);
        width = DimensionUtil.getWidth(context);
        TypedArray typeArray = context.obtainStyledAttributes(attrs, RUtils.styleableArray(context, "PagerTabHead"));
        textDefColor = typeArray.getColor(RUtils.styleable(context, "PagerTabHead_textDefColor"), Color.parseColor("#8F8E92"));
        textSelColor = typeArray.getColor(RUtils.styleable(context, "PagerTabHead_textSelColor"), Color.parseColor("#FFFFFF"));
        indicatorColor = typeArray.getColor(RUtils.styleable(context, "PagerTabHead_indicatoColor"), Color.parseColor("#836026"));
        indicatorHeight = typeArray.getDimensionPixelSize(RUtils.styleable(context, "PagerTabHead_indicatoHeight"), DimensionUtil.dpToPx(context, 1));

        textSize = typeArray.getDimension(RUtils.styleable(context, "PagerTabHead_textSize"), DimensionUtil.pxToSp(context, 50));
        leftPadding = DimensionUtil.dpToPx(context, 10);//默认左右边距
        linearLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(params);
        indicatorView = new ImageView(context);
        LayoutParams para = new LayoutParams(2, indicatorHeight);
        para.setMargins(0, DimensionUtil.dpToPx(mcontext, 2), 0, 0);
        indicatorView.setLayoutParams(para);
        addView(linearLayout);
    }

    /**
     * 选中头的文字颜色
     */
    private void setTextOrColor(View view, CharSequence text, int position, int curposition) {
        // Recurses through a tab. Each TextView found gets the text when it is non-null, and gets
        // selected or default styling when neither position is -1. ViewGroups forward the same
        // arguments to each child, so every label in a composite tab is styled alike. Passing -1
        // for both positions changes text only, as upData does.
        if (view instanceof TextView) {
            TextView txt = (TextView) view;
            if (text != null) {
                txt.setText(text);
            }
            if (position != -1 && curposition != -1)
                if (position == curposition) {
                    txt.setTextColor(textSelColor);
                    txt.setTypeface(null, Typeface.BOLD);
                    txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, DimensionUtil.pxToSp(mcontext, 50));
                    txt.setSelected(true);
                } else {
                    txt.setTextColor(textDefColor);
                    txt.setSelected(false);
                    txt.setTypeface(null, Typeface.NORMAL);
                    txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, DimensionUtil.pxToSp(mcontext, 40));
                }
            int w = txt.getWidth();
            int measuredWidth = txt.getMeasuredWidth();
            int w3 = txt.getLayoutParams().width;
            Log.d("tag", "w3");
        } else if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                setTextOrColor(vg.getChildAt(i), text, position, curposition);
            }
        }
    }

    /**
     * @return the dwidth
     */
    public int getDwidth() {
        return dwidth;
    }

    /**
     * Default tab: a single-line, centred TextView with zero width and weight 1, so every tab
     * takes an equal share of the row; subclasses override this to supply their own layout.
     */
    protected View getItemView(Context context, int index) {
        TextView txt = new TextView(context);
        txt.setSingleLine();
        LayoutParams params = new LayoutParams(0,
                LayoutParams.MATCH_PARENT);
        params.weight = 1;
        txt.setLayoutParams(params);
        txt.setGravity(Gravity.CENTER);
        txt.setTextSize(textSize);
        txt.setTypeface(Typeface.defaultFromStyle(typeface));
        txt.setBackgroundResource(RUtils.drawable(context, "huo_select_p_white_bg"));
        return txt;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the tab's index, set in setViewPager. When it differs from the current
        // page, the pager calls onPageSelected, which restyles the tabs.
        int item = (Integer) v.getTag();
        viewPager.setCurrentItem(item);
    }

    /**
     * 解绑
     */
    public void onDestroy() {
        // Unregisters from the pager before the fields are cleared, so the pager no longer calls
        // back into views set to null just below.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = null;
        linearLayout = null;
        indicatorView = null;
        listener = null;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Puts the indicator's left edge at (position + offset) × indicatorWidth. With
        // indicatorWidth 360, halfway from page 1 to page 2 gives 1.5 × 360 = 540 px.
        LayoutParams layoutParams = (LayoutParams) indicatorView.getLayoutParams();
        int scrollItemInterval = indicatorWidth;
        int itemPosition = position;
        float targetPositionOffset = itemPosition + positionOffset;
        layoutParams.leftMargin = (int) (targetPositionOffset * scrollItemInterval);
        indicatorView.setLayoutParams(layoutParams);
    }

    @Override
    public void onPageSelected(int position) {
        // Restyles every tab against the new position, then reports it to the listener, so the
        // listener fires for swipes as well as taps.
        int count = linearLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            setTextOrColor(linearLayout.getChildAt(i), null, i, position);
        }
        if (listener != null) {
            listener.onItemClick(position);
        }
        linearLayout.getChildAt(position);
    }

    /**
     * 重新定义最大宽度
     */
    public void setDwidth(int dwidth) {
        this.dwidth = dwidth;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    public void setIndicatorVisibility(int visibility) {
        if (indicatorView != null) {
            indicatorView.setVisibility(visibility);
        }
    }

    /**
     * Optional; notified from onPageSelected and cleared by onDestroy.
     */
    private IOnItemClickListener listener;

    public interface IOnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(IOnItemClickListener listener) {
        this.listener = listener;
    }

    public void setTextDefColor(int textDefColor) {
        this.textDefColor = textDefColor;
    }

    public void setTextSelColor(int textSelColor) {
        this.textSelColor = textSelColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setViewPager(ViewPager viewPager) {
        setViewPager(viewPager, TitleItem.Match);
    }

    /**
     * Stored into item by setViewPager; the one-argument overload passes Match.
     */
    public enum TitleItem {
        Wrap, Match;
    }


    /**
     * The pager must already have an adapter, since its count and page titles are read here.
     * Nothing clears the row first, so a second call appends another set of tabs and registers
     * this head with the pager again.
     */
    public void setViewPager(ViewPager vp, TitleItem item) {
        this.item = item;
        viewPager = vp;
        vp.addOnPageChangeListener(this);
        Context context = getContext();
        PagerAdapter adapter = vp.getAdapter();
        size = adapter.getCount();
        if (size > 0) {
            indicatorWidth = width / size;
        }
        // Each tab is tagged with its index for onClick and styled with page 0 as the selected
        // one, so the row starts out matching a pager on its first page.
        for (int i = 0; i < size; i++) {
            View view = getItemView(context, i);
            view.setOnClickListener(this);
            view.setTag(i);
            setTextOrColor(view, adapter.getPageTitle(i), i, 0);
            linearLayout.addView(view);
        }
        // With no pages indicatorWidth stays 0 and the indicator is hidden instead of sized.
        if (indicatorWidth > 0) {
            LayoutParams para = (LayoutParams) indicatorView.getLayoutParams();
            para.width = indicatorWidth;
        } else {
            indicatorView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces tab titles in order without touching styling. The list needs at least as many
     * entries as there are tabs, or list.get throws IndexOutOfBoundsException.
     */
    public void upData(List<String> list) {
        int count = linearLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            setTextOrColor(linearLayout.getChildAt(i), list.get(i), -1, -1);
        }
    }
}
