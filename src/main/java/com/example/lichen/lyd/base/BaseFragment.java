/*
 * Keeps the Context from onAttach and the root view returned by the subclass's initLayout in
 * onCreateView; the lookup helpers search only inside that root.
 */
package com.example.lichen.lyd.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 页面碎片的基类：子类在initLayout中填充布局，控件在该布局中查找
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    /**
     * view is null until onCreateView runs, so findViewById and the typed helpers work only from
     * then on.
     */
    private View view;

    public abstract View initLayout(LayoutInflater inflater);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = initLayout(inflater);
        return view;
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }

    protected TextView tvById(int id) {
        return (TextView) findViewById(id);
    }

    protected ImageView imgById(int id) {
        return (ImageView) findViewById(id);
    }

    protected void toast(String msg) {
        // mContext is set in onAttach, so a toast before the fragment is attached has no Context.
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
