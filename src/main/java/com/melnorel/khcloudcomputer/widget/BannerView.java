/*
 * Shows an endlessly swiping image carousel with dot indicators and a timed auto-advance.
 * initBannerData clears old content, builds one ImageView and one dot per item, duplicates
 * ImageViews to at least four, and jumps to a page near the middle of an Integer.MAX_VALUE count.
 * Every pager position is reduced by modulo onto the view and dot lists, and images are loaded
 * through OnLoadImageListener as pages are instantiated. Each handler message moves one page, the
 * settle that follows queues the next, and dragging or detaching cancels it.
 */
package com.melnorel.khcloudcomputer.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melnorel.khcloudcomputer.R;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout {

    private ViewPager viewPager;
    private LinearLayout dotLayout;
    private List<ImageView> imageViewsList;
    private List<ImageView> dotViewsList;
    private int doHeight;
    private PagerAdapter adapter;
    private OnItemClickListener itemClickListener;
    private OnLoadImageListener loadImageListener;
    /**
     * Mirrors the selected pager position, set in onPageSelected; the handler advances from this
     * value.
     */
    private int currentItem = 0;
    private Context context;
    private boolean isAttachedToWindow;
    public static final int TIME = 5000;
    public static final int HANDLER_WHAT = 100;
    //自动翻到下一页
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // A message still queued after detaching does nothing. The smooth scroll passes
            // through SCROLL_STATE_SETTLING, which queues the next message.
            if (message.what == HANDLER_WHAT&&isAttachedToWindow) {
                currentItem++;
                viewPager.setCurrentItem(currentItem,true);
            }
            return false;
        }
    });


    /***********************************************************
     * 初始化控件
     ***********************************************************/
    public BannerView(Context context, AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.layout_bannner, this, true);
        viewPager = findViewById(R.id.viewPager);
        dotLayout = findViewById(R.id.dotLayout);
        imageViewsList = new ArrayList<>();
        dotViewsList = new ArrayList<>();
        //先展示一张默认
        addImageView(0);
        addDoView(0);
        //初始化adapter
        adapter = new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup view, int position, Object object) {
                // Pager positions run up to Integer.MAX_VALUE; for example, position 5 with 4
                // views maps to view 1.
                if (imageViewsList.size() != 0) {
                    position = position % imageViewsList.size();
                    view.removeView(imageViewsList.get(position));
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (imageViewsList.size() != 0) {
                    position = position % imageViewsList.size();
                    // The tag holds the data index, so with views tagged 0,1,0,1, position 7 picks
                    // view 3 and loads item 1.
                    ImageView image = imageViewsList.get(position);
                    //在加载图片之前的回掉
                    if (loadImageListener != null)
                        loadImageListener.onLoad((Integer) image.getTag(), image);
                    container.addView(image);
                }
                return imageViewsList.get(position);
            }

            @Override
            public int getCount() {
                // Gives 0 with no views and 1 for the lone placeholder so it cannot swipe;
                // otherwise Integer.MAX_VALUE makes the carousel look endless.
                return imageViewsList.size() != 1 ? (imageViewsList.size() == 0 ? 0 : Integer.MAX_VALUE) : 1;
            }

            @Override
            public int getItemPosition(Object object) {
                // Marking every page changed makes notifyDataSetChanged re-instantiate all live
                // pages from the rebuilt lists.
                return POSITION_NONE;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        };


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                // The view list is a whole multiple of the dot count, so this remainder names the
                // same item as the page's image tag.
                int pos = position % dotViewsList.size();
                for (int i = 0; i < dotViewsList.size(); i++) {
                    ImageView imageView = dotViewsList.get(i);
                    if (i == pos) {
                        imageView.setSelected(true);
                    } else {
                        imageView.setSelected(false);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (imageViewsList == null || imageViewsList.size() <= 1)
                    return;
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE://已停止

                        break;
                    case ViewPager.SCROLL_STATE_SETTLING://正在归位
                        // An auto-advance and a finger release both settle, so the next advance is
                        // queued 5000 ms after each settle.
                        handler.sendEmptyMessageDelayed(HANDLER_WHAT, TIME);
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING://正在拖着走
                        // Stops the timer from moving the page under the user's finger; the
                        // release re-queues it.
                        handler.removeMessages(HANDLER_WHAT);
                        break;
                }
            }
        });
        viewPager.setAdapter(adapter);
        isAttachedToWindow = true;
    }

    /**********************************************************************
     * 配置数据.
     **********************************************************************/
    public void initBannerData(int size, OnLoadImageListener listener) {
        this.loadImageListener = listener;
        //更新数据需要将之前的数据清掉
        clearData();
        //初始化数据
        initUI(size);
        // Picks a multiple of the view count near mid-range, so item 0 shows with room to swipe
        // both ways; for 4 views: 2147483647/4=536870911, /2=268435455, *4=1073741820, and the
        // remainder is 0.
        currentItem = Integer.MAX_VALUE / imageViewsList.size() / 2 * imageViewsList.size();
        //更新第一屏
        viewPager.setCurrentItem(currentItem);
        //更新数据
        adapter.notifyDataSetChanged();
        // Highlights dot 0 directly, matching currentItem's remainder of 0.
        dotViewsList.get(0).setSelected(true);
        if (size > 1) {
            handler.sendEmptyMessageDelayed(HANDLER_WHAT, TIME);
        }
    }


    /**********************************************************************
     * 清理数据.
     **********************************************************************/
    private void clearData() {
        //首先将handler的消息移除
        handler.removeMessages(HANDLER_WHAT);
        //清理view
        dotLayout.removeAllViews();
        viewPager.removeAllViews();
        // Detaching drops the pager's records of old pages while the lists still hold them;
        // rebinding with empty lists leaves the count at 0 until initUI refills them.
        viewPager.setAdapter(null);
        //清理数据
        imageViewsList.clear();
        dotViewsList.clear();
        //重新绑定适配器
        viewPager.setAdapter(adapter);
    }

    private void initUI(int size) {
        //小圆点尺寸为6dp
        doHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
        //重新初始化图片和小圆点
        for (int i = 0; i < size; i++) {
            addImageView(i);
            addDoView(i);
        }
        //图片不足4张时重复添加，保证循环滑动
        if (imageViewsList.size() != 0) {
            // ViewPager keeps neighbouring pages attached at once, and one ImageView can have only
            // one parent, so adjacent positions need distinct views. Whole rounds are added: size
            // 1 gives four views tagged 0, and size 3 stops at six.
            while (imageViewsList.size() < 4) {
                for (int i = 0; i < size; i++) {
                    addImageView(i);
                }
            }
        }
    }

    private void addDoView(int pos) {
        //加小圆点dot
        ImageView iv = new ImageView(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                doHeight, doHeight);
        // These margins are raw pixels, unlike the dot size, which initUI converts from 6dp.
        param.leftMargin = 8;
        param.rightMargin = 8;
        iv.setImageResource(R.drawable.do_view_ss);
        dotLayout.addView(iv, param);
        dotViewsList.add(iv);
    }

    private void addImageView(final int pos) {
        //加ImageView
        ImageView iv1 = new ImageView(context);
        // The item index is kept as a tag for instantiateItem and captured for clicks, so clicks
        // report the item, not the pager position.
        iv1.setTag(pos);
        iv1.setScaleType(ImageView.ScaleType.FIT_XY);
        iv1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(pos);
            }
        });
        imageViewsList.add(iv1);
    }

    @Override
    protected void onDetachedFromWindow() {
        isAttachedToWindow = false;
        handler.removeMessages(HANDLER_WHAT);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps at most one message queued, so reattaching cannot double the
        // advance rate.
        handler.removeMessages(HANDLER_WHAT);
        isAttachedToWindow = true;
        handler.sendEmptyMessageDelayed(HANDLER_WHAT, TIME);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnLoadImageListener {
        void onLoad(int position, ImageView imageView);
    }
}
