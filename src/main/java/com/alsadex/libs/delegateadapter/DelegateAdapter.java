package com.alsadex.libs.delegateadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Binds one kind of row. The dispatcher hands over a view already built for the ViewType declared
 * in the implementation's DelegateAdapterType annotation, and shows the view returned here.
 */
public interface DelegateAdapter<T> {

    /**
     * @param type the key that selected this delegate (see DelegateAdapterDispatcher.getItemViewTypeStr)
     * @param position the row position
     */
    View getView(DelegateAdapterDispatcher dispatcher, View view, ViewGroup parent,
            LayoutInflater inflater, T data, String type, int position);
}
