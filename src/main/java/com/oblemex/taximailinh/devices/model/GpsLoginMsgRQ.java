/*
 * Holds a device login made of identity and version strings, plus values the four-argument
 * constructor derives from them. Those values are a quoted, comma-joined copy of the software,
 * hardware and iccid strings, a version token and a numeric sum. getDeviceId ignores taxiId and
 * always returns -1.
 */
package com.oblemex.taximailinh.devices.model;

import com.oblemex.taximailinh.devices.inf.MsgGpsInterface;

public class GpsLoginMsgRQ implements MsgGpsInterface {
    // Instance Variables

    private Integer taxiId;
    private String imei;
    private String softWareVer;
    private String hardWareVer;
    private String iccid;
    private String originalData;
    private String firmware;
    private String version;
    private Integer number;
    private String errMsg;

    public GpsLoginMsgRQ() {

    }

    /**
     * The four raw strings are assigned before any derivation, so they are kept even when the
     * parsing below fails.
     */
    public GpsLoginMsgRQ(String rawFMi, String rawSoftware, String rawHardware, String rawIccid) {
        this.imei = rawFMi;
        this.softWareVer = rawSoftware;
        this.hardWareVer = rawHardware;
        this.iccid = rawIccid;


        try {
            // Concatenation writes null as the text null, so this line cannot throw and
            // originalData is always set.
            this.originalData = "\"" + this.softWareVer + "\",\"" + this.hardWareVer + "\",\"" + this.iccid + "\"";

            if (this.softWareVer != null) {
                // Takes the third space-separated token, so "SW 1.5 v9" gives "v9". With fewer
                // than three tokens the index throws, the catch swallows it, and both version and
                // number stay null.
                this.version = rawSoftware.split(" ")[2];
            } else {
                this.version = "";
            }


            if (this.softWareVer != null && this.hardWareVer != null) {
                // Characters 3 to 5 of each string, with dots removed, are parsed and summed. "SW
                // 1.5 v9" and "HW 2.0" give 15 + 20 = 35. A string shorter than six characters, or
                // non-numeric text, throws and leaves number null.
                String lengthC = rawSoftware.substring(3, 6);
                String lengthM = rawHardware.substring(3, 6);
                lengthC = lengthC.replace(".", "");
                lengthM = lengthM.replace(".", "");
                int sc = Integer.parseInt(lengthC);
                int sm = Integer.parseInt(lengthM);
                this.number = sc + sm;

            } else {
                this.number = 0;
            }
        } catch (Exception e) {

        }

        // This sits outside the try, so firmware is always set. It has the same layout and inputs
        // as originalData, so the two are equal right after construction.
        firmware = "\"" + rawSoftware + "\",\"" + rawHardware + "\",\"" + rawIccid + "\"";
    }

    // Public Methods
    @Override
    public int getDeviceId() {
        return -1;
    }

    public Integer getTaxiId() {
        return taxiId;
    }

    public void setTaxiId(Integer taxiId) {
        this.taxiId = taxiId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getSoftWareVer() {
        return softWareVer;
    }

    public void setSoftWareVer(String softWareVer) {
        this.softWareVer = softWareVer;
    }

    public String getHardWareVer() {
        return hardWareVer;
    }

    public void setHardWareVer(String hardWareVer) {
        this.hardWareVer = hardWareVer;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getOriginalData() {
        return originalData;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("MessageType: LoginGps | ");
        sb.append("Imei:").append(imei).append("|");
        sb.append("SoftwareVer:").append(softWareVer).append("|");
        sb.append("HardwareVer").append(hardWareVer).append("|");
        sb.append("Iccid:").append(iccid).append("|");
        sb.append("Firmware:").append(firmware).append("|");
        sb.append("Version:").append(version).append("|");
        sb.append("Number:").append(number).append("|");
        sb.append("ErrMsg:").append(errMsg).append("|");
        sb.append(originalData);
        return sb.toString();
    }

    /**
     * Overloads rather than overrides Object.equals, so collections and Objects.equals still
     * compare by identity. Throws NullPointerException if obj or any of this object's four
     * compared fields is null.
     */
    public boolean equals(GpsLoginMsgRQ obj) {
        return this.hardWareVer.equals(obj.getHardWareVer())
                && this.softWareVer.equals(obj.getSoftWareVer())
                && this.iccid.equals(obj.getIccid())
                && this.imei.equals(obj.getImei());
    }

    /**
     * The same comparison without the imei.
     */
    public boolean equalsNotImei(GpsLoginMsgRQ obj) {
        return this.hardWareVer.equals(obj.getHardWareVer())
                && this.softWareVer.equals(obj.getSoftWareVer())
                && this.iccid.equals(obj.getIccid());
    }

    /**
     * Compares only imei and firmware. Because firmware joins software, hardware and iccid, this
     * agrees with equals for constructor-built objects, but it can differ once setters change
     * those fields separately.
     */
    public boolean isEquals(GpsLoginMsgRQ loginMsg) {
        return this.imei.equals(loginMsg.getImei()) && this.firmware.equals(loginMsg.getFirmware());
    }


}
