/*
 * Base fragment that inflates the subclass's layout and hands the created view to initView. It
 * also drops the support library's saved child-fragment state and offers toast helpers, one of
 * which can be called off the main thread.
 */
package com.telsanex.pinterclub;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment {
    public abstract int initLayoutId();
    public abstract void initView(View mView);
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(initLayoutId(),container,false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState != null){
            // Removing this key keeps saved fragment state out of the bundle, so nested fragments
            // are not restored from it after recreation.
            outState.remove("android:support:fragments");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }
    protected void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
    protected void showToastOnTask(String msg) {
        // Posting to the main looper lets background code show a toast; getActivity() is read when
        // the post runs.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show());
    }
}
