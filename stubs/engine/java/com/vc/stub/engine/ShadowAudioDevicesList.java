// Stand-in for the engine's audio device list behind com.vc.hwlib.audio.AudioDevicesList: a plain list of the
// descriptors the app reports.
package com.vc.stub.engine;

import com.vc.data.enums.Oboe;
import com.vc.hwlib.audio.AudioDeviceDescriptor;
import com.vc.hwlib.audio.AudioDevicesList;
import com.vc.jnilib.ObjectLock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(value = AudioDevicesList.class)
public class ShadowAudioDevicesList {
    private final List<AudioDeviceDescriptor> mDevices = new ArrayList<>();

    @Implementation
    protected boolean AddDevice(ObjectLock lock, AudioDeviceDescriptor dev) {
        if (mDevices.contains(dev))
            return false;
        mDevices.add(dev);
        return true;
    }

    @Implementation
    protected void AddDevices(ObjectLock lock, List<AudioDeviceDescriptor> devList) {
        for (AudioDeviceDescriptor dev : devList)
            AddDevice(lock, dev);
    }

    @Implementation
    protected void RemoveDevices(ObjectLock lock, List<AudioDeviceDescriptor> devList) {
        mDevices.removeAll(devList);
    }

    @Implementation
    protected void RemoveAllDevices(ObjectLock lock) {
        mDevices.clear();
    }

    @Implementation
    protected void RemoveUnavailableDevices(ObjectLock lock, int[] sysIds) {
        mDevices.removeIf(dev -> {
            if (!dev.getParams().isOk())
                return false;
            for (int id : sysIds)
                if (dev.getParams().getSystemId() == id)
                    return false;
            return true;
        });
    }

    @Implementation
    protected List<AudioDeviceDescriptor> GetDevicesByDirection(ObjectLock lock, int direction) {
        List<AudioDeviceDescriptor> result = new ArrayList<>();
        for (AudioDeviceDescriptor dev : mDevices)
            if (direction == Oboe.Direction.Input.ordinal() ? dev.isInput() : dev.isOutput())
                result.add(dev);
        return result;
    }

    @Implementation
    protected AudioDeviceDescriptor GetDeviceBySysId(ObjectLock lock, int sysId) {
        for (AudioDeviceDescriptor dev : mDevices)
            if (dev.getParams().getSystemId() == sysId)
                return dev;
        return null;
    }
}
