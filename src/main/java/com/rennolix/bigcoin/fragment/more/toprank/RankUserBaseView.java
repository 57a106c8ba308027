/*
 * Contract for one ranking page: an implementer supplies its host activity, its list adapter and
 * its root view, and reloads its ranking when updateListRank is called.
 */
package com.rennolix.bigcoin.fragment.more.toprank;

import android.app.Activity;
import android.view.View;

import com.rennolix.bigcoin.adapter.TopRankUserAdapter;

/**
 * One page of the top rank pager: a ranking list filled by ThreadGetTopRankUser.
 */
public abstract class RankUserBaseView {

    public abstract Activity getActivity();

    public abstract TopRankUserAdapter getAdapter();

    public abstract View getView();

    public abstract void updateListRank();
}
