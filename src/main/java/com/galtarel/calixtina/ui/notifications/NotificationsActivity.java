/*
 * Reads a beacon's major and minor from two text fields, sends them with the stored token to
 * registerBeacon, and writes either the server's message or an error text into one answer view.
 * register starts the request and the loading state. showAnswer is the single place that ends the
 * loading state and shows text, and both the success path and showError go through it.
 */
package com.galtarel.calixtina.ui.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.app.CalixtinaApp;
import com.galtarel.calixtina.data.DataManager;
import com.galtarel.calixtina.data.model.dtos.BeaconResponse;
import com.galtarel.calixtina.ui.base.SimpleLoadingActivity;
import com.galtarel.calixtina.util.RxUtil;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import java.io.IOException;

import retrofit2.HttpException;
import timber.log.Timber;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Registers a beacon, by its major and minor, for the user of the stored token and shows the
 * server's answer.
 */
public class NotificationsActivity extends SimpleLoadingActivity {

    private DataManager mDataManager;
    /**
     * Null until the first registration, which is why onDestroy checks it.
     */
    private Disposable mDisposable;
    private TextView mTextAnswer;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, NotificationsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.notifications_title);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());
        mDataManager = CalixtinaApp.getAppComponent().getDataManager();
        mTextAnswer = findViewById(R.id.text_answer);
        findViewById(R.id.button_register).setOnClickListener(v -> register());
    }

    @Override
    protected void onDestroy() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void register() {
        String major = ((EditText) findViewById(R.id.edit_major)).getText().toString();
        String minor = ((EditText) findViewById(R.id.edit_minor)).getText().toString();
        // Both fields must be filled. Otherwise the click does nothing: no loading state and no
        // message.
        if (major.isEmpty() || minor.isEmpty()) {
            return;
        }
        startLoading();
        // Clears the previous answer so that an old message is not shown while the new request
        // runs.
        mTextAnswer.setText("");
        mDisposable = mDataManager.registerBeacon(mDataManager.getToken(), Integer.parseInt(major), Integer.parseInt(minor))
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(answer -> showAnswer(answer.getMessage()), this::showError);
    }

    /** A refusal (unknown beacon, invalid token) carries its message in the error body. */
    private void showError(Throwable error) {
        Timber.e(error);
        String message = null;
        if (error instanceof HttpException) {
            try {
                // The error body is read as JSON into a BeaconResponse to get its message. A
                // missing body, an unreadable stream or malformed JSON throws and falls back to
                // the generic text. Any error that is not an HTTP error also gets the generic
                // text.
                message = new Gson().fromJson(((HttpException) error).response().errorBody().string(),
                        BeaconResponse.class).getMessage();
            } catch (IOException | RuntimeException e) {
                Timber.e(e);
            }
        }
        // A body that parses but has no message also ends with the generic text.
        showAnswer(message != null ? message : getString(R.string.beacon_register_error));
    }

    private void showAnswer(String message) {
        stopLoading();
        mTextAnswer.setText(message);
    }
}
