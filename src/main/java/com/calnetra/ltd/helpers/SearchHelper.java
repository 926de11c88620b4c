package com.calnetra.ltd.helpers;

import android.app.SearchManager;
import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.calnetra.ltd.R;
import com.calnetra.ltd.ui.activities.BaseActivity;
import com.calnetra.ltd.util.AppUtils.ToastUtils;

/**
 * Helper class to setup a pre-defined type search query view
 */
public class SearchHelper {

    /* Members */
    private BaseActivity activity;
    private SearchView searchView;
    private MenuItem searchItem;
    /**
     * When true, queries shorter than two characters are accepted too.
     */
    private boolean allowShortQuery;
    private SearchView.OnQueryTextListener queryListener;

    /**
     * Public constructor taking activity reference
     */
    public SearchHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Checks if the search query is valid or not
     */
    private boolean isValidQuery(String query) {
        // Null counts as empty and surrounding spaces are ignored: "  a " trims to length 1 and is
        // rejected unless allowShortQuery is set.
        query = query == null ? "" : query.trim();
        return query.length() >= 2 || allowShortQuery;
    }

    /**
     * Setup the standard action search view and return it, or null if not found in menu
     */
    public SearchView setupSearch(Menu menu, boolean allowShortQuery) {
        // Check for short query support
        this.allowShortQuery = allowShortQuery;

        // Find search menu item
        searchItem = menu.findItem(R.id.action_search);
        if (searchItem == null) {
            // searchItem is now null, so expand, collapse and isExpanded do nothing; searchView
            // keeps any earlier value.
            return null;
        }

        // Get search manager and set up the search view
        SearchManager manager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        // The item's action view must be a support SearchView; any other type throws
        // ClassCastException.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setSearchableInfo(manager.getSearchableInfo(activity.getComponentName()));

        // Set search query listener
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Make sure the query is valid
                if (!isValidQuery(query)) {
                    // A rejected query shows a toast naming the 2-character minimum and returns
                    // true without reaching queryListener.
                    ToastUtils.showToast(activity, activity.getString(R.string.at_least_characters, 2));
                    return true;
                } else {
                    if (queryListener != null) {
                        // The delegate receives the trimmed query.
                        return queryListener.onQueryTextSubmit(query.trim());
                    }
                }
                // Returns false when no delegate is set.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (queryListener != null) {
                    // Text changes skip the length check but are still trimmed; newText must not
                    // be null.
                    return queryListener.onQueryTextChange(newText.trim());
                }
                return false;
            }
        });

        // Set search view text focus listener
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {}
        });

        return searchView;
    }

    /**
     * Sets another class to listen to query events
     */
    public void setQueryListener(SearchView.OnQueryTextListener queryListener) {
        this.queryListener = queryListener;
    }

    /**
     * Sets the query text field in the view
     */
    public void setQuery(String query) {
        if (searchView != null) {
            // false fills in the text without submitting it.
            searchView.setQuery(query, false);
        }
    }

    /**
     * Checks if the search view is currently expanded
     */
    public boolean isExpanded() {
        return searchItem != null && MenuItemCompat.isActionViewExpanded(searchItem);
    }

    /**
     * Expand/open the search view
     */
    public void expandSearch() {
        if (searchItem != null) {
            MenuItemCompat.expandActionView(searchItem);
        }
    }

    /**
     * Collapse/close the search view
     */
    public void collapseSearch() {
        // Collapse search view
        if (searchItem != null) {
            MenuItemCompat.collapseActionView(searchItem);
        }
    }

    /**
     * Gets the actual search view instance or null if not available
     */
    public SearchView getSearchView() {
        return searchView;
    }
}
