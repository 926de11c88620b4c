/*
 * Shows the item catalog as a searchable grid of cards and opens an item when its card is tapped.
 * The item list comes either from the saved instance state or from ItemCatalog, and both paths end
 * in updateGridColumns, which sets the layout manager and starts a FilterTask. Each search text
 * change goes through setQuery, which cancels any running FilterTask and starts a new one. That
 * task builds the filtered list in runInBackground, then in onFinished either hands it to the
 * adapter already attached to the RecyclerView or creates and attaches a new adapter. The list and
 * query are saved and restored under matching bundle keys, and onPause cancels any running filter.
 */
package com.calnetra.ltd.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.calnetra.ltd.R;
import com.calnetra.ltd.helpers.AnalyticsTracker;
import com.calnetra.ltd.helpers.BackgroundTask;
import com.calnetra.ltd.helpers.ItemCatalog;
import com.calnetra.ltd.helpers.SearchHelper;
import com.calnetra.ltd.model.ItemInfo;
import com.calnetra.ltd.model.SpaceItemDecoration;
import com.calnetra.ltd.ui.activities.ImagesPagerActivity;
import com.calnetra.ltd.ui.adapters.BaseItemAdapter;
import com.calnetra.ltd.ui.adapters.MainCardAdapter;
import com.calnetra.ltd.util.ListFilter;
import com.calnetra.ltd.util.AppUtils.ColorUtils;
import com.calnetra.ltd.util.AppUtils.IntentUtils;
import com.calnetra.ltd.util.AppUtils.KeyboardUtils;
import com.calnetra.ltd.util.AppUtils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ItemListFragment extends BaseFragment
{
    private String query;
    private List<ItemInfo> items;
    private SearchHelper searchMenuHelper;

    private RecyclerView recyclerView;
    private MainCardAdapter adapter;
    private BackgroundTask filterTask;

    public static ItemListFragment newInstance()
    {
        Bundle args = new Bundle();
        ItemListFragment fragment = new ItemListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Counts columns as the grid_col_count resource plus one when ToastUtils.isLandscape is true,
     * plus one more when isTablet is also true. For example, a count of 2 becomes 4 on a landscape
     * tablet and stays 2 in portrait. Rebuilding the layout manager is followed by a fresh filter
     * run, so the list is repopulated after each call.
     */
    private void updateGridColumns()
    {
        containerHelper.removeExistingFragment();

        int gridColumns = activity.getResources().getInteger(R.integer.grid_col_count);

        if (ToastUtils.isLandscape(activity))
        {
            gridColumns++;

            if (ToastUtils.isTablet())
            {
                gridColumns++;
            }
        }

        recyclerView.setLayoutManager(new GridLayoutManager(activity, gridColumns));

        restartFilter();
    }

    /**
     * Does nothing until both the item list and the RecyclerView exist. The previous task's
     * cancelled flag is set before the new task replaces it.
     */
    private void restartFilter()
    {
        if (items != null && recyclerView != null)
        {
            cancelFilter();

            // run filter task
            filterTask = new FilterTask();
            filterTask.start();
        }
    }

    private void cancelFilter()
    {
        if (filterTask != null)
        {
            filterTask.cancelTask();
            filterTask = null;
        }
    }

    /**
     * Runs the filter only when the text differs ignoring case, so changing "Cat" to "cat" keeps
     * the current result. The first call always passes, because equalsIgnoreCase returns false
     * against a null stored query.
     */
    private void setQuery(String query)
    {
        if (!query.equalsIgnoreCase(this.query))
        {
            this.query = query;
            restartFilter();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fr_main, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);

        // spacing between grid items
        int spacing = activity.getResources().getDimensionPixelSize(R.dimen.padding_4dp);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacing));
        recyclerView.setItemAnimator(null);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both keys must match the ones written in onSaveInstanceState; a fresh start leaves items
        // null, which makes onActivityCreated ask ItemCatalog for them.
        items = savedInstanceState != null ? savedInstanceState.<ItemInfo>getParcelableArrayList("item_extra") : null;
        query = savedInstanceState != null ? savedInstanceState.getString("item_extra_1") : null;

        searchMenuHelper = new SearchHelper(activity);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears the menu first so that a second call does not leave duplicate items.
        menu.clear();
        inflater.inflate(R.menu.main_menu, menu);

        // Every icon that is present is tinted with the theme's primary text color; each lookup is
        // null-checked because the menu resource may lack that item.
        int menuColor = ColorUtils.resolveThemeColor(activity, android.R.attr.textColorPrimary);

        MenuItem rate = menu.findItem(R.id.action_rate);
        if (rate != null)
        {
            rate.setIcon(ColorUtils.getTintedDrawable(activity, R.drawable.ic_menu_star, menuColor));
        }

        MenuItem share = menu.findItem(R.id.action_share);
        if (share != null)
        {
            share.setIcon(ColorUtils.getTintedDrawable(activity, R.drawable.ic_menu_share, menuColor));
        }

        MenuItem settings = menu.findItem(R.id.action_settings);
        if (settings != null)
        {
            settings.setIcon(ColorUtils.getTintedDrawable(activity, R.drawable.ic_menu_settings, menuColor));
        }

        MenuItem search = menu.findItem(R.id.action_search);
        if (search != null)
        {
            search.setIcon(ColorUtils.getTintedDrawable(activity, R.drawable.ic_menu_search, menuColor));
        }

        MenuItem moreApps = menu.findItem(R.id.action_more_apps);
        if (moreApps != null)
        {
            moreApps.setIcon(ColorUtils.getTintedDrawable(activity, R.drawable.ic_menu_more_apps, menuColor));
        }

        searchMenuHelper.setupSearch(menu, true);
        // Submitting only hides the keyboard, because the filter already follows each text change
        // through setQuery.
        searchMenuHelper.setQueryListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                KeyboardUtils.hideKeyboard(searchMenuHelper.getSearchView());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                setQuery(newText);
                return false;
            }
        });

        // set initial query
        final String initialQuery = query;

        if (searchMenuHelper.getSearchView() != null)
        {
            // After 200 ms, a non-empty restored query reopens and refills the search view. The
            // resulting text-change callback reaches setQuery with the same string, so no extra
            // filter runs.
            searchMenuHelper.getSearchView().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!TextUtils.isEmpty(initialQuery))
                    {
                        searchMenuHelper.expandSearch();
                        searchMenuHelper.setQuery(initialQuery);
                        KeyboardUtils.hideKeyboard(searchMenuHelper.getSearchView());
                    }
                }
            }, 200);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean consumed = true;
        final int id = item.getItemId();

        if (id == R.id.action_rate)
        {
            IntentUtils.rateApp(activity);
        }
        else if (id == R.id.action_share)
        {
            IntentUtils.shareApp(activity);
        }
        else if (id == R.id.action_more_apps)
        {
            IntentUtils.openDeveloperPage(activity);
        }
        else
        {
            // Settings, search and unknown items are left to the base class.
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    @Override
    public boolean consumesBackPress()
    {
        boolean consumed = false;

        // A back press first collapses an open search view; only when it is closed does the base
        // class decide.
        if (searchMenuHelper.isExpanded())
        {
            searchMenuHelper.collapseSearch();
            consumed = true;
        }
        else
        {
            consumed = super.consumesBackPress();
        }

        return consumed;
    }

    @Override
    public void onUpdateUi()
    {
        super.onUpdateUi();

        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause()
    {
        // Stops a background filter so its result is not delivered while the fragment is paused.
        cancelFilter();
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
        setToolbarTitleRes(R.string.app_name);

        if (items == null)
        {
            // Calls showFragment before the catalog request, and updateGridColumns calls
            // removeExistingFragment once the items arrive.
            containerHelper.showFragment();
            ItemCatalog.getInstance().requestItems(new ItemCatalog.ItemCallback()
            {
                @Override
                public void onItemsLoaded(List<ItemInfo> items)
                {
                    ItemListFragment.this.items = items;
                    updateGridColumns();
                }
            });
        }
        else
        {
            updateGridColumns();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("item_extra", (ArrayList<ItemInfo>) items);
        outState.putString("item_extra_1", query);
    }

    /**
     * Computes the filtered list off the main thread and applies it in onFinished; cancelTask sets
     * the shared flag that the predicate and ListFilter.filter check.
     */
    private class FilterTask extends BackgroundTask
    {
        final AtomicBoolean cancelled = new AtomicBoolean(false);
        List<ItemInfo> filteredItems;

        private List<ItemInfo> filterItems(List<ItemInfo> items, final String query)
        {
            List<ItemInfo> filteredItems = null;

            // With an empty query the whole list is copied, so the adapter does not hold the
            // fragment's own list; a null list stays null.
            if (TextUtils.isEmpty(query))
            {
                filteredItems = items == null ? null : new ArrayList<>(items);
            }
            else
            {
                // longer queries match tags by substring, shorter ones need an exact tag
                final boolean containSearch = query.length() >= 4;

                filteredItems = ListFilter.filter(items, new ListFilter.Predicate<ItemInfo>()
                {
                    @Override
                    public boolean test(ItemInfo item)
                    {
                        boolean result = true;

                        // App entries never match a non-empty query.
                        if (item.isApp())
                        {
                            result = false;
                        }
                        else
                        {
                            if (item.getTags() != null)
                            {
                                for (String tag : item.getTags())
                                {
                                    // After cancellation the tag loop stops, and the title check
                                    // below still runs for this item.
                                    if (cancelled.get())
                                    {
                                        break;
                                    }

                                    // A query of four or more characters matches any tag
                                    // containing it, ignoring case: "kitt" matches "kitten". A
                                    // shorter query needs a whole tag: "cat" matches "Cat" but not
                                    // "cats".
                                    if (containSearch)
                                    {
                                        if (tag.toLowerCase().contains(query.toLowerCase()))
                                        {
                                            return result;
                                        }
                                    }
                                    else
                                    {
                                        if (tag.equalsIgnoreCase(query))
                                        {
                                            return result;
                                        }
                                    }
                                }
                            }

                            String queryStr = query.toLowerCase();
                            String title = item.getTitleText();

                            // When no tag matched, the item matches only if its title contains the
                            // query, ignoring case.
                            result = title != null && title.toLowerCase().contains(queryStr);
                        }

                        return result;
                    }
                }, cancelled);
            }

            return filteredItems;
        }

        private void onItemClick(final ItemInfo item, View view)
        {
            // App entries open the app page by package name; other items log an analytics event
            // and open the image pager.
            if (item.isApp())
            {
                IntentUtils.openAppPage(activity, item.getPackageName());
            }
            else
            {
                AnalyticsTracker.getInstance().logItemEvent("open_tutorial_click", item.getUnqName());
                ImagesPagerActivity.start(activity, item);
            }
        }

        @Override
        protected void runInBackground()
        {
            // Reads the outer items and query fields when the task runs, not when it was created.
            filteredItems = filterItems(items, query);
        }

        @Override
        protected void onFinished()
        {
            super.onFinished();

            // The existing adapter is reused only while it is still attached to this RecyclerView;
            // otherwise a new adapter is created and attached.
            if (adapter != null && recyclerView.getAdapter() == adapter)
            {
                adapter.setItems(filteredItems);
            }
            else
            {
                adapter = new MainCardAdapter(activity, filteredItems, new BaseItemAdapter.ItemClickListener<ItemInfo>()
                {
                    @Override
                    public void onItemClick(final ItemInfo item, final View view)
                    {
                        FilterTask.this.onItemClick(item, view);
                    }
                });
                recyclerView.setAdapter(adapter);
            }
        }

        @Override
        public void cancelTask()
        {
            super.cancelTask();
            cancelled.set(true);
        }
    }
}
