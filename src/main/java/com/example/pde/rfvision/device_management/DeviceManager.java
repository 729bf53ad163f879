package com.example.pde.rfvision.device_management;

import android.util.Log;

import com.example.pde.rfvision.device_management.devices.Device;
import com.example.pde.rfvision.device_management.discoverers.DeviceDiscoverer;
import com.example.pde.rfvision.device_management.discoverers.DeviceDiscovererDelegate;

import java.util.ArrayList;

/**This will be our central class for device discovering as well as the list of the devices we know about. */
public class DeviceManager implements DeviceDiscovererDelegate {
    private DeviceManagerDelegate delegate;

    private final String TAG = "DeviceManager";
    private final ArrayList<DeviceDiscoverer> discoverers;
    private final ArrayList<Device> devices;
    private int nextDeviceId;
    /**
     * Returns the live list itself, so changes made by callers affect the manager's list.
     */
    public ArrayList<Device> devices(){ return devices;}



    public DeviceManager(){
        discoverers = new ArrayList<>();
        devices = new ArrayList<>();
        nextDeviceId = 0;
    }
    public void setDelegate(DeviceManagerDelegate delegate){ this.delegate = delegate;}



    /**These methods are used to keep the device list up to date. */
    private void removeDevice(int deviceId) {
        //Purpose of this method is to find the device and remove it from our list
        for (Device device : devices) {
            if (device.getId() == deviceId) {
                // Removing inside a for-each works only because the loop breaks at once;
                // continuing would throw ConcurrentModificationException. Only the first device
                // with a matching id is removed.
                devices.remove(device);
                break;
            }
        }
    }



    /**These methods are how we manage the list of discoverers. */
   public void addDeviceDiscoverer(DeviceDiscoverer discoverer){
        // The delegate is set before adding, so this manager receives every callback from the
        // discoverer.
        discoverer.setDelegate(this);
        discoverers.add(discoverer);
    }

   public void beginDiscoveringDevices(){
       Log.v(TAG, "Discovering...");
       // Ids restart each round: three finds get 0, 1 and 2, and after a restart the next find
       // gets 0 again.
       nextDeviceId = 0;
       devices.clear();
       for (DeviceDiscoverer d : discoverers)
       {
           d.BeginDiscoveringDevices();
       }
   }

   public void stopDiscoveringDevices(){
       Log.v(TAG, "Stopping Discovering...");
       for (DeviceDiscoverer d : discoverers)
       {
           d.StopDiscoveringDevices();
       }
   }


    /**DeviceDiscoverer Delegate implementation. This is how the discoverers tell us what's going on.
     * Often forward to our clients.
     */

   @Override
   public void deviceDiscoveredCallback(DeviceDiscoverer discoverer, Device device){
       // Returning here skips id assignment, so nextDeviceId stays unchanged.
       if (discoverer == null)
       {
           Log.d(TAG, "Null device in deviceDiscoveredCallback)");
           return;
       }
       Log.v(TAG, "Device Discovered...");
       device.setId(nextDeviceId);
       nextDeviceId++;
       devices.add(device);

       // Without a delegate the event is dropped.
       if (delegate != null)
       {
           delegate.discoveredDeviceCallback(this, device);
       }
   }

    @Override
    public void lostDeviceCallback (DeviceDiscoverer discoverer, Device device ) {
       if (discoverer == null)
       {
           Log.d(TAG, "Null device in lostDeviceCallback)");
           return;
       }
       if (delegate != null)
       {
        delegate.lostDeviceCallback(this, device);
       }
    }

    @Override
    public void disconnectedDeviceCallback(DeviceDiscoverer discoverer, Device device)
    {
        if (discoverer == null)
        {
            Log.d(TAG, "Null device in disconnectedDeviceCallback)");
            return;
        }
        // The device is removed before forwarding, so the delegate already sees the list without
        // it.
        removeDevice(device.getId());

        if (delegate != null)
        {
            delegate.disconnectedDeviceCallback(this, device);
        }
    }

    @Override
    public  void connectedToDeviceCallback(DeviceDiscoverer discoverer, Device device){
        if (discoverer == null)
        {
            Log.d(TAG, "Null device in connectedToDeviceCallback)");
            return;
        }
        if (delegate != null)
        {
            delegate.connectedToDeviceCallback(this, device);
        }
    }
}
