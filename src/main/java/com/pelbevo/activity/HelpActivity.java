/*
 * Shows eight help images in a swipeable pager, with a row of dots marking the current page.
 * onCreate inflates one page per drawable, sized from the display width, and hands the list to the
 * pager adapter; it then creates one dot per page, and the page listener keeps the dots in step.
 * The skip button and the back key both finish with a slide animation, and onResume and onPause
 * report this screen to the analytics agent.
 */
package com.pelbevo.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelbevo.adapter.StarlightViewPagerAdapter;
import com.pelbevo.base.BaseActivity;
import com.pelbevo.base.MainApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助提示器
 */
public class HelpActivity extends BaseActivity {
    private Button skipBtn; // 跳过按钮
    private ViewPager viewPager;// 页卡内容
    private List<View> mList;// Tab页面列表
    private ViewGroup group;
    private ImageView[] imageViews;// 记录滑动的小圆点

    private int displayWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_help);

        // Read from the application; every page image size is derived from it.
        displayWidth = MainApplication.getInstance().displayWidth;

        skipBtn = findViewById(R.id.help_skip);
        viewPager = findViewById(R.id.help_viewpager);
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
        group = findViewById(R.id.help_dot_viewGroup);

        skipBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        mList = new ArrayList<View>();
        initViewPager();
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        group.removeAllViews();
        int[] image = {R.drawable.ic_help_prompt_1, R.drawable.ic_help_prompt_2,
                R.drawable.ic_help_prompt_3, R.drawable.ic_help_prompt_4,
                R.drawable.ic_help_prompt_5, R.drawable.ic_help_prompt_6,
                R.drawable.ic_help_prompt_7, R.drawable.ic_help_prompt_8};

        for (int i = 0; i < image.length; i++) {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(
                    R.layout.help_viewpager_item, null);
            ImageView viewItem = layout.findViewById(R.id.help_viewpage_image);
            // The first seven images share one shape and the last uses another. With displayWidth
            // 1080 both are 864 wide, and by integer division the heights are 1080*2784/2135 =
            // 1408 and 1080*880/571 = 1664.
            if (i < image.length - 1) {
                ViewGroup.LayoutParams params = viewItem.getLayoutParams();
                params.width = displayWidth * 4 / 5;
                params.height = displayWidth * 2784 / 2135;
                viewItem.setLayoutParams(params);
            } else if (i == image.length - 1) {
                ViewGroup.LayoutParams params = viewItem.getLayoutParams();
                params.width = displayWidth * 4 / 5;
                params.height = displayWidth * 880 / 571;
                viewItem.setLayoutParams(params);
            }
            viewItem.setBackgroundResource(image[i]);
            mList.add(layout);
        }
        StarlightViewPagerAdapter adapter = new StarlightViewPagerAdapter(
                mList);
        viewPager.setAdapter(adapter);

        // Sized to the page count so that onPageSelected can index it by page position.
        imageViews = new ImageView[mList.size()];
        setDot(mList.size());
    }

    /**
     * 设置底部小点
     *
     * @param size 底部小点的数目
     */
    private void setDot(int size) {
        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Gives each dot 5 pixels of space on its left and right.
            margin.setMargins(5, 0, 5, 0);
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(15, 15));

            imageViews[i] = imageView;
            // The pager opens on page 0, so that dot starts focused.
            if (i == 0) {
                imageViews[i]
                        .setBackgroundResource(R.drawable.ic_page_indicator_focused);
            } else {
                imageViews[i]
                        .setBackgroundResource(R.drawable.ic_page_indicator_unfocused);
            }
            group.addView(imageViews[i], margin);
            System.out.println();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics agent is told when this screen becomes visible here and when it leaves in
        // onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Marks the selected dot focused and every other dot unfocused; position stays within
            // imageViews because both have one entry per page.
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[position].setBackgroundResource(R.drawable.ic_page_indicator_focused);
                if (position != i) {
                    imageViews[i].setBackgroundResource(R.drawable.ic_page_indicator_unfocused);
                }
            }
        }
    }
}
