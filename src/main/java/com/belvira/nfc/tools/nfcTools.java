/*
 * Reads and writes NFC tags and checks tag text of the form "prefix-address". toNFC is the read
 * entry point. A tag without Ndef support is read through readNFCA. For an Ndef tag, an identifier
 * is built from the tag ID. When the tag is missing, its ID is too short, or an exception occurs,
 * readNfcTag parses the first NDEF text record instead. getStrings, cleanUpFormat and isQualified
 * then normalise and validate the text.
 */
package com.belvira.nfc.tools;

import android.content.Intent;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.os.Parcelable;
import android.util.Log;

import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tools.StringTool;
import com.belvira.tools.jichuActivity;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 读取NFC的解析方法
 */
public class nfcTools {

    //解析NDEF文本数据
    public static String parseTextRecord(NdefRecord ndefRecord) {

        // Returns null unless the record is a well-known RTD_TEXT record. The whole payload is
        // decoded with the default charset, so a standard text record's status byte and language
        // code stay at the front of the result.
        if (ndefRecord.getTnf() != NdefRecord.TNF_WELL_KNOWN)
            return null;
        if (!Arrays.equals(ndefRecord.getType(), NdefRecord.RTD_TEXT))
            return null;

        try {
            byte[] payload = ndefRecord.getPayload();
            return new String(payload);

        } catch (Exception e) {
            // Any failure surfaces as an IllegalArgumentException without its cause; readNfcTag
            // catches it and returns null.
            throw new IllegalArgumentException();
        }
    }

    //解析非Ndef数据
    public static String toNFC(Intent intent) {
        try {
            Tag myTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

            if (myTag != null) {
                String[] techList = myTag.getTechList();
                for (String tech : techList) {
                    DebugLog.E_Z("resolveIntent tag: " + tech);
                }

                // Ndef.get returns null for tags without NDEF support. The NfcA read then decides
                // the result, and its empty string on failure is returned as is, with no
                // readNfcTag fallback.
                Ndef nfc = Ndef.get(myTag);
                if (nfc == null) {
                    return readNFCA(intent);
                }


                String hex = bytesToHexString(myTag.getId());
                if (!StringTool.getIsNull(hex) && hex.length() >= 10) {
                    // This needs at least five ID bytes: bytes 1 to 4 are taken last to first and
                    // byte 0 is dropped. For example, ID 04 A1 B2 C3 D4 E5 gives hex
                    // "04a1b2c3d4e5", so id is "d4c3b2a1" and the result is "0105-D4C3B2A1".
                    String id = hex.substring(8, 10) + hex.substring(6, 8) +
                            hex.substring(4, 6) + hex.substring(2, 4);
                    id = id.toUpperCase();
                    return "0105-" + id;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return readNfcTag(intent);
    }

    /*
     * 将卡标签格式转换为string  index_0-类型(字节)   index_1-地址(4个字节)
     */
    private static String readNfcTag(Intent intent) {
        Log.e("readNfcTag", "readNfcTag: " + intent.getAction());
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {

            Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            NdefMessage[] msgs = null;
            if (rawMsgs != null) {
                Log.e("readNfcTag: ", "rawMsgs" + rawMsgs.length);
                msgs = new NdefMessage[rawMsgs.length];
                for (int i = 0; i < rawMsgs.length; i++) {
                    msgs[i] = (NdefMessage) rawMsgs[i];
                    byte[] t = msgs[i].toByteArray();
                    int k = t.length;
                }
            }
            if (msgs != null) {
                try {
                    // Only the first record of the first message is used. An empty message or
                    // record array throws, and the catch returns null. A non-text record yields
                    // null through parseTextRecord and cleanUpFormat.
                    String textRecord = parseTextRecord(msgs[0].getRecords()[0]);
                    DebugLog.E_Z("-textRecord--" + textRecord);
                    String res = cleanUpFormat(textRecord);
                    return res;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    //判断是否是本公司面板
    public static boolean isQualified(String format, jichuActivity jichuActivity) {
        // Valid text splits on "-" into exactly two parts: a hex number below 0xffff and any eight
        // characters. "0105-D4C3B2A1" passes because 0x0105 is 261 and the address has eight
        // characters, while "0105-D4C3" fails on length. The outcome is also shown to the user as
        // a toast.
        if (StringTool.getIsNull(format)) return false;
        String[] strings = getStrings(format);
        boolean Qualified = false;
        if (strings.length == 2) {
            try {
                int a = Integer.valueOf(strings[0].trim(), 16);
                //厂商ID和地址都正确
                if (a < 0xffff && strings[1].length() == 8) {
                    Qualified = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (Qualified) {
            jichuActivity.showToast(jichuActivity, "扫描完成");
            return true;
        }
        jichuActivity.showToast(jichuActivity, "该标签格式不正确");
        return false;
    }

    /**
     * Returns null for null; otherwise the text is trimmed, uppercased and stripped of a leading
     * "ZH". Because trim removes leading characters up to U+0020, a text payload starting with
     * status character 0x02 and language "zh" is reduced to the text itself, so "zh0105-d4c3b2a1"
     * after that character becomes "0105-D4C3B2A1".
     */
    public static String cleanUpFormat(String format) {
        if (format != null) {
            format = format.trim().toUpperCase();
            if (format.startsWith("ZH") || format.startsWith("zh")) {
                format = format.substring(2);
            }
        }
        return format;
    }

    /**
     * Returns the cleaned text split on "-", with however many parts that yields. The default pair
     * survives only when an exception is thrown, as for null input, where split throws
     * NullPointerException. For example, "zh0105-abcd1234" gives ["0105", "ABCD1234"].
     */
    public static String[] getStrings(String format) {
        String[] strings = new String[]{"0", "00000000"};
        try {
            format = cleanUpFormat(format);
            strings = format.split("-");
            if (strings.length == 2) {
                if (strings[0] == null) strings[0] = "0";
                if (strings[1] == null) strings[1] = "00000000";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strings;
    }

    //写入数据。
    public static void writeNFCToTag(String msg, Intent intent) throws IOException, FormatException {
        // The tag must support NDEF: otherwise Ndef.get returns null and connect throws
        // NullPointerException. Connect and write errors reach the caller.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        Ndef ndef = Ndef.get(tag);
        ndef.connect();

        // With a null language, the platform record puts the default locale's language code before
        // the text; a "zh" code is what cleanUpFormat strips on reading.
        NdefRecord textRecord = NdefRecord.createTextRecord(null, msg); // 创建NDEF文本数据
        final NdefMessage mNdefMessage = new NdefMessage(new NdefRecord[]{textRecord});
        ndef.writeNdefMessage(mNdefMessage);
    }

    //NFC特征的解析
    private static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        /**
         * 2进制转换为16进制的字符串
         */
        char[] buffer = new char[2];
        for (int i = 0; i < src.length; i++) {
            // For example, byte 0xA5 is -91 and sign-extends to 0xFFFFFFA5. Shifting with >>> 4
            // and masking with & 0x0F gives 0xA, so 'a'; the low nibble gives '5', so "a5" is
            // appended. Null or empty input returns null.
            buffer[0] = Character.forDigit((src[i] >>> 4) & 0x0F, 16);
            buffer[1] = Character.forDigit(src[i] & 0x0F, 16);
            stringBuilder.append(buffer);
        }

        return stringBuilder.toString();
    }


    // 将数据转换成NDEF文本数据
    public static NdefRecord createTextRecord(String text) {
        // The payload is only the UTF-8 bytes of the text, with no status byte or language code,
        // and the record ID is empty.
        byte[] textBytes = text.getBytes(Charset.forName("UTF-8"));
        byte[] data = new byte[textBytes.length];
        System.arraycopy(textBytes, 0, data, 0, textBytes.length);
        DebugLog.E_Z("data===" + data.length);
        NdefRecord record = new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], data);
        return record;
    }

    // 将数据写入NFC标签
    private static boolean writeTag(NdefMessage message, Tag tag) {
        // Returns true only after a write succeeds. An Ndef tag must be writable and have
        // getMaxSize at least the serialized message length. A tag that is only NdefFormatable is
        // formatted with the message in one step. Anything else, or any exception, logs and gives
        // false.
        int size = message.toByteArray().length;

        try {
            Ndef ndef = Ndef.get(tag);

            if (ndef != null) {
                ndef.connect();
                if (!ndef.isWritable()) {
                    DebugLog.E_Z("NFC Tag是只读的！");
                    return false;
                }

                if (ndef.getMaxSize() < size) {
                    DebugLog.E_Z("NFC Tag的空间不足！");
                    return false;
                }
                ndef.writeNdefMessage(message);
                DebugLog.E_Z("已成功写入数据！");
                return true;
            } else {
                // 测试tag是否支持ndef格式。
                NdefFormatable format = NdefFormatable.get(tag);
                if (format != null) {
                    try {
                        format.connect();
                        format.format(message);
                        DebugLog.E_Z("已成功写入数据！");
                        return true;
                    } catch (Exception e) {
                        DebugLog.E_Z("写入NDEF格式数据失败！");
                        return false;
                    }

                } else {
                    DebugLog.E_Z("NFC标签不支持NDEF格式！");
                    return false;
                }
            }
        } catch (Exception e) {
            DebugLog.E_Z(e.getMessage());
        }
        return false;
    }


    /**
     * 读取M1的数据。
     *
     * @param intent
     */
    private static String readMifareClassic(Intent intent) {

        // Joins every non-trailer block of each sector that opens with the NFC Forum key A and
        // decodes the result as UTF-8. Returns "" for a non-MIFARE Classic tag, when nothing was
        // collected, or when an exception is swallowed before metaInfo is set.
        List<byte[]> list = new ArrayList<byte[]>();

        Tag myTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        MifareClassic mfc = MifareClassic.get(myTag);
        String metaInfo = "";
        // 读取TAG
        if (mfc == null)
            return "";
        try {
            mfc.connect();
            if (mfc.isConnected()) {
                // 获取TAG中包含的扇区数
                int sectorCount = mfc.getSectorCount();
                // 读取每一个扇区
                for (int j = 0; j < sectorCount; j++) {
                    int bCount;
                    int bIndex;
                    // Authenticate a sector with key A.
                    boolean isOpen = mfc.authenticateSectorWithKeyA(j,
                            MifareClassic.KEY_NFC_FORUM);
                    if (isOpen) {
                        // 获取该扇区内部包含的块数
                        bCount = mfc.getBlockCountInSector(j);
                        bIndex = mfc.sectorToBlock(j);
                        // 读取该扇区内可用的块
                        for (int i = 0; i < bCount; i++) {
                            byte[] data = mfc.readBlock(bIndex);
                            //去除最后一个块，获取实际需要的内容。
                            if (i < bCount - 1) {
                                if (!bytesToHexString(data).equals("0x00000000000000000000000000000000")) {
                                    list.add(data);
                                }
                            }
                            bIndex++;
                        }
                    }
                }
                if (list.size() > 0) {
                    // The buffer is sized from the first block's length, 16 bytes on MIFARE
                    // Classic, so block i is copied to offset i × 16.
                    byte[] data2 = new byte[list.size() * list.get(0).length];
                    for (int i = 0; i < list.size(); i++) {
                        byte[] data = list.get(i);
                        System.arraycopy(data, 0, data2, i * data.length,
                                data.length);
                    }
                    metaInfo = new String(data2, Charset.forName("utf-8"));
                }
            }
        } catch (Exception e) {

        } finally {
            try {
                mfc.close();
            } catch (IOException e) {

            }
        }
        return metaInfo;
    }

    // 读取NfcA标签的地址
    private static String readNFCA(Intent intent) {
        // Sends the bytes 0x30, 0x00 and needs a reply of at least eight bytes. Bytes 5, 4, 2 and
        // 1 form the address, and bytes 0 and 3 are skipped.
        Tag myTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        NfcA mfc = NfcA.get(myTag);
        // 读取TAG
        if (mfc == null) return "";
        try {
            mfc.connect();
            if (mfc.isConnected()) {
                // The 200 ms timeout bounds the transceive wait; a timeout throws an IOException,
                // which is caught below, and "" is returned.
                mfc.setTimeout(200);
                DebugLog.E_Z("--dd--");
                byte[] data = mfc.transceive(new byte[]{0x30, 0x00});

                String hex = bytesToHexString(data);
                // For example, a reply starting 04 A1 B2 C3 D4 E5 F6 07 gives "e5"+"d4"+"b2"+"a1",
                // so the result is "0105-E5D4B2A1".
                if (!StringTool.getIsNull(hex) && hex.length() >= 16) {
                    String id = hex.substring(10, 12) + hex.substring(8, 10) +
                            hex.substring(4, 6) + hex.substring(2, 4);
                    id = id.toUpperCase();
                    return "0105-" + id;
                } else {
                    DebugLog.E_Z(bytesToHexString(data));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.E_Z("--dd--221");
        } finally {
            try {
                mfc.close();
            } catch (IOException e) {
                e.printStackTrace();
                DebugLog.E_Z("--dd--222");
            }
        }
        return "";
    }
}
