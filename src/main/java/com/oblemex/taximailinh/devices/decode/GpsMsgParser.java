package com.oblemex.taximailinh.devices.decode;

import com.oblemex.taximailinh.devices.inf.DecodeInterface;
import com.oblemex.taximailinh.devices.model.GpsLocationMsgRQ;
import com.oblemex.taximailinh.devices.model.GpsLoginMsgRQ;
import com.oblemex.taximailinh.devices.model.GpsOnlineMsgRQ;
import com.oblemex.taximailinh.devices.model.GpsTrackingMsg;
import com.oblemex.taximailinh.devices.utils.DecodeUtils;
import com.oblemex.taximailinh.devices.utils.FloatAppUtils;
import com.oblemex.taximailinh.devices.utils.IntegerAppUtils;
import com.oblemex.taximailinh.devices.utils.LongAppUtils;

import java.util.Date;

import static com.oblemex.taximailinh.devices.inf.DecodeInterface.PACKET_TYPE_GPS;
import static com.oblemex.taximailinh.devices.inf.DecodeInterface.PACKET_TYPE_IDLE;
import static com.oblemex.taximailinh.devices.inf.DecodeInterface.PACKET_TYPE_LOCATION;
import static com.oblemex.taximailinh.devices.inf.DecodeInterface.PACKET_TYPE_LOG;
import static com.oblemex.taximailinh.devices.inf.DecodeInterface.PACKET_TYPE_LOGIN;
import static com.oblemex.taximailinh.devices.inf.DecodeInterface.PACKET_TYPE_NONE;
import static com.oblemex.taximailinh.devices.inf.DecodeInterface.PACKET_TYPE_ONLINE;
import static com.oblemex.taximailinh.devices.inf.DecodeInterface.PACKET_TYPE_SMS;
import static com.oblemex.taximailinh.devices.inf.DecodeInterface.PACKET_TYPE_TAXI;
import static com.oblemex.taximailinh.devices.inf.DecodeInterface.PACKET_TYPE_URC;
import static com.oblemex.taximailinh.devices.inf.DecodeInterface.PACKET_TYPE_USD;

/**
 * Splits a byte stream into device packets and hands each decoded packet to the GpsDoParse
 * callbacks, one at a time, while parsePacket runs.
 */
public class GpsMsgParser {

    /**
     * Receives every decoded packet synchronously, before parsePacket returns.
     */
    private final GpsDoParse gpsDoParse;

    /**
     * Khởi tạo và truyền đối tượng để sử dụng callback
     * @param gpsDoParse
     */
    public GpsMsgParser(GpsDoParse gpsDoParse) {
        this.gpsDoParse = gpsDoParse;
    }


    // header chứa các gói tin, nếu chuỗi nào trong byte bị thiếu header này thì không lấy
    private static String[] packetHeaders = {
            DecodeInterface.PACKET_TYPE_LOGIN,
            DecodeInterface.PACKET_TYPE_GPS,
            DecodeInterface.PACKET_TYPE_TAXI,
            DecodeInterface.PACKET_TYPE_ONLINE,
            DecodeInterface.PACKET_TYPE_IDLE,
            DecodeInterface.PACKET_TYPE_LOCATION,
            DecodeInterface.PACKET_TYPE_LOG,
            DecodeInterface.PACKET_TYPE_NONE,
            DecodeInterface.PACKET_TYPE_SMS,
            DecodeInterface.PACKET_TYPE_URC,
            DecodeInterface.PACKET_TYPE_USD
    };

    /**
     * Bytes consumed by the current parsePacket call; the sub-parsers add to it only when a whole
     * packet has been consumed.
     */
    private int numReaded = 0;

    /*
    * Function
    *    : Phân tích gói tin đầu vào xem phải loại nào và sử lý
    * @data
    *    : byte khung hình đầu vào cần phân tích
    * @return
    *    : trả về số byte đã đọc
    * */
    public int parsePacket(byte[] data) {
        // Reset on every call because the counter lives on the instance and is shared by all the
        // sub-parsers.
        numReaded = 0;
        for (int i = 0; i < data.length;) {
            String header = getPacketType(data, i);

            if (header.equalsIgnoreCase(PACKET_TYPE_NONE)) {
                ++i;
                // An unrecognised byte costs exactly one byte, so the scan can move on to find the
                // next header.
                ++numReaded; // nếu không thuộc loại nào thì được coi như đã xử lý xong, bỏ qua luôn byte đó
                continue;

            } else if (header.equals(PACKET_TYPE_GPS)) {
                // Each branch that continues returns the next index. An incomplete packet returns
                // data.length, which ends the loop without counting that tail.
                i = parseGpsMsg(data, i);
                continue;

            } else if (header.equals(PACKET_TYPE_LOGIN)) {
                i = parseLoginMsg(data, i);
                continue;

            } else if (header.equals(PACKET_TYPE_TAXI)) {
                i = parseTaxiMsg(data, i);
                continue;

            } else if (header.equals(PACKET_TYPE_ONLINE)) {
                i = parseOnlineMsg(data, i);
                continue;

            } else if (header.equals(PACKET_TYPE_LOCATION)){
                i = parseLocationMsg(data, i);
                continue;

            } else if (header.equals(PACKET_TYPE_IDLE)) {
                parseIdleMsg(data, i);

            } else if (header.equals(PACKET_TYPE_LOG)) {
                parseLogMsg(data, i);

            } else if (header.equals(PACKET_TYPE_SMS)) {
                parseSmsMsg(data, i);

            } else if (header.equals(PACKET_TYPE_URC)) {
                parseUrcMsg(data, i);

            } else if (header.equals(PACKET_TYPE_USD)) {
                parseUsdMsg(data, i);

            } else {
                parseDefalt(data, i);
            }
            // IDLE, LOG, SMS, URC, USD and any other type stop the scan here, and the bytes from i
            // onward are not counted in the return value.
            break;
        }

        // Can be less than data.length. The uncounted tail is an incomplete packet or a packet
        // type that is not handled.
        return numReaded;
    }

    /**
     * Function
     *      :Xử lý message của gậy
     * @param data
     * @param from
     * @return vị trí byte tiếp theo
     */
    private int parseGpsMsg(byte[] data, int from) {

        // 91 bytes is one 82-byte block plus 9 bytes of framing: 4 header, 1 block count, 2 taxi
        // ID and 2 CRC. Below this, nothing is consumed.
        if (data.length - from < 91) {
            //Chuẩn bị chuyển sang trạng thái đọc gói timm kiếm, lưu byte chưa xử lý
            return data.length;
        }

        // lấy ra số lượng bản ghi trong gói tin
        byte[] byteBlock = {data[from + 4]};
        // Packet length is count * 82 + 9. For example, a count of 3 gives 255 bytes. A count of 0
        // gives 9 bytes, consumed with no callback.
        int numBlock = IntegerAppUtils.byte2UInt8(byteBlock);

        // độ dài gói tin bằng độ dài header cộng với bao nhiêu block trong đó
        int lenghtMsg = numBlock * 82 + 7 + 2;

        //nếu gói tin chưa đủ dài
        if (data.length - from < lenghtMsg) {
            return data.length;
        }

        byte[] rawData = new byte[lenghtMsg];

        System.arraycopy(data, from, rawData, 0, lenghtMsg);

        // The CRC is computed over the whole packet, header included, except the 2 trailing CRC
        // bytes.
        CrcModem mlCrcModem = createCrc(rawData, PACKET_TYPE_GPS);

        if (mlCrcModem.getCalc_crc() != mlCrcModem.getPkt_crc()) {
        }

        byte[] taxiIdByte = new byte[2];
        System.arraycopy(rawData, 5, taxiIdByte, 0, 2);
        int taxiID = IntegerAppUtils.byte2UInt16(taxiIdByte, 0);

        // Equals numBlock * 82, the block area between the taxi ID and the CRC.
        int lenghtPacketData = rawData.length - 4 - 1 - 2 - 2; // trừ đi thông tin header và crc

        byte[] packetData = new byte[lenghtPacketData];
        System.arraycopy(rawData, 7, packetData, 0, lenghtPacketData);

        for (int i = 0; i < numBlock; i++) {
            GpsTrackingMsg mpMsg = new GpsTrackingMsg();
            mpMsg.setTaxiID(taxiID);
            byte[] blocks = new byte[82];
            System.arraycopy(packetData, i * 82, blocks, 0, 82);
            mpMsg.setRawData(blocks); //lưu lại để tiện debug
            // A block whose decoding throws is skipped with no callback, but its bytes are still
            // counted as consumed.
            if (createBodyGpsMsg(mpMsg, blocks)) {
                // A CRC mismatch does not drop the packet. Every block is delivered together with
                // the result of the comparison.
                boolean checksum = mlCrcModem.getCalc_crc() == mlCrcModem.getPkt_crc();
                gpsDoParse.onGpsPacket(checksum, mpMsg);
            }
        }
        numReaded = lenghtMsg + numReaded;
        return from + lenghtMsg;
    }

    /**
     * Function
     *      : Xử lý gói tin đăng nhập
     * @data : mảng đầu vào cần xử lý
     * @from : vị trí bắt đầu tìm kiếm gói tin trong byte[]
     * @return vị trí byte tiếp theo
     * */
    private int parseLoginMsg(byte[] data, int from) {

        GpsLoginMsgRQ mpMsg = new GpsLoginMsgRQ();

        // The fields start 7 bytes after the header start and are read until a zero byte or the
        // eighth quote; data that ends first holds only part of the login.
        int position = from + 7;

        StringBuffer sb = new StringBuffer();
        int numberQuote = 0; // số lượng dấu "
        int i = position;
        for(;i < data.length; i++) {
            if(data[i] != 0) {
                // Commas are dropped everywhere. Any other non-quote byte is appended, even
                // outside quotes, so it lands in the next field.
                if(data[i] == 0x2C){
                    // bỏ qua dấu phẩy
                }
                else if (data[i] == 0x22) {
                    numberQuote ++;
                    // Every second quote closes a field: 2 = IMEI, 4 = software version, 6 =
                    // hardware version, 8 = ICCID. position tracks the last closing quote.
                    if(numberQuote % 2 == 0){
                        switch (numberQuote){
                            case 2:
                                mpMsg.setImei(sb.toString());
                                sb = new StringBuffer();
                                position = i;
                                break;
                            case 4:
                                mpMsg.setSoftWareVer(sb.toString());
                                sb = new StringBuffer();
                                position = i;
                                break;
                            case 6:
                                mpMsg.setHardWareVer(sb.toString());
                                sb = new StringBuffer();
                                position = i;
                                break;
                            case 8:
                                mpMsg.setIccid(sb.toString());
                                sb = new StringBuffer();
                                position = i;
                                break;
                        }

                        if(numberQuote >= 8) {
                            break;
                        }
                    }
                } else {
                    sb.append((char)data[i]);
                }
            } else {
                break;
            }
        }

        // The data ended before the fields did: nothing is counted, and the login is kept as the
        // tail for the next call.
        if(i == data.length) {
            return data.length;
        }
        // No field was closed, so the scan steps past one byte and looks for a header again.
        if(position == (from + 7)) {
            ++numReaded;
            return from + 1;
        } else {
            if(mpMsg.getSoftWareVer() != null) {
                String[] softWareVerParts = mpMsg.getSoftWareVer().split(" ");
                // The version is the third space-separated token of the software version. For
                // example, "A B 1.2" gives "1.2"; fewer than three tokens give "".
                mpMsg.setVersion(softWareVerParts.length > 2 ? softWareVerParts[2] : "");
            } else {
                mpMsg.setVersion("");
            }

            if(mpMsg.getSoftWareVer() != null && mpMsg.getHardWareVer() != null) {
                try {
                    // Takes characters 3..5 of each version with the dots removed. For example,
                    // "SW_1.2.3" gives 12 and "HW_2.0" gives 20, so the number is 32. A short or
                    // non-numeric string gives 0.
                    mpMsg.setNumber(Integer.parseInt(mpMsg.getSoftWareVer().substring(3,6).replace(".","")) +
                            Integer.parseInt(mpMsg.getHardWareVer().substring(3,6).replace(".","")));
                } catch (Exception e) {
                    mpMsg.setNumber(0);
                }
            } else {
                mpMsg.setNumber(0);
            }

            gpsDoParse.onLoginMsg(mpMsg);
            // Consumes through the last closing quote. With fewer than 8 quotes, the fields after
            // the last closed one stay unset.
            numReaded += position - from + 1;
            return from + (position - from + 1);
        }
    }

    /**
     * Function
     *      : Xử lý gói tin taxi
     * @data : mảng đầu vào cần xử lý
     * @from : vị trí bắt đầu tìm kiếm gói tin trong byte[]
     * */
    private int parseTaxiMsg(byte[] data, int from) {
        // lấy ra chuỗi trong byte[] đến khi gặp byte 0x0D hoặc 0x0A, ko quan tâm đến dữ liệu là gì

        StringBuffer sb = new StringBuffer();
        int endMsgMark = 0;
        // The text starts at the header itself and ends before the first CR or LF.
        for (int i = from; i < data.length; i++) {
            if(data[i]  == 0x0D) {
                endMsgMark++;
            } else if(data[i]  == 0x0A) {
                endMsgMark++;
            }

            if(endMsgMark > 0){
                gpsDoParse.onTaxiPacket(sb.toString());
                break;
            }

            // Exactly one char is appended per byte, so the text length equals the number of bytes
            // read.
            sb.append( (char) data[i]);
        }

        // With no terminator in the data yet, nothing is emitted or counted: the text is kept as the
        // tail for the next call.
        if (endMsgMark <= 0) {
            return data.length;
        } else {
            numReaded += sb.toString().length();
            // The CR or LF is not included, so the next pass skips it as an unrecognised byte.
            return from + sb.toString().length();
        }

    }


    private int parseOnlineMsg(byte[] data, int from) {

        // 21 bytes are 4 header, 2 taxi ID, 4 time, 4 longitude, 4 latitude, 1 speed and 2 CRC.
        int lenghtMsg = 21;
        //nếu gói tin chưa đủ dài
        if (data.length - from < lenghtMsg) {
            //Chuẩn bị chuyển sang trạng thái đọc gói timm kiếm, lưu byte chưa xử lý
            return data.length;
        }

        // bắn kết quả ra ngoài khi phân tích xong gói tin
        byte[] rawData = new byte[lenghtMsg];
        System.arraycopy(data, from, rawData, 0, lenghtMsg);

        GpsOnlineMsgRQ mpMsg = new GpsOnlineMsgRQ();

        CrcModem mlCrcModem = createCrc(rawData, PACKET_TYPE_ONLINE);
        if(createBodyOnlineMsg(mpMsg, rawData)) {
            boolean checksum = mlCrcModem.getCalc_crc() == mlCrcModem.getPkt_crc();
            gpsDoParse.onOnlinePacket(checksum, mpMsg);
        }

        numReaded = lenghtMsg + numReaded;
        return from + lenghtMsg;
    }

    private int parseLocationMsg(byte[] data, int from) {

        // 22 bytes follow the Online layout plus 1 driver byte after the time.
        int lenghtMsg = 22;
        //nếu gói tin chưa đủ dài
        if (data.length - from < lenghtMsg) {
            //Chuẩn bị chuyển sang trạng thái đọc gói timm kiếm, lưu byte chưa xử lý
            return data.length;
        }

        // bắn kết quả ra ngoài khi phân tích xong gói tin
        byte[] rawData = new byte[lenghtMsg];
        System.arraycopy(data, from, rawData, 0, lenghtMsg);
        CrcModem mlCrcModem = createCrc(rawData, PACKET_TYPE_LOCATION);

        GpsLocationMsgRQ mpMsg = new GpsLocationMsgRQ();
        if(createBodyLocationMsg(mpMsg, rawData)) {
            boolean checksum = mlCrcModem.getCalc_crc() == mlCrcModem.getPkt_crc();
            gpsDoParse.onLocPacket(checksum, mpMsg);
        }

        numReaded = lenghtMsg + numReaded;
        return from + lenghtMsg;
    }



    private void parseIdleMsg(byte[] data, int from) {
        parseDefalt(data, from);
    }

    private void parseLogMsg(byte[] data, int from) {
        parseDefalt(data, from);
    }


    private void parseSmsMsg(byte[] data, int from) {
        parseDefalt(data, from);
    }

    private void parseUrcMsg(byte[] data, int from) {
        parseDefalt(data, from);
    }

    private void parseUsdMsg(byte[] data, int from) {
        parseDefalt(data, from);
    }

    // Lệnh mặc định để xử lý data nếu không rơi vào trường hợp nào
    private void parseDefalt(byte[] data, int from) {
        // Only the local copy changes, so the caller's index is not advanced.
        ++from;
    }

    /**
     * Function
     *    : Lấy ra loại gói tin, dựa vào "header" của nó
     * @data
     *    : byte[] đầu vào
     * @from
     *   : vị trí bắt đầu cần tìm trong byte
     * @return
     *   : packettype
     * */
    private String getPacketType(byte[] data, int from){

        // A start index at or past the end yields NONE.
        if (from < data.length) {

            // tìm ra dữ liệu header
            for (String ph : packetHeaders) {
                // A header matches only when at least one byte follows it, so a header at the very
                // end of data gives NONE. The first match in packetHeaders order wins.
                if (ph.length() < (data.length - from)) {
                    if (DecodeUtils.compareByteArr(data, from, ph.getBytes(), 0, ph.length())) {
                        return ph;
                    }
                }
            }

            return PACKET_TYPE_NONE; // byte đầu vào không khớp header nào

        } else
            return PACKET_TYPE_NONE; // đã hết dữ liệu đầu vào
    }

    private CrcModem createCrc(byte[] byteGps, String TYPE) {
        // tính crc của gói tin và lấy crc đi kèm trong gói tin
        CrcModem mlCrc = new CrcModem();
        int calc_crc = calculateCrc16(byteGps);
        mlCrc.setCalc_crc(calc_crc);

        mlCrc.setPkt_crc(pktCrc(byteGps));

        return mlCrc;
    }

    private int calculateCrc16(byte[] bytes) {
        // A reflected, table-driven CRC-16 with initial value 0xFFFF and a final complement.
        int crc = '\uffff';

        // The last two bytes are skipped because they carry the packet's own CRC.
        for (int i = 0; i < bytes.length - 2; ++i) {
            // The & 255 discards the sign extension of a negative byte. The mask on the next line
            // keeps crc within 16 bits.
            crc = crc >>> 8 ^ DecodeInterface.crc16_ccitt_table_reverse[(crc ^ bytes[i]) & 255];
            crc &= '\uffff';
        }

        crc = ~crc;
        crc &= '\uffff';
        return crc;
    }

    private int pktCrc(byte[] byteCrc) {
        byte[] crcByte = {byteCrc[byteCrc.length - 2], byteCrc[byteCrc.length - 1]};

        // Reads the two trailing bytes using argument 1, where the body fields use 0.
        return IntegerAppUtils.byte2UInt16(crcByte, 1);
    }

    /**
     * Fills the fields of one 82-byte block in order. Each offset depends on all the field sizes
     * before it, which add up to exactly 82.
     */
    private boolean createBodyGpsMsg(GpsTrackingMsg mpMsg, byte[] blockData) {
        try {
            // thời gian: 4 byte
            int sttPos = 0; // vị trí bắt đầu của block
            byte[] timeTrackByte = new byte[4];
            System.arraycopy(blockData, sttPos, timeTrackByte, 0, 4);
            // giây -> mili giây, trừ 7 giờ
            Date mDate = new Date(LongAppUtils.byte2Long32(timeTrackByte, 0) * 1000 - 25200 * 1000);
            mpMsg.setTimeLog(mDate);
            sttPos += 4;

            // chỉ số bản ghi: 2 byte, lấy 14 bit thấp
            byte[] indexMsg = new byte[2];
            System.arraycopy(blockData, sttPos, indexMsg, 0, 2);
            // The top two bits are dropped. For example, 0xC005 becomes 5.
            mpMsg.setIndexMsg(IntegerAppUtils.byte2UInt16(indexMsg, 0) & 0x3FFF);
            sttPos += 2;

            // thông tin về tài xế: 1 byte
            byte[] indexDriver = new byte[1];
            System.arraycopy(blockData, sttPos, indexDriver, 0, 1);
            mpMsg.setIndexDriver(IntegerAppUtils.byte2UInt8(indexDriver));
            sttPos += 1;

            // 3 kênh ADC, mỗi kênh 2 byte
            byte[] adc1 = new byte[2];
            System.arraycopy(blockData, sttPos, adc1, 0, 2);
            int adcI = IntegerAppUtils.byte2UInt16(adc1, 0);
            mpMsg.setAdc1(adcI);
            sttPos += 2;

            byte[] adc2 = new byte[2];
            System.arraycopy(blockData, sttPos, adc2, 0, 2);
            adcI = IntegerAppUtils.byte2UInt16(adc2, 0);
            mpMsg.setAdc2(adcI);
            sttPos += 2;

            byte[] adc3 = new byte[2];
            System.arraycopy(blockData, sttPos, adc3, 0, 2);
            adcI = IntegerAppUtils.byte2UInt16(adc3, 0);
            mpMsg.setAdc3(adcI);
            sttPos += 2;

            // bit trạng thái công tắc: 2 byte
            byte[] digitalStatus = new byte[2];
            System.arraycopy(blockData, sttPos, digitalStatus, 0, 2);
            mpMsg.setDigitalStatus(IntegerAppUtils.byte2UInt16(digitalStatus, 0));
            sttPos += 2;

            byte[] longitude = new byte[4];
            System.arraycopy(blockData, sttPos, longitude, 0, 4);
            float longtitudeF = FloatAppUtils.byte2Float32(longitude, 0);
            mpMsg.setLongitude(longtitudeF);
            sttPos += 4;

            byte[] latitude = new byte[4];
            System.arraycopy(blockData, sttPos, latitude, 0, 4);
            float latitudeF = FloatAppUtils.byte2Float32(latitude, 0);
            mpMsg.setLatitude(latitudeF);
            sttPos += 4;

            //dữ liệu GPS Speed
            byte[] speed = new byte[10];
            System.arraycopy(blockData, sttPos, speed, 0, 10);
            mpMsg.setGpsSepeed(DecodeUtils.coptByteArr2IntArr(speed));
            sttPos += 10;

            byte[] meterSpeed = new byte[1];
            System.arraycopy(blockData, sttPos, meterSpeed, 0, 1);
            mpMsg.setMeterSpeed(IntegerAppUtils.byte2UInt8(meterSpeed));
            sttPos += 1;

            // độ lệch vĩ độ, kinh độ: mỗi loại 9 byte
            byte[] latIntervalData = new byte[9];
            System.arraycopy(blockData, sttPos, latIntervalData, 0, 9);
            int[] arrLatInI = DecodeUtils.coptByteArr2IntArr(latIntervalData);
            mpMsg.setLatDiff(arrLatInI);
            sttPos += 9;

            byte[] lonIntervalData = new byte[9];
            System.arraycopy(blockData, sttPos, lonIntervalData, 0, 9);
            arrLatInI = DecodeUtils.coptByteArr2IntArr(lonIntervalData);
            mpMsg.setLonDiff(arrLatInI);
            sttPos += 9;

            byte[] sulInfoData = new byte[2];
            System.arraycopy(blockData, sttPos, sulInfoData, 0, 2);
            mpMsg.setSulInfo(IntegerAppUtils.byte2UInt16(sulInfoData, 0));
            sttPos += 2;


            byte[] gsmIntensityData = new byte[1];
            System.arraycopy(blockData, sttPos, gsmIntensityData, 0, 1);
            mpMsg.setGsmIntensity(IntegerAppUtils.byte2UInt8(gsmIntensityData));
            sttPos += 1;

            byte[] gpsIntensityData = new byte[1];
            System.arraycopy(blockData, sttPos, gpsIntensityData, 0, 1);
            mpMsg.setGpsIntensity(IntegerAppUtils.byte2UInt8(gpsIntensityData));
            sttPos += 1;

            byte[] pinPowerData = new byte[2];
            System.arraycopy(blockData, sttPos, pinPowerData, 0, 2);
            mpMsg.setPinPower(IntegerAppUtils.byte2UInt16(pinPowerData, 0));
            sttPos += 2;

            byte[] acquiPowerData = new byte[2];
            System.arraycopy(blockData, sttPos, acquiPowerData, 0, 2);
            mpMsg.setAcquiPower(IntegerAppUtils.byte2UInt16(acquiPowerData, 0));
            sttPos += 2;

            byte[] pathPerDayData = new byte[2];
            System.arraycopy(blockData, sttPos, pathPerDayData, 0, 2);
            mpMsg.setPathPerDay(IntegerAppUtils.byte2UInt16(pathPerDayData, 0));
            sttPos += 2;

            byte[] timePerDayData = new byte[2];
            System.arraycopy(blockData, sttPos, timePerDayData, 0, 2);
            mpMsg.setTimeDrivingPerDay(IntegerAppUtils.byte2UInt16(timePerDayData, 0));
            sttPos += 2;

            byte[] timeDrivingContinousData = new byte[2];
            System.arraycopy(blockData, sttPos, timeDrivingContinousData, 0, 2);
            mpMsg.setTimeDrivingContinuous(IntegerAppUtils.byte2UInt16(timeDrivingContinousData, 0));
            sttPos += 2;

            byte[] statusTaxiData = new byte[1];
            System.arraycopy(blockData, sttPos, statusTaxiData, 0, 1);
            mpMsg.setStatusTaxi(IntegerAppUtils.byte2UInt8(statusTaxiData));
            sttPos += 1;

            byte[] totalPerDayData = new byte[4];
            System.arraycopy(blockData, sttPos, totalPerDayData, 0, 4);
            mpMsg.setTotalMoney(IntegerAppUtils.byte2UInt32(totalPerDayData, 0));
            sttPos += 4;

            byte[] totalMoneyShift = new byte[2];
            System.arraycopy(blockData, sttPos, totalMoneyShift, 0, 2);
            mpMsg.setTotalMoneyShift(IntegerAppUtils.byte2UInt16(totalMoneyShift, 0));
            sttPos += 2;

            byte[] emptyPathData = new byte[2];
            System.arraycopy(blockData, sttPos, emptyPathData, 0, 2);
            mpMsg.setEmptyPath(IntegerAppUtils.byte2UInt16(emptyPathData, 0));
            sttPos += 2;

            byte[] pathTripData = new byte[2];
            System.arraycopy(blockData, sttPos, pathTripData, 0, 2);
            mpMsg.setPathTrip(IntegerAppUtils.byte2UInt16(pathTripData, 0));
            sttPos += 2;

            byte[] totalTripData = new byte[1];
            System.arraycopy(blockData, sttPos, totalTripData, 0, 1);
            mpMsg.setTotalTrip(IntegerAppUtils.byte2UInt8(totalTripData));
            sttPos += 1;

            byte[] moneTripData = new byte[2];
            System.arraycopy(blockData, sttPos, moneTripData, 0, 2);
            mpMsg.setMoneyTrip(IntegerAppUtils.byte2UInt16(moneTripData, 0));
            sttPos += 2;

            byte[] tripPathData = new byte[2];
            System.arraycopy(blockData, sttPos, tripPathData, 0, 2);
            mpMsg.setTripPath(IntegerAppUtils.byte2UInt16(tripPathData, 0));
            sttPos += 2;

            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    private boolean createBodyOnlineMsg(GpsOnlineMsgRQ mpMsg, byte[] blockData) {
        try {
            // Here the taxi ID directly follows the 4-byte header, unlike the GPS packet, which
            // has a block count byte in between.
            int sttPos = 4; // bỏ qua 4 byte header

            // mã taxi: 2 byte
            byte[] taxiIDByte = new byte[2];
            System.arraycopy(blockData, sttPos, taxiIDByte, 0, 2);
            mpMsg.setTaxiID(IntegerAppUtils.byte2UInt16(taxiIDByte, 0));
            sttPos += 2;

            // thời gian: 4 byte
            byte[] timeTrackByte = new byte[4];
            System.arraycopy(blockData, sttPos, timeTrackByte, 0, 4);
            // giây -> mili giây, trừ 7 giờ
            Date mDate = new Date(LongAppUtils.byte2Long32(timeTrackByte, 0) * 1000 - 25200 * 1000);
            mpMsg.setTimeLog(mDate);
            sttPos += 4;

            byte[] longitudeByte = new byte[4];
            System.arraycopy(blockData, sttPos, longitudeByte, 0, 4);
            float longtitudeF = FloatAppUtils.byte2Float32(longitudeByte, 0);
            mpMsg.setLongitude(longtitudeF);
            sttPos += 4;

            byte[] latitudeByte = new byte[4];
            System.arraycopy(blockData, sttPos, latitudeByte, 0, 4);
            float latitudeF = FloatAppUtils.byte2Float32(latitudeByte, 0);
            mpMsg.setLatitude(latitudeF);
            sttPos += 4;

            byte[] speedByte = new byte[1];
            System.arraycopy(blockData, sttPos, speedByte, 0, 1);
            int speed = IntegerAppUtils.byte2UInt8(speedByte);
            mpMsg.setGpsSepeed(speed);
            sttPos += 1;

            return true;
        } catch (Exception e) {
            return false;
        }
    }

        private boolean createBodyLocationMsg(GpsLocationMsgRQ mpMsg, byte[] blockData) {
            try {
                // Offsets and sizes must stay in line with lenghtMsg = 22 in parseLocationMsg.
                int sttPos = 4; // bỏ qua 4 byte header

                // mã taxi: 2 byte
                byte[] taxiIDByte = new byte[2];
                System.arraycopy(blockData, sttPos, taxiIDByte, 0, 2);
                mpMsg.setTaxiID(IntegerAppUtils.byte2UInt16(taxiIDByte, 0));
                sttPos += 2;

                // thời gian: 4 byte
                byte[] timeTrackByte = new byte[4];
                System.arraycopy(blockData, sttPos, timeTrackByte, 0, 4);
                // giây -> mili giây, trừ 7 giờ
                Date mDate = new Date(LongAppUtils.byte2Long32(timeTrackByte, 0) * 1000 - 25200 * 1000);
                mpMsg.setTimeLog(mDate);
                sttPos += 4;

                byte[] indexDriver = new byte[1];
                System.arraycopy(blockData, sttPos, indexDriver, 0, 1);
                int indexDriverI = IntegerAppUtils.byte2UInt8(indexDriver);
                mpMsg.setIndexDriver(indexDriverI);
                sttPos += 1;

                byte[] longitudeByte = new byte[4];
                System.arraycopy(blockData, sttPos, longitudeByte, 0, 4);
                float longtitudeF = FloatAppUtils.byte2Float32(longitudeByte, 0);
                mpMsg.setLongitude(longtitudeF);
                sttPos += 4;

                byte[] latitudeByte = new byte[4];
                System.arraycopy(blockData, sttPos, latitudeByte, 0, 4);
                float latitudeF = FloatAppUtils.byte2Float32(latitudeByte, 0);
                mpMsg.setLatitude(latitudeF);
                sttPos += 4;

                byte[] speedByte = new byte[1];
                System.arraycopy(blockData, sttPos, speedByte, 0, 1);
                int speed = IntegerAppUtils.byte2UInt8(speedByte);
                mpMsg.setGpsSepeed(speed);
                sttPos += 1;

                return true;
            } catch (Exception e) {
                return false;
            }
    }
}
