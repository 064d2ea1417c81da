/*
 * A screen with two switches that show whether two Bluetooth services are running; when the user
 * flips one, it posts EventBus events asking for that service to start or stop. onCreate binds the
 * views and sets each switch from the matching isRunning check, and only then clears inOnCreate,
 * so the checked-change handlers ignore those setChecked calls. Each user change passes through
 * enableService, which posts OnSwitchButtonServiceEvent. When the switch is turned off,
 * enableService also unchecks both switches and posts OnForceStopService. After setup, the
 * layout_service_1 view is hidden.
 */
package com.galtarel.calixtina.ui.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.data.events.OnForceStopService;
import com.galtarel.calixtina.data.events.OnStartLiveService;
import com.galtarel.calixtina.data.events.OnStartLiveServiceOnFire;
import com.galtarel.calixtina.data.events.OnSwitchButtonServiceEvent;
import com.galtarel.calixtina.data.service.live.BluetoothLiveService;
import com.galtarel.calixtina.data.service.liveOnFire.BluetoothLiveOnFireService;

import org.greenrobot.eventbus.EventBus;

public class ServicesActivity extends AppCompatActivity {

    @BindView(R.id.switch_item_service_2) SwitchCompat switchItemService2;
    @BindView(R.id.switch_item_service_1) SwitchCompat switchItemService1;

    /**
     * This flag stays true until both switches have been set in onCreate. While it is true, the
     * handlers and enableService post nothing.
     */
    boolean inOnCreate = true;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, ServicesActivity.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services);
        ButterKnife.bind(this);
        // Switch 1 mirrors BluetoothLiveOnFireService and switch 2 mirrors BluetoothLiveService.
        // These setChecked calls fire the bound listeners, which inOnCreate silences.
        switchItemService1.setChecked(BluetoothLiveOnFireService.isRunning(this));
        switchItemService2.setChecked(BluetoothLiveService.isRunning(this));
        inOnCreate = false;
        setCustomConfig();
    }

    @OnCheckedChanged(R.id.switch_item_service_1)
    void onCheckedChange1(CompoundButton buttonView, boolean isChecked) {
        if (!inOnCreate) {
            // enableService runs before the start event is posted. On a turn-off,
            // OnSwitchButtonServiceEvent and OnForceStopService are therefore posted before
            // OnStartLiveServiceOnFire(false).
            enableService(isChecked);
            EventBus.getDefault().post(new OnStartLiveServiceOnFire(isChecked));
        }
    }

    @OnCheckedChanged(R.id.switch_item_service_2)
    void onCheckedChange2(CompoundButton buttonView, boolean isChecked) {
        if (!inOnCreate) {
            enableService(isChecked);
            EventBus.getDefault().post(new OnStartLiveService(isChecked));
        }
    }

    /**
     * Example: turning switch 1 off while switch 2 is on makes setChecked(false) change switch 2.
     * That fires onCheckedChange2(false), which posts the switch, force-stop and
     * OnStartLiveService(false) events a second time. The inOnCreate check here repeats the
     * callers' guard.
     */
    void enableService(boolean isChecked) {
        if (!inOnCreate) {
            EventBus.getDefault().post(new OnSwitchButtonServiceEvent(isChecked));
            if (!isChecked) {
                switchItemService1.setChecked(false);
                switchItemService2.setChecked(false);
                EventBus.getDefault().post(new OnForceStopService());
            }
        }
    }

    @OnClick(R.id.image_back)
    void onClickBack() {
        onBackPressed();
    }

    private void setCustomConfig() {
        findViewById(R.id.layout_service_1).setVisibility(View.GONE);
    }
}
