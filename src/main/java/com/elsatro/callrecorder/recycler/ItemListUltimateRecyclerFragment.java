/*
 * Base fragment for a screen whose view holds a RecyclerView with id list, filled by loader 0.
 * onAttach has Guice fill the subclass's @Inject fields. onViewCreated finds the list, inserts an
 * optional header and starts the loader. The subclass's loader must be a ThrowableLoader, because
 * onLoadFinished casts to it to fetch and toast any error, then builds a new adapter through
 * createAdapter. That adapter gets a back-reference to this fragment so its view holders can route
 * clicks to onItemClick and onItemLongClick.
 */
package com.elsatro.callrecorder.recycler;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elsatro.callrecorder.R;
import com.elsatro.callrecorder.ThrowableLoader;
import com.elsatro.callrecorder.ui.MaterialBaseActivity;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListUltimateRecyclerFragment<E> extends Fragment implements LoaderManager.LoaderCallbacks<List<E>> {
    /**
     * Starts empty and is replaced by each load result; JournalFragment passes it to its loader as
     * the fallback on failure.
     */
    protected List<E> items = new ArrayList<E>();
    protected ViewFinder finder;
    private RecyclerView list;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // A new injector on every attach binds Context to the application context, so injected
        // types such as DataManager receive no activity reference.
        Guice.createInjector(new AbstractModule() {
            @Override
            protected void configure() {
                bind(Context.class).toInstance(activity.getApplicationContext());
            }
        }).injectMembers(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        finder = new ViewFinder(view);
        // The view must contain a RecyclerView with id R.id.list; otherwise find returns null and
        // setLayoutManager throws.
        list = (RecyclerView) finder.find(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A header, when a subclass supplies one, goes at index 0 of the root ViewGroup so it sits
        // before the list.
        View header = createHeaderView((ViewGroup) view, getLayoutInflater());
        if (header != null) {
            ((ViewGroup) view).addView(header, 0);
        }
        // After a configuration change, initLoader reconnects to the existing loader 0 instead of
        // creating a new one.
        getLoaderManager().initLoader(0, null, this);
    }

    protected abstract SingleTypeUltimateRecyclerAdapter<E> createAdapter(List<E> items);

    protected abstract int getErrorMessage(Exception exception);

    protected View createHeaderView(ViewGroup viewGroup, LayoutInflater layoutInflater) {
        return null;
    }

    protected void onItemClick(View view, int position, SingleTypeViewHolder viewHolder) {
    }

    protected boolean onItemLongClick(View view, int position, SingleTypeViewHolder viewHolder) {
        return false;
    }

    @Override
    public void onLoadFinished(Loader<List<E>> loader, List<E> data) {
        // Clearing the error here means a redelivered result does not show the toast a second
        // time.
        Exception exception = ((ThrowableLoader<List<E>>) loader).clearException();
        if (exception != null) {
            Toast.makeText(getActivity(), getErrorMessage(exception), Toast.LENGTH_LONG).show();
        }
        items = data;
        SingleTypeUltimateRecyclerAdapter<E> adapter = createAdapter(items);
        // Must be set before setAdapter, because onCreateViewHolder hands this fragment to every
        // holder it creates.
        adapter.fragment = this;
        list.setAdapter(adapter);
    }

    @Override
    public void onLoaderReset(Loader<List<E>> loader) {
    }

    /**
     * Pops one fragment if the back stack has any, otherwise finishes the activity;
     * MaterialBaseActivity routes back presses here.
     */
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    public MaterialBaseActivity getMaterialBaseActivity() {
        return (MaterialBaseActivity) getActivity();
    }

    protected static class ViewFinder {
        private final View view;

        ViewFinder(View view) {
            this.view = view;
        }

        public View find(int id) {
            return view.findViewById(id);
        }
    }
}
