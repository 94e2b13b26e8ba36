/*
 * Shows one of four fixed web pages in a WebView inside MainActivity, chosen by an integer key.
 * newInstance puts the key in the arguments, onCreate reads it back, and initViews sets the
 * toolbar title through setupFragment and loads the matching address. Back first walks the
 * WebView's own history and only then pops the fragment back stack.
 */
package com.belvonia.pocket.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.belvonia.pocket.R;
import com.belvonia.pocket.activity.MainActivity;
import com.belvonia.pocket.callback.BackPressedListener;

public class WebViewFragment extends Fragment implements BackPressedListener{

    public static final int KEY_TERMS = 1;
    public static final int KEY_PRIVACY = 2;
    public static final int KEY_DISCLAIMER = 3;
    public static final int KEY_ABOUT = 4;
    /**
     * Uses the same key text as SearchEntryFragment's keyword extra, but each fragment reads only
     * its own bundle.
     */
    public static final String EXTRA_PAGE_KEY = "keyword";
    private WebView mWebView;
    private int pageKey;
    private MainActivity parent;

    /**
     * Mandatory constructor for instantiating the fragment (e.g. upon screen orientation changes).
     */
    public WebViewFragment() {
    }

    public static WebViewFragment newInstance(int pageKey){
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_PAGE_KEY, pageKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (MainActivity) getActivity();
        if (getArguments() != null) {
            // A missing key, or no arguments at all, leaves pageKey at 0, which matches no case
            // below.
            pageKey = getArguments().getInt(EXTRA_PAGE_KEY, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_web_view, container, false);

        // Set Header, Footer and Toolbar
        initViews(view);


        return view;
    }


    /**
     * Initialise all the views used in activity
     *
     * @param view - Main View
     */
    private void initViews(View view) {
        mWebView = view.findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);

        String url = "";
        // Each case pairs a toolbar title with an address. For pageKey 0 or any other unknown
        // value, no case runs: setupFragment is never called and url is still empty when passed to
        // loadUrl.
        switch (pageKey){
            case KEY_TERMS:
                parent.setupFragment("Terms", null,
                        null, this, null, null);
                url = "https://docs.example/pocket/terms.html";
                break;
            case KEY_PRIVACY:
                parent.setupFragment("Privacy", null,
                        null, this, null, null);
                url = "https://docs.example/pocket/privacy.html";
                break;
            case KEY_DISCLAIMER:
                parent.setupFragment("Disclaimer", null,
                        null, this, null, null);
                url = "https://docs.example/pocket/disclaimer.html";
                break;
            case KEY_ABOUT:
                parent.setupFragment("About Pocket", null,
                        null, this, null, null);
                url = "https://docs.example/pocket/about.html";
                break;

        }

        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Example: after following one link inside the page, the first back returns to the
        // starting page and the second leaves the fragment.
        if(mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            parent.getSupportFragmentManager().popBackStack();
        }
    }
}
