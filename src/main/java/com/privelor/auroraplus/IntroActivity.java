/*
 * Shows a three-page intro pager with a dot indicator and leads to SignInActivity. onCreate marks
 * the intro as seen through MyApplication as soon as the screen opens, so the flag is set even if
 * the user leaves without tapping a button. IntroPagerAdapter supplies an IntroSlideFragment for
 * each of positions 0 to 2. A page-change listener calls updateDots so the selected dot follows
 * the visible page. Both buttons open SignInActivity with CLEAR_TOP and finish this activity.
 */
package com.privelor.auroraplus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.browse.IntroSlideFragment;

import com.privelor.util.IsRTL;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class IntroActivity extends AppCompatActivity {
    View firstDot, secondDot, thirdDot;
    ViewPager viewPager;
    PagerAdapter pagerAdapter;
    Button nextButton, skipButton;

    /**
     * Pages 0, 1 and 2 give their own dot the selected drawable and the other two the unselected
     * one. Any other value leaves the dots unchanged.
     */
    private void updateDots(int page) {
        switch (page) {
            case 0:
                firstDot.setBackgroundResource(R.drawable.intro_circle_select);
                secondDot.setBackgroundResource(R.drawable.intro_circle_unselect);
                thirdDot.setBackgroundResource(R.drawable.intro_circle_unselect);
                break;
            case 1:
                secondDot.setBackgroundResource(R.drawable.intro_circle_select);
                firstDot.setBackgroundResource(R.drawable.intro_circle_unselect);
                thirdDot.setBackgroundResource(R.drawable.intro_circle_unselect);
                break;
            case 2:
                thirdDot.setBackgroundResource(R.drawable.intro_circle_select);
                firstDot.setBackgroundResource(R.drawable.intro_circle_unselect);
                secondDot.setBackgroundResource(R.drawable.intro_circle_unselect);
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        IsRTL.ifSupported(this);

        firstDot = findViewById(R.id.circle1);
        secondDot = findViewById(R.id.circle2);
        thirdDot = findViewById(R.id.circle3);
        nextButton = findViewById(R.id.button_next);
        skipButton = findViewById(R.id.button_skip);
        // Stored before any slide is shown, so it is set even if the user never taps a button.
        MyApplication.getInstance().setIntroSeen(true);
        viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new IntroPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The listener is only added below, so the dots for the first page are set here.
        updateDots(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only a settled page selection updates the dots; scroll offsets are ignored.
                updateDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myIntent = new Intent(IntroActivity.this, SignInActivity.class);
                // CLEAR_TOP reuses an existing SignInActivity in the task instead of stacking a
                // new one.
                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
                IntroActivity.this.finish();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Like skip, this opens sign-in from any page; it does not move the pager forward.
                Intent myIntent = new Intent(IntroActivity.this, SignInActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
                IntroActivity.this.finish();
            }
        });
    }

    /**
     * FragmentPagerAdapter keeps the fragments it creates in the FragmentManager, so getItem
     * builds a slide only when none exists yet for that position.
     */
    private class IntroPagerAdapter extends FragmentPagerAdapter {

        IntroPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return IntroSlideFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Must stay equal to the three dots handled by updateDots.
            return 3;
        }

    }
}
