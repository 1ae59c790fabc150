/*
 * Signs in on launch through presenter.signIn(). Success opens MainActivity and finishes this
 * screen, so Back does not return to it. Failure logs the error and shows the retry view, which
 * hides itself and starts a new attempt. The current subscription is kept so onDestroy can dispose
 * it.
 */
package org.ixdatec.postcards.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import io.reactivex.rxjava3.disposables.Disposable;

import javax.inject.Inject;

import org.ixdatec.postcards.R;

import unnamed.ErrorLogger;
import unnamed.GeneratedComponentActivity;
import unnamed.SplashPresenter;

/**
 * The launcher screen: signs the device in, then opens the main screen. A failed sign-in offers a
 * retry.
 */
public class SplashActivity extends GeneratedComponentActivity {
    @Inject
    public SplashPresenter presenter;

    private Disposable signIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        View retry = findViewById(R.id.splash_retry);
        // Hidden before the new attempt so it cannot start a second one while this one runs.
        retry.setOnClickListener(v -> {
            retry.setVisibility(View.GONE);
            signIn();
        });
        signIn();
    }

    private void signIn() {
        // Replaces the previous subscription; retry only appears after an error, so that one has
        // already ended.
        signIn = presenter.signIn().subscribe(user -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }, error -> {
            ErrorLogger.logError(error);
            findViewById(R.id.splash_retry).setVisibility(View.VISIBLE);
        });
    }

    @Override
    protected void onDestroy() {
        // Disposing keeps a late result from starting MainActivity or touching views after
        // destroy.
        if (signIn != null) {
            signIn.dispose();
        }
        super.onDestroy();
    }
}
