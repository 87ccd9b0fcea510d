/*
 * Turns raw device bytes into message objects collected in one list. DoParser hands the bytes to a
 * GpsMsgParser built with this object as its PacketPaserCallback, and the callback methods below
 * append the packets they keep to the shared lstMsg list. GPS tracking packets are kept only with
 * a valid CRC, and location packets are kept whatever their CRC flag. Taxi text packets of the
 * form "$TXI=type,field,..." are split on commas and turned into a typed message by one builder
 * per type code. A builder that meets a missing or unparseable required field returns null and the
 * message is skipped. Nothing here clears the list, so results from successive DoParser calls
 * accumulate until the caller swaps or empties it.
 */
package com.oblemex.taximailinh.devices.decode;

import com.oblemex.taximailinh.devices.inf.MsgObjectInterface;
import com.oblemex.taximailinh.devices.inf.MsgTaxiInterface;
import com.oblemex.taximailinh.devices.inf.PacketPaserCallback;
import com.oblemex.taximailinh.devices.inf.TaxiMessageInterface;
import com.oblemex.taximailinh.devices.model.GpsDriverLoginMsgRQ;
import com.oblemex.taximailinh.devices.model.GpsLocationMsgRQ;
import com.oblemex.taximailinh.devices.model.GpsLoginMsgRQ;
import com.oblemex.taximailinh.devices.model.GpsOnlineMsgRQ;
import com.oblemex.taximailinh.devices.model.GpsTrackingMsg;
import com.oblemex.taximailinh.devices.model.TaxiAddressMsgRQ;
import com.oblemex.taximailinh.devices.model.TaxiBlacklistMsgRQ;
import com.oblemex.taximailinh.devices.model.TaxiConfigMeterMsgRQ;
import com.oblemex.taximailinh.devices.model.TaxiErrCodeMsgRQ;
import com.oblemex.taximailinh.devices.model.TaxiErrMsgRQ;
import com.oblemex.taximailinh.devices.model.TaxiIdleMsgRQ;
import com.oblemex.taximailinh.devices.model.TaxiLoginShiftMsgRQ;
import com.oblemex.taximailinh.devices.model.TaxiLogoutShiftLostMsgRQ;
import com.oblemex.taximailinh.devices.model.TaxiLogoutShiftMsgRQ;
import com.oblemex.taximailinh.devices.model.TaxiPickupRQ;
import com.oblemex.taximailinh.devices.model.TaxiStatusCardMsgRQ;
import com.oblemex.taximailinh.devices.model.TaxiTripDoneRQ;
import com.oblemex.taximailinh.devices.model.TaxiVehicleTripMsgRQ;
import com.oblemex.taximailinh.devices.model.UnkownMsg;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * LinkedList is unsynchronized, and the callbacks and accessors touch it without locking, so
 * concurrent use of one instance needs outside synchronization.
 */
public class GpsDoParse implements PacketPaserCallback {

        /**
         * Created per instance and bound to this object, so packets decoded through this parser
         * are reported back into this instance's list rather than a shared one.
         */
        GpsMsgParser  msgParser = new GpsMsgParser(this);
        
        /**
         * Grows through the callbacks and parseTaxiMsg; the getter hands out this same list
         * object.
         */
        private List<MsgObjectInterface> lstMsg = new LinkedList<MsgObjectInterface>();
        
	/**
	 * Packets that fail the CRC check are dropped without a record; both CRC values are ignored.
	 */
	@Override
	public void onCrcErrorPacket(PacketType type, int id, int crc1, int crc2) {
	}

	@Override
	public void onGpsPacket(boolean valid_crc, GpsTrackingMsg packet) {
                // Tracking packets with a bad CRC are discarded here, unlike location packets
                // below.
                if(valid_crc)
                    lstMsg.add(packet);
	}

	/**
	 * Online packets are not collected. The same holds for login and driver login packets.
	 */
	@Override
	public void onOnlinePacket(boolean valid_crc, GpsOnlineMsgRQ onl_packet) {
	}

	@Override
	public void onLoginMsg(GpsLoginMsgRQ login) {
	}

	@Override
	public void onLoginPacket(String imei, String sw_version,
			String hw_version, String iccid, String errMsg) {
	}

	@Override
	public void onLocPacket(boolean valid_crc, GpsLocationMsgRQ loc_packet) {
        // Added without looking at valid_crc, so location packets with a bad CRC still reach the
        // list.
        lstMsg.add(loc_packet);
	}

	@Override
	public void onTaxiPacket(String data) {
		// A null rawHex is harmless because none of the taxi builders reads that argument.
		onTaxiPacket(null, data);
	}

	@Override
	public void onTaxiPacket(String rawHex, String data) {
            // parseTaxiMsg already appends the message and always returns null, so the check below
            // never adds; each taxi message therefore enters the list exactly once. A type field
            // that is not an integer throws NumberFormatException out of this call, because
            // nothing catches it.
            MsgTaxiInterface msg = parseTaxiMsg(rawHex, data);
            if(msg != null)
                lstMsg.add(msg);
	}

	@Override
	public void onDriverLoginMsg(boolean valid_crc,
			GpsDriverLoginMsgRQ drv_login_packet) {
	}
	
	/**
	 * Returns msgParser.parsePacket's result unchanged.
	 */
	public int DoParser(byte[] data) throws IOException  
	{
	    // IOException from the parser propagates to the caller. The list is not reset first, so
	    // read and replace it between calls if per-call results are needed.
	    return msgParser.parsePacket(data);
	}

	/**
	 * Returns the live list rather than a copy, so changes the caller makes affect what later
	 * callbacks append to.
	 */
	public List<MsgObjectInterface> getLstMsg() {
            return lstMsg;
	}

	/**
	 * All later appends go to the new list; passing null makes the next kept packet throw
	 * NullPointerException.
	 */
	public void setLstMsg(List<MsgObjectInterface> lstMsg) {
            this.lstMsg = lstMsg;
	}

    // Parsed messages are added to lstMsg here; the return value is always null.
    private MsgTaxiInterface parseTaxiMsg(String rawHex, String rawData) {
        // replace removes every occurrence of the prefix, not only a leading one; text without it
        // passes through unchanged.
        String data = rawData.replace("$TXI=", "");
        // String.split drops trailing empty fields, so "0,5,," yields just ["0","5"]. The length
        // checks in the builders see that shorter array.
        String[] datas = data.split(",");
        // Index 0 is always present after split, but a non-numeric value throws here.
        int type = Integer.parseInt(datas[0]);

        // Each branch passes the original rawData, while the builders read only the split fields.
        // A type code matching no branch adds nothing.
        if (type == TaxiMessageInterface.MSG_TYPE_0_CUOC_KHACH.intValue()) {
            MsgTaxiInterface msg = createTxiMsg0(rawHex, rawData, datas);
            if (msg != null) {
                lstMsg.add(msg);
            }
        } else if (type == TaxiMessageInterface.MSG_TYPE_1_CHOT_CA.intValue()) {
            MsgTaxiInterface msg = createTxiMsg1(rawHex, rawData, datas);
            if (msg != null) {
                lstMsg.add(msg);
            }
        } else if (type == TaxiMessageInterface.MSG_TYPE_2_CHOT_CA_LOST.intValue()) {
            MsgTaxiInterface msg = createTxiMsg2(rawHex, rawData, datas);
            if (msg != null) {
                lstMsg.add(msg);
            }
        } else if (type == TaxiMessageInterface.MSG_TYPE_3_HOI_DIA_CHI.intValue()) {
            MsgTaxiInterface msg = createTxiMsg3(rawHex, rawData, datas);
            if (msg != null) {
                lstMsg.add(msg);
            }
        } else if (type == TaxiMessageInterface.MSG_TYPE_4_HOI_CAU_HINH_DONG_HO.intValue()) {
            MsgTaxiInterface msg = createTxiMsg4(rawHex, rawData, datas);
            if (msg != null) {
                lstMsg.add(msg);
            }
        } else if (type == TaxiMessageInterface.MSG_TYPE_5_MA_LOI.intValue()) {
            MsgTaxiInterface msg = createTxiMsg5(rawHex, rawData, datas);
            if (msg != null) {
                lstMsg.add(msg);
            }
        } else if (type == TaxiMessageInterface.MSG_TYPE_6_HOI_TRANG_THAI_THE.intValue()) {
            MsgTaxiInterface msg = createTxiMsg6(rawHex, rawData, datas);
            if (msg != null) {
                lstMsg.add(msg);
            }
        } else if (type == TaxiMessageInterface.MSG_TYPE_7_LEN_CA.intValue()) {
            MsgTaxiInterface msg = createTxiMsg7(rawHex, rawData, datas);
            if (msg != null) {
                lstMsg.add(msg);
            }
        } else if (type == TaxiMessageInterface.MSG_TYPE_8_BAO_LOI.intValue()) {
            MsgTaxiInterface msg = createTxiMsg8(rawHex, rawData, datas);
            if (msg != null) {
                lstMsg.add(msg);
            }
        } else if (type == TaxiMessageInterface.MSG_TYPE_9_BLACKLIST.intValue()) {
            MsgTaxiInterface msg = createTxiMsg9(rawHex, rawData, datas);
            if (msg != null) {
                lstMsg.add(msg);
            }
        } else if (type == TaxiMessageInterface.MSG_TYPE_10_DON_KHACH.intValue()) {
            MsgTaxiInterface msg = createTxiMsg10(rawHex, rawData, datas);
            if (msg != null) {
                lstMsg.add(msg);
            }
        } else if (type == TaxiMessageInterface.MSG_TYPE_11_TRA_KHACH.intValue()) {
            MsgTaxiInterface msg = createTxiMsg11(rawHex, rawData, datas);
            if (msg != null) {
                lstMsg.add(msg);
            }
        } else if (type == TaxiMessageInterface.MSG_TYPE_255_IDLE.intValue()) {
            MsgTaxiInterface msg = createTaxi255(rawHex, rawData, datas);
            if (msg != null) {
                lstMsg.add(msg);
            }
        } else if (type == TaxiMessageInterface.MSG_TYPE_253_CTRL.intValue()) {
            // Receives the prefix-stripped text rather than rawData, so the stored data lacks
            // "$TXI=".
            UnkownMsg msg = createUnkownMsg(rawHex, data, datas);
            if (msg != null) {
                lstMsg.add(msg);
            }
        }
        // Callers must not rely on the return value; the list is the only output.
        return null;
    }

    /**
     * Fields 1 to 20 are required, so the array needs at least 21 elements; field 21, the free
     * money, is optional. Any uncaught failure drops the whole message. The card number and the
     * four coordinates are handled leniently inside.
     */
    private MsgTaxiInterface createTxiMsg0(String rawHex, String rawData, String[] datas) {
        TaxiVehicleTripMsgRQ msg = new TaxiVehicleTripMsgRQ();

        // A new formatter per call means no SimpleDateFormat instance is shared between calls.
        SimpleDateFormat sdf = new SimpleDateFormat(TaxiMessageInterface.DATE_FORMAT);

        try {
            int deviceId = Integer.parseInt(datas[1]);
            msg.setTaxiId(deviceId);
            msg.setTripId(Integer.parseInt(datas[2]));
            msg.setTripInShift(Integer.parseInt(datas[3]));
            msg.setShiftValue(Integer.parseInt(datas[4]));
            String driverNumber = datas[5];
            // 4294967295 is 2^32-1, above Integer.MAX_VALUE (2147483647), so Integer.parseInt
            // would throw on it. This branch stores 0 instead so the trip is kept.
            if (driverNumber.equalsIgnoreCase("4294967295")) {
                msg.setDriverNumber(0);
            } else {
                msg.setDriverNumber(Integer.parseInt(driverNumber));
            }

            try {
                // An unreadable or missing card field becomes 0 instead of dropping the message.
                msg.setCardNumber(Integer.parseInt(datas[6]));
            } catch (Exception e) {
                msg.setCardNumber(0);
            }
            // The status is a bitmask; each flag below becomes 1 only when every bit of its mask
            // is set in status.
            int status = Integer.parseInt(datas[7]);
            msg.setStatus(status);

            if ((TaxiMessageInterface.TAXI_STATUS_IR1.intValue() & status) == TaxiMessageInterface.TAXI_STATUS_IR1.intValue()) {
                msg.setIr1(1);
            } else {
                msg.setIr1(0);
            }
            if ((TaxiMessageInterface.TAXI_STATUS_IR2.intValue() & status) == TaxiMessageInterface.TAXI_STATUS_IR2.intValue()) {
                msg.setIr2(1);
            } else {
                msg.setIr2(0);
            }
            if ((TaxiMessageInterface.TAXI_STATUS_IR3.intValue() & status) == TaxiMessageInterface.TAXI_STATUS_IR3.intValue()) {
                msg.setIr3(1);
            } else {
                msg.setIr3(0);
            }
            if ((TaxiMessageInterface.TAXI_STATUS_GSM.intValue() & status) == TaxiMessageInterface.TAXI_STATUS_GSM.intValue()) {
                msg.setGsm(1);
            } else {
                msg.setGsm(0);
            }
            if ((TaxiMessageInterface.TAXI_STATUS_GPS.intValue() & status) == TaxiMessageInterface.TAXI_STATUS_GPS.intValue()) {
                msg.setGps(1);
            } else {
                msg.setGps(0);
            }
            if ((TaxiMessageInterface.TAXI_STATUS_SEND_2_BLACKBOX.intValue() & status)
                    == TaxiMessageInterface.TAXI_STATUS_SEND_2_BLACKBOX.intValue()) {
                msg.setSendToBlackbox(1);
            } else {
                msg.setSendToBlackbox(0);
            }
            if ((TaxiMessageInterface.TAXI_STATUS_LAMP.intValue() & status)
                    == TaxiMessageInterface.TAXI_STATUS_LAMP.intValue()) {
                msg.setLamp(1);
            } else {
                msg.setLamp(0);
            }
            // print
            int printBit1 = 0;
            int printBit2 = 0;
            if ((TaxiMessageInterface.TAXI_STATUS_PRINT_STATUS_1.intValue() & status)
                    == TaxiMessageInterface.TAXI_STATUS_PRINT_STATUS_1.intValue()) {
                printBit1 = 1;
            }
            if ((TaxiMessageInterface.TAXI_STATUS_PRINT_STATUS_2.intValue() & status)
                    == TaxiMessageInterface.TAXI_STATUS_PRINT_STATUS_2.intValue()) {
                printBit2 = 1;
            }

            // The two print bits are added, not combined positionally, so the result ranges over 0
            // to 2. For example, only the second bit gives 1, and both bits give 2.
            msg.setPrintStatus(printBit1 + printBit2);
            if ((TaxiMessageInterface.TAXI_STATUS_HEADLAMP.intValue() & status)
                    == TaxiMessageInterface.TAXI_STATUS_HEADLAMP.intValue()) {
                msg.setHeadLamp(1);
            } else {
                msg.setHeadLamp(0);
            }
            if ((TaxiMessageInterface.TAXI_STATUS_PAYMENT_FORM.intValue() & status)
                    == TaxiMessageInterface.TAXI_STATUS_PAYMENT_FORM.intValue()) {
                msg.setPaymentForm(1);
            } else {
                msg.setPaymentForm(0);
            }
            if ((TaxiMessageInterface.TAXI_STATUS_PAYMENT_TYPE.intValue() & status)
                    == TaxiMessageInterface.TAXI_STATUS_PAYMENT_TYPE.intValue()) {
                msg.setPaymentType(1);
            } else {
                msg.setPaymentType(0);
            }
            int customerBit1 = 0;
            int customerBit2 = 0;
            if ((TaxiMessageInterface.TAXI_STATUS_QUANTITY_CUSTOMER_1.intValue() & status)
                    == TaxiMessageInterface.TAXI_STATUS_QUANTITY_CUSTOMER_1.intValue()) {
                customerBit1 = 1;
            }
            if ((TaxiMessageInterface.TAXI_STATUS_QUANTITY_CUSTOMER_2.intValue() & status)
                    == TaxiMessageInterface.TAXI_STATUS_QUANTITY_CUSTOMER_2.intValue()) {
                customerBit2 = 1;
            }

            // Same summing as the print status: one set bit gives 1, both give 2.
            msg.setQuantityCustomer(customerBit1 + customerBit2);
            if ((TaxiMessageInterface.TAXI_STATUS_LOI_XUNG.intValue() & status)
                    == TaxiMessageInterface.TAXI_STATUS_LOI_XUNG.intValue()) {
                msg.setLoiXung(1);
            } else {
                msg.setLoiXung(0);
            }
            try {
                // Float.parseFloat accepts only the exact spelling "NaN", which is stored as NaN.
                // Lowercase "nan" throws and is mapped to 0.0F below. Any other bad text leaves
                // the value unset but keeps the message. If the field is missing, reading datas[8]
                // in the catch throws again, and the outer catch drops the message.
                msg.setStartLongitude(Float.parseFloat(datas[8]));
            } catch (Exception e) {
                if (datas[8].equalsIgnoreCase("nan")) {
                    msg.setStartLongitude(0.0F);
                }
            }
            try {
                msg.setStartLatitude(Float.parseFloat(datas[9]));
            } catch (Exception e) {
                if (datas[9].equalsIgnoreCase("nan")) {
                    msg.setStartLatitude(0.0F);
                }
            }
            try {
                msg.setEndLongitude(Float.parseFloat(datas[10]));
            } catch (Exception e) {
                if (datas[10].equalsIgnoreCase("nan")) {
                    msg.setEndLongitude(0.0F);
                }
            }
            try {
                msg.setEndLatitude(Float.parseFloat(datas[11]));
            } catch (Exception e) {
                if (datas[11].equalsIgnoreCase("nan")) {
                    msg.setEndLatitude(0.0F);
                }
            }

            // Unlike the card and coordinates, these counters are strict; one bad value returns
            // null.
            msg.setSpendTimeTrip(Integer.parseInt(datas[12]));
            msg.setWaitTimeTrip(Integer.parseInt(datas[13]));
            msg.setPathEmpty(Integer.parseInt(datas[14]));
            msg.setPathReal(Integer.parseInt(datas[15]));
            msg.setTotalMoney(Integer.parseInt(datas[16]));
            msg.setTipMoney(Integer.parseInt(datas[17]));
            msg.setRoadMoney(Integer.parseInt(datas[18]));
            msg.setSanhDonKhach(Integer.parseInt(datas[19]));

            String pickedTimeString = datas[20];
            // Whitespace around the time is trimmed before parsing; a time that cannot be parsed
            // drops the message.
            Date pickedTime = sdf.parse(pickedTimeString.trim());
            msg.setStartTime(pickedTime);

            // More than 21 elements means index 21 exists; otherwise the free money is left unset.
            if (datas.length > 21) {
                msg.setFreeMoney(Integer.parseInt(datas[21]));
            }

            // thời gian kết thúc cuốc = pickedtime + spend time
            msg.setStopTime(new Date(pickedTime.getTime() + msg.getSpendTimeTrip().intValue() * 10000));

        } catch (Exception e) {
            return null;
        }

        return msg;
    }

    
    /**
     * Fields 1 to 31 are required, so at least 32 elements are needed; any failure returns null.
     * Driver number and coordinates are parsed strictly here, so "4294967295" or "nan" drops the
     * message.
     */
    private MsgTaxiInterface createTxiMsg1(String rawHex, String rawData, String[] datas) {
        TaxiLogoutShiftMsgRQ msg = new TaxiLogoutShiftMsgRQ();

        // Per-call formatter, as in the trip builder.
        SimpleDateFormat sdf = new SimpleDateFormat(TaxiMessageInterface.DATE_FORMAT);

        try {
            int deviceId = Integer.parseInt(datas[1]);
            msg.setTaxiId(deviceId);
            msg.setShiftValue(Integer.parseInt(datas[2]));
            msg.setDriverNumber(Integer.parseInt(datas[3]));
            msg.setTotalTripPath(Integer.parseInt(datas[4]));
            msg.setTotalShiftPath(Integer.parseInt(datas[5]));
            msg.setQuantityNullTrip(Integer.parseInt(datas[6]));
            msg.setQuantityTrip(Integer.parseInt(datas[7]));
            msg.setQuantityReset(Integer.parseInt(datas[8]));
            msg.setQuantityCutInsentity(Integer.parseInt(datas[9]));
            msg.setQuantityChayDa(Integer.parseInt(datas[10]));
            msg.setQuantityChichXung(Integer.parseInt(datas[11]));
            msg.setQuantityPrited(Integer.parseInt(datas[12]));
            msg.setQuantityErrLamp(Integer.parseInt(datas[13]));
            msg.setQuantityErrIR(Integer.parseInt(datas[14]));
            msg.setQuantityLostGps(Integer.parseInt(datas[15]));
            msg.setQuantityErrPower(Integer.parseInt(datas[16]));
            msg.setQuantityPhanhGap(Integer.parseInt(datas[17]));
            msg.setQuantityOverSpeed(Integer.parseInt(datas[18]));
            msg.setTotalMoney(Integer.parseInt(datas[19]));
            msg.setTotalTripPathMeter(Integer.parseInt(datas[20]));
            msg.setTotalShiftPathMeter(Integer.parseInt(datas[21]));
            msg.setTotalMoneyMeter(Integer.parseInt(datas[22]));
            msg.setQuantityTripMeter(Integer.parseInt(datas[23]));
            msg.setFinalLongitude(Float.parseFloat(datas[24]));
            msg.setFinalLatitude(Float.parseFloat(datas[25]));
            msg.setQuantitySanh(Integer.parseInt(datas[26]));
            msg.setQuantityUseCard(Integer.parseInt(datas[27]));
            msg.setTotalTipMoney(Integer.parseInt(datas[28]));
            msg.setTotalRoadMoney(Integer.parseInt(datas[29]));
            msg.setTotalCardMoney(Integer.parseInt(datas[30]));
            msg.setFinalTime(sdf.parse(datas[31].trim()));
           
            // The optional block is read only with at least 36 elements. An array of 33 to 35
            // elements gets the defaults, and its extra fields are ignored.
            if (datas.length > 35) {
                msg.setLastEndTime(sdf.parse(datas[32].trim()));
                msg.setTotalFirstPath(Integer.parseInt(datas[33]));
                msg.setTotalFirstMoney(Integer.parseInt(datas[34]));
                msg.setTotalFreeMoney(Integer.parseInt(datas[35]));
            }else{
                 // Without the optional fields, the last end time is the epoch instant and the
                 // three totals are 0, so no field is left unset.
                 msg.setLastEndTime(new Date(0));
                msg.setTotalFirstPath(0);
                msg.setTotalFirstMoney(0);
                msg.setTotalFreeMoney(0);
            }

        } catch (Exception e) {
            return null;
        }

        return msg;
    }

    /**
     * Only the taxi id is read; any further fields are ignored.
     */
    private MsgTaxiInterface createTxiMsg2(String rawHex, String rawData, String[] datas) {
        TaxiLogoutShiftLostMsgRQ msg = new TaxiLogoutShiftLostMsgRQ();

        // rawHex dùng đến bao giờ không biết, ở đây không cần dùng.

        try {
            int deviceId = Integer.parseInt(datas[1]);
            msg.setTaxiId(deviceId);
        } catch (Exception e) {
            return null;
        }

        return msg;
    }

    /**
     * Needs three fields after the type: id, longitude and latitude. A bad or missing one returns
     * null.
     */
    private MsgTaxiInterface createTxiMsg3(String rawHex, String rawData, String[] datas) {
        // Hỏi địa chỉ
        TaxiAddressMsgRQ msg = new TaxiAddressMsgRQ();

        try {
            int deviceId = Integer.parseInt(datas[1]);
            msg.setTaxiId(deviceId);
            msg.setLongtitude(Float.parseFloat(datas[2]));
            msg.setLatitude(Float.parseFloat(datas[3]));
        } catch (Exception e) {
            return null;
        }
        return msg;
    }

    /**
     * Only the taxi id is needed; a missing or bad id returns null.
     */
    private MsgTaxiInterface createTxiMsg4(String rawHex, String rawData, String[] datas) {
        // Hỏi cấu hình đồng hồ
        TaxiConfigMeterMsgRQ msg = new TaxiConfigMeterMsgRQ();
        try {
            int deviceId = Integer.parseInt(datas[1]);
            msg.setTaxiId(deviceId);
        } catch (Exception e) {
            return null;
        }

        return msg;
    }

    /**
     * Needs seven elements; the time at index 6 is trimmed before parsing.
     */
    private MsgTaxiInterface createTxiMsg5(String rawHex, String rawData, String[] datas) {
        // gửi mã lỗi đồng hồ

        TaxiErrCodeMsgRQ msg = new TaxiErrCodeMsgRQ();
        SimpleDateFormat sdf = new SimpleDateFormat(TaxiMessageInterface.DATE_FORMAT);

        try {
            int deviceId = Integer.parseInt(datas[1]);
            msg.setTaxiId(deviceId);
            msg.setCodeErr(Integer.parseInt(datas[2]));
            msg.setPoint(Integer.parseInt(datas[3]));
            msg.setLongitude(Float.parseFloat(datas[4]));
            msg.setLattitude(Float.parseFloat(datas[5]));
            msg.setTime(sdf.parse(datas[6].trim()));
        } catch (Exception e) {
            return null;
        }
        return msg;
    }

    /**
     * All five fields after the type are required integers; any failure returns null.
     */
    private MsgTaxiInterface createTxiMsg6(String rawHex, String rawData, String[] datas) {
        TaxiStatusCardMsgRQ msg = new TaxiStatusCardMsgRQ();

        // rawHex dùng đến bao giờ không biết, ở đây không cần dùng.

        try {
            int deviceId = Integer.parseInt(datas[1]);
            msg.setTaxiId(deviceId);
            msg.setCardNumber(Integer.parseInt(datas[2]));
            msg.setAmountMoney(Integer.parseInt(datas[3]));
            msg.setTripNumber(Integer.parseInt(datas[4]));
            msg.setShiftNumber(Integer.parseInt(datas[5]));
        } catch (Exception e) {
            return null;
        }

        return msg;
    }

    /**
     * The id and card number are required. The time is optional and parsed in a separate try so a
     * bad time cannot drop the message.
     */
    private MsgTaxiInterface createTxiMsg7(String rawHex, String rawData, String[] datas) {
        TaxiLoginShiftMsgRQ msg = new TaxiLoginShiftMsgRQ();

        try {
            int deviceId = Integer.parseInt(datas[1]);
            msg.setTaxiId(deviceId);
            msg.setCardNumber(Integer.parseInt(datas[2]));
        } catch (Exception e) {
            return null;
        }
        try {
            // With exactly three elements the time is set to null explicitly.
            if (datas.length > 3) {
                SimpleDateFormat sdf = new SimpleDateFormat(TaxiMessageInterface.DATE_FORMAT);
                String timeLogString = datas[3];
                // Not trimmed here. If parsing throws, the empty catch below leaves the time unset
                // and the message is still returned.
                Date timeLog = sdf.parse(timeLogString);
                msg.setTimeLog(timeLog);
            } else {
                msg.setTimeLog(null);
            }
        } catch (Exception e) {
        }

        return msg;
    }

    /**
     * Needs ten elements; the two times at indices 8 and 9 are parsed without trimming.
     */
    private MsgTaxiInterface createTxiMsg8(String rawHex, String rawData, String[] datas) {
        // Gửi thông tin lỗi
        TaxiErrMsgRQ msg = new TaxiErrMsgRQ();
        SimpleDateFormat sdf = new SimpleDateFormat(TaxiMessageInterface.DATE_FORMAT);

        try {
            int deviceId = Integer.parseInt(datas[1]);
            msg.setTaxiId(deviceId);
            msg.setRecordErr(Integer.parseInt(datas[2]));
            msg.setErrorValue(Integer.parseInt(datas[3]));
            msg.setStartLongitude(Float.parseFloat(datas[4]));
            msg.setStartLatitude(Float.parseFloat(datas[5]));
            msg.setEndLongtitude(Float.parseFloat(datas[6]));
            msg.setEndLatitude(Float.parseFloat(datas[7]));
            msg.setStartTime(sdf.parse(datas[8]));
            msg.setEndTime(sdf.parse(datas[9]));
        } catch (Exception e) {
            return null;
        }

        return msg;
    }

    /**
     * Needs the id and the index; either failing returns null.
     */
    private MsgTaxiInterface createTxiMsg9(String rawHex, String rawData, String[] datas) {
        TaxiBlacklistMsgRQ msg = new TaxiBlacklistMsgRQ();

        try {
            int deviceId = Integer.parseInt(datas[1]);
            msg.setTaxiId(deviceId);
            msg.setIndex(Integer.parseInt(datas[2]));
        } catch (Exception e) {
            return null;
        }
        return msg;
    }

    /**
     * Pickup layout: id, shift, trip, longitude, latitude, time. Coordinates use double precision
     * here, unlike the float fields of other types.
     */
    private MsgTaxiInterface createTxiMsg10(String rawHex, String rawData, String[] datas) {//Don 
        SimpleDateFormat sdf = new SimpleDateFormat(TaxiMessageInterface.DATE_FORMAT);

        TaxiPickupRQ msg = new TaxiPickupRQ();

        try {
            int deviceId = Integer.parseInt(datas[1]);
            msg.setTaxiId(deviceId);
            msg.setCurShift(Integer.parseInt(datas[2]));
            msg.setCurTrip(Integer.parseInt(datas[3]));
            msg.setLongitude(Double.parseDouble(datas[4]));
            msg.setLatitude(Double.parseDouble(datas[5]));
            msg.setTimeLog(sdf.parse(datas[6]));
        } catch (Exception e) {
            return null;
        }

        return msg;
    }

    /**
     * Same six-field layout and parsing as the pickup builder, filling a TaxiTripDoneRQ instead.
     */
    private MsgTaxiInterface createTxiMsg11(String rawHex, String rawData, String[] datas) {//tra khach
        SimpleDateFormat sdf = new SimpleDateFormat(TaxiMessageInterface.DATE_FORMAT);

        TaxiTripDoneRQ msg = new TaxiTripDoneRQ();

        try {
            int deviceId = Integer.parseInt(datas[1]);
            msg.setTaxiId(deviceId);
            msg.setCurShift(Integer.parseInt(datas[2]));
            msg.setCurTrip(Integer.parseInt(datas[3]));
            msg.setLongitude(Double.parseDouble(datas[4]));
            msg.setLatitude(Double.parseDouble(datas[5]));
            msg.setTimeLog(sdf.parse(datas[6]));
        } catch (Exception e) {
            return null;
        }

        return msg;
    }

    /**
     * Accepts two layouts chosen by length. Five or more elements means
     * "255,id,version,memory,time". Exactly four means "255,id,version,time", with no memory
     * state.
     */
    private MsgTaxiInterface createTaxi255(String rawHex, String data, String[] datas)  {
        // With "yy", SimpleDateFormat places the year within 80 years before and 20 years after
        // the time the formatter is created.
        SimpleDateFormat dateFormat = new SimpleDateFormat(TaxiMessageInterface.DATE_FORMAT);
        TaxiIdleMsgRQ rq;
        try {
            rq = new TaxiIdleMsgRQ();

            int deviceId = Integer.parseInt(datas[1]);
            rq.setTaxiId(deviceId);
            rq.setTaxiVersion(Integer.parseInt(datas[2]));

            // With five elements the time is at index 4. With four it is at index 3, and the
            // memory state stays unset.
            if (datas.length > 4) {
                // Byte.parseByte accepts only -128 to 127, so a value such as 200 throws and the
                // whole message is dropped.
                rq.setMemoryState(Byte.parseByte(datas[3]));
                String dateString = datas[4];//11:33:06 3/14/96
                rq.setTimeLog(dateFormat.parse(dateString));
            } else {
                String dateString = datas[3]; //11:33:06 3/14/96
                rq.setTimeLog(dateFormat.parse(dateString));
            }

        } catch (Exception e) {
            return null;
        }

        return rq;
    }

    /**
     * Always returns a new object, so the null check in parseTaxiMsg never skips this type.
     */
    private UnkownMsg createUnkownMsg(String rawHex, String data, String[] datas) {
        UnkownMsg msg = new UnkownMsg();
        msg.setData(data);
        return msg;
    }
}
