/*
 * Holds a Bluetooth device's name, address and int state, copied from a BluetoothDevice by three
 * fillFrom overloads. Each overload leaves every field unchanged when given null and returns this,
 * so calls can be chained.
 */
package com.pritanex.app.bean;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import app.ble.BleMidiHelper;

public class MyBluetoothDevice {

    private String name;
    private String address;
    private int state;

    public String getAddress() {
        return address;
    }

    /**
     * The name comes from BleMidiHelper.getDeviceName when getInstance returns a helper. When it
     * returns null, the address is used as the name.
     */
    @SuppressLint("MissingPermission")
    public MyBluetoothDevice fillFrom(BluetoothDevice bd, int state, Context context) {
        if (bd != null) {
            BleMidiHelper helper = BleMidiHelper.getInstance(context);
            name = helper == null ? bd.getAddress() : helper.getDeviceName(bd);
            address = bd.getAddress();
            this.state = state;
        }
        return this;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * With no helper involved, the address is stored as both name and address.
     */
    public MyBluetoothDevice fillFrom(BluetoothDevice bd, int state) {
        if (bd != null) {
            name = bd.getAddress();
            address = bd.getAddress();
            this.state = state;
        }
        return this;
    }

    /**
     * Same as the two-argument form with state 0.
     */
    public MyBluetoothDevice fillFrom(BluetoothDevice bd) {
        return fillFrom(bd, 0);
    }
}
