package com.alsadex.libs.delegateadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapter that hands each row to the delegate registered for the row's type key. Subclasses list
 * their delegates in a DelegateAdaptersClasses annotation; each delegate's DelegateAdapterType
 * gives the keys it serves and the ViewType of its rows. Rows whose key has no delegate get
 * getNullView().
 */
public abstract class DelegateAdapterDispatcher<T> extends BaseAdapter {

    protected final Context mContext;
    protected final LayoutInflater mLayoutInflater;

    private final Map<String, DelegateAdapter<T>> mDelegates = new HashMap<String, DelegateAdapter<T>>();
    private final Map<String, ViewType> mViewTypes = new HashMap<String, ViewType>();

    @SuppressWarnings("unchecked")
    public DelegateAdapterDispatcher(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);

        DelegateAdaptersClasses classes = getClass().getAnnotation(DelegateAdaptersClasses.class);
        if (classes == null) {
            throw new IllegalStateException(getClass().getName() + " has no DelegateAdaptersClasses annotation");
        }
        for (Class<? extends DelegateAdapter> delegateClass : classes.delegateAdapters()) {
            DelegateAdapterType type = delegateClass.getAnnotation(DelegateAdapterType.class);
            if (type == null) {
                throw new IllegalStateException(delegateClass.getName() + " has no DelegateAdapterType annotation");
            }
            DelegateAdapter<T> delegate;
            try {
                Constructor<? extends DelegateAdapter> constructor = delegateClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                delegate = constructor.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Unable to create " + delegateClass.getName(), e);
            }
            for (String key : type.type()) {
                mDelegates.put(key, delegate);
                mViewTypes.put(key, type.viewType());
            }
        }
    }

    /**
     * The key matched against the delegates' DelegateAdapterType.type().
     */
    protected abstract String getItemViewTypeStr(int position);

    @Override
    public abstract T getItem(int position);

    @Override
    public int getViewTypeCount() {
        // one per ViewType, plus the null view
        return ViewType.values().length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        ViewType viewType = mViewTypes.get(getItemViewTypeStr(position));
        return viewType == null ? ViewType.values().length : viewType.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String key = getItemViewTypeStr(position);
        DelegateAdapter<T> delegate = mDelegates.get(key);
        if (delegate == null) {
            return getNullView();
        }
        // The list only recycles views of the same getItemViewType, so a convertView is reused as is.
        View view = convertView;
        if (view == null) {
            view = mViewTypes.get(key).createView(mLayoutInflater, parent);
        }
        return delegate.getView(this, view, parent, mLayoutInflater, getItem(position), key, position);
    }

    /**
     * The empty view shown for rows without delegate.
     */
    protected View getNullView() {
        return new View(mContext);
    }
}
