/*
 * Runs a bottom bar of four tabs that swaps fragments inside one container. onCreate finds the
 * footer views and gives each the same kind of click listener, then takes the subclass's fragment
 * list and clicks the first tab in code. Each click opens one transaction, which the shared
 * fragmentTransaction field carries through resetting the icons, hiding every added fragment,
 * adding or showing the chosen one and the onTabClick hook, and is then committed. Fragments are
 * added on their first selection and only hidden after that.
 */
package com.telsanex.pinterclub;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 主界面
 */
public abstract class BaseMainActivity extends BaseActivity {

    private LinearLayout footPage1LinearLayout, footPage2LinearLayout, footPage3LinearLayout, footPage4LinearLayout;
    private ImageView footPage1ImageView, footPage2ImageView, footPage3ImageView, footPage4ImageView;
    private TextView footPage1TextView, footPage2TextView, footPage3TextView, footPage4TextView;
    private FragmentManager fragmentManager;
    /**
     * Valid only during one onClick, from beginTransaction to commit; the hide and show helpers
     * write into it.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Replaced by getFragmentList in initFragmentView; a fragment's index is the tab that shows
     * it, e.g. index 2 for the third tab.
     */
    private ArrayList<BaseFragment> fragmentList = new ArrayList<>();

    public abstract int getFrameLayoutId();

    public abstract ArrayList<BaseFragment> getFragmentList();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Footer views must be found first, because the first click made in initFragmentView reads
        // them.
        initFootView();
        initFragmentView();

    }

    private void initFragmentView() {
        fragmentList = getFragmentList();
        // The manager must be set before the click below, since onClick begins its transaction
        // from it.
        fragmentManager = getSupportFragmentManager();
        OnFootClick onFootClick = new OnFootClick();
        // Selects the first tab in code so a fragment is showing as soon as the screen opens.
        onFootClick.onClick(footPage1LinearLayout);
    }

    /**
     * Lets subclasses go back to the first tab by the same path as a real click.
     */
    protected void selectFirstTab(){
        OnFootClick onFootClick = new OnFootClick();
        onFootClick.onClick(footPage1LinearLayout);
    }

    private void initFootView() {
        initFootBaseView();
        initFootBaseClick();
    }

    private void initFootBaseView() {
        footPage1LinearLayout = (LinearLayout) findViewById(R.id.footPage1LinearLayout);
        footPage2LinearLayout = (LinearLayout) findViewById(R.id.footPage2LinearLayout);
        footPage3LinearLayout = (LinearLayout) findViewById(R.id.footPage3LinearLayout);
        footPage4LinearLayout = (LinearLayout) findViewById(R.id.footPage4LinearLayout);
        footPage1ImageView = (ImageView) findViewById(R.id.footPage1ImageView);
        footPage2ImageView = (ImageView) findViewById(R.id.footPage2ImageView);
        footPage3ImageView = (ImageView) findViewById(R.id.footPage3ImageView);
        footPage4ImageView = (ImageView) findViewById(R.id.footPage4ImageView);
        footPage1TextView = (TextView) findViewById(R.id.footPage1TextView);
        footPage2TextView = (TextView) findViewById(R.id.footPage2TextView);
        footPage3TextView = (TextView) findViewById(R.id.footPage3TextView);
        footPage4TextView = (TextView) findViewById(R.id.footPage4TextView);
        // The third tab shows only when the app setting's getShowProduct is true; hiding it
        // removes the tab, not its fragment at index 2 from the list.
        if (readSpAppSetting().getShowProduct())
            footPage3LinearLayout.setVisibility(View.VISIBLE);
        else
            footPage3LinearLayout.setVisibility(View.GONE);
    }

    private void initFootBaseClick() {
        footPage1LinearLayout.setOnClickListener(new OnFootClick());
        footPage2LinearLayout.setOnClickListener(new OnFootClick());
        footPage3LinearLayout.setOnClickListener(new OnFootClick());
        footPage4LinearLayout.setOnClickListener(new OnFootClick());
    }

    /**
     * Puts all four tabs back to their unselected icon and text color, so only the tab set right
     * after it looks selected.
     */
    private void initFootResertAction() {
        footPage1ImageView.setImageResource(R.drawable.icon_page1);
        footPage2ImageView.setImageResource(R.drawable.icon_page2);
        footPage3ImageView.setImageResource(R.drawable.icon_page3);
        footPage4ImageView.setImageResource(R.drawable.icon_page4);
        footPage1TextView.setTextColor(getResources().getColor(R.color.foot_text_color));
        footPage2TextView.setTextColor(getResources().getColor(R.color.foot_text_color));
        footPage3TextView.setTextColor(getResources().getColor(R.color.foot_text_color));
        footPage4TextView.setTextColor(getResources().getColor(R.color.foot_text_color));
    }

    private class OnFootClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Begins a fresh transaction for this click; setAllFragmentHide and showSelectFragment
            // use this field, so they work only between here and the commit.
            fragmentTransaction = fragmentManager.beginTransaction();
            // A view id outside the four cases leaves the transaction empty, and it is still
            // committed.
            switch (view.getId()) {
                case R.id.footPage1LinearLayout:
                    initFootResertAction();
                    footPage1ImageView.setImageResource(R.drawable.icon_page1_sel);
                    footPage1TextView.setTextColor(getResources().getColor(R.color.foot_text_select_color));
                    setAllFragmentHide();
                    showSelectFragment(0);
                    onTabClick(0);
                    break;
                case R.id.footPage2LinearLayout:
                    initFootResertAction();
                    footPage2ImageView.setImageResource(R.drawable.icon_page2_sel);
                    footPage2TextView.setTextColor(getResources().getColor(R.color.foot_text_select_color));
                    setAllFragmentHide();
                    showSelectFragment(1);
                    onTabClick(1);
                    break;
                case R.id.footPage3LinearLayout:
                    initFootResertAction();
                    footPage3ImageView.setImageResource(R.drawable.icon_page3_sel);
                    footPage3TextView.setTextColor(getResources().getColor(R.color.foot_text_select_color));
                    setAllFragmentHide();
                    showSelectFragment(2);
                    onTabClick(2);
                    break;
                case R.id.footPage4LinearLayout:
                    initFootResertAction();
                    footPage4ImageView.setImageResource(R.drawable.icon_page4_sel);
                    footPage4TextView.setTextColor(getResources().getColor(R.color.foot_text_select_color));
                    setAllFragmentHide();
                    showSelectFragment(3);
                    onTabClick(3);
                    break;
            }
            fragmentTransaction.commit();
        }
    }

    /**
     * Hook called with the tab index 0 to 3 after the transaction is built but before it commits;
     * it does nothing by default.
     */
    protected void onTabClick(int position){}
    /**
     * 所有Fragment隐藏
     */
    private void setAllFragmentHide() {
        for (BaseFragment fragment : fragmentList) {
            // Only fragments already added can be hidden; a fragment never selected is not added
            // yet.
            if (fragment.isAdded()) {
                fragmentTransaction.hide(fragment);
            }
        }
    }

    /**
     * 显示选中的Fragment
     */
    private void showSelectFragment(int position) {
        // With fewer fragments than the tab index, e.g. three fragments and the fourth tab,
        // nothing is shown after all were hidden.
        if (fragmentList.size() > position)
            if (!fragmentList.get(position).isAdded()) {
                // The first selection adds the fragment to the getFrameLayoutId container; later
                // selections only show it, so it stays added while hidden.
                fragmentTransaction.add(getFrameLayoutId(), fragmentList.get(position));
            } else {
                fragmentTransaction.show(fragmentList.get(position));
            }
    }


}
