/*
 * Holds the three values of one lastUpdateV2 request, set only through setters; the field names
 * are the same as the JSON keys FleetService reads.
 */
package com.welvavex.ftapp;

//The lastUpdateV2 request: the phone and the device or vehicle asked for
public class FTApp {

    private String imeiNumber;
    private String deviceNumber;
    private String vehicleNumber;

    public void setImeiNumber(String imeiNumber) {
        this.imeiNumber = imeiNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }
}
