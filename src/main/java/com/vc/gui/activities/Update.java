/*
 * Screen that asks the user to update the app. Its lifecycle overrides only trace each callback
 * and then delegate to TCBaseActivity. onCreate shows the activity_update layout. The button
 * handler sends the user to the app's store page.
 */
package com.vc.gui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.prilavel.media.R;
import com.vc.utils.log.TraceHelper;

public class Update extends TCBaseActivity {
    @Override
    protected void onStart() {
        TraceHelper.traceActivityLifeCycle();
        super.onStart();
    }

    @Override
    protected void onStop() {
        TraceHelper.traceActivityLifeCycle();
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TraceHelper.traceActivityLifeCycle();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
    }

    @Override
    protected void onResume() {
        TraceHelper.traceActivityLifeCycle();
        super.onResume();
    }

    @Override
    protected void onPause() {
        TraceHelper.traceActivityLifeCycle();
        super.onPause();
    }

    public void onUpdateButtonClick(View v) {
        // Builds the store URI by inserting this package's name into the uri_market string. It
        // opens the URI through a chooser, then closes the screen.
        String marketUriString = getString(R.string.uri_market, getPackageName());
        Uri uri = Uri.parse(marketUriString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        Intent chooseIntent = Intent.createChooser(intent, null);
        startActivity(chooseIntent);
        finish();
    }
}
