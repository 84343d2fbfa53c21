/*
 * Checks that the Discovery tab's news row opens WebActivity on the news address, and how the web
 * screen handles the back key. Back is first consumed by stepping back through the page history,
 * and only closes the screen once the WebView has no history left. The history is set up through
 * the WebView shadow, since no page really loads.
 */
package com.midaza.badu.ui.modules.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.midaza.badu.AppTestBase;
import com.midaza.badu.R;
import com.midaza.badu.ui.modules.MainActivity;
import com.midaza.badu.ui.modules.menu.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The main screen's Discovery tab opens its pages in the web screen; back steps through the page
 * history, then closes.
 */
public class DiscoveryTabTest extends AppTestBase {

    @Test
    public void rowOpensPageAndBackStepsThroughHistory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigate_tv_news).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());

        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        // The screen's WebView is the second child of ll_webView.
        WebView webView = (WebView) web.ll_webView.getChildAt(1);
        assertEquals(NavigateFragment.NEWS_URL, shadowOf(webView).getLastLoadedUrl());

        webView.loadUrl("https://news.example/article");
        // Robolectric's WebView keeps no real history, so the entry is pushed and canGoBack is set
        // to true by hand.
        shadowOf(webView).pushEntryToHistory("https://news.example/article");
        shadowOf(webView).setCanGoBack(true);
        // onKeyDown returning true means the back key was used to go back in history, so the
        // screen must stay open.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(web.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        // With no history the key falls to the default back handling, which acts on the key's
        // release, so both the down and the up event are sent.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }
}
