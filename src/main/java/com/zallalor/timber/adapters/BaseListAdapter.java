package com.zallalor.timber.adapters;

import android.support.v7.widget.RecyclerView;

/**
 * The base of the app's list adapters.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter {
}
