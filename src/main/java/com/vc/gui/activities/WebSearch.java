package com.vc.gui.activities;

/**
 * Directory web search screen (ActivityType.WEB_SEARCH): a WebActivity page opened with the
 * search url in CustomIntent.EXTRA_URL and its title in CustomIntent.EXTRA_WINDOW_NAME.
 */
public class WebSearch extends WebActivity {
}
