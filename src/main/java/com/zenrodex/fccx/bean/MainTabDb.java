/*
 * Supplies four parallel arrays for the bottom tabs (labels, fragment classes, normal icons and
 * selected icons), matched by index. Each method builds a new array on every call, so callers may
 * change what they get back.
 */
package com.zenrodex.fccx.bean;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.fragment.MyFragment;
import com.zenrodex.fccx.fragment.NearbyFragment;
import com.zenrodex.fccx.fragment.OrderFragment;
import com.zenrodex.fccx.fragment.RentCarFragment;

import java.util.Arrays;

public class MainTabDb {
    //底部菜单文字
    public static String[] getTabsTxt() {
        String[] tabs = {"租车", "附近", "订单", "我的"};
        return tabs;
    }
    //底部菜单文字对应的位置
    public static int getTabsIndex(String txt) {
        // Looks up a label with equals over a fresh array; text that is not one of the four
        // labels, or null, gives -1.
        return Arrays.asList(getTabsTxt()).indexOf(txt);
    }

    //底部菜单Fragment
    public static Class[] getFramgent() {
        // The order here must follow getTabsTxt and both icon arrays, since a tab's index selects
        // its entry in each.
        Class[] cls = {RentCarFragment.class,
                NearbyFragment.class,
                OrderFragment.class,
                MyFragment.class
        };
        return cls;
    }

    //底部菜单图片
    public static int[] getTabsImg() {
        int[] imgs = {
                R.drawable.tabbar_home_default,
                R.drawable.tabbar_nearby_default,
                R.drawable.tabbar_order_default,
                R.drawable.tabbar_uesr_default

        };
        return imgs;
    }
    public static int[] getTabsImgLight() {
        int[] imgs = {
                R.drawable.tabbar_home_selected,
                R.drawable.tabbar_nearby_selected,
                R.drawable.tabbar_order_selected,
                R.drawable.tabbar_user_selected

        };
        return imgs;
    }


}
