/*
 * Shows six help pages in a swipeable pager. Each page is a HelpPageFragment told its index
 * through a "page" argument. onCreate loads the click animation and sound, and the static getters
 * hand them to the page-change and close listeners. It then writes the display size and a 1280x720
 * design size into HelpPageFragment's static fields before the adapter is attached. Finally it
 * wires the listeners, each of which receives this screen.
 */
package com.welritia.spades.Help;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.legacy.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welritia.spades.R;

import app.ads2.SoundManager;
import app.callbacks.ImmersiveActivity;
import app.help.ui.HelpCloseListener;
import app.help.ui.HelpPageFragment;
import app.help.ui.HelpPageListener;

/**
 * The rules of the game, one HelpPageFragment per page.
 */
public class HelpScreen extends ImmersiveActivity {

    public ViewPager pager;
    public Animation clickAnimation;
    public SoundManager clickEffect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_screen);

        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
        clickEffect = SoundManager.getInstance(this);

        // These static fields are shared by every HelpPageFragment. They are written before
        // setAdapter, which is the point from which the pager may start creating pages.
        HelpPageFragment.screenWidth = getResources().getDisplayMetrics().widthPixels;
        HelpPageFragment.screenHeight = getResources().getDisplayMetrics().heightPixels;
        HelpPageFragment.designWidth = 1280;
        HelpPageFragment.designHeight = 720;

        pager = findViewById(R.id.vPagerHelp);
        pager.setAdapter(new HelpPagerAdapter(getFragmentManager()));
        pager.addOnPageChangeListener(new HelpPageListener(this));
        findViewById(R.id.imgCloseButton).setOnClickListener(new HelpCloseListener(this));
    }

    public static Animation getClickAnimation(HelpScreen screen) {
        return screen.clickAnimation;
    }

    public static SoundManager getClickEffect(HelpScreen screen) {
        return screen.clickEffect;
    }

    public static ViewPager getPager(HelpScreen screen) {
        return screen.pager;
    }

    private static class HelpPagerAdapter extends FragmentPagerAdapter {

        public HelpPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // A fixed count, so getItem only ever sees positions 0 to 5, and that position becomes
            // the page argument.
            return 6;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment for the position yet.
            // The index goes into the arguments Bundle, which a fragment keeps across recreation.
            HelpPageFragment fragment = new HelpPageFragment();
            Bundle args = new Bundle();
            args.putInt("page", position);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
