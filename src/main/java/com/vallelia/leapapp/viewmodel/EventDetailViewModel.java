/*
 * Holds the status the device-id repository returns for a DeviceInfo post. loadDeviceIdStatus
 * sends the request through RepositoryProvider and stores the LiveData, which getDeviceIdStatus
 * hands out unchanged. Factory lets ViewModelProvider build the view model from an Application and
 * a DeviceInfo.
 */
package com.vallelia.leapapp.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.vallelia.leapapp.data.RepositoryProvider;
import com.vallelia.leapapp.h.a.DeviceInfo;
import com.vallelia.leapapp.h.b.StatusResponse;

/**
 * getDeviceIdStatus returns null until loadDeviceIdStatus has run with a DeviceInfo.
 */
public class EventDetailViewModel extends AndroidViewModel {

    private LiveData<StatusResponse> deviceIdStatus;

    public EventDetailViewModel(Application application, DeviceInfo deviceInfo) {
        super(application);
    }

    public void loadDeviceIdStatus(DeviceInfo deviceInfo) {
        // A new call replaces the stored LiveData, so observers of the old object do not receive
        // the new status.
        deviceIdStatus = RepositoryProvider.getInstance().getDeviceIdRepository().postDeviceId(deviceInfo);
    }

    public LiveData<StatusResponse> getDeviceIdStatus() {
        return deviceIdStatus;
    }


    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;
        private final DeviceInfo deviceInfo;

        public Factory(Application application, DeviceInfo deviceInfo) {
            this.application = application;
            this.deviceInfo = deviceInfo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The unchecked cast ignores modelClass, so this factory only works when asked for
            // EventDetailViewModel.
            return (T) new EventDetailViewModel(application, deviceInfo);
        }
    }
}
